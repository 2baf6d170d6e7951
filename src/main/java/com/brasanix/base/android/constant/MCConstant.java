package com.brasanix.base.android.constant;

/**
 * Values shared by the screens and MediaService.
 */
public interface MCConstant {

    // service_status asked of MediaService: play (or stop, when the same sound plays) and stop
    int SERVICE_STATUS_PLAY = 1;
    /**
     * SERVICE_STATUS_PLAY toggles: a repeat request for the sound that is already playing stops
     * it.
     */
    int SERVICE_STATUS_STOP = 6;

    // SoundModel play statuses that MediaService broadcasts
    int PLAY_STATUS_STOPPED = 0;
    /**
     * Compared with SoundModel.getPlayStatus() to decide whether a voice button shows as playing.
     */
    int PLAY_STATUS_PLAYING = 1;
}
