package com.brasanix.base.android.ui.activity.helper;

import com.brasanix.forum.android.model.RichImageModel;

import java.util.List;

/**
 * Connects the image viewer with the screen that opened it: that screen hears which page is shown
 * and may hand the viewer a new list of pictures.
 */
public class MCImageViewerHelper {

    /** Told which page the viewer shows. */
    public interface ImageViewerListener {
        void onViewerPageSelect(int position);
    }

    /** The viewer, told the pictures it shows. */
    public interface ImageViewerSizeListener {
        void onViewerSizeListener(List<RichImageModel> richImageModels);
    }

    /**
     * One process-wide instance where the opening screen and the viewer meet. Both listeners are
     * held until replaced or set to null.
     */
    private static MCImageViewerHelper helper = new MCImageViewerHelper();

    private ImageViewerListener listener;
    private ImageViewerSizeListener viewSizeListener;

    public static MCImageViewerHelper getInstance() {
        return helper;
    }

    public ImageViewerListener getListener() {
        return listener;
    }

    public void setListener(ImageViewerListener listener) {
        this.listener = listener;
    }

    public void setOnViewSizeListener(ImageViewerSizeListener viewSizeListener) {
        this.viewSizeListener = viewSizeListener;
    }
}
