/*
 * Builds an MCShareModel describing a forum post, the app, a game or a media item and hands it to
 * MCShareLaunchShareHelper.share. shareContent fills the fields common to its shares: context,
 * forum key as app key, title, download URL, link, skip URL, a 200x200 thumbnail and its local
 * cache path, and an empty params map. A private helper chosen by sourceType then sets the content
 * text, a numeric type and extra params on that same model. After launching, shareContent starts a
 * ShareAsyncTask that reports the share to ShareService and passes the server's reply to an
 * optional ShareListener. shareGame and the public shareAppInfo build their own models and make no
 * share-count request.
 */
package com.pelmevex.activity.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.brasanix.android.model.MCShareModel;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.ShareService;
import com.brasanix.forum.android.service.impl.ShareServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.game.android.service.model.WebGameModel;
import com.brasanix.share.android.activity.helper.MCShareLaunchShareHelper;

import java.util.HashMap;

public class AutogenShareHelper {

	public String TAG = "AutogenShareHelper";
	/**
	 * 普通分享
	 */
	public static final int SHARE_TYPE_NORMAL = 1;
	/**
	 * app类型
	 */
	public static final int SHARE_TYPE_APP = 2;
	/**
	 * 论坛类型资讯
	 */
	public static final int SHARE_TYPE_INFO_RSS = 3;
	/**
	 * 新浪微博资讯
	 */
	public static final int SHARE_TYPE_INFO_WEIBO = 4;
	/**
	 * 音乐类型
	 */
	public static final int SHARE_TYPE_MUSIC = 5;
	/**
	 * 视频类型
	 */
	public static final int SHARE_TYPE_VIDEO = 6;
	/**
	 * 相册类型
	 */
	public static final int SHARE_TYPE_GALLERY = 7;
	/**
	 * 百科类型
	 */
	public static final int SHARE_TYPE_ENCYCL = 8;
	/**
	 * 公告类型
	 */
	public static final int SHARE_TYPE_ANNOUNCE = 9;

	/**
	 * Eagerly created single instance; with the private constructor, getInstance is the only way
	 * to reach the helper, and every call builds its own model instead of keeping per-share fields
	 * here.
	 */
	private static final AutogenShareHelper autogenShareHelper = new AutogenShareHelper();

	public static AutogenShareHelper getInstance() {
		return autogenShareHelper;
	}

	/**
	 * Cap on share text length in characters; helpers that build text from a template cut it with
	 * substring(0, 140), so a 200-character result keeps its first 140 characters. shareInfoWeibo,
	 * shareMusic and shareVideo do not apply it.
	 */
	private static final int SHARE_STR_MAX_LEN = 140;

	private AutogenShareHelper() {

	}

	/**
	 * 分享内容
	 * 
	 * @param context
	 * @param boardId
	 * @param topicId
	 * @param topicTitle
	 *            主标题
	 * @param source
	 *            原图地址
	 * @param lightUrl
	 *            分享图片
	 * @param srcFrom
	 *            分享的第三方地址
	 * @param topicContent
	 *            正文内容
	 * @param sourceType
	 *            分享内容类型 找 {@link #SHARE_TYPE_APP}
	 * @param shareListener
	 *            分享回调
	 */
	public void shareContent(final Context context, final long boardId, final long topicId, String topicTitle,
			String topicContent, String source, String lightUrl, String skipUrl, String srcFrom, int sourceType,
			final ShareListener shareListener) {

		MCResource mcResource = MCResource.getInstance(context);
		String downLoadUrl = context.getResources().getString(
				mcResource.getStringId("mc_share_download_url"));

		MCShareModel shareModel = new MCShareModel();
		// 显示对应上下文
		shareModel.setContext(context);
		// 指定分享的appkey
		shareModel.setAppKey(getAppKey(context));
		// 标题：短信
		shareModel.setTitle(topicTitle);
		// 下载的地址，短信分享的时候使用
		shareModel.setDownloadUrl(downLoadUrl);
		// 分享的第三方地址
		shareModel.setLinkUrl(srcFrom);
		MCLogUtil.e(TAG, "skipUrl == " + skipUrl);
		shareModel.setSkipUrl(skipUrl);

		// 分享的正文内容
		shareModel.setContent(topicContent);

		// 分享原图
		String url = AsyncTaskLoaderImage.formatUrl(source,
				"original");

		// Thumbnail URL sized 200x200; it becomes the default picture, and its cached local path
		// becomes the image file path. The "original" URL computed just above is used only by the
		// gallery branch, which replaces the picture URL with it.
		String thumbUrl = AsyncTaskLoaderImage.formatUrl(lightUrl,
				"200x200");
		// 图片的本地路径
		String picPath = AsyncTaskLoaderImage.getInstance(context).getImagePath(
				thumbUrl);

		// 分享的图片远程地址
		shareModel.setPicUrl(thumbUrl);
		// 分享到weixin的图片本地地址
		shareModel.setImageFilePath(picPath);
		// The map must exist before the switch because the type helpers add contentType and style
		// entries to it; topicId is added after the switch, so every shareContent call carries it
		// whatever the type.
		HashMap<String, String> params = new HashMap<String, String>();
		shareModel.setParams(params);

		// Each branch mutates the same shareModel. It may replace topicContent with a formatted,
		// capped text, sets the numeric type and may add params. The app branch copies the
		// download URL set above into the skip URL, so that setter must run first. For example,
		// sourceType 1 formats title and content through the posts template and sets type 2.
		switch (sourceType) {
		case SHARE_TYPE_NORMAL:
			sharePosts(topicTitle, topicContent, shareModel);
			break;
		case SHARE_TYPE_APP:
			shareAppInfo(shareModel);
			break;
		case SHARE_TYPE_INFO_RSS:
			shareInfoRss(topicTitle, topicContent, shareModel);
			break;
		case SHARE_TYPE_INFO_WEIBO:
			shareInfoWeibo(topicContent, shareModel);
			break;
		case SHARE_TYPE_MUSIC:
			shareMusic(topicContent, shareModel);
			break;
		case SHARE_TYPE_VIDEO:
			shareVideo(topicContent, shareModel);
			break;
		case SHARE_TYPE_GALLERY:
			shareGallery(url, shareModel);
			break;
		case SHARE_TYPE_ENCYCL:
			shareEncycl(topicTitle, topicContent, shareModel);
			break;
		case SHARE_TYPE_ANNOUNCE:
			shareAnnounce(topicTitle, topicContent, shareModel);
		default:
			break;
		}

		// 点击分享给微信回调的内容
		shareModel.getParams().put("topicId", String.valueOf(topicId));
		// The launch returns no value used here, so the share-count request below is started for
		// every shareContent call, right after the share UI is launched.
		MCShareLaunchShareHelper.share(shareModel);
		// Runs addShareNum(boardId, topicId) on a background thread; the listener, if given,
		// receives the returned string on the main thread.
		new ShareAsyncTask(context, boardId, topicId, shareListener).execute();

	}

	/**
	 * 分享游戏
	 */
	public void shareGame(Context context, WebGameModel webGame) {

		// Builds a standalone model for a game: the title is the game name, the link URL is
		// cleared, the download and skip URLs both point to the download resource, and the topicId
		// param holds the game id.
		MCResource resource = MCResource.getInstance(context);

		String downLoadUrl = context.getResources().getString(
				resource.getStringId("mc_share_download_url"));

		MCShareModel shareModel = new MCShareModel();
		// 显示对应上下文
		shareModel.setContext(context);
		// 指定分享的appkey
		shareModel.setAppKey(getAppKey(context));

		// 短信
		shareModel.setTitle(webGame.getGameName());

		// 下载的地址，短信分享的时候使用
		shareModel.setDownloadUrl(downLoadUrl);

		shareModel.setLinkUrl(null);

		shareModel.setSkipUrl(downLoadUrl);
		// Placeholders are replaced literally, {0} with the app name and {1} with the game name,
		// and the result is then cut to 140 characters. For example, a template "{1} on {0}" with
		// game "Chess" and app "Club" gives "Chess on Club".
		String content = resource.getString("mc_forum_game_share_text");
		content = content.replace("{0}", resource.getString("app_name"));
		content = content.replace("{1}", webGame.getGameName());

		if (content.length() > SHARE_STR_MAX_LEN) {
			content = content.substring(0, SHARE_STR_MAX_LEN);
		}
		shareModel.setContent(content);

		// Game shares use type 3, and the picture is the game icon URL as given, without the
		// thumbnail formatting used by shareContent.
		shareModel.setType(3);

		// 分享的图片-在微博，微信，短信分享使用
		shareModel.setPicUrl(webGame.getGameIcon());

		// 回调参数，用户点击微信时回调微信的方法
		HashMap<String, String> params = new HashMap<String, String>();
		shareModel.setParams(params);

		shareModel.getParams().put("topicId", String.valueOf(webGame.getGameId()));

		MCShareLaunchShareHelper.share(shareModel);

	}

	/**
	 * 分享应用
	 * 
	 * @param context
	 */
	public void shareAppInfo(Context context) {

		// Standalone app share: the content is the default share string capped at 140 characters,
		// the skip URL is the download URL, and the type is 6. Unlike the overload used by
		// shareContent, it sets no title, picture or params.
		MCShareModel shareModel = new MCShareModel();
		// 显示对应上下文
		shareModel.setContext(context);
		// 指定分享的appkey
		shareModel.setAppKey(getAppKey(context));

		MCResource mcResource = MCResource.getInstance(context);
		String downLoadUrl = context.getResources().getString(
				mcResource.getStringId("mc_share_download_url"));

		String content = shareModel
				.getContext()
				.getResources()
				.getString(
						mcResource
								.getStringId("mc_forum_default_share_content"));

		if (content.length() > SHARE_STR_MAX_LEN) {
			content = content.substring(0, SHARE_STR_MAX_LEN);
		}
		shareModel.setContent(content);

		// 下载的地址，短信分享的时候使用
		shareModel.setDownloadUrl(downLoadUrl);

		shareModel.setSkipUrl(downLoadUrl);

		shareModel.setType(6);

		MCShareLaunchShareHelper.share(shareModel);

	}

	/**
	 * 分享app
	 */
	private void shareAppInfo(MCShareModel shareModel) {
		// Overload used by shareContent: it overwrites topicContent with the default app share
		// text and replaces the skipUrl argument with getDownloadUrl, which relies on shareContent
		// having set the download URL before the switch.
		MCResource mcResource = MCResource.getInstance(shareModel.getContext());

		String content = shareModel
				.getContext()
				.getResources()
				.getString(
						mcResource
								.getStringId("mc_forum_default_share_content"));
		if (content.length() > SHARE_STR_MAX_LEN) {
			content = content.substring(0, SHARE_STR_MAX_LEN);
		}
		shareModel.setContent(content);

		// 短信分享的下载地址。
		shareModel.setSkipUrl(shareModel.getDownloadUrl());

		shareModel.setType(6);
	}

	/**
	 * 分享资讯rss
	 * 
	 * @param title
	 * @param summary
	 * @param shareModel
	 */
	private void shareInfoRss(String title, String summary,
			MCShareModel shareModel) {
		// Fills the RSS template with the title and then the summary, caps the result at 140
		// characters, and tags the model as type 2 with params contentType 3 and style 1, the same
		// values used for posts, announcements and encyclopedia shares.
		String content = MCStringBundleUtil.resolveString(
				MCResource.getInstance(shareModel.getContext()).getStringId(
						"mc_forum_rss_share_content"), new String[] { title,
						summary }, shareModel.getContext());

		if (content.length() > SHARE_STR_MAX_LEN) {
			content = content.substring(0, SHARE_STR_MAX_LEN);
		}
		shareModel.setContent(content);

		shareModel.setType(2);

		// 调用微信时回调的参数
		shareModel.getParams().put("contentType", String.valueOf(3));
		shareModel.getParams().put("style", String.valueOf(1));
	}

	/**
	 * 新浪微博分享
	 * 
	 * @param title
	 * @param shareModel
	 */
	private void shareInfoWeibo(String title, MCShareModel shareModel) {

		// Uses the given text as content unchanged, with no template and no length cap, then sets
		// the same type and params as the RSS share.
		shareModel.setContent(title);

		shareModel.setType(2);

		// 调用微信时回调的参数
		shareModel.getParams().put("contentType", String.valueOf(3));
		shareModel.getParams().put("style", String.valueOf(1));
	}

	/**
	 * 分享音乐
	 */
	private void shareMusic(String title, MCShareModel shareModel) {
		// Music and video shares only set the text and a type, 4 for music and 5 for video; the
		// picture and params stay as shareContent set them.
		shareModel.setContent(title);

		shareModel.setType(4);
	}

	/**
	 * 分享视频
	 * 
	 * @param title
	 * @param shareModel
	 */
	private void shareVideo(String title, MCShareModel shareModel) {
		shareModel.setContent(title);

		shareModel.setType(5);
	}

	/**
	 * 分享相册
	 * 
	 * @param source
	 *            原图地址
	 * @param shareModel
	 */
	private void shareGallery(String source, MCShareModel shareModel) {

		// Replaces the 200x200 thumbnail URL with the original-size URL, while the image file path
		// still points at the thumbnail's cache path and the content stays topicContent.
		shareModel.setPicUrl(source);

		shareModel.setType(1);
	}
	/**
	 * 分享公告
	 * 
	 * @param title
	 *            主题
	 * @param announce
	 *            公告内容
	 * @param shareModel
	 */
	private void shareAnnounce(String title, String announce,
			MCShareModel shareModel) {

		// Same flow as the RSS share, but with the announcement template filled with title and
		// announcement text.
		String content = MCStringBundleUtil.resolveString(MCResource
				.getInstance(shareModel.getContext()).getStringId(
						"mc_forum_rss_announce_content"), new String[] { title,
				announce }, shareModel.getContext());

		if (content.length() > SHARE_STR_MAX_LEN) {
			content = content.substring(0, SHARE_STR_MAX_LEN);
		}
		shareModel.setContent(content);

		shareModel.setType(2);

		// 调用微信时回调的参数
		shareModel.getParams().put("contentType", String.valueOf(3));
		shareModel.getParams().put("style", String.valueOf(1));

	}

	/**
	 * 分享帖子
	 * 
	 * @param title
	 * @param content
	 *            正文内容
	 * @param shareModel
	 */
	private void sharePosts(String title, String content,
			MCShareModel shareModel) {

		// 分享后的正文内容;调用各个接口时回调的内容
		String newContent = MCStringBundleUtil.resolveString(MCResource
				.getInstance(shareModel.getContext()).getStringId(
						"mc_forum_posts_share_content"), new String[] { title,
				content }, shareModel.getContext());

		// The cut happens after formatting, so template text and title count toward the 140
		// characters; a short body can still end truncated once it is combined with a long title.
		if (newContent.length() > SHARE_STR_MAX_LEN) {
			newContent = newContent.substring(0, SHARE_STR_MAX_LEN);
		}
		shareModel.setContent(newContent);

		shareModel.setType(2);

		// 调用微信时回调的参数
		shareModel.getParams().put("contentType", String.valueOf(3));
		shareModel.getParams().put("style", String.valueOf(1));
	}

	/**
	 * 百科分享
	 * 
	 * @param infoTitle
	 * @param summary
	 * @param shareModel
	 */
	private void shareEncycl(String infoTitle, String summary,
			MCShareModel shareModel) {
		// Reuses the RSS template rather than a separate one, so encyclopedia text is laid out
		// exactly like an RSS share.
		String content = MCStringBundleUtil.resolveString(
				MCResource.getInstance(shareModel.getContext()).getStringId(
						"mc_forum_rss_share_content"), new String[] {
						infoTitle, summary }, shareModel.getContext());

		if (content.length() > SHARE_STR_MAX_LEN) {
			content = content.substring(0, SHARE_STR_MAX_LEN);
		}
		shareModel.setContent(content);

		shareModel.setType(2);

		// 调用微信时回调的参数
		shareModel.getParams().put("contentType", String.valueOf(3));
		shareModel.getParams().put("style", String.valueOf(1));
	}

	/**
	 * 获取分享使用的appkey（论坛key）
	 */
	private String getAppKey(Context context) {
		// The forum key stored in SharedPreferencesDB serves as the share app key for every model
		// this class builds.
		return SharedPreferencesDB.getInstance(context).getForumKey();
	}

	/**
	 * Inner task that reports one share to the server; it keeps the ids and listener given at
	 * construction and creates its own ShareServiceImpl from the context. An AsyncTask instance
	 * can be executed only once, so each share creates a new task.
	 */
	private class ShareAsyncTask extends AsyncTask<Void, Void, String> {
		private ShareService shareService;
		private long boardId;
		private long topicId;

		private ShareListener shareListener;

		public ShareAsyncTask(Context context, long boardId, long topicId,
				ShareListener shareListener) {
			this.boardId = boardId;
			this.topicId = topicId;
			this.shareListener = shareListener;
			shareService = new ShareServiceImpl(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread; the service's string is passed to onPostExecute unparsed.
			return shareService.addShareNum(boardId, topicId);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null listener is allowed, and the server reply is then dropped.
			if (this.shareListener != null) {
				shareListener.onSharePostExecute(result);
			}
		}

	}

	/**
	 * Callback for shareContent callers that want the share-count reply; it is invoked on the main
	 * thread once the background request returns.
	 */
	public interface ShareListener {
		/**
		 * 分享计数请求完成后的回调
		 */
		public void onSharePostExecute(String result);
	}
}
