/*
 * Playback-control callbacks that MusicPlayer implements and that its notification button receiver
 * calls.
 */
package com.elrorio.catalog2.interfaces;

public interface OnButtonsClickListener {

	void startPlay();

	void stopPlay();

	void pause();

	void next();

	void back();

}
