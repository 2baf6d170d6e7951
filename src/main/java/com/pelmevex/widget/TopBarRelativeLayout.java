/*
 * A top bar built entirely in code. The constructor adds a left and a right horizontal
 * LinearLayout pinned to the parent edges, plus a centred title TextView. addTopBarViews reads
 * rows of item id and position, builds a button or an inflated box for each id, and puts it on the
 * left or right side. Plain buttons carry the item id as their view id, and one shared listener
 * dispatches on that id. The handlers reach the delegate listener, the sliding menu controller,
 * the publish helper, the back listener or the search activity. setWeatherModel must be called
 * before addTopBarViews for a weather item to appear.
 */
package com.pelmevex.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.TopBarConstant;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.activity.helper.PermissionHelper;
import com.pelmevex.activity.task.RegisterTask;
import com.pelmevex.android.weather.model.WeatherModel;
import com.pelmevex.forum.activity.PublishHelper;
import com.pelmevex.widget.helper.WeatherWidgetHelper;
import com.brasanix.base.android.ui.activity.helper.SlidingMenuControler;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.PhoneUtil;
import com.brasanix.plaza.android.ui.activity.IntentPlazaModel;
import com.brasanix.plaza.android.ui.activity.PlazaSearchActivity;

public class TopBarRelativeLayout extends RelativeLayout implements TopBarConstant {
	
	/**
	 * Log tag written on every handled click.
	 */
	public String TAG = "TopBarNewRelativeLayout";
	private LinearLayout leftLayout, rightLayout;
	private TextView titleText;
	private Context context;
	private LayoutInflater inflater;
	private MCResource resource;
	/**
	 * 40dp converted to pixels; each plain button and the music box get this as both width and
	 * height.
	 */
	private int iconWidth;
	/**
	 * Read by createWeatherBox; while it is null no weather item is built.
	 */
	private WeatherModel weatherModel;
	/**
	 * Set through setOnBackBtnListener; the back button does nothing while this is null.
	 */
	private OnClickListener backBtnClickListener = null;

	
	/**
	 * Both constructors reach initData, so the side layouts and the title exist right after
	 * construction.
	 */
	public TopBarRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public TopBarRelativeLayout(Context context) {
		this(context, null);
	}

	/**
	 * context must be stored before anything else, and resource before createTitleText, which
	 * looks up a colour. The title is added last, so with default drawing order it is drawn above
	 * the side layouts.
	 */
	private void initData(Context context) {
		this.context = context;
		
		iconWidth = (int) PhoneUtil.dip2px(context, 40.0F);
		resource = MCResource.getInstance(context);
		inflater = LayoutInflater.from(context);
		leftLayout = createLinearLayout(true);
		rightLayout = createLinearLayout(false);
		
		titleText = createTitleText();
	}
	
	/**
	 * Clears both sides; the title is left as it is.
	 */
	public void setNotButton() {
		leftLayout.removeAllViews();
		rightLayout.removeAllViews();
		leftLayout.postInvalidate();
		rightLayout.postInvalidate();
	}
	
	/**
	 * Rebuilds both sides from scratch. Each row gives the item id in element 0 and a position in
	 * any later element, the last one winning. A row {id} keeps position 0, and an empty row
	 * passes id 0 and position 0. Items are appended in row order, so array order sets the
	 * left-to-right order on each side.
	 */
	public void addTopBarViews(int[][] showType) {
		leftLayout.removeAllViews();
		rightLayout.removeAllViews();
		for(int i = 0;i < showType.length;i++) {
			int id = 0;
			int position = 0;
			int[] a = showType[i];
			for(int j = 0;j < a.length;j++) {
				System.out.println(a[j]);
				if(j == 0) {
					id = a[j];
				}else{
					position = a[j];
				}
			}
			addItems(id, position);
		}
		leftLayout.postInvalidate();
		rightLayout.postInvalidate();
	}
	
	/**
	 * An id matching no case, or a weather item with no model, leaves view null and nothing is
	 * added. Positions below TOP_BAR_RIGHT go to the left layout and all others go to the right.
	 */
	private void addItems(int id,int position) {
		View view = null;
		switch(id) {
		case TOP_BAR_SLIDING_MENU:
			view = createBtn(TOP_BAR_SLIDING_MENU, "mc_forum_top_bar_button40");
			break;
		case TOP_BAR_CHANNEL:
			view = createBtn(TOP_BAR_CHANNEL, "mc_forum_top_bar_button15");
			break;
		case TOP_BAR_BACK:
			view = createBtn(TOP_BAR_BACK, "mc_forum_top_bar_button1");
			break;
		case TOP_BAR_GALLERY_UPLOAD:
			view = createBtn(TOP_BAR_GALLERY_UPLOAD, "mc_forum_top_bar_button27");
			break;
		case TOP_BAR_REGISTER:
			view = createBtn(TOP_BAR_REGISTER, "mc_forum_top_bar_button37");
			break;
		case TOP_BAR_WEATHER:
			view = createWeatherBox();
			break;
		case TOP_BAR_MUSIC_DOWNLOAD:
			view = createMusicDownBtn();
			break;	
		case TOP_BAR_PUBLISH:
			view = createBtn(TOP_BAR_PUBLISH, "mc_forum_top_bar_button3");
			break;
		case TOP_BAR_SEARCH:
			view = createBtn(TOP_BAR_SEARCH, "mc_forum_top_bar_button32");
			break;
		}
		if(view != null) {
			if(position < TOP_BAR_RIGHT) {
				leftLayout.addView(view);
			}else{
				rightLayout.addView(view);
			}
		}
	}
	
	/**
	 * Searches this view's whole tree by id, so it only acts once a music item has been added. A
	 * count of 0 hides the badge, while 5 shows "5".
	 */
	public void updateTopBarMusicDownloadNum(int downloadNum) {
		RelativeLayout musicDownloadBox = (RelativeLayout)findViewById(resource.getViewId("mc_forum_music_download_box"));
		if (musicDownloadBox != null ) {
			TextView musicDownloadNumView = (TextView)musicDownloadBox.findViewById(resource
					.getViewId("mc_forum_music_download_num"));
			if(downloadNum == 0) {
				musicDownloadNumView.setVisibility(View.GONE);
			}else{
				musicDownloadNumView.setVisibility(View.VISIBLE);
				musicDownloadNumView.setText(downloadNum + "");
			}
		}
	}
	
	/**
	 * Refreshes an already-added weather box using the model passed in rather than the stored
	 * field. The query setting falls back to 0 if reading the config throws.
	 */
	public void addTopBarWeatherBtn(WeatherModel weatherModel) {
		View weatherBox = findViewById(resource.getViewId("mc_forum_weather_box"));
		if (weatherBox != null) {
			weatherBox.setVisibility(View.VISIBLE);
			int qs = 0;
			try {
				qs = AutogenApplication.getInstance().getConfigModel()
						.getSettingModel().getWeatherModel().getCityQuerySetting();
			} catch (Exception e) {
			}
			WeatherWidgetHelper.setWeatherDataAndAction(weatherBox, weatherModel, qs);
		}
	}
	
	/**
	 * Returns null when no weather model is set, which makes addItems skip the item.
	 */
	private View createWeatherBox() {
		View weatherBox = null;
		if(getWeatherModel() == null) {
			return weatherBox;
		}
		
		weatherBox = inflater.inflate(resource.getLayoutId("topbar_weather_btn"), null);
		
		if (weatherBox != null) {
			weatherBox.setVisibility(View.VISIBLE);
			int qs = 0;
			try {
				qs = AutogenApplication.getInstance().getConfigModel()
						.getSettingModel().getWeatherModel().getCityQuerySetting();
			} catch (Exception e) {
			}
			WeatherWidgetHelper.setWeatherDataAndAction(weatherBox, getWeatherModel(), qs);
		}
		
		// Wrap-content size, unlike the fixed iconWidth squares used for the other items.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		weatherBox.setLayoutParams(lps);
		return weatherBox;
	}
	
	/**
	 * Inflated with a null parent, then given iconWidth-square LinearLayout params because it is
	 * placed in one of the side LinearLayouts. Its click goes directly to the delegate listener
	 * rather than through clickListener.
	 */
	private View createMusicDownBtn() {
		View musicDownloadBox = inflater.inflate(resource.getLayoutId("topbar_music_download_btn"), null);
		Button musicBtn = (Button)musicDownloadBox.findViewById(resource.getViewId("mc_forum_music_download_btn"));
		
		if (musicDownloadBox != null) {
			musicDownloadBox.setVisibility(View.VISIBLE);
		}
		musicBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutogenTopBarDelegate.OnAutogenTopBarListener listener = AutogenTopBarDelegate
				.getInstance().getOnAutogenTopBarListener();
				if (listener != null) {
					listener.openMusicDownload();
				}
			}
		});
		
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(iconWidth,
				iconWidth);
		musicDownloadBox.setLayoutParams(lps);
		return musicDownloadBox;
	}
	
	
	
	/**
	 * The item constant is set as the view id so the shared clickListener can tell buttons apart
	 * through getId. The background drawable is resolved by name.
	 */
	private Button createBtn(int id, String drawableName) {
		Button btn = new Button(context);
		btn.setId(id);
		btn.setOnClickListener(this.clickListener);
		
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(iconWidth,
				iconWidth);
		btn.setBackgroundResource(resource.getDrawableId(drawableName));
		btn.setLayoutParams(lps);
		return btn;
	}

	/**
	 * Dispatches on the view id given in createBtn and logs a label naming the branch; an id with
	 * no case logs an empty label. The weather and music items are not handled here.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String tag = "";
			switch (v.getId()) {
			case TOP_BAR_SLIDING_MENU:
				tag += "ID_SLAD";
				sladBtnClickDo();
				break;
			case TOP_BAR_CHANNEL:
				tag += "ID_CHANNEL";
				channelBtnClickDo();
				break;
			case TOP_BAR_BACK:
				tag += "ID_BACK";
				backBtnClickDo(v);
				break;
			case TOP_BAR_GALLERY_UPLOAD:
				tag += "ID_GALLERY_UPLOAD";
				galleryUploadBtnClickDo();
				break;
			case TOP_BAR_REGISTER:
				tag += "ID_REGISTER";
				registerBtnClickDo(v);
				break;
			case TOP_BAR_PUBLISH:
				tag += "ID_PUBLISH";
				publishBtnClickDo(v);
				break;
			case TOP_BAR_SEARCH:
				tag += "ID_SEARCH";
				searchBtnClickDo();
				break;

			}
			MCLogUtil.e(TAG, tag);
		}
	};
	
	
	/**
	 * Centred horizontally, 40dp tall like the side layouts, with text size 18; it is added to
	 * this layout right away.
	 */
	private TextView createTitleText() {
		TextView titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				(int) PhoneUtil.dip2px(context, 40.0F));
		lps.addRule(CENTER_HORIZONTAL, TRUE);
		titleText.setLayoutParams(lps);
		
		titleText.setTextColor(resource
				.getColor("mc_forum_tool_bar_normal_color"));
		titleText.setTextSize(18);
		addView(titleText);
		return titleText;
	}

	/**
	 * Wrap-content width and 40dp height, pinned to the parent's left or right edge, with children
	 * centred vertically. Each call adds the new layout to this view.
	 */
	private LinearLayout createLinearLayout(boolean isLeft) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				(int) PhoneUtil.dip2px(context, 40.0F));
		if (isLeft) {
			lps.addRule(ALIGN_PARENT_LEFT, TRUE);
		} else {
			lps.addRule(ALIGN_PARENT_RIGHT, TRUE);
		}
		linearLayout.setLayoutParams(lps);
		addView(linearLayout);
		return linearLayout;
	}

	public WeatherModel getWeatherModel() {
		return weatherModel;
	}

	public void setWeatherModel(WeatherModel weatherModel) {
		this.weatherModel = weatherModel;
	}

	/**
	 * titleText is created in the constructor, so this can be called at any time after
	 * construction.
	 */
	public void setTopBarTitle(String title) {
		titleText.setText(title);
		titleText.postInvalidate();//刷新页面，更新
	}
	
	private void showMsg(String msg) {
		Toast.makeText(context, msg, 1000).show();
	}
	
	private void channelBtnClickDo() {
		AutogenTopBarDelegate.OnAutogenTopBarListener listener = AutogenTopBarDelegate
				.getInstance().getOnAutogenTopBarListener();
		if (listener != null) {
			listener.openChannelActivity();
		}
	}
	
	/**
	 * After LoginInterceptor, a registered listener is needed, and the "post" permission is
	 * checked against the listener's current board id. Without it the "user_no_permission" toast
	 * is shown.
	 */
	private void galleryUploadBtnClickDo() {
		if (LoginInterceptor.doInterceptor(context, null, null)) {
			AutogenTopBarDelegate.OnAutogenTopBarListener listener = AutogenTopBarDelegate
					.getInstance().getOnAutogenTopBarListener();
			if (listener != null) {
				if (PermissionHelper.getInstance(context).hasPermission("post", listener.getCurrentBoardId())) {
					listener.openGalleryUpload();
				} else {
					Toast.makeText(context, resource.getString("user_no_permission"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	private void registerBtnClickDo(View registerBtn) {
		// Runs only when LoginInterceptor returns true; RegisterTask receives the clicked button.
		if (LoginInterceptor.doInterceptor(context, null)) {
			new RegisterTask(registerBtn).execute();
		}
	}
	
	private void searchBtnClickDo() {
		if (LoginInterceptor.doInterceptor(context, null)) {
			goToSearchActivity();
		}
	}
	

	/**
	 * Opens the menu only when the controller has a listener and that listener supplies a menu.
	 */
	private void sladBtnClickDo() {
		SlidingMenuControler.SlidingMenuControlerListener listener = SlidingMenuControler.getInstance().getListener();
		if (listener != null && listener.getSlidingMenu() != null) {
			listener.getSlidingMenu().showMenu();
		}
	}
	
	/**
	 * Forwards the clicked view to the listener from setOnBackBtnListener.
	 */
	private void backBtnClickDo(View v) {
		if (backBtnClickListener != null) {
			backBtnClickListener.onClick(v);
		}
	}
	
	/**
	 * Delegates to the listener held by PublishHelper, passing the clicked view; nothing happens
	 * if none is registered.
	 */
	private void publishBtnClickDo(View v) {
		if(PublishHelper.getInstance().getPublishListener() != null) {
			PublishHelper.getInstance().getPublishListener().onPublishClick(v);
		}
	}
	
	/**
	 * Passes the stored forum id, forum key and user id plus one search type to
	 * PlazaSearchActivity under the extra key "plazaIntentModel".
	 */
	private void goToSearchActivity() {
		SharedPreferencesDB shareDB = SharedPreferencesDB.getInstance(context);
		IntentPlazaModel intentModel = new IntentPlazaModel();
		intentModel.setForumId(shareDB.getForumid());
		intentModel.setForumKey(shareDB.getForumKey());
		intentModel.setUserId(shareDB.getUserId());
	
		intentModel.setSearchTypes(new int[] {16});
		
		Intent intent = new Intent(context, PlazaSearchActivity.class);
		intent.putExtra("plazaIntentModel", intentModel);
		context.startActivity(intent);
	}
	
	/**
	 * Read only at click time, so it may be set before or after the back button is added.
	 */
	public void setOnBackBtnListener(OnClickListener listener) {
		backBtnClickListener = listener;
	}
	
}
