package com.brasanix.base.forum.android.util;

import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

public class AudioCache {

    /** The cache file name of a voice note's URL, the same name the image loader uses. */
    public static String getHash(String url) {
        // Returns the image loader's hash, so both name a URL's cache file alike.
        return AsyncTaskLoaderImage.getHash(url);
    }
}
