/*
 * Holds references to the views of one list row so they are found once and then reused: an ad
 * widget, four text views and three image views, each a private field with a plain getter and
 * setter. No lookups, checks or defaults happen here; a field stays null until its setter runs,
 * and setters accept null. Having no type bound, it can serve as the H holder of
 * InfoListBaseAdapter, which keeps the holder as its row's tag.
 */
package com.pelmevex.info.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class InfoList1FragmentAdapterHolder {

    /**
     * Stored apart from the ImageView infoAdImg; setting one leaves the other untouched.
     */
    private AdView adView;
    private TextView abbreviatedText;
    private TextView titleText;
    private TextView createDateText;
    private TextView commentNumText;
    private ImageView infoListImg;
    private ImageView infoTopImg;
    private ImageView infoAdImg;

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public TextView getAbbreviatedText() {
        return abbreviatedText;
    }

    public void setAbbreviatedText(TextView abbreviatedText) {
        this.abbreviatedText = abbreviatedText;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public TextView getCreateDateText() {
        return createDateText;
    }

    public void setCreateDateText(TextView createDateText) {
        this.createDateText = createDateText;
    }

    public TextView getCommentNumText() {
        return commentNumText;
    }

    public void setCommentNumText(TextView commentNumText) {
        this.commentNumText = commentNumText;
    }

    public ImageView getInfoListImg() {
        return infoListImg;
    }

    public void setInfoListImg(ImageView infoListImg) {
        this.infoListImg = infoListImg;
    }

    public ImageView getInfoTopImg() {
        return infoTopImg;
    }

    public void setInfoTopImg(ImageView infoTopImg) {
        this.infoTopImg = infoTopImg;
    }

    public ImageView getInfoAdImg() {
        return infoAdImg;
    }

    public void setInfoAdImg(ImageView infoAdImg) {
        this.infoAdImg = infoAdImg;
    }
}
