package com.brasanix.forum.android.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        // A string of only whitespace also counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * The part of a file name after its last dot, or "" when it has none.
     */
    public static String getExtensionName(String fileName) {
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            // A trailing dot gives "" ("a." gives ""), and ".bashrc" gives "bashrc".
            if (dot > -1 && dot < fileName.length() - 1) {
                return fileName.substring(dot + 1);
            }
        }
        return "";
    }
}
