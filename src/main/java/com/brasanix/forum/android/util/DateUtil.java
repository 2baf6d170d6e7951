/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.brasanix.forum.android.util;

public class DateUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
