package com.brasanix.base.forum.android.util;

import android.content.Context;

public class MCForumErrorUtil {

    /**
     * Turns a server error code into its message: the string "mc_forum_error_" + code, or the
     * general message when the code has none.
     */
    public static String convertErrorCode(Context context, String errorCode) {
        MCResource resource = MCResource.getInstance(context);
        int id = resource.getStringId("mc_forum_error_" + errorCode);
        // getIdentifier returns 0 for a name with no resource, including a null code
        // ("mc_forum_error_null").
        if (id == 0) {
            id = resource.getStringId("mc_forum_error_unknown");
        }
        return context.getString(id);
    }
}
