package com.pelmevex.android.info.model;

import java.io.Serializable;

/**
 * An info topic: sourceType 1 shows title and abbreviation, 2 the abbreviation as title.
 */
public class InfoTopicModel implements Serializable {

    private static final long serialVersionUID = 2299686429685L;

    private long boardId;
    private long topicId;
    private String title;
    private String contentAbbreviated;
    private String baseUrl;
    private String imageUrl;
    private int sourceType;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentAbbreviated() {
        return contentAbbreviated;
    }

    public void setContentAbbreviated(String contentAbbreviated) {
        this.contentAbbreviated = contentAbbreviated;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
