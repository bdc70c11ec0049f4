/*
 * Holds one process-wide MusicPlayer. initMusicPlayer must run before get or stop, and each call
 * replaces the instance.
 */
package com.elrorio.catalog2.mediaplayer;

import android.content.Context;

public class MusicPlayerHelper {

    private static MusicPlayer musicPlayer;

    public static void initMusicPlayer(Context context) {
        musicPlayer = new MusicPlayer(context);
    }

    public static MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    public static void stopMusicPlayer() {
        musicPlayer.stop();
    }
}
