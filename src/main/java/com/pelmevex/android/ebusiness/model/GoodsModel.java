/*
 * Plain serializable holder of one goods item: ids, a click link, a title, a picture path and two
 * flags, with no logic beyond getters and setters.
 */
package com.pelmevex.android.ebusiness.model;

import java.io.Serializable;

/**
 * Goods of a shop; qureyDetail asks the detail screen to fetch the rest.
 */
public class GoodsModel implements Serializable {

    private static final long serialVersionUID = 7409061158188L;

    /**
     * A long that stays 0 until set.
     */
    private long numIid;
    /**
     * Board and topic ids are longs, 0 until set.
     */
    private long boardId;
    private long topicId;
    /**
     * Null until set, like the title and picture path.
     */
    private String clickUrl;
    private String title;
    /**
     * False until set.
     */
    private boolean favor;
    private String picPath;
    /**
     * False until set.
     */
    private boolean qureyDetail;

    public long getNumIid() {
        return numIid;
    }

    public void setNumIid(long numIid) {
        this.numIid = numIid;
    }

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

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public boolean isQureyDetail() {
        return qureyDetail;
    }

    public void setQureyDetail(boolean qureyDetail) {
        this.qureyDetail = qureyDetail;
    }
}
