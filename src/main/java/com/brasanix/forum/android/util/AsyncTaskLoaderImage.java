package com.brasanix.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL off the UI thread into the image cache folder and keeps the decoded
 * bitmaps in memory.
 */
public class AsyncTaskLoaderImage {

    /** Called off the UI thread with the loaded bitmap, or null when it could not be loaded. */
    public interface BitmapImageCallback {
        void onImageLoaded(Bitmap image, String url);
    }

    private static final String TAG = "AsyncTaskLoaderImage";
    private static AsyncTaskLoaderImage instance;

    private final Context context;
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    /**
     * Two threads, so at most two pictures load at once and the rest wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private AsyncTaskLoaderImage(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AsyncTaskLoaderImage getInstance(Context context) {
        // A different application context gets a new instance, which starts with an empty bitmap
        // map.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AsyncTaskLoaderImage(context);
        }
        return instance;
    }

    /** Puts the wanted size (such as "100x100" or "original") where the URL says xgsize. */
    public static String formatUrl(String url, String size) {
        return url == null ? null : url.replace("xgsize", size);
    }

    /** The cache file name of a URL. */
    public static String getHash(String url) {
        try {
            // The MD5 of the URL's UTF-8 bytes as 32 lowercase hex digits. A null URL is hashed as
            // the text "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turned into unchecked errors, so callers never get a null file name.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where the picture of a URL is cached. */
    public String getImagePath(String url) {
        return MCLibIOUtil.getImageCachePath(context) + getHash(url);
    }

    public void loadAsync(final String url, final BitmapImageCallback callback) {
        executor.execute(new Runnable() {

            public void run() {
                callback.onImageLoaded(loadBitmap(url), url);
            }
        });
    }

    /** Loads a picture on the calling thread; null when it could not be loaded. */
    public Bitmap loadBitmap(String url) {
        synchronized (bitmaps) {
            Bitmap cached = bitmaps.get(url);
            // A recycled bitmap cannot be drawn, so it is loaded again instead of returned.
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        // Download and decode run outside the lock so that one slow load does not hold up the
        // others.
        File file = new File(getImagePath(url));
        try {
            if (!file.exists()) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Writing to ".part" and renaming it after the copy means a half-written download
                // is not taken for a cached picture.
                File part = new File(file.getPath() + ".part");
                MCLibIOUtil.copy(conn.getInputStream(), new FileOutputStream(part));
                conn.disconnect();
                part.renameTo(file);
            }
        } catch (IOException e) {
            MCLogUtil.e(TAG, url + " " + e);
            // Only download failures end here. A file that cannot be decoded gives null from
            // decodeFile below.
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            synchronized (bitmaps) {
                bitmaps.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /** Frees the bitmaps of pictures no longer shown. */
    public void recycleBitmaps(List<String> urls) {
        // After this, a later loadBitmap of the same URL decodes the picture again from the cached
        // file. Callers must not draw a removed bitmap.
        synchronized (bitmaps) {
            for (String url : urls) {
                Bitmap bitmap = bitmaps.remove(url);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }
}
