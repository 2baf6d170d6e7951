/*
 * Plain serializable holder of one picture's board and topic ids, link, ratio and title.
 * AutogenDataCache keeps lists of these per module and board.
 */
package com.pelmevex.android.gallery.model;

import java.io.Serializable;

/**
 * A picture of a gallery.
 */
public class GalleryModel implements Serializable {

    private static final long serialVersionUID = 25558639035438L;

    /**
     * Both ids stay 0 until set.
     */
    private long boardId;
    private long topicId;
    private String url;
    /**
     * A float that stays 0 until set.
     */
    private float ratio;
    private String title;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
