package com.brasanix.base.forum.android.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MCDateUtil {

    /**
     * Shows a time as "just now" within a minute, as minutes ago within an hour, else as its date.
     */
    public static String convertTime(Context context, long time, MCResource resource) {
        long diff = System.currentTimeMillis() - time;
        // Times in the future skip both relative forms and show as a date.
        if (diff >= 0 && diff < 60 * 1000) {
            return resource.getString("mc_forum_just_now");
        }
        if (diff >= 0 && diff < 60 * 60 * 1000) {
            return MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_minutes_ago"),
                    new String[] { String.valueOf(diff / (60 * 1000)) }, context);
        }
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
