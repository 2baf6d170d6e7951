/*
 * Plain serializable holder of a song's board and topic ids, song name, singer and image link.
 * PlayListModel keeps a list of these.
 */
package com.pelmevex.android.music.model;

import java.io.Serializable;

/**
 * A song.
 */
public class MusicModel implements Serializable {

    private static final long serialVersionUID = 10643838549923L;

    /**
     * Ids stay 0 until set.
     */
    private long boardId;
    private long topicId;
    /**
     * Null until set, like singer and imageUrl.
     */
    private String song;
    private String singer;
    private String imageUrl;

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
