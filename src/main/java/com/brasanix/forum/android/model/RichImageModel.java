/*
 * A Serializable pair of a picture URL and its description text; both are plain strings, null
 * until set, and nothing here checks their form.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A picture of a page, with its description.
 */
public class RichImageModel implements Serializable {

    private static final long serialVersionUID = 8369979526950L;

    private String imageUrl;
    private String imageDesc;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }
}
