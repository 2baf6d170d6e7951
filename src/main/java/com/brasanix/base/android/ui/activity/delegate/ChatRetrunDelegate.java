package com.brasanix.base.android.ui.activity.delegate;

/**
 * Told when the user comes back from a chat room.
 */
public interface ChatRetrunDelegate {

    /**
     * Nothing is passed back; the implementer decides what to refresh.
     */
    void chatReturn();
}
