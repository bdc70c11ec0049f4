package com.elrorio.catalog2.interfaces;

public interface NavigationListener {

	void openScreen(String screenTag, boolean isByNavigationItem);

}
