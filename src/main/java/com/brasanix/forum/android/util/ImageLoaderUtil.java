package com.brasanix.forum.android.util;

public class ImageLoaderUtil {

    /** The file name at the end of a picture's URL. */
    public static String getPathName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
