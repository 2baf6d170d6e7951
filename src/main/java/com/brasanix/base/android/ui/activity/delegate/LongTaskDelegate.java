package com.brasanix.base.android.ui.activity.delegate;

/**
 * Told how a long-running task ended; executeSuccess gets the task's result.
 */
public interface LongTaskDelegate {

    void executeSuccess(String result);

    /**
     * No reason is given. LongPicAsynTask calls this when its file could not be written.
     */
    void executeFail();
}
