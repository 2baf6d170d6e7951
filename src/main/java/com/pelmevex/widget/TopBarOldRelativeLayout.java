/*
 * A RelativeLayout that, once initView runs, inflates the "topbar_box" layout and adds it as its
 * full-size child. The add methods inflate a named ViewStub, show the resulting control and wire
 * its click. Those clicks go to the listener held by AutogenTopBarDelegate, to LoginInterceptor
 * and permission checks, to RegisterTask, or to a search activity. The hide methods find the same
 * control again and set it GONE. initView must be called before any other method, because topBar
 * and mcResource are only set there.
 */
package com.pelmevex.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.activity.helper.PermissionHelper;
import com.pelmevex.activity.task.RegisterTask;
import com.pelmevex.android.weather.model.WeatherModel;
import com.pelmevex.widget.helper.WeatherWidgetHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.plaza.android.ui.activity.IntentPlazaModel;
import com.brasanix.plaza.android.ui.activity.PlazaSearchActivity;

public class TopBarOldRelativeLayout extends RelativeLayout {

	/**
	 * Resolves layout ids, view ids and strings by name; set in initView.
	 */
	private MCResource mcResource;
	/**
	 * Stored by initView; the click handlers use it for the interceptor, toasts and starting the
	 * search activity.
	 */
	private Context context;
	/**
	 * Inflated root of the bar; every lookup goes through it, so it is null until initView has
	 * run.
	 */
	private RelativeLayout topBar;
	private Button channelBtn;
	private Button galleryUploadBtn;
	private RelativeLayout weatherBox;
	private RelativeLayout musicDownloadBox;
	private Button registerBtn;
	private Button searchBtn;

	/**
	 * Looked up once in initView; setTopBarTitle checks for null in case the inflated layout has
	 * no such view.
	 */
	private TextView channelTitle;
	
	/**
	 * The constructors only call super; no child views exist until initView is called.
	 */
	public TopBarOldRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TopBarOldRelativeLayout(Context context) {
		super(context);
	}


	public TopBarOldRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Inflates with a null parent so the returned root is the RelativeLayout itself, not yet
	 * attached, then adds it with fill-parent params. A second call would add a second bar on top
	 * of the first.
	 */
	public void initView(Context context) {
		this.context = context;
		mcResource = MCResource.getInstance(context);
		topBar = (RelativeLayout) LayoutInflater.from(context).inflate(
				mcResource.getLayoutId("topbar_box"), null);
		
		channelTitle = (TextView)topBar.findViewById(mcResource.getViewId("mc_forum_channel_title"));
		
		initActions(context);
		
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(topBar, lp);
		
		setVisibility(View.VISIBLE);
	}

	private void initActions(Context context) {
		
	}

	/**
	 * 顶部Bar频道标题
	 * 
	 */
	public void setTopBarTitle(String title) {
		if (channelTitle != null) {
			channelTitle.setText(title);
		}
	}

	/**
	 * Setting a ViewStub VISIBLE inflates it and removes the stub from the tree. A second call
	 * therefore finds no stub and goes straight to the button lookup. The listener is read from
	 * the delegate at click time, so it can be registered after this method runs.
	 */
	public void addTopBarChannelBtn() {
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_channel_btn"));
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		channelBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_channel_btn"));
		if (channelBtn != null) {
			channelBtn.setVisibility(View.VISIBLE);
		}
		channelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutogenTopBarDelegate.OnAutogenTopBarListener listener = AutogenTopBarDelegate
				.getInstance().getOnAutogenTopBarListener();
				if (listener != null) {
					listener.openChannelActivity();
				}
			}
		});
	}
	
	/**
	 * Looks the button up again instead of trusting the field; if the stub was never inflated the
	 * lookup returns null and nothing changes.
	 */
	public void hideTopBarChannelBtn() {
		channelBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_channel_btn"));
		if (channelBtn != null) {
			channelBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * A click must pass LoginInterceptor, then needs a registered listener whose module model has
	 * post permission. Without that permission it shows the "user_no_permission" toast instead.
	 */
	public void addTopBarGalleryUploadBtn() {
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_gallery_upload_btn"));
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		galleryUploadBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_gallery_upload_btn"));
		if (galleryUploadBtn != null) {
			galleryUploadBtn.setVisibility(View.VISIBLE);
		}
		galleryUploadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the interceptor returns false the click ends here with no further action.
				if (LoginInterceptor.doInterceptor(context, null, null)) {
					AutogenTopBarDelegate.OnAutogenTopBarListener listener = AutogenTopBarDelegate
					.getInstance().getOnAutogenTopBarListener();
					if (listener != null) {
						if (PermissionHelper.getInstance(context).hasPostPermission(listener.getAutogenModuleModle())) {
							listener.openGalleryUpload();
						} else {
							Toast.makeText(context, mcResource.getString("user_no_permission"), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
	
	public void hideTopBarGalleryUploadBtn() {
		galleryUploadBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_gallery_upload_btn"));
		if (galleryUploadBtn != null) {
			galleryUploadBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the weather box and hands it to WeatherWidgetHelper together with the given model and
	 * a city query setting.
	 */
	public void addTopBarWeatherBtn(WeatherModel weatherModel) {
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_weather_btn"));
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		weatherBox = (RelativeLayout)topBar.findViewById(mcResource.getViewId("mc_forum_weather_box"));
		if (weatherBox != null) {
			weatherBox.setVisibility(View.VISIBLE);
			// Stays 0 if any step of the config chain throws, for example when no config model is
			// loaded yet.
			int qs = 0;
			try {
				qs = AutogenApplication.getInstance().getConfigModel()
						.getSettingModel().getWeatherModel().getCityQuerySetting();
			} catch (Exception e) {
			}
			WeatherWidgetHelper.setWeatherDataAndAction(weatherBox, weatherModel, qs);
		}
	}
	
	public void hideTopBarWeatherBtn() {
		weatherBox = (RelativeLayout)topBar.findViewById(mcResource.getViewId("mc_forum_weather_box"));
		if (weatherBox != null) {
			weatherBox.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加音乐下载图标
	 * 
	 */
	public void addTopBarMusicDownloadBtn() {
		// Both the box and its inner button are looked up only after the stub has been inflated.
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_music_download_btn"));
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		musicDownloadBox = (RelativeLayout)topBar.findViewById(mcResource.getViewId("mc_forum_music_download_box"));
		Button musicBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_music_download_btn"));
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
	}
	
	public void hideTopBarMusicDownloadBtn() {
		musicDownloadBox = (RelativeLayout)topBar.findViewById(mcResource.getViewId("mc_forum_music_download_box"));
		if (musicDownloadBox != null) {
			musicDownloadBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Updates the badge inside the music box; it only has an effect after
	 * addTopBarMusicDownloadBtn has inflated that box. A count of 0 hides the badge, while 3 shows
	 * it with the text "3".
	 */
	public void updateTopBarMusicDownloadNum(int downloadNum) {
		musicDownloadBox = (RelativeLayout)topBar.findViewById(mcResource.getViewId("mc_forum_music_download_box"));
		if (musicDownloadBox != null ) {
			TextView musicDownloadNumView = (TextView)musicDownloadBox.findViewById(mcResource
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
	 * The click passes LoginInterceptor with two arguments, then starts a RegisterTask that
	 * receives the button.
	 */
	public void addTopBarRegisterBtn() {
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_register_btn"));
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		registerBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_register_btn"));
		if (registerBtn != null) {
			registerBtn.setVisibility(View.VISIBLE);
		}
		registerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginInterceptor.doInterceptor(context, null)) {
					new RegisterTask(registerBtn).execute();
				}
			}
		});
	}
	
	public void hideTopBarRegisterBtn() {
		registerBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_register_btn"));
		if (registerBtn != null) {
			registerBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Here the click listener is only attached when the button was found.
	 */
	public void addTopBarSearchBtn() {
		ViewStub viewStub = (ViewStub)topBar.findViewById(mcResource.getViewId("include_search_btn"));
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		searchBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_search_btn"));
		if (searchBtn != null) {
			searchBtn.setVisibility(View.VISIBLE);
			searchBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginInterceptor.doInterceptor(context, null)) {
						goToSearchActivity();
					}
				}
			});
		}
	}
	
	public void hideTopBarSearchBtn() {
		searchBtn = (Button)topBar.findViewById(mcResource.getViewId("mc_forum_search_btn"));
		if (searchBtn != null) {
			searchBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds an IntentPlazaModel from the forum id, forum key and user id stored in
	 * SharedPreferencesDB, plus a single search type. It then starts PlazaSearchActivity with that
	 * model under the extra key "plazaIntentModel".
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
}
