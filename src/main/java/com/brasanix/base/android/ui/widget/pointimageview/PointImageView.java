/*
 * Shows a picture through an image matrix, fitted to the view's width and centred vertically
 * whenever it is laid out or given a drawable. Touches go to a pinch detector and a gesture
 * detector. Pinches and double-taps both go through zoomTo, which keeps the scale between the fit
 * scale and three times it and steps toward the target on posted frames. Drags move the matrix,
 * and a confirmed single tap is passed to the listener. The scale field follows the scale held in
 * the matrix.
 */
package com.brasanix.base.android.ui.widget.pointimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that fits the view's width and zooms: pinch, or double-tap for twice the size and
 * back. A single tap goes to the listener.
 */
public class PointImageView extends ImageView {

    /**
     * The zoom ceiling, as a multiple of the fit scale rather than an absolute scale.
     */
    private static final float MAX_ZOOM = 3f;

    private final Matrix matrix = new Matrix();
    private float scale;
    private GestureDetector.OnGestureListener singleTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), 0);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With a fit scale of 2, a double-tap at scale 2 zooms to 4 over 200 ms, and one
                // above 2 goes back to 2.
                zoomTo(scale > getScaleRate() ? getScaleRate() : 2 * getScaleRate(), e.getX(), e.getY(), 200);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only the listener's onSingleTapUp is called; without a listener the tap goes
                // unhandled.
                return singleTapListener != null && singleTapListener.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setSingleTapListener(GestureDetector.OnGestureListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    /** The scale at which the picture fits the view's width. */
    public float getScaleRate() {
        Drawable d = getDrawable();
        // A picture 540 pixels wide in a 1080-pixel view gives 2. Before layout, or without a
        // drawable, the result is 1.
        return d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0 ? 1f
                : (float) getWidth() / d.getIntrinsicWidth();
    }

    /** Zooms to a scale around a point, taking durationMs to get there. */
    public void zoomTo(final float target, final float x, final float y, final float durationMs) {
        final float from = scale;
        // Clamping to [fit, 3 × fit] means a pinch can neither shrink the picture below the view's
        // width nor pass the ceiling.
        final float to = Math.max(getScaleRate(), Math.min(target, MAX_ZOOM * getScaleRate()));
        final long start = System.currentTimeMillis();
        post(new Runnable() {

            public void run() {
                float done = durationMs <= 0 ? 1f : Math.min(1f, (System.currentTimeMillis() - start) / durationMs);
                float next = from + (to - from) * done;
                // Scaling by next / scale brings the matrix's total scale to next: going from 2 to
                // 4, the halfway frame gives next = 3 and a factor of 1.5 about the point.
                matrix.postScale(next / scale, next / scale, x, y);
                scale = next;
                setImageMatrix(matrix);
                if (done < 1f) {
                    // Each frame reposts itself until the duration is used up; with zero duration,
                    // a single frame lands on the target.
                    post(this);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass refits, which resets any zoom and pan.
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    // the picture at the view's width, in the middle
    private void fit() {
        Drawable d = getDrawable();
        // fit can be reached from setImageDrawable while ImageView's constructor runs, before the
        // matrix field is assigned.
        if (d == null || matrix == null) {
            return;
        }
        scale = getScaleRate();
        matrix.setScale(scale, scale);
        // A picture 400 pixels tall at scale 2 in a 1000-pixel view is moved down by (1000 − 800)
        // / 2 = 100.
        matrix.postTranslate(0, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}
