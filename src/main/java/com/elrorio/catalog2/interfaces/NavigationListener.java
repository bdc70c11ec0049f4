/*
 * Single callback asking the host to open a screen by id, optionally marking it as the default.
 */
package com.elrorio.catalog2.interfaces;

public interface NavigationListener {

	void openScreen(String id, boolean isDefault);

}
