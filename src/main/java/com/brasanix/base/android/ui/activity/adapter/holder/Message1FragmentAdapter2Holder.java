/*
 * Holds the views of a chat-partner row in the message centre, kept in the row's tag so a recycled
 * row needs no fresh lookups. getLayout gives the container whose background
 * Message1FragmentAdapter switches.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Message1FragmentAdapter2Holder {

    private ImageView icon;
    private TextView name;
    private TextView count;
    private TextView time;
    /**
     * The container that receives the ordinary or the last-row background.
     */
    private LinearLayout layout;

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public TextView getName() {
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getCount() {
        return count;
    }

    public void setCount(TextView count) {
        this.count = count;
    }

    public TextView getTime() {
        return time;
    }

    public void setTime(TextView time) {
        this.time = time;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }
}
