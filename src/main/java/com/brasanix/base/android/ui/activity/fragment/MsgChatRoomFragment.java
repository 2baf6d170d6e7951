/*
 * A one-to-one private chat screen between the logged-in user and the user in chatUserId.
 * heartMsgList is the single message list: the adapter renders it, sendReply appends locally sent
 * messages to it before the server call, and LoadDataAsyncTask merges server pages into it
 * (request 2 from a top pull loads older history, request 1 from a bottom pull loads newer
 * messages). initViews reads chatUserId, chatUserIcon, chatUserNickname and blackStatus, and it
 * uses currUserId and heartMsgList from initData, so the setters must be called before the view is
 * created. onResume registers a push listener that triggers a bottom refresh only for the open
 * conversation, and onDestroyView removes it.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.MsgChatRoomListAdapter;
import com.brasanix.base.android.ui.activity.delegate.ChatRetrunDelegate;
import com.brasanix.base.android.ui.activity.receiver.HeartBeatReceiver;
import com.brasanix.base.android.ui.activity.receiver.MessageReceiver;
import com.brasanix.base.android.ui.activity.view.MCReplyBottomView;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.AudioCache;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.UploadPicModel;
import com.brasanix.forum.android.os.service.helper.MessageControllerHelper;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.service.impl.PermServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgChatRoomFragment extends BasePhotoPreviewFragment implements MCConstant {
	
	/**
	 * Holds the same heartMsgList instance, so code that changes the list only has to call
	 * notifyDataSetChanged.
	 */
	public MsgChatRoomListAdapter adapter;
	
	private long chatUserId;
	private long currUserId;
	private String chatUserIcon;
	protected String audioPath;
	private int time;
	/**
	 * Set by uploadAudio and later used by sendReply as the source file to move into the audio
	 * cache, so the upload has to happen before the audio reply is sent.
	 */
	private String recordAbsolutePath;
	
	private Button blackBtn;
	private Button backBtn;
	private TextView msgTitle;
	private MCReplyBottomView replyBottomView;
	
	private LinearLayout transparentBox;
	
	/**
	 * Oldest message first. Locally created messages carry status -1 until the server confirms
	 * them, and the history loader only anchors on entries with status 0.
	 */
	private List<HeartMsgModel> heartMsgList;
	
	private HeartMsgService heartMsgService;
	private PullToRefreshListView chatRoomListView;
	private LoadDataAsyncTask loadDataAsyncTask;
	
	private HeartBeatReceiver heartbeatReceiver;
	
	/**
	 * Text replies may be 1 to 200 characters long, inclusive.
	 */
	private final int msgEditMaxLen = 200;
	
	private MessageReceiver messageReceiver = null;
	
	private boolean isRecord =false;
	private String chatUserNickname = null;
	private UserService userService;
	
	private BlackAsyncTask blackAsyncTask;
	/**
	 * 1 means the chat user is blacklisted and 0 means not; this value picks the button drawable
	 * and the value BlackAsyncTask sends.
	 */
	private int blackStatus = 0;
	
	/**
	 * Static, so one delegate is shared by every instance of this fragment.
	 */
	private static ChatRetrunDelegate chatRetrunDelegate;
	
	public static ChatRetrunDelegate getChatRetrunDelegate() {
		return chatRetrunDelegate;
	}
	
	public static void setChatRetrunDelegate(ChatRetrunDelegate chatRetrunDelegate) {
		MsgChatRoomFragment.chatRetrunDelegate = chatRetrunDelegate;
	}
	
	public MsgChatRoomFragment() {
		super();
	}
	
	public MsgChatRoomFragment(
			HeartBeatReceiver heartbeatReceiver) {
		super();
		this.heartbeatReceiver = heartbeatReceiver;
	}
	
	/**
	 * Returns the view field that initViews assigns, not the value returned by super.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return this.view;
	}
	
	public String getChatUserNickname() {
		return chatUserNickname;
	}

	public void setChatUserNickname(String chatUserNickname) {
		this.chatUserNickname = chatUserNickname;
	}

	public long getChatUserId() {
		return chatUserId;
	}

	public void setChatUserId(long chatUserId) {
		this.chatUserId = chatUserId;
	}
	
	public int getBlackStatus() {
		return blackStatus;
	}

	public void setBlackStatus(int blackStatus) {
		this.blackStatus = blackStatus;
	}

	public String getChatUserIcon() {
		return chatUserIcon;
	}

	public void setChatUserIcon(String chatUserIcon) {
		this.chatUserIcon = chatUserIcon;
	}

	protected void initData() {
		super.initData();
		heartMsgService = new HeartMsgServiceImpl(activity);
		userService = new UserServiceImpl(activity);
		currUserId = userService.getLoginUserId();
		heartMsgList = new ArrayList<HeartMsgModel>();
		permService = new PermServiceImpl(activity);
	}

	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated first because every findViewById call below uses it.
		view = inflater.inflate(mcResource.getLayoutId("mc_forum_message_chat_room_fragment"), container, false);
		
		super.initViews(inflater, container, savedInstanceState);
		
		backBtn = (Button) this.view.findViewById(mcResource.getViewId("mc_forum_back_btn"));
		blackBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_black_btn"));
		msgTitle = (TextView) view.findViewById(mcResource.getViewId("mc_forum_msg_chat_room_title_text"));
		
		// Both calls read fields that are only set through the public setters.
		updateBlackBtn();
		
		updateNicknameView();
		
		chatRoomListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_chat_room_listview"));
		adapter = new MsgChatRoomListAdapter(activity, currUserId, chatUserId, heartMsgList, mHandler, chatRoomListView, asyncTaskLoaderImage);
		adapter.setChatUserIcon(chatUserIcon);
		chatRoomListView.setAdapter(adapter);
		chatRoomListView.removeFooterLayout();
		chatRoomListView.updateHeaderLabel(PullToRefreshListView.STATE_PULL, mcResource.getString("mc_forum_cache_message"));
		chatRoomListView.updateHeaderLabel(PullToRefreshListView.STATE_RELEASE, mcResource.getString("mc_forum_cache_message"));
		
		replyBottomView = (MCReplyBottomView) view.findViewById(mcResource.getViewId("mc_forum_bottom_bar_box"));
		//隐藏menu快捷按钮
		replyBottomView.setOuterBtnDisplay(3);
		replyBottomView.setSendNow(true);
		replyBottomView.hideInnerBtns(new int[]{4, 6});
		
		transparentBox = (LinearLayout) view.findViewById(mcResource.getViewId("mc_forum_transparent_box"));
		
		return view;
	}
	
	public void onResume() {
		super.onResume();
		
		// Uploads are enabled only when the permission number is exactly 1; the check runs again
		// on every resume.
		replyBottomView.setUploadPerm(permService.getPermNum("usergroup", "upload", -1L) == 1);
		
		//注册私信推送回调接口
		MessageControllerHelper.getInstance().setChatListener(new MessageControllerHelper.ChatListener() {
			
			// The push can arrive off the UI thread, so the work is posted to mHandler; pushes for
			// other chat users are ignored.
			public void showChatRoomData(final long mChatUserId) {
				mHandler.post(new Runnable() {
					public void run() {
						if(chatUserId == mChatUserId) {
							chatRoomListView.onBottomRefreshExt();
						}
					}
				});
			}
			
			// Lets the helper know which conversation is currently open.
			public long getCurrentChatUserId() {
				return chatUserId;
			}
			
		});
		
	}
	
	protected void initWidgetActions() {
		super.initWidgetActions();
		replyBottomView.setBottomLisener(new MCReplyBottomView.BottomLisener() {
			
			// Returns the result string of sendMessage, or "error" when no chat user is set, the
			// picture list is empty, the text is too long or empty, or no model was built. The
			// type codes are 1 for text, 2 for image and 3 for audio.
			public String sendReply(MCReplyBottomView.SimpleReplyModel model) {
				HeartMsgModel heartMsgModel = null;
				if(chatUserId == 0) {
					warnMessageById("mc_forum_msg_send_user_error");
					return "error";
				} else {
					if(replyBottomView.isReplyAudio()) {
						//保存发送的语音音频文件
						String destPath = MCLibIOUtil.getAudioCachePath(activity.getApplicationContext()) + AudioCache.getHash(model.getAudioPath());
						// Stores the local recording under a name built from the hash of the
						// uploaded audio path.
						MCLibIOUtil.moveFile(recordAbsolutePath, destPath);
						heartMsgModel = createSendMessageModel(model.getAudioPath(), 3, model.getAudioTime());
						heartMsgList.add(heartMsgModel);
					} else if (replyBottomView.isReplyPic()) {
						List<UploadPicModel> uploadPicList = model.getUploadPicList();
						if(uploadPicList == null || uploadPicList.isEmpty()) {
							return "error";
						}
						//将发送的图片文件保存在发送消息的图片目录底下
						String destPath = MCLibIOUtil.getImageCachePath(activity) + ImageCache.getHash(uploadPicList.get(0).getUploadPath());
						MCLibIOUtil.moveFile(uploadPicList.get(0).getChangePath(), destPath);
						
						heartMsgModel = createSendMessageModel(uploadPicList.get(0).getUploadPath(), 2, 0);
						heartMsgList.add(heartMsgModel);
						adapter.setMessageList(heartMsgList);
					} else if(replyBottomView.isReplyText()) {
						String message = model.getContent();
						// Empty text builds no model, so the method falls through to "error". For
						// example, a 200-character message is accepted and a 201-character one is
						// rejected.
						if(!StringUtil.isEmpty(message)) {
							int len = message.length();
							if(len <= 0 || len > msgEditMaxLen) {
								warnMessageById("mc_forum_msg_chat_room_len_error");
								return "error";
							}
							heartMsgModel = createSendMessageModel(message, 1, 0);
							heartMsgList.add(heartMsgModel);
						}
					}
					// The message is already in the list before sending; the scroll to the last
					// row is deferred through mHandler.
					if(heartMsgModel != null) {			
						
						mHandler.post(new Runnable() {
							
							public void run() {
								chatRoomListView.setSelection(heartMsgList.size() - 1);
							}
						});
						
						//内容发送到服务器端
						return heartMsgService.sendMessage(heartMsgModel, chatUserId, currUserId);
					}
				}
				return "error";
			}

			public void onRefresh() {
				adapter.notifyDataSetChanged();
			}

			public void fail(String result) {
				// Converts the server error code into a readable message before warning the user.
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, result));
			}

			public String uploadAudio(String localPath) {
				// Remembers the local path for the file move in sendReply.
				recordAbsolutePath = localPath;
				return heartMsgService.uploadAudio(localPath);
			}
			
		});
		
		chatRoomListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			// A top pull loads older history (request 2).
			public void onRefresh() {
				loadDataAsyncTask = new LoadDataAsyncTask();
				loadDataAsyncTask.execute(2);
			}
			
		});
		
		chatRoomListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			// A bottom pull loads messages newer than the last received one (request 1).
			public void onRefresh() {
				//请求获取用户收发的私信信息
				loadDataAsyncTask = new LoadDataAsyncTask();
				loadDataAsyncTask.execute(1);
			}
			
		});
		
		// Initial load: the list is empty, so request 2 finds no anchor, time stays 0, and the
		// fallback fetches the latest page of 10.
		chatRoomListView.onRefresh();
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		blackBtn.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// Cancels an unfinished request so two toggle requests never overlap.
				if(blackAsyncTask != null && blackAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
					blackAsyncTask.cancel(true);
				}
				blackAsyncTask = new BlackAsyncTask();
				//用户已加入黑名单时点击此按钮
				if(blackStatus == 1) {
					blackAsyncTask.execute(0);
				} else {
					blackAsyncTask.execute(1);
				}	
			}
		});
		
	}
	
	
	public void onStop() {
		super.onStop();
		if(messageReceiver != null) {
			activity.unregisterReceiver(messageReceiver);
		}
	}
	
	
	/**
	 * reqState is saved in doInBackground so that onPostExecute knows whether to append the page
	 * or prepend it.
	 */
	private class LoadDataAsyncTask extends AsyncTask<Integer, Void, List<HeartMsgModel>> {

		//请求的类型
		private int reqState;
		
		@Override
		protected List<HeartMsgModel> doInBackground(Integer... params) {
			List<HeartMsgModel> mHeartMsgList = null;
			
			//请求列表的类型
			reqState = params[0];
			
			long time = 0;
			
			// Older history is anchored on the createDate of the first confirmed entry (status 0).
			// For example, with the list [own unsent (-1), received (0, t=500)], time is 500, and
			// 10 messages are requested with mode 1.
			if(reqState == 2) {
				//从服务器端去获取历史发送记录
				//将当前显示出的发送记录的第一条的时间轴去从服务器端获取
				//如果是保存在本地服务器的发送记录就不去请求数据
				
				if(!heartMsgList.isEmpty()) {
					for(int i = 0, size = heartMsgList.size(); i < size; i++) {
						if(heartMsgList.get(i).getStatus() == 0) {
							time = heartMsgList.get(i).getCreateDate();
							break;
						}
					} 
				}	
				// With no confirmed entry, time stays 0 and the fallback below runs.
				if(time > 0 ) {
					mHeartMsgList = heartMsgService.getMessageInfoList(chatUserId, currUserId, time, 10, 1);
				}
			} else if(reqState == 1) {
				// Newer messages are anchored on the last received message (sender 2). If the last
				// entry is one's own, the loop searches backward for the latest received one. If
				// there is none, the last entry's own createDate is used. Example: [recv t=100,
				// own t=150] gives 100, and [own t=150] gives 150.
				if(!heartMsgList.isEmpty()) {
					HeartMsgModel lastMsgModel = heartMsgList.get(heartMsgList.size() - 1);
					// 自己发送过的消息
					if (lastMsgModel.getSender() != 2) {
						// 取最后一条收到的消息的时间轴去从服务器端请求
						for (int i = heartMsgList.size() - 1; i >= 0; i--) {
							if (heartMsgList.get(i).getSender() == 2) {
								time = heartMsgList.get(i).getCreateDate();
								break;
							}
						}
					} else {
						time = lastMsgModel.getCreateDate();
					}
					if (time == 0) {
						time = lastMsgModel.getCreateDate();
					}

				}
				if(time > 0 ) {
					mHeartMsgList = heartMsgService.getMessageInfoList(chatUserId, currUserId, time, 10, 2);
					if(mHeartMsgList != null) {
						// Once data arrives, the message helper is notified for this chat user.
						MessageControllerHelper.getInstance().updateMsgNum(activity, 3, 0, chatUserId);
					}
				}
			}
			// Fallback for an empty list or a missing anchor: it loads the latest 10. reqState is
			// unchanged, so the result is still merged the way the original request would merge
			// it.
			if(time == 0 ) {
				mHeartMsgList = heartMsgService.getMessageInfoList(chatUserId, currUserId, time, 10, 1);
				if(mHeartMsgList != null) {
					MessageControllerHelper.getInstance().updateMsgNum(activity, 3, 0, chatUserId);
				} 
			}
			return mHeartMsgList;
		}
		
		protected void onPostExecute(List<HeartMsgModel> result) {
			if(result != null) {
				
				switch(reqState) {
					case 1:
						boolean isBottom = false;
						// This is measured before the append so that a user already at the bottom
						// follows the new rows. For example, with 20 messages, first visible
						// position 10 and 11 children, 20 == 10 + 11 - 1, so the list scrolls to
						// the new last row.
						if(heartMsgList.size() == chatRoomListView.getFirstVisiblePosition() + chatRoomListView.getChildCount() - 1) {
							isBottom = true;
						}
						heartMsgList.addAll(result);
						onMorePostExecute(heartMsgList);
						if(isBottom) {
							chatRoomListView.setSelection(heartMsgList.size() - 1);
						}
						break;
					case 2:
						// Older messages are prepended by rebuilding the list, keeping the same
						// list object that the adapter holds.
						List<HeartMsgModel> list = new ArrayList<HeartMsgModel>();
						list.addAll(result);
						list.addAll(heartMsgList);
						heartMsgList.clear(); 
						heartMsgList.addAll(list);
						list.clear();
						onRefreshPostExecute(heartMsgList);
						// Selecting index result.size() keeps the previously first message in
						// view. For example, loading 10 older messages selects row 10.
						int currentPostion = 0;
						if(result != null && !result.isEmpty()) {
							currentPostion = result.size();
						}
						chatRoomListView.setSelection(currentPostion);
						break;
				}
				// The returned page is emptied after its items have been copied into heartMsgList.
				result.clear();
			} else if (reqState == 1) {
				// A failed load still ends the footer's or header's loading state.
				onMorePostExecute(null);
			} else {
				onRefreshPostExecute(null);
			}
		}	
	}
	
	private void updateBlackBtn() {
		// Any value other than 0 or 1 leaves the background unchanged.
		if(blackStatus == 1) {
			blackBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_top_bar_button23"));
		} else if(blackStatus == 0) {
			blackBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_top_bar_button24"));
		}
	}
	
	private void updateNicknameView() {
		if(chatUserNickname != null) {
			msgTitle.setText(chatUserNickname);
			// Nicknames longer than 10 characters become focusable with no gravity; shorter ones
			// are centered.
			if(chatUserNickname.length() > 10) {
				msgTitle.setFocusable(true);
				msgTitle.setGravity(Gravity.NO_GRAVITY);
			} else {
				msgTitle.setFocusable(false);
				msgTitle.setGravity(Gravity.CENTER);
			}	
		}	
	}
	
	private HeartMsgModel createSendMessageModel(String content ,int type, long time) {
		HeartMsgModel heartMsgModel = new HeartMsgModel();
		heartMsgModel.setContent(content);
		heartMsgModel.setCreateDate(DateUtil.getCurrentTime());
		// Sender 1 marks one's own message, matching the loader's treatment of sender 2 as
		// received. msgId 0 and status -1 mark the entry as local and unconfirmed.
		heartMsgModel.setSender(1);
		heartMsgModel.setType(type);
		heartMsgModel.setMsgId(0);
		heartMsgModel.setStatus(-1);
		heartMsgModel.setTime(time);
		
		// Audio messages also carry a SoundModel with the duration and path.
		if(type == 3) {
			
			SoundModel soundModel = new SoundModel();
			soundModel.setSoundTime(time);
			soundModel.setSoundPath(content);
			heartMsgModel.setSoundModel(soundModel);
		}
		
		return heartMsgModel;
	}
	
	protected void updateUIAfterUpload() {
		//不需要实现此方法
	}

	private void updateUIAfterSendMess(HeartMsgModel sendMessModel, int sendStatus) {
		adapter.notifyDataSetChanged();
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Cancels running loads and toggles so they cannot touch a destroyed fragment.
		if(loadDataAsyncTask != null && loadDataAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadDataAsyncTask.cancel(true);
		}
		if(blackAsyncTask != null && blackAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			blackAsyncTask.cancel(true);
		}
		replyBottomView.destroy();
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the push listener so later pushes do not reach the destroyed list.
		MessageControllerHelper.getInstance().setChatListener(null);
	}
	
	/**
	 * The back key is decided by the reply bar; all other keys are reported as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnValue = replyBottomView.onKeyDown();
		}
		return returnValue;
	}
	
	private void onMorePostExecute(List<HeartMsgModel> result) {
		// Always ends the footer's loading state; the adapter is notified only when there are
		// entries.
		chatRoomListView.onBottomRefreshComplete(PullToRefreshListView.BOTTOM_MORE);
		if(result != null && !result.isEmpty()) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void onRefreshPostExecute(List<HeartMsgModel> result) {
		chatRoomListView.onRefreshComplete();
		if(result != null && !result.isEmpty()) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// If the reply bar throws, super's result handling is skipped.
		try {
			replyBottomView.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private class BlackAsyncTask extends AsyncTask<Integer, Void, String> {

		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			// params[0] is 1 to blacklist or 0 to remove, as chosen by the button click.
			return heartMsgService.setUserBlack(params[0], currUserId, chatUserId);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A non-empty result is an error code shown to the user; a null result counts as
			// success and toggles blackStatus and the button drawable.
			if(!StringUtil.isEmpty(result)) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, result));
			} else if (result == null) {
				if(blackStatus == 0) {
					warnMessageById("mc_forum_black_user_succ");
					blackBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_top_bar_button23"));
					blackStatus = 1;
				} else if (blackStatus == 1) {
					warnMessageById("mc_forum_un_black_user_succ");
					blackBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_top_bar_button24"));
					blackStatus = 0;
				}
			}
		}	
	}
}
