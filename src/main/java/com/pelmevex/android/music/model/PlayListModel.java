/*
 * Wraps one list of songs; AutogenDataCache holds a single instance of it.
 */
package com.pelmevex.android.music.model;

import java.io.Serializable;
import java.util.List;

/**
 * The songs the music player plays through.
 */
public class PlayListModel implements Serializable {

    private static final long serialVersionUID = 29083526576878L;

    /**
     * Null until setMusicList is called.
     */
    private List<MusicModel> musicList;

    public List<MusicModel> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicModel> musicList) {
        this.musicList = musicList;
    }
}
