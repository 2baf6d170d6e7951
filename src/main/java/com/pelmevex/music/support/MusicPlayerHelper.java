package com.pelmevex.music.support;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Holds the app's music player, so any screen can ask whether music plays.
 */
public class MusicPlayerHelper {

    private static MusicPlayerHelper helper;

    /**
     * One player for the whole app, so every screen sees the same playback state.
     */
    private final MediaPlayer player = new MediaPlayer();

    /**
     * Synchronized so that concurrent first calls still create a single helper.
     */
    public static synchronized MusicPlayerHelper getInstance(Context context) {
        if (helper == null) {
            helper = new MusicPlayerHelper();
        }
        return helper;
    }

    /** The player the music screens play through. */
    public MediaPlayer getIntentPlayerController() {
        return player;
    }
}
