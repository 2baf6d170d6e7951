package com.brasanix.ad.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's view (the ad service cannot be had): a plain view that takes the
 * calls the app makes and shows no ads.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Would show the ads of a slot, changing every refreshMs; shows none. */
    public void showAd(int position, int refreshMs) {
    }

    /** Would show the ad of a list's slot at a row; shows none. */
    public void showAd(String adTag, int position, int index) {
    }

    public void hideExtendImg(boolean hide) {
    }

    public void hideLineView(boolean hide) {
    }

    public void free() {
    }
}
