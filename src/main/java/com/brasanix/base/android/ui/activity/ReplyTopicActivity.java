package com.brasanix.base.android.ui.activity;

import android.app.Activity;

import com.brasanix.base.android.ui.activity.delegate.ReplyRetrunDelegate;

/**
 * The reply screen; it holds the screen to tell when a reply was sent.
 */
public class ReplyTopicActivity extends Activity {

    /**
     * Static, so the delegate outlives any one reply screen and stays until it is replaced.
     */
    private static ReplyRetrunDelegate replyRetrunDelegate;

    public static void setReplyRetrunDelegate(ReplyRetrunDelegate replyRetrunDelegate) {
        ReplyTopicActivity.replyRetrunDelegate = replyRetrunDelegate;
    }
}
