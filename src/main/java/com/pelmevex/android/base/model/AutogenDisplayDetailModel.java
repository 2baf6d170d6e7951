/*
 * Plain holder of a module's display choices, filled once per module by loadConfig.
 */
package com.pelmevex.android.base.model;

import java.io.Serializable;

/**
 * How a module shows its items: the list style, the detail style, whether times show.
 */
public class AutogenDisplayDetailModel implements Serializable {

    private static final long serialVersionUID = 4221201806270L;

    /**
     * InfoListActivity picks its adapter from this: 3, 4 and 5 have their own adapters, and any
     * other value uses style 1.
     */
    private int listDisplay;
    private int detailDisplay;
    /**
     * True only when the server sent is_show_time as 1.
     */
    private boolean showTime;

    public int getListDisplay() {
        return listDisplay;
    }

    public void setListDisplay(int listDisplay) {
        this.listDisplay = listDisplay;
    }

    public int getDetailDisplay() {
        return detailDisplay;
    }

    public void setDetailDisplay(int detailDisplay) {
        this.detailDisplay = detailDisplay;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
