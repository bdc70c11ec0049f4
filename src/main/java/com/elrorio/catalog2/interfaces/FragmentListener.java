package com.elrorio.catalog2.interfaces;

public interface FragmentListener {

	void changeFragment(String fragmentTag, boolean isBackStack, String actionBarTitle, String BgPath);

}
