/*
 * Keeps one row's views in fields so a list adapter can look them up only once: three text views,
 * three image views and an ad widget, each reachable only through its getter and setter. Setters
 * store whatever they get, null included, and nothing is read from or written to the views here;
 * each field is null until set.
 */
package com.pelmevex.info.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class InfoList3FragmentAdapterHolder {

    private TextView titleText;
    private TextView dateText;
    private TextView describeText;
    private ImageView preImg;
    private ImageView topImg;
    private ImageView infoAdImg;
    /**
     * Separate from the ImageView infoAdImg; the holder does not link the two.
     */
    private AdView adView;

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public TextView getDateText() {
        return dateText;
    }

    public void setDateText(TextView dateText) {
        this.dateText = dateText;
    }

    public TextView getDescribeText() {
        return describeText;
    }

    public void setDescribeText(TextView describeText) {
        this.describeText = describeText;
    }

    public ImageView getPreImg() {
        return preImg;
    }

    public void setPreImg(ImageView preImg) {
        this.preImg = preImg;
    }

    public ImageView getTopImg() {
        return topImg;
    }

    public void setTopImg(ImageView topImg) {
        this.topImg = topImg;
    }

    public ImageView getInfoAdImg() {
        return infoAdImg;
    }

    public void setInfoAdImg(ImageView infoAdImg) {
        this.infoAdImg = infoAdImg;
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }
}
