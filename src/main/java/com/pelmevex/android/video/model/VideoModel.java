/*
 * Plain serializable holder of a video's board id, video id and name.
 */
package com.pelmevex.android.video.model;

import java.io.Serializable;

/**
 * A video.
 */
public class VideoModel implements Serializable {

    private static final long serialVersionUID = 495860237718L;

    /**
     * Both ids are longs, 0 until set.
     */
    private long boardId;
    private long videoId;
    private String videoName;

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
