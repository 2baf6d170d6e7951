package com.pelmevex.forum.activity;

import android.view.View;

/**
 * Holds the screen that publishes when the top bar's publish button is pressed.
 */
public class PublishHelper {

    /** Publishes from the screen. */
    public interface PublishListener {
        void onPublishClick(View v);
    }

    /**
     * Created once when the class loads, so getInstance never returns null.
     */
    private static PublishHelper helper = new PublishHelper();

    private PublishListener publishListener;

    public static PublishHelper getInstance() {
        return helper;
    }

    /**
     * Null until a screen sets one; callers must check first.
     */
    public PublishListener getPublishListener() {
        return publishListener;
    }

    public void setPublishListener(PublishListener publishListener) {
        this.publishListener = publishListener;
    }
}
