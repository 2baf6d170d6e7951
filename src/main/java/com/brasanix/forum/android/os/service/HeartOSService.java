/*
 * Runs a background polling loop that asks the server for heartbeat data, saves new mention and
 * reply timestamps and counts in shared preferences, fetches and saves new private messages per
 * sender, and announces counts through a broadcast. onCreate builds the helpers, each onStart
 * starts or replaces the loop thread, and onDestroy clears the shared flag so the loop ends. The
 * loop thread and the service callbacks share timeHeart, isTimeOut, lastRequestTime and
 * heartThread. The wait between polls starts at 20 s, may be taken from the server's heartTime in
 * seconds, and drops to 5 min once the app has not been on top for over 10 min.
 */
package com.brasanix.forum.android.os.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartInfoModel;
import com.brasanix.forum.android.model.HeartModel;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.HeartMsgUserModel;
import com.brasanix.forum.android.model.PushMessageModel;
import com.brasanix.forum.android.os.service.helper.MessageControllerHelper;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳服务
 * 
 */
public class HeartOSService extends Service {

	private final String TAG = "HeartOSService";

	public static final String SERVER_NOTIFICATION_MSG = ".forum.service.heart.beat.notify";

	private static boolean isHBTime = false;
	/**
	 * Loop condition for every HeartThread; stopService sets it false, and only
	 * setOpenMonitorServer can set it back.
	 */
	private static boolean isOpenMonitorServer = true;
	// 对象锁
	private final Object _lock = new Object();
	private List<HeartMsgModel> heartList;
	/**
	 * Time the app was first seen off the top task; 0 means it is on top or no absence has been
	 * measured yet.
	 */
	private long lastRequestTime = 0;
	/**
	 * Sleep between polls in milliseconds.
	 */
	private long timeHeart = 0;

	private HeartThread heartThread;
	/**
	 * True while in the slow idle mode; getHeart then keeps the server's interval from replacing
	 * the 5-minute wait.
	 */
	private boolean isTimeOut;
	private SharedPreferencesDB sharedPreferencesDB;
	private HeartMsgService heartMsgService;

	/**
	 * 20 000 ms default wait, 10-minute idle threshold and 5-minute idle wait.
	 */
	public final int HEART_TIME = 20 * 1000;
	public final int HEART_TIME_OUT_10 = 10 * 60 * 1000;
	public final int HEART_TIME_OUT_5 = 5 * 60 * 1000;

	public static final String AT_NOTICE_NUM = "at_notice_num";
	public static final String PUSH_NOTICE_NUM = "push_notice_num";
	public static final String REPLY_NOTICE_NUM = "reply_notice_num";
	public static final String MSG_NOTICE_NUM = "msg_notice_num";
	public static final String PUSH = "push";

	public static void setHBTime(boolean isHBTime) {
		HeartOSService.isHBTime = isHBTime;
	}

	public static void setOpenMonitorServer(boolean isOpenMonitorServer) {
		HeartOSService.isOpenMonitorServer = isOpenMonitorServer;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initService();
	}

	private void initService() {
		sharedPreferencesDB = SharedPreferencesDB.getInstance(HeartOSService.this);
		heartMsgService = new HeartMsgServiceImpl(HeartOSService.this);
		heartThread = new HeartThread();
		timeHeart = HEART_TIME;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startService();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopService();
	}

	/**
	 * Synchronized so two quick onStart calls cannot each start a thread. In idle mode a live
	 * thread is interrupted and replaced, so the new thread polls at once instead of finishing a
	 * 5-minute sleep.
	 */
	private synchronized void startService() {
		if ((timeHeart == HEART_TIME_OUT_5) && heartThread.isAlive()) {
			heartThread.interrupt();
			heartThread = new HeartThread();
			heartThread.start();
		} else if (!heartThread.isAlive()) {
			try {

				// A thread that already ran and finished cannot start again, so a new one takes
				// its place.
				heartThread = new HeartThread();
				heartThread.start();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * The loop exits at its next check, since the flag is false and the null reference fails the
	 * identity test in run.
	 */
	private void stopService() {
		setOpenMonitorServer(false);
		heartThread = null;
	}

	/**
	 * True only when the top activity of the most recent task belongs to this app's package.
	 */
	private boolean isAction() {
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo != null && !taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			if (topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
				return true;
			}
		}
		return false;
	}

	private void getHeart() {
		
		HeartModel heartModel = heartMsgService.getHeartModel();
		// A null or error reply resets the wait to 20 s even in idle mode; otherwise a server
		// heartTime of 30 gives 30 000 ms, unless isTimeOut keeps the slow wait.
		if (heartModel == null || !StringUtil.isEmpty(heartModel.getErrorCode())) {// 访问异常时，采用默认值
			timeHeart = HEART_TIME;
		} else if (!isTimeOut) {
			long hBTime = heartModel.getHeartTime();
			if (hBTime > 0) {
				timeHeart = hBTime * 1000;
			}
		}

		long userId = sharedPreferencesDB.getUserId();
		// Counts, pushes and messages are handled only for a reply with no error code.
		if (heartModel != null && StringUtil.isEmpty(heartModel.getErrorCode())) {
			PushMessageModel pushModel = heartModel.getPushModel();
			if (pushModel != null) {
				boardcastToReceiver(0, 0, 0, 1);
			}

			HeartInfoModel atMeModel = heartModel.getAtMeInfo();
			HeartInfoModel replyModel = heartModel.getReplyInfo();
			
			// Only a newer server time counts; the stored pair is first kept as the "last" pair if
			// newer. Example: stored 100, last 90, server 120 gives last = 100 with its count and
			// current = 120 with the server count.
			if (atMeModel.getTime() > sharedPreferencesDB.getAtMeTime(userId)) {
				if (sharedPreferencesDB.getAtMeTime(userId) > sharedPreferencesDB.getAtMeLastTime(userId)) {
					sharedPreferencesDB.setAtMeLastModel(sharedPreferencesDB.getAtMeTime(userId), sharedPreferencesDB.getAtMeCount(userId), userId);
				}
				sharedPreferencesDB.setAtMeModel(atMeModel.getTime(), atMeModel.getCount(), userId);
				boardcastToReceiver(0, sharedPreferencesDB.getAtMeCount(userId), 0, 0);
				MessageControllerHelper.getInstance().updateMsgNum(HeartOSService.this, 1, sharedPreferencesDB.getAtMeCount(userId), userId);
			}

			if (replyModel.getTime() > sharedPreferencesDB.getReplyTime(userId)) {
				if (sharedPreferencesDB.getReplyTime(userId) > sharedPreferencesDB.getReplyLastTime(userId)) {
					sharedPreferencesDB.setReplyLastModel(sharedPreferencesDB.getReplyTime(userId), sharedPreferencesDB.getReplyCount(userId), userId);
				}
				sharedPreferencesDB.setReplyModel(replyModel.getTime(), replyModel.getCount(), userId);
				boardcastToReceiver(sharedPreferencesDB.getReplyCount(userId), 0, 0, 0);
				MessageControllerHelper.getInstance().updateMsgNum(HeartOSService.this, 2, sharedPreferencesDB.getReplyCount(userId), userId);
			}

			// Senders whose server time is newer than the locally stored time are collected with
			// that stored time as start, or 0 for a sender with no stored time, so one request
			// fetches all their messages.
			List<HeartInfoModel> pmInfos = heartModel.getPmInfos();
			List<HeartInfoModel> createInfos = new ArrayList<HeartInfoModel>();
			if (pmInfos != null && !pmInfos.isEmpty()) {
				for (int i = 0; i < pmInfos.size(); i++) {
					HeartInfoModel infoModel = pmInfos.get(i);
					boolean isCreate = heartMsgService.createTable(infoModel.getFromUid(), userId);
					if (isCreate) {
						long time = heartMsgService.getTimeById(infoModel.getFromUid(), userId);
						long startTime = 0;
						if (infoModel.getTime() > time) {
							if (time == 0) {
								if (infoModel.getTime() > startTime) {
									HeartInfoModel heartInfoModel = new HeartInfoModel();
									heartInfoModel.setStartTime(startTime);
									heartInfoModel.setFromUid(infoModel.getFromUid());
									createInfos.add(heartInfoModel);
								} else {
									heartMsgService.updateTimeById(infoModel.getTime(), infoModel.getFromUid(), userId);
								}
							} else {
								HeartInfoModel heartInfoModel = new HeartInfoModel();
								heartInfoModel.setStartTime(time);
								heartInfoModel.setFromUid(infoModel.getFromUid());
								createInfos.add(heartInfoModel);
							}
						}
					}
				}
				if (!createInfos.isEmpty()) {

					String createPMStr = heartMsgService.createJson(createInfos);
					createInfos.clear();
					// A single request built from the JSON of every collected sender returns the
					// messages grouped by sender.
					HeartModel msgHeartModel = heartMsgService.getHeartMsgModel(createPMStr);
					boolean isSave = false;
					if (msgHeartModel != null) {

						List<HeartMsgUserModel> pmList = msgHeartModel.getPmList();
						if (pmList != null && !pmList.isEmpty()) {
							for (int x = 0; x < pmList.size(); x++) {
								HeartMsgUserModel model = pmList.get(x);
								List<HeartMsgModel> msgList = model.getMsgList();
								if (msgList != null && !msgList.isEmpty()) {
									// isSave stays true once any sender's messages are saved.
									if(heartMsgService.saveMessageList(model.getFromUid(), userId, msgList)){
										isSave = true;
										// Type 3 updates the unread count for this sender, keyed
										// by the sender's id instead of the user's.
										MessageControllerHelper.getInstance().updateMsgNum(HeartOSService.this, 3, heartMsgService.getCountById(model.getFromUid(), userId),model.getFromUid());
										MessageControllerHelper.getInstance().showChatRoomData(model.getFromUid());
									}
								}
							}
							// The message broadcast goes out once, after every sender is checked;
							// if any sender is the user currently chatted with, the method returns
							// with no broadcast and skips the final log.
							if(isSave){
							for(int i=0;i<pmList.size();i++){
								HeartMsgUserModel model = pmList.get(i);
								if(model.getFromUid()==MessageControllerHelper.getInstance().getCurrentChatUserId()){
									return;
								}
								// True only at the last index, e.g. i = 2 for three senders.
								if(!(i<pmList.size()-1)){
									boardcastToReceiver(0, 0, 1, 0);
								}
							}
							}
						}
					}
				}
			}

		}
		MCLogUtil.e("HeartOSService", "time = " + timeHeart);
	}

	/**
	 * Each broadcast carries all four extras, with 0 for kinds not being reported; the action is
	 * the package name plus SERVER_NOTIFICATION_MSG.
	 */
	private void boardcastToReceiver(int replyCount, int atMeCount, int msgCount, int pushCount) {
		MCLogUtil.e("boardcastToReceiver", "boardcastToReceiver");
		Intent intent = new Intent(getPackageName() + SERVER_NOTIFICATION_MSG);
		intent.putExtra(REPLY_NOTICE_NUM, replyCount);    //评论
		intent.putExtra(MSG_NOTICE_NUM, msgCount);   //私信
		intent.putExtra(AT_NOTICE_NUM, atMeCount);   //帖子@
		intent.putExtra(PUSH_NOTICE_NUM, pushCount);   // 推送信息
		sendBroadcast(intent);
	}

	private class HeartThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				while (isOpenMonitorServer) {
					// A thread that is no longer the service's current heartThread stops, so a
					// replaced thread cannot keep polling.
					if (heartThread == Thread.currentThread()) {
						if (isAction()) {
							lastRequestTime = 0;
						} else if (lastRequestTime == 0) {
							lastRequestTime = DateUtil.getCurrentTime();
						}
						// Example: leaving the foreground at time T, a pass after T + 10 min sets
						// the 5-minute wait; coming back clears isTimeOut, but the wait stays 5
						// min until getHeart sets it again.
						if (lastRequestTime > 0 && DateUtil.getCurrentTime() - lastRequestTime > HEART_TIME_OUT_10) {
							timeHeart = HEART_TIME_OUT_5;
							isTimeOut = true;
						} else {
							isTimeOut = false;
						}
						getHeart();
						// An interrupt during this sleep throws, which ends the loop through the
						// catch below.
						Thread.sleep(timeHeart);
					} else {
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// //// BIND SERVICE CODE
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

}
