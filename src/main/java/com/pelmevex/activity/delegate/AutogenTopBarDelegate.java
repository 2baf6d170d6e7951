package com.pelmevex.activity.delegate;

import com.pelmevex.android.base.model.AutogenModuleModel;

/**
 * Holds the screen that acts for the top bar's channel, gallery upload and music download buttons.
 */
public class AutogenTopBarDelegate {

    /** The screen behind the top bar. */
    public interface OnAutogenTopBarListener {
        void openChannelActivity();

        void openGalleryUpload();

        void openMusicDownload();

        AutogenModuleModel getAutogenModuleModle();

        long getCurrentBoardId();
    }

    /**
     * One shared holder. A later setOnAutogenTopBarListener replaces the earlier screen, and the
     * listener stays referenced until replaced.
     */
    private static AutogenTopBarDelegate delegate = new AutogenTopBarDelegate();

    private OnAutogenTopBarListener onAutogenTopBarListener;

    public static AutogenTopBarDelegate getInstance() {
        return delegate;
    }

    /**
     * Null until a screen sets one.
     */
    public OnAutogenTopBarListener getOnAutogenTopBarListener() {
        return onAutogenTopBarListener;
    }

    public void setOnAutogenTopBarListener(OnAutogenTopBarListener onAutogenTopBarListener) {
        this.onAutogenTopBarListener = onAutogenTopBarListener;
    }
}
