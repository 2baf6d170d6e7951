/*
 * A single callback, replyReturn, which takes no arguments and returns nothing.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface ReplyRetrunDelegate {

    void replyReturn();
}
