package com.brasanix.base.android.ui.activity.helper;

/**
 * Holds the home screen with a sliding menu, so the top bar's menu button can open it.
 */
public class SlidingMenuControler {

    /** A menu that slides in. */
    public interface SlidingMenu {
        void showMenu();
    }

    /** The screen that owns the sliding menu. */
    public interface SlidingMenuControlerListener {
        SlidingMenu getSlidingMenu();
    }

    /**
     * Process-wide. The listener is held until it is set again.
     */
    private static SlidingMenuControler controler = new SlidingMenuControler();

    private SlidingMenuControlerListener listener;

    public static SlidingMenuControler getInstance() {
        return controler;
    }

    public SlidingMenuControlerListener getListener() {
        // Null until a screen registers itself.
        return listener;
    }

    public void setListener(SlidingMenuControlerListener listener) {
        this.listener = listener;
    }
}
