/*
 * Caches the views of one list row: four text views, two image views, a RelativeLayout and an ad
 * widget, each with a plain getter and setter. It does no lookup or checking; fields start null
 * and setters accept null, so code that reads a getter before its setter ran gets null. Unlike the
 * other fields, dataBox is a layout container, so one reference reaches a whole group of views.
 */
package com.pelmevex.info.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class InfoList4FragmentAdapterHolder {

    private TextView titleText;
    private TextView dateText;
    private TextView scanText;
    private TextView describeText;
    private ImageView preImg;
    /**
     * Typed as RelativeLayout rather than View, so whoever fills it must cast the found view to
     * that class.
     */
    private RelativeLayout dataBox;
    private ImageView infoAdImg;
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

    public TextView getScanText() {
        return scanText;
    }

    public void setScanText(TextView scanText) {
        this.scanText = scanText;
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

    public RelativeLayout getDataBox() {
        return dataBox;
    }

    public void setDataBox(RelativeLayout dataBox) {
        this.dataBox = dataBox;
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
