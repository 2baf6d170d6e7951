/*
 * Binds info topics to text-only rows through InfoListBaseAdapter, which supplies the layout,
 * holder, view lookup and data list. initViews stores the row's views in the holder once.
 * initViewsData rebinds the ad slot, date, title and description on each call and sets the click
 * listener that opens the detail screen for that position.
 */
package com.pelmevex.info.activity.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.info.activity.fragment.adapter.holder.InfoList5FragmentAdapterHolder;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCDateUtil;

import java.util.List;

public class InfoList5FragmentAdapter
		extends
		InfoListBaseAdapter<InfoTopicModel, InfoList5FragmentAdapterHolder> {
	private long boardId;

	private AutogenModuleModel moduleModel;


	public InfoList5FragmentAdapter(Context context,
			List<InfoTopicModel> dataList, AutogenModuleModel moduleModel,
			long boardId, String adTag) {
		super(context, dataList);
		this.moduleModel = moduleModel;
		this.boardId = boardId;
		this.adTag = adTag;
	}

	@Override
	void initViews(View convertView, InfoList5FragmentAdapterHolder holder) {
		holder.setTitleText((TextView) getViewByName(convertView, "title_text"));
		holder.setDateText((TextView) getViewByName(convertView, "date_text"));
		holder.setDescribeText((TextView) getViewByName(convertView,
				"describe_text"));
		holder.setAdView((AdView) getViewByName(convertView, "ad_view"));
		holder.setInfoAdImg((ImageView) getViewByName(convertView,
				"info_top_ad_img"));
	}

	@Override
	void initViewsData(View convertView,
			InfoList5FragmentAdapterHolder holder, final int position) {

		// every 20th row carries an ad slot
		if (position != 0 && (position + 1) % 20 == 0) {
			// Rows 19, 39, 59 and so on show an ad, since (19 + 1) % 20 is 0. Free runs on every
			// bind, so a recycled row drops its previous ad.
			holder.getAdView().setVisibility(View.VISIBLE);
			holder.getAdView().free();
			holder.getAdView()
					.showAd(adTag, 8002, position);
		} else {
			holder.getAdView().setVisibility(View.GONE);
			holder.getAdView().free();
		}

		InfoTopicModel model = getItem(position);

		// The date appears only when the module's display list asks for time; otherwise it is
		// hidden on every bind.
		if (moduleModel.getDisplayList().isShowTime()) {
			holder.getDateText().setVisibility(View.VISIBLE);
			holder.getDateText().setText(
					MCDateUtil.convertTime(context, model.getCreateTime(),
							mcResource));
		} else {
			holder.getDateText().setVisibility(View.GONE);
		}

		// Type 1 gives a single-line title plus description. Type 2 gives a title of up to four
		// lines with no description. Other types set the title, hide the description and keep the
		// recycled layout settings.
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
			// Boards -12 and -11 show the title; other boards show the content abbreviation in the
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

		onClickInfoListFragmentAdapterHolder(convertView, position);
	}

	@Override
	String getLayoutName() {

		return "info_list5_fragment_item";
	}

	@Override
	InfoList5FragmentAdapterHolder newHolderInstance() {
		return new InfoList5FragmentAdapterHolder();
	}

	public void setInfoTopicList(List<InfoTopicModel> list) {
		this.dataList = list;
	}

	/**
	 * Needs a view whose tag is set, as a null tag fails on equals. An empty tag hides the view,
	 * and any other tag is loaded as a URL.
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
				// Position is passed unchanged as the detail index.
				startDetailActivity(moduleModel, boardId, position);
			}
		});
	}

}
