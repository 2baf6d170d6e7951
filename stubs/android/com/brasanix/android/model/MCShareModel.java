/*
 * A serializable bean of share data with plain getters and setters; context is transient, so it is
 * dropped when the model is serialized.
 */
package com.brasanix.android.model;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for the share platform's model (the outside share SDK cannot be had): the data the app
 * hands to MCShareLaunchShareHelper.
 */
public class MCShareModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient Context context;
    private String title;
    private String content;
    private int type;
    private String picUrl;
    private String downloadUrl;
    private String imageFilePath;
    private String appKey;
    private String linkUrl;
    private String skipUrl;
    private HashMap<String, String> params;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
