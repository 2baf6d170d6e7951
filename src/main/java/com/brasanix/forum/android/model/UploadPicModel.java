package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A picked picture: the local file that is sent and the server's URL once uploaded.
 */
public class UploadPicModel implements Serializable {

    private static final long serialVersionUID = 6325412880213417306L;

    /**
     * The local file that is read and sent.
     */
    private String changePath;
    /**
     * Stays null until an upload succeeds. uploadFile also returns null on failure.
     */
    private String uploadPath;

    public String getChangePath() {
        return changePath;
    }

    public void setChangePath(String changePath) {
        this.changePath = changePath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }
}
