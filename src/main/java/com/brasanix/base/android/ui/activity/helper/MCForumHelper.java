/*
 * Static shortcuts for navigating from forum screens: closing the current screen, opening a user's
 * home by id, and opening what a push message points to.
 */
package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.PushMessageModel;

public class MCForumHelper {

    /** Leaves the screen. */
    public static void setBack(Activity activity) {
        activity.finish();
    }

    /** Opens a user's home. */
    public static void gotoUserInfo(Activity activity, MCResource resource, long userId) {
        // UserHomeFragmentActivity reads this id from the userId extra, and gets 0 when it is
        // absent.
        Intent intent = new Intent(activity, UserHomeFragmentActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /** Opens what a tapped push points to: its topic (type 1) or its web page (type 2). */
    public static void setPushMsgIntent(Context context, PushMessageModel pushMessageModel) {
        Intent intent;
        if (pushMessageModel.getPushType() == 1) {
            intent = new Intent(context, PostsActivity.class);
            intent.putExtra("boardId", pushMessageModel.getBoardId());
            intent.putExtra("topicId", pushMessageModel.getTopicId());
            intent.putExtra("push", true);
        } else if (pushMessageModel.getPushType() == 2) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushMessageModel.getUrl()));
        } else {
            // Any other push type opens nothing.
            return;
        }
        // NEW_TASK is needed because context may not be an activity, so starting an activity from
        // it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
