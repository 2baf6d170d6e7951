/*
 * Binds info topics to rows with a wide preview image through InfoListBaseAdapter. That base
 * supplies the layout name, holder creation, view lookup by name, the data list and the image
 * loading used here. initViews stores a row's views in the holder, and initViewsData rebinds the
 * ad, date, top marker, title text and preview on each call. While isBusy reports true, the
 * preview is left blank and its URL stays in the view's tag, so loadImgByTag can load it later.
 */
package com.pelmevex.info.activity.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.info.activity.fragment.adapter.holder.InfoList3FragmentAdapterHolder;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.PhoneUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

public class InfoList3FragmentAdapter
        extends
        InfoListBaseAdapter<InfoTopicModel, InfoList3FragmentAdapterHolder> {
    private long               boardId;

    private AutogenModuleModel moduleModel;

    /**
     * Height-to-width factor for the preview image.
     */
    private float              ratio        = 0.45454544f;

    /**
     * Computed once in the constructor from the display width; a later change in display width is
     * not picked up.
     */
    private int                imgWidth, imgHeight;

    public InfoList3FragmentAdapter(Context context,
            List<InfoTopicModel> dataList, AutogenModuleModel moduleModel,
            long boardId, String adTag) {
        super(context, dataList);
        this.moduleModel = moduleModel;
        this.boardId = boardId;
        this.adTag = adTag;
        // Width is the display width less 5 dp on each side. On a 1080 px display where 5 dp is 15
        // px, that gives 1050 and a height of (int)(1050 * 0.45454544) = 477.
        imgWidth = (int) (PhoneUtil.getDisplayWidth(context) - PhoneUtil
                .dip2px(context, 5) * 2);
        imgHeight = (int) (imgWidth * ratio);

    }

    @Override
    void initViews(View convertView, InfoList3FragmentAdapterHolder holder) {
        holder.setTitleText((TextView) getViewByName(convertView, "title_text"));
        holder.setDateText((TextView) getViewByName(convertView, "date_text"));
        holder.setDescribeText((TextView) getViewByName(convertView,
                "describe_text"));
        holder.setPreImg((ImageView) getViewByName(convertView, "pre_img"));
        holder.setTopImg((ImageView) getViewByName(convertView, "top_img"));
        holder.setInfoAdImg((ImageView) getViewByName(convertView,
                "info_top_ad_img"));
        holder.setAdView((AdView) getViewByName(convertView, "ad_view"));
    }

    @Override
    void initViewsData(View convertView,
            InfoList3FragmentAdapterHolder holder, final int position) {

        // every 20th row carries an ad slot
        if (position != 0 && (position + 1) % 20 == 0) {
            // Positions 19, 39, 59 and so on show an ad, since (19 + 1) % 20 is 0. Every bind
            // frees the ad view first, so a recycled row never keeps an earlier ad.
            holder.getAdView().setVisibility(View.VISIBLE);
            holder.getAdView().free();
            holder.getAdView().showAd(adTag, 8002, position);
        } else {
            holder.getAdView().setVisibility(View.GONE);
            holder.getAdView().free();
        }

        InfoTopicModel model = getItem(position);

        if (moduleModel.getDisplayList().isShowTime()) {
            holder.getDateText().setVisibility(View.VISIBLE);
            holder.getDateText().setText(
                    MCDateUtil.convertTime(context, model.getCreateTime(),
                            mcResource));
        } else {
            holder.getDateText().setVisibility(View.GONE);
        }

        // Only a top value of exactly 1 shows the marker.
        if (model.getTop() == 1) {
            holder.getTopImg().setVisibility(View.VISIBLE);
        } else {
            holder.getTopImg().setVisibility(View.GONE);

        }

        switch (model.getSourceType()) {
            case 1:
                holder.getTitleText().setText(model.getTitle());
                holder.getTitleText().setSingleLine(true);
                // The description is shown only when StringUtil.isEmpty reports an abbreviation
                // present. Otherwise it is hidden, so a recycled row does not show old text.
                if (!StringUtil.isEmpty(model.getContentAbbreviated())) {
                    holder.getDescribeText().setVisibility(View.VISIBLE);
                    holder.getDescribeText()
                            .setText(model.getContentAbbreviated());
                } else {
                    holder.getDescribeText().setVisibility(View.GONE);
                }
                break;
            case 2:
                // Boards -12 and -11 use the title; other boards place the content abbreviation in
                // the title view.
                if (boardId == -12L || boardId == -11L) {
                    holder.getTitleText().setText(model.getTitle());
                } else {
                    holder.getTitleText()
                            .setText(model.getContentAbbreviated());
                }
                holder.getTitleText().setSingleLine(false);
                holder.getTitleText().setMaxLines(4);
                holder.getDescribeText().setVisibility(View.GONE);
                break;
            default:
                holder.getTitleText().setText(model.getTitle());
                holder.getDescribeText().setVisibility(View.GONE);
                break;
        }

        // This URL is built even without an image path; the tag check below keeps it out of the
        // view when the path is empty.
        final String imgUrl = AsyncTaskLoaderImage.formatUrl(
                (model.getBaseUrl() + model.getImageUrl()), "320x480");

        // Height is forced to the precomputed value on every bind, so all previews share one
        // shape.
        ViewGroup.LayoutParams lps = holder.getPreImg().getLayoutParams();
        lps.height = imgHeight;
        holder.getPreImg().setLayoutParams(lps);
        if (!StringUtil.isEmpty(model.getImageUrl())) {
            // The tag holds the URL to load, or "" when there is none; loadImgByTag reads it.
            holder.getPreImg().setTag(imgUrl);
        } else {
            holder.getPreImg().setTag("");
        }
        if (!StringUtil.isEmpty(model.getImageUrl())) {
            holder.getPreImg().setVisibility(View.VISIBLE);
        } else {
            holder.getPreImg().setVisibility(View.GONE);
        }
        // When busy, the old drawable is cleared, so the row shows no stale picture until
        // loadImgByTag runs.
        if (!isBusy()) {
            loadImageByUrl(imgUrl, holder.getPreImg(), true);
        } else {
            holder.getPreImg().setImageDrawable(null);
        }
        onClickInfoListFragmentAdapterHolder(convertView, position);
    }

    @Override
    String getLayoutName() {
        return "info_list3_fragment_item";
    }

    @Override
    InfoList3FragmentAdapterHolder newHolderInstance() {
        return new InfoList3FragmentAdapterHolder();
    }

    public void setInfoTopicList(List<InfoTopicModel> list) {
        this.dataList = list;
    }

    /**
     * Needs a view bound by initViewsData, since a null tag would fail on equals. An empty tag
     * hides the view, and the tag's value is then passed to loadImageByUrl in both cases.
     */
    public void loadImgByTag(ImageView img) {
        if (img.getTag().equals("")) {
        	img.setVisibility(View.GONE);
        } else {
        	img.setVisibility(View.VISIBLE);
        }
        loadImageByUrl((String) img.getTag(), img, true);
    }

    private void onClickInfoListFragmentAdapterHolder(View convertView,
            final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the row position unchanged as the detail index.
                startDetailActivity(moduleModel, boardId, position);
            }
        });
    }

}
