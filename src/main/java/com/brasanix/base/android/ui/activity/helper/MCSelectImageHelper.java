/*
 * Keeps one shared list of upload picture models in an eagerly created singleton. getUploadList
 * creates an empty list the first time it finds none, and setUploadList replaces the list, null
 * included.
 */
package com.brasanix.base.android.ui.activity.helper;

import com.brasanix.forum.android.model.UploadPicModel;

import java.util.ArrayList;
import java.util.List;

public class MCSelectImageHelper {

    private static MCSelectImageHelper helper = new MCSelectImageHelper();

    private List<UploadPicModel> uploadList;

    public static MCSelectImageHelper getInstance() {

        return helper;
    }

    public List<UploadPicModel> getUploadList() {

        if (uploadList == null) {
            uploadList = new ArrayList<UploadPicModel>();
        }

        return uploadList;
    }

    public void setUploadList(List<UploadPicModel> uploadList) {

        this.uploadList = uploadList;
    }
}
