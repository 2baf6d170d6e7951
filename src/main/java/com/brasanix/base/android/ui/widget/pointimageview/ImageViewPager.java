package com.brasanix.base.android.ui.widget.pointimageview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The image viewer's pager: a pinch that lifts one finger mid-swipe does not end the screen.
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pointer gone mid-gesture can make ViewPager throw. Returning false leaves the touch to
        // the child.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // the pager lost the pointer it was following
            return false;
        }
    }
}
