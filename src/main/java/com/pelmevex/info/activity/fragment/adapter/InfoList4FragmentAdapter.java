/*
 * Binds info topics to rows with a small thumbnail and a date box through InfoListBaseAdapter,
 * which supplies the layout, holder, view lookup, data list and image loading. initViews stores
 * the views in the holder once. initViewsData rebinds each row's ad slot, date and counts, title
 * and thumbnail. When isBusy reports true, the thumbnail is cleared and its URL is left in the
 * view's tag for loadImgByTag.
 */
package com.pelmevex.info.activity.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.info.activity.fragment.adapter.holder.InfoList4FragmentAdapterHolder;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

public class InfoList4FragmentAdapter
		extends
		InfoListBaseAdapter<InfoTopicModel, InfoList4FragmentAdapterHolder> {
	private long boardId;

	private AutogenModuleModel moduleModel;

	public InfoList4FragmentAdapter(Context context,
			List<InfoTopicModel> dataList, AutogenModuleModel moduleModel,
			long boardId, String adTag) {
		super(context, dataList);
		this.moduleModel = moduleModel;
		this.boardId = boardId;
		this.adTag = adTag;
	}

	

	@Override
	void initViews(View convertView, InfoList4FragmentAdapterHolder holder) {
		holder.setTitleText((TextView) getViewByName(convertView, "title_text"));
		holder.setDateText((TextView) getViewByName(convertView, "date_text"));
		holder.setScanText((TextView) getViewByName(convertView, "scan_text"));
		holder.setDescribeText((TextView) getViewByName(convertView,
				"describe_text"));
		holder.setPreImg((ImageView) getViewByName(convertView, "pre_img"));
		holder.setDataBox((RelativeLayout) getViewByName(convertView,
				"date_layout"));
		holder.setInfoAdImg((ImageView) getViewByName(convertView,
				"info_top_ad_img"));
		holder.setAdView((AdView) getViewByName(convertView, "ad_view"));
	}

	@Override
	void initViewsData(View convertView,
			InfoList4FragmentAdapterHolder holder, final int position) {
		// every 20th row carries an ad slot
		if (position != 0 && (position + 1) % 20 == 0) {
			// Rows 19, 39, 59 and so on show an ad, since (19 + 1) % 20 is 0; freeing first clears
			// any ad the recycled row held.
			holder.getAdView().setVisibility(View.VISIBLE);
			holder.getAdView().free();
			holder.getAdView()
					.showAd(adTag, 8002, position);
		} else {
			holder.getAdView().setVisibility(View.GONE);
			holder.getAdView().free();
		}

		InfoTopicModel model = getItem(position);

		if (moduleModel.getDisplayList().isShowTime()) {
			// The date box holds both the date and the counts, so the one isShowTime flag shows or
			// hides both.
			holder.getDataBox().setVisibility(View.VISIBLE);
			holder.getDateText().setText(
					MCDateUtil.convertTime(context, model.getCreateTime(),
							mcResource));
			// Counts read comments then favours; for example, 12 comments and 3 favours give 12/3.
			holder.getScanText().setText(
					model.getCommentNum() + "/" + model.getFavorNum());
		} else {
			holder.getDataBox().setVisibility(View.GONE);
		}
		switch (model.getSourceType()) {
		case 1:
			holder.getTitleText().setText(model.getTitle());
			holder.getTitleText().setSingleLine(true);
			// A null abbreviation leaves the description empty.
			holder.getDescribeText().setText(
					model.getContentAbbreviated());
			holder.getDescribeText().setVisibility(View.VISIBLE);
			break;
		case 2:
			// Boards -12 and -11 show the title; other boards put the content abbreviation in the
			// title view.
			if (boardId == -12L || boardId == -11L) {
				holder.getTitleText().setText(model.getTitle());
			} else {
				holder.getTitleText().setText(model.getContentAbbreviated());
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

		// Thumbnail URL is the base URL plus the image path, requested at 100x100.
		String imgUrl = AsyncTaskLoaderImage.formatUrl(
				(model.getBaseUrl() + model.getImageUrl()), "100x100");

		if (!StringUtil.isEmpty(model.getImageUrl())) {
			// The tag keeps the URL for a deferred load, or "" when the topic has no image.
			holder.getPreImg().setTag(imgUrl);
		} else {
			holder.getPreImg().setTag("");
		}
		if (!StringUtil.isEmpty(model.getImageUrl())) {
			holder.getPreImg().setVisibility(View.VISIBLE);
		} else {
			holder.getPreImg().setVisibility(View.GONE);
		}
		// While busy, the drawable is cleared, so a recycled row shows no stale picture.
		if (!isBusy()) {
			loadImageByUrl(imgUrl, holder.getPreImg(), true);
		} else {
			holder.getPreImg().setImageDrawable(null);
		}
		onClickInfoListFragmentAdapterHolder(convertView, position);
	}

	@Override
	String getLayoutName() {

		return "info_list4_fragment_item";
	}

	@Override
	InfoList4FragmentAdapterHolder newHolderInstance() {
		return new InfoList4FragmentAdapterHolder();
	}

	public void setInfoTopicList(List<InfoTopicModel> list) {
		this.dataList = list;
	}

	/**
	 * Requires a view bound by initViewsData, since a null tag would fail on equals. An empty tag
	 * hides the image and skips loading.
	 */
	public void loadImgByTag(ImageView img) {
		if (img.getTag().equals("")) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			loadImageByUrl((String) img.getTag(), img, true);
		}
	}

	private void onClickInfoListFragmentAdapterHolder(View convertView,
			final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row position goes to the detail screen as is.
				startDetailActivity(moduleModel, boardId, position);
			}
		});
	}

}
