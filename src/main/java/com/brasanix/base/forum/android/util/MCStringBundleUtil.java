package com.brasanix.base.forum.android.util;

import android.content.Context;

/**
 * Placeholders are filled in args order, each argument in turn. Example: "{0} of {1}" with ["3",
 * "5"] gives "3 of 5".
 */
public class MCStringBundleUtil {

    /**
     * Reads the string resource and puts args[i] where it says {i}.
     */
    public static String resolveString(int stringId, String[] args, Context context) {
        String str = context.getString(stringId);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // A null argument empties its placeholder. A {i} with no matching args[i] stays in
                // the text unchanged.
                str = str.replace("{" + i + "}", args[i] == null ? "" : args[i]);
            }
        }
        return str;
    }
}
