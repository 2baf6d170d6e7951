package com.brasanix.forum.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MCLibIOUtil {

    /** The folder of downloaded and sent pictures, ending in a separator. */
    public static String getImageCachePath(Context context) {
        return getCachePath(context, "images");
    }

    /** The folder of recorded and downloaded voice notes, ending in a separator. */
    public static String getAudioCachePath(Context context) {
        return getCachePath(context, "audio");
    }

    private static String getCachePath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // The folder is created if missing on every call, so callers can write into it directly.
        dir.mkdirs();
        // Ends in a separator, such as ".../cache/images/", so a file name can be appended as it
        // is.
        return dir.getAbsolutePath() + File.separator;
    }

    /** Moves a file, copying it when it cannot be renamed; says whether it did. */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        // A rename fails across file systems, so that case falls back to copy then delete.
        if (src.renameTo(dest)) {
            return true;
        }
        try {
            copy(new FileInputStream(src), new FileOutputStream(dest));
            // True only when the copy finished and the source was deleted.
            return src.delete();
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a cached picture into the gallery under fileName; says whether it did. */
    public static boolean addToSysGallery(Context context, String path, String fileName) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.TITLE, fileName);
        // Anything not ending in ".gif" (case-sensitive) is stored as JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, fileName.endsWith(".gif") ? "image/gif" : "image/jpeg");
        try {
            // The gallery entry is created before any bytes are written.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            copy(new FileInputStream(file), context.getContentResolver().openOutputStream(uri));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Closes both streams after the copy, so callers must not use them afterwards.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream, which stops the loop.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }
}
