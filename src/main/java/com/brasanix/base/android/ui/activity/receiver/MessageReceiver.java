/*
 * Any broadcast it receives, whatever its action or extras, makes the given adapter redraw its
 * rows.
 */
package com.brasanix.base.android.ui.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Refreshes a message list when MessageControllerHelper says a count changed.
 */
public class MessageReceiver extends BroadcastReceiver {

    private BaseAdapter adapter;

    public MessageReceiver(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This only redraws; the adapter's data is not reloaded here.
        adapter.notifyDataSetChanged();
    }
}
