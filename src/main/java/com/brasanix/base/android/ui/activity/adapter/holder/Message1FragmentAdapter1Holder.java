/*
 * Holds the views of a first-kind message-centre row, so the adapter reads them from the row's tag
 * after a single lookup. Message1FragmentAdapter sets the row's background through getLayout.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Message1FragmentAdapter1Holder {

    private ImageView icon;
    private TextView title;
    private TextView titleCount;
    /**
     * The row's container, whose background marks whether the row ends its group.
     */
    private LinearLayout layout;
    private TextView count;

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(TextView titleCount) {
        this.titleCount = titleCount;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public TextView getCount() {
        return count;
    }

    public void setCount(TextView count) {
        this.count = count;
    }
}
