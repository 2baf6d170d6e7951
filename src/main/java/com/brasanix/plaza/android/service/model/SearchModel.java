/*
 * A serializable bean for one search hit. PlazaSearchActivity fills every field from one JSON
 * object of the response's "list" array, mapping snake_case keys to fields (for example "board_id"
 * to boardId). It then passes the whole model to the delegate's onSearchItemClick, which decides
 * what to open. Only the title is shown in the result list.
 */
package com.brasanix.plaza.android.service.model;

import java.io.Serializable;

/**
 * A search result of the plaza; baikeType says what it is (1 a forum topic).
 */
public class SearchModel implements Serializable {

    private static final long serialVersionUID = 20057375922440L;

    /**
     * Read with optInt, so it is 0 when the key is absent.
     */
    private int baikeType;
    private long boardId;
    private long topicId;
    private long userId;
    private String title;
    private String summary;
    private String singer;
    private long numIid;
    /**
     * optString gives "" rather than null when the key is absent, and the same holds for every
     * String field filled by the search.
     */
    private String clickUrl;
    /**
     * True only when the response's "favor" is exactly 1; 0, 2 or a missing key all give false.
     */
    private boolean favor;
    /**
     * Filled with optDouble("ratio", 0), so it is 0 when absent and otherwise the double narrowed
     * to float.
     */
    private float ratio;
    private String picPath;
    private String baseUrl;
    private int sourceType;

    public int getBaikeType() {
        return baikeType;
    }

    public void setBaikeType(int baikeType) {
        this.baikeType = baikeType;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public long getNumIid() {
        return numIid;
    }

    public void setNumIid(long numIid) {
        this.numIid = numIid;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
