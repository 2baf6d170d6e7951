/*
 * Binds info topics to list rows, skipping as many leading topics as there are loop models and
 * shifting every index by that count in getCount, getItem and the click handler. getView reuses a
 * holder stored in the row's tag. updateInfoListFragmentAdapterHolder then resets each view it
 * touches, so a recycled row does not keep another topic's state. Thumbnails load asynchronously,
 * and the URL kept in the image view's tag lets a late callback tell whether the row still shows
 * the same topic. Both lists must be non-null, and the loop list must be no longer than the topic
 * list.
 */
package com.pelmevex.info.activity.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.activity.adapter.BaseListFragmentAdapter;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicLoopModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.info.activity.fragment.adapter.holder.InfoList1FragmentAdapterHolder;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public class InfoList1FragmentAdapter extends BaseListFragmentAdapter {
    /**
     * Full topic list; its first entries, as many as infoTopicLoopModelList holds, are never shown
     * as rows by this adapter.
     */
    private List<InfoTopicModel> infoTopicList;

    /**
     * Only its size is read here; that size sets the offset into infoTopicList.
     */
    private List<InfoTopicLoopModel> infoTopicLoopModelList;

    /**
     * Compared with -12 and -11 to choose the title text and the meta views a row gets; it is also
     * passed to the detail screen.
     */
    private long                   boardId;

    private AutogenModuleModel     moduleModel;

    public InfoList1FragmentAdapter(Context context, List<InfoTopicModel> infoTopicList, long boardId,
            AutogenModuleModel moduleModel, String adTag, List<InfoTopicLoopModel> infoTopicLoopModelList) {
        super(context);
        this.infoTopicList = infoTopicList;
        this.boardId = boardId;
        this.moduleModel = moduleModel;
        this.adTag = adTag;
        this.infoTopicLoopModelList = infoTopicLoopModelList;
    }

    /**
     * Replacing this list changes the row offset used by getCount, getItem and clicks alike.
     */
    public void setInfoTopicLoopModelList(List<InfoTopicLoopModel> infoTopicLoopModelList) {
        this.infoTopicLoopModelList = infoTopicLoopModelList;
    }

    public List<InfoTopicModel> getInfoTopicList() {
        return infoTopicList;
    }

    public void setInfoTopicList(List<InfoTopicModel> infoTopicList) {
        this.infoTopicList = infoTopicList;
    }

    @Override
    public int getCount() {
        // Rows are the topics left after the skipped prefix; for example, 25 topics and 5 loop
        // models give 20 rows.
        return infoTopicList.size() - infoTopicLoopModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Row position is offset by the skipped prefix: with 5 loop models, row 0 shows
        // infoTopicList index 5.
        return infoTopicList.get(infoTopicLoopModelList.size() + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the shifted list index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InfoTopicModel infoTopicModel = (InfoTopicModel) getItem(position);

        InfoList1FragmentAdapterHolder holder = null;
        // A new row is inflated once and its view lookups are stored in a holder kept as the
        // view's tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(mcResource.getLayoutId("info_list1_fragment_item"), null);

            holder = new InfoList1FragmentAdapterHolder();
            initListFragmentAdapterHolder(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (InfoList1FragmentAdapterHolder) convertView.getTag();
        }

        // Data and the click listener are reapplied on every call, because a recycled view still
        // carries the previous row's content and listener.
        updateInfoListFragmentAdapterHolder(holder, infoTopicModel, position);
        onClickInfoListFragmentAdapterHolder(convertView, position);

        return convertView;
    }

    /**
     * Looks up each child by resource name through mcResource once per inflated row; the views
     * found here serve every later bind of that row.
     */
    private void initListFragmentAdapterHolder(View convertView, InfoList1FragmentAdapterHolder holder) {
        holder.setAdView((AdView) convertView.findViewById(mcResource.getViewId("ad_view")));
        holder.setAbbreviatedText((TextView) convertView.findViewById(mcResource.getViewId("info_list_item_abbreviated")));
        holder.setTitleText((TextView) convertView.findViewById(mcResource.getViewId("info_list_item_title")));
        holder.setCreateDateText((TextView) convertView.findViewById(mcResource
                .getViewId("info_list_item_create_time_text")));
        holder.setCommentNumText((TextView) convertView.findViewById(mcResource
                .getViewId("info_list_item_comment_num")));
        holder.setInfoListImg((ImageView) convertView.findViewById(mcResource.getViewId("info_list_item_img")));
        holder.setInfoTopImg((ImageView) convertView.findViewById(mcResource.getViewId("info_top_img")));
        holder.setInfoAdImg((ImageView) convertView.findViewById(mcResource.getViewId("info_top_ad_img")));
    }

    /**
     * The holder is final because the image callback below reads it after this method has
     * returned.
     */
    private void updateInfoListFragmentAdapterHolder(final InfoList1FragmentAdapterHolder holder,
            InfoTopicModel infoTopicModel, int position) {
        // every 20th row carries an ad slot
        if (position != 0 && (position + 1) % 20 == 0) {
            // Positions 19, 39, 59 and so on pass the test, since (19 + 1) % 20 is 0. The ad view
            // is freed before each new ad and on hidden rows too, so a recycled row drops its
            // previous ad.
            holder.getAdView().setVisibility(View.VISIBLE);
            holder.getAdView().free();
            holder.getAdView().showAd(adTag, 8002, position);
        } else {
            holder.getAdView().setVisibility(View.GONE);
            holder.getAdView().free();
        }
        // For boards -12 and -11 the comment count stays hidden. The date visibility set here is
        // overridden by the isShowTime check below, so that check alone decides it.
        if (boardId == -12L) {
            holder.getCommentNumText().setVisibility(View.GONE);
            holder.getCreateDateText().setVisibility(View.GONE);
        } else if (boardId == -11L) {
            holder.getCommentNumText().setVisibility(View.GONE);
            holder.getCreateDateText().setVisibility(View.GONE);
        }

        // Source type 1 gets a single-line title with the abbreviation below it. Type 2 uses up to
        // four title lines and hides the abbreviation. Other types set the title, hide the
        // abbreviation and keep the rest of the recycled row's layout.
        switch (infoTopicModel.getSourceType()) {
            case 1:
                holder.getTitleText().setText(infoTopicModel.getTitle());
                holder.getTitleText().setSingleLine(true);
                holder.getTitleText().setTextSize(16);
                // A null abbreviation leaves the text empty.
                holder.getAbbreviatedText().setText(infoTopicModel.getContentAbbreviated());
                holder.getAbbreviatedText().setVisibility(View.VISIBLE);
                break;
            case 2:
                // On boards -12 and -11 a type 2 topic shows its title; on other boards its
                // content abbreviation goes into the title view instead.
                if (boardId == -12L || boardId == -11L) {
                    holder.getTitleText().setText(infoTopicModel.getTitle());
                } else {
                    holder.getTitleText().setText(infoTopicModel.getContentAbbreviated());
                }
                holder.getTitleText().setSingleLine(false);
                holder.getTitleText().setMaxLines(4);
                holder.getTitleText().setTextSize(16);
                holder.getAbbreviatedText().setVisibility(View.GONE);
                break;
            default:
                holder.getTitleText().setText(infoTopicModel.getTitle());
                holder.getAbbreviatedText().setVisibility(View.GONE);
                break;
        }
        // Read topics are greyed; an unread one gets the unread colour back in a recycled view.
        if (infoTopicModel.isRead()) {
            holder.getTitleText().setTextColor(mcResource.getColor("mc_forum_text_normal_color"));
        } else {
            holder.getTitleText().setTextColor(mcResource.getColor("mc_forum_text_unread_color"));
        }

        // Only a top value of exactly 1 shows the top marker.
        if (infoTopicModel.getTop() == 1) {
            holder.getInfoTopImg().setVisibility(View.VISIBLE);
        } else {
            holder.getInfoTopImg().setVisibility(View.GONE);
        }

        if (moduleModel.getDisplayList().isShowTime()) {
            holder.getCreateDateText().setVisibility(View.VISIBLE);
            holder.getCreateDateText()
                    .setText(MCDateUtil.convertTime(context, infoTopicModel.getCreateTime(), mcResource));
        } else {
            holder.getCreateDateText().setVisibility(View.GONE);
        }

        // The string resource gets two arguments, the comment count and then the favour count,
        // each turned into a string.
        holder.getCommentNumText().setText(
                MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_info_num"),
                        new String[] { infoTopicModel.getCommentNum() + "", infoTopicModel.getFavorNum() + "" },
                        context));
        // The placeholder goes in first, so a recycled row never shows the previous topic's bitmap
        // while the new one loads.
        holder.getInfoListImg().setImageDrawable(mcResource.getDrawable("mc_forum_x_img"));
        if (infoTopicModel.getImageUrl() != null && !"".equals(infoTopicModel.getImageUrl())) {
            holder.getInfoListImg().setVisibility(View.VISIBLE);
            // The full URL is the base URL followed by the image path, passed to formatUrl with
            // size 100x100.
            final String realImgUrl = AsyncTaskLoaderImage.formatUrl(infoTopicModel.getBaseUrl()
                    + infoTopicModel.getImageUrl(), "100x100");
            // The load callback compares this tag with its own URL before it draws.
            holder.getInfoListImg().setTag(realImgUrl);
            AsyncTaskLoaderImage.getInstance(context).loadAsync(realImgUrl,
                    new AsyncTaskLoaderImage.BitmapImageCallback() {

                        @Override
                        public void onImageLoaded(final Bitmap bitmap, String url) {
                            // The result is re-posted through mHandler, and the image view is
                            // changed only inside that Runnable.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // The bitmap is skipped if it is null, already recycled, the
                                    // image view is no longer shown, or the view now shows
                                    // another row's URL.
                                    if (bitmap != null && !bitmap.isRecycled() && holder.getInfoListImg().isShown()
                                            && realImgUrl.equals(holder.getInfoListImg().getTag())) {
                                        // The bitmap fades in from transparent over 350 ms.
                                        TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                                                new ColorDrawable(Color.TRANSPARENT),
                                                new BitmapDrawable(resources, bitmap) });
                                        td.startTransition(350);
                                        holder.getInfoListImg().setImageDrawable(td);
                                    }
                                }
                            });
                        }
                    });
        } else {
            // With no image path the view is hidden. A callback still pending for an older URL is
            // then skipped, because the view is not shown.
            holder.getInfoListImg().setVisibility(View.GONE);
        }
    }

    private void onClickInfoListFragmentAdapterHolder(View convertView, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index sent to the detail screen is shifted back into infoTopicList: with 5
                // loop models, row 0 opens index 5.
                startDetailActivity(moduleModel, boardId, position + infoTopicLoopModelList.size());
            }
        });
    }

}
