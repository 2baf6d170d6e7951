/*
 * Describes one voice note by its path, its time and its play state. parseMessages fills soundPath
 * from a type-3 message's content and soundTime from its time; playStatus stays 0 until set.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A voice note and its play state (the MCConstant play statuses).
 */
public class SoundModel implements Serializable {

    private static final long serialVersionUID = 32815199037037768L;

    private String soundPath;
    private long soundTime;
    private int playStatus;

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public long getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(long soundTime) {
        this.soundTime = soundTime;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
