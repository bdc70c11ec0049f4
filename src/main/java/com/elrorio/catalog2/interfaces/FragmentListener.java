/*
 * Single callback through which a caller asks its host to change fragment, passing an id, a new
 * flag, a type and a value.
 */
package com.elrorio.catalog2.interfaces;

public interface FragmentListener {

	void changeFragment(String id, boolean isNew, String type, String value);

}
