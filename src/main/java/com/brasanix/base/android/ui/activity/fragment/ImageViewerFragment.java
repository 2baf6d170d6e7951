/*
 * Shows one picture of a paged image viewer. The host activity must implement
 * ImageViewerFragmentSelectedListener: it is told of single taps and, if this page is the pager's
 * current item when its view is built, that the first page is ready. The picture is fetched by URL
 * through the shared async image loader and set on the main thread. setImageModel must be called
 * before the view is built, since initViews reads the URL and the position.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasanix.base.android.ui.widget.pointimageview.PointImageView;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

/**
 * One page of the image viewer: loads its picture into the image cache and shows it zoomable.
 */
public class ImageViewerFragment extends BaseFragment {

    /** The screen that hosts the pages. */
    public interface ImageViewerFragmentSelectedListener {
        /** The first page shown has its picture. */
        void onSelected();

        ViewPager getViewPager();

        void onSingleTap(MotionEvent currentEvent);
    }

    private RichImageModel imageModel;
    private int position;
    private PointImageView imageView;

    public void setImageModel(RichImageModel imageModel, int position) {
        this.imageModel = imageModel;
        this.position = position;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getImageUrl() {
        return imageModel.getImageUrl();
    }

    public RichImageModel getImageModel() {
        return imageModel;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_imageviewer_fragment"), container, false);
        imageView = (PointImageView) view.findViewById(mcResource.getViewId("mc_forum_imageviewer_img"));
        // The cast throws ClassCastException if the host activity does not implement the listener.
        final ImageViewerFragmentSelectedListener listener = (ImageViewerFragmentSelectedListener) activity;
        imageView.setSingleTapListener(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onSingleTap(e);
                return true;
            }
        });
        // Only the page at the pager's current item reports selection; for example, opening the
        // viewer at position 2 fires onSelected only from the fragment built with position 2.
        if (listener.getViewPager().getCurrentItem() == position) {
            listener.onSelected();
        }
        asyncTaskLoaderImage.loadAsync(getImageUrl(), new AsyncTaskLoaderImage.BitmapImageCallback() {

            public void onImageLoaded(final Bitmap image, String url) {
                mHandler.post(new Runnable() {

                    public void run() {
                        // A null or recycled bitmap is skipped, and the view is left as it was.
                        if (image != null && !image.isRecycled()) {
                            imageView.setImageBitmap(image);
                        }
                    }
                });
            }
        });
        return view;
    }
}
