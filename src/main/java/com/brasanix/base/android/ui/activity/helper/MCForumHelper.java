package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;

public class MCForumHelper {

    /** Leaves the screen. */
    public static void setBack(Activity activity) {
        activity.finish();
    }

    /** Opens a user's home. */
    public static void gotoUserInfo(Activity activity, MCResource resource, long userId) {
        Intent intent = new Intent(activity, UserHomeFragmentActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }
}
