/*
 * Collects a reply and hands it to the owner's BottomLisener as a SimpleReplyModel. A reply holds
 * text with "@" mentions, pictures picked from the gallery, or a recorded voice note. Picked
 * pictures are copied to the image cache and uploaded in the background, then kept in
 * MCSelectImageHelper's shared upload list, whose size the bar shows. Each send sets the
 * reply-kind flags and builds the reply on the UI thread. It then uploads any voice note and calls
 * sendReply in the background, and finally clears the sent input and calls onRefresh, or passes
 * the error to fail.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.helper.MCSelectImageHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.model.UploadPicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply bar under a topic or a chat: text, picked pictures (kept in MCSelectImageHelper's
 * list), a voice note, and "@" for the users of the page. Sending runs off the UI thread and ends
 * in the listener's onRefresh or fail(errorCode).
 */
public class MCReplyBottomView extends LinearLayout {

    /** What the bar's owner does with a reply. */
    public interface BottomLisener {
        /**
         * Called on the UI thread after the owner reported a send as taken, once the sent input
         * has been cleared.
         */
        void onRefresh();

        /** Sends the reply; null or "" when it was taken, else the error code. */
        String sendReply(SimpleReplyModel reply);

        /** Uploads a recorded voice note; its URL, or null when it failed. */
        String uploadAudio(String audioPath);

        /**
         * Gets "record_fail" when recording can't start, "upload_fail" when a picture or voice
         * upload fails, or else the code that sendReply returned.
         */
        void fail(String errorCode);
    }

    /** A reply as the bar hands it to its owner. */
    public static class SimpleReplyModel {
        /**
         * The typed text for a text reply, and "" for a picture-only or voice reply.
         */
        private String content;
        private List<UserInfoModel> mentionedFriendList = new ArrayList<UserInfoModel>();
        /**
         * The URL that uploadAudio returned, not the local recording.
         */
        private String audioPath;
        private int audioTime;
        /**
         * A copy of the shared upload list, taken when the send starts.
         */
        private List<UploadPicModel> uploadPicList;
        private double longitude;
        private double latitude;
        private String location = "";
        private int requireLocation;

        public String getContent() {
            return content;
        }

        public List<UserInfoModel> getMentionedFriendList() {
            return mentionedFriendList;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public int getAudioTime() {
            return audioTime;
        }

        public List<UploadPicModel> getUploadPicList() {
            return uploadPicList;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getLocation() {
            return location;
        }

        public int getRequireLocation() {
            return requireLocation;
        }
    }

    /**
     * The request code the gallery pick is started with; onActivityResult ignores any other code.
     */
    public static final int REQUEST_PICK_PICTURE = 1001;
    // the bar's buttons by number, as hideInnerBtns takes them
    private static final int BTN_PICTURE = 1;
    private static final int BTN_VOICE = 2;
    private static final int BTN_AT = 4;

    private MCResource resource;
    private BottomLisener bottomLisener;
    private EditText contentEdit;
    private Button voiceSwitchBtn;
    private Button atBtn;
    private Button picBtn;
    private Button recordBtn;
    private Button sendBtn;
    private TextView picText;
    private boolean sendNow;
    private boolean uploadPerm = true;
    /**
     * Numbers are only ever added, so a hidden button stays hidden; adding a number twice hides
     * nothing more.
     */
    private List<Integer> hiddenBtns = new ArrayList<Integer>();
    /**
     * The users offered by the "@" dialog; setPostsUserList keeps the caller's list itself.
     */
    private ArrayList<UserInfoModel> postsUserList = new ArrayList<UserInfoModel>();
    /**
     * Every user picked in the dialog, kept until a text reply succeeds; send filters them against
     * the text.
     */
    private List<UserInfoModel> mentionedList = new ArrayList<UserInfoModel>();
    private boolean voiceMode;
    /**
     * Non-null exactly while a recording runs, which is how the record button tells start from
     * stop.
     */
    private MediaRecorder recorder;
    private String recordPath;
    private long recordStart;
    // what the reply being sent holds
    private boolean replyText;
    private boolean replyPic;
    private boolean replyAudio;
    /**
     * Kept so that destroy can cancel a send still running.
     */
    private AsyncTask<Void, Void, String> sendTask;

    public MCReplyBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resource = MCResource.getInstance(context);
        inflate(context, resource.getLayoutId("mc_forum_reply_bottom_view"), this);
        contentEdit = (EditText) findViewById(resource.getViewId("mc_forum_content_edit"));
        voiceSwitchBtn = (Button) findViewById(resource.getViewId("mc_forum_voice_switch_btn"));
        atBtn = (Button) findViewById(resource.getViewId("mc_forum_at_btn"));
        picBtn = (Button) findViewById(resource.getViewId("mc_forum_pic_btn"));
        recordBtn = (Button) findViewById(resource.getViewId("mc_forum_record_btn"));
        sendBtn = (Button) findViewById(resource.getViewId("mc_forum_send_btn"));
        picText = (TextView) findViewById(resource.getViewId("mc_forum_pic_text"));
        voiceSwitchBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                setVoiceMode(!voiceMode);
            }
        });
        atBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                showAtDialog();
            }
        });
        picBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The bar's context must be an Activity, since it is cast here to start the
                // gallery for a result.
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                ((Activity) getContext()).startActivityForResult(pick, REQUEST_PICK_PICTURE);
            }
        });
        recordBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecordAndSend();
                }
            }
        });
        sendBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                replyText = true;
                // A text send also carries any pictures already uploaded, and replyPic records
                // whether there were any.
                replyPic = !MCSelectImageHelper.getInstance().getUploadList().isEmpty();
                replyAudio = false;
                send(null, 0);
            }
        });
        // Sets the buttons and the picture count before any option is set, since the shared list
        // may already hold pictures.
        updateButtons();
    }

    public void setBottomLisener(BottomLisener bottomLisener) {
        this.bottomLisener = bottomLisener;
    }

    /** 2: the bar of a topic's replies; 3: a chat's bar, without the "@" shortcut. */
    public void setOuterBtnDisplay(int mode) {
        // Mode 3 hides the "@" button for good; any other mode only refreshes the buttons.
        if (mode == 3) {
            hiddenBtns.add(BTN_AT);
        }
        updateButtons();
    }

    /** Hides buttons by number: 1 picture, 2 voice, 4 "@". */
    public void hideInnerBtns(int[] btns) {
        for (int btn : btns) {
            hiddenBtns.add(btn);
        }
        updateButtons();
    }

    /** When set, a picked picture is sent at once, on its own. */
    public void setSendNow(boolean sendNow) {
        this.sendNow = sendNow;
    }

    public void setUploadPerm(boolean uploadPerm) {
        this.uploadPerm = uploadPerm;
        updateButtons();
    }

    public void setReplyPerm(boolean replyPerm) {
        // GONE hides the whole bar, so no reply of any kind can be started.
        setVisibility(replyPerm ? VISIBLE : GONE);
    }

    public void setPostsUserList(ArrayList<UserInfoModel> postsUserList) {
        this.postsUserList = postsUserList;
    }

    /**
     * These flags belong to the latest send and stay set after it ends, so the owner can tell in
     * sendReply or onRefresh what kind of reply it was.
     */
    public boolean isReplyText() {
        return replyText;
    }

    public boolean isReplyPic() {
        return replyPic;
    }

    public boolean isReplyAudio() {
        return replyAudio;
    }

    /**
     * Recomputes the bar from uploadPerm, hiddenBtns and the shared list, so each setter can
     * simply call it. With two pictures in the list, the count label is shown with its string
     * filled with "2"; with none, it is hidden.
     */
    private void updateButtons() {
        picBtn.setVisibility(uploadPerm && !hiddenBtns.contains(BTN_PICTURE) ? VISIBLE : GONE);
        voiceSwitchBtn.setVisibility(uploadPerm && !hiddenBtns.contains(BTN_VOICE) ? VISIBLE : GONE);
        atBtn.setVisibility(hiddenBtns.contains(BTN_AT) ? GONE : VISIBLE);
        int picCount = MCSelectImageHelper.getInstance().getUploadList().size();
        picText.setVisibility(picCount > 0 ? VISIBLE : GONE);
        picText.setText(MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_pic_count"),
                new String[] { String.valueOf(picCount) }, getContext()));
        // Without upload permission the voice switch is hidden, so a bar left in voice mode would
        // have no way back to the text field.
        if (!uploadPerm && voiceMode) {
            setVoiceMode(false);
        }
    }

    /**
     * Voice mode swaps the text field and send button for the record button.
     */
    private void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
        contentEdit.setVisibility(voiceMode ? GONE : VISIBLE);
        sendBtn.setVisibility(voiceMode ? GONE : VISIBLE);
        recordBtn.setVisibility(voiceMode ? VISIBLE : GONE);
        voiceSwitchBtn.setText(resource.getString(voiceMode ? "mc_forum_keyboard" : "mc_forum_voice"));
    }

    private void showAtDialog() {
        // Each tap appends "@name " to the text and adds that user, so picking one user twice
        // lists them twice in the reply.
        final String[] names = new String[postsUserList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = postsUserList.get(i).getNickname();
        }
        new AlertDialog.Builder(getContext()).setTitle(resource.getString("mc_forum_at_title"))
                .setItems(names, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mentionedList.add(postsUserList.get(which));
                        contentEdit.append("@" + names[which] + " ");
                    }
                }).show();
    }

    private void startRecord() {
        // Every recording goes to the same cache file name, so a new one replaces the last.
        recordPath = MCLibIOUtil.getAudioCachePath(getContext()) + "mc_forum_record.amr";
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds; stopRecordAndSend uses it to work
            // out the length.
            recordStart = System.currentTimeMillis();
            recordBtn.setText(resource.getString("mc_forum_record_stop"));
        } catch (IOException e) {
            // Releasing on failure leaves recorder null, so the next tap tries a fresh start.
            releaseRecorder();
            bottomLisener.fail("record_fail");
        } catch (RuntimeException e) {
            releaseRecorder();
            bottomLisener.fail("record_fail");
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        // Resetting the button label here covers both a finished and a failed recording.
        recordBtn.setText(resource.getString("mc_forum_record_start"));
    }

    private void stopRecordAndSend() {
        recorder.stop();
        releaseRecorder();
        // Rounds to the nearest second, with a floor of one: 2600 ms gives (2600 + 500) / 1000 =
        // 3, and 300 ms gives 0, which is lifted to 1.
        int seconds = (int) Math.max(1, (System.currentTimeMillis() - recordStart + 500) / 1000);
        replyText = false;
        replyPic = false;
        replyAudio = true;
        // The flags mark a voice reply, yet send still attaches whatever the upload list holds,
        // and a success clears that list.
        send(recordPath, seconds);
    }

    /**
     * Picks up the picture chosen in the gallery: it is copied into the image cache, uploaded,
     * and kept in the shared upload list (or sent at once when the bar sends now).
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a successful gallery pick with a content URI goes on; anything else returns without
        // starting a task.
        if (requestCode != REQUEST_PICK_PICTURE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        new AsyncTask<Void, Void, UploadPicModel>() {

            @Override
            protected UploadPicModel doInBackground(Void... params) {
                UploadPicModel pic = new UploadPicModel();
                // The cache file is named by the current time, so each pick gets its own copy.
                pic.setChangePath(MCLibIOUtil.getImageCachePath(getContext()) + "pick_" + System.currentTimeMillis());
                try {
                    // Copies the picked content into the cache file. Any IOException here ends the
                    // task with null, which reports "upload_fail".
                    InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                    FileOutputStream out = new FileOutputStream(pic.getChangePath());
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    out.close();
                } catch (IOException e) {
                    return null;
                }
                // A null upload path is treated here as a failed upload.
                pic.setUploadPath(HttpClientUtil.uploadFile(pic.getChangePath(), getContext()));
                return pic.getUploadPath() == null ? null : pic;
            }

            @Override
            protected void onPostExecute(UploadPicModel pic) {
                if (pic == null) {
                    bottomLisener.fail("upload_fail");
                    return;
                }
                // Pictures build up in the shared list until a send succeeds or destroy clears it.
                MCSelectImageHelper.getInstance().getUploadList().add(pic);
                updateButtons();
                // With sendNow the reply is picture-only, and it carries every picture in the
                // list, not just this one.
                if (sendNow) {
                    replyText = false;
                    replyPic = true;
                    replyAudio = false;
                    send(null, 0);
                }
            }
        }.execute();
    }

    private void send(final String recordedPath, final int audioTime) {
        final SimpleReplyModel reply = new SimpleReplyModel();
        // Mentions are matched against this content, so a picture-only or voice reply never
        // carries any.
        reply.content = replyText ? contentEdit.getText().toString() : "";
        // Copied so that pictures added while the send runs don't change the reply in flight.
        reply.uploadPicList = new ArrayList<UploadPicModel>(MCSelectImageHelper.getInstance().getUploadList());
        // A user is kept only while "@nickname" is still in the text: with A and B picked and "@B"
        // deleted, only A is sent.
        for (UserInfoModel user : mentionedList) {
            if (reply.content.contains("@" + user.getNickname())) {
                reply.mentionedFriendList.add(user);
            }
        }
        // Blocks a second text send until this one ends, whether it succeeds or fails.
        sendBtn.setEnabled(false);
        sendTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Runs on the background thread, as does sendReply, so the listener's two methods
                // must not touch views. If the voice upload fails, sendReply is never called and
                // the owner gets "upload_fail".
                if (recordedPath != null) {
                    reply.audioPath = bottomLisener.uploadAudio(recordedPath);
                    reply.audioTime = audioTime;
                    if (reply.audioPath == null) {
                        return "upload_fail";
                    }
                }
                return bottomLisener.sendReply(reply);
            }

            @Override
            protected void onPostExecute(String result) {
                sendBtn.setEnabled(true);
                // An empty or null result means the owner took the reply.
                if (StringUtil.isEmpty(result)) {
                    // Only a text reply clears the field and the mentions, so a picture or voice
                    // send leaves a typed draft in place.
                    if (replyText) {
                        contentEdit.setText("");
                        mentionedList.clear();
                    }
                    // Sent pictures leave the shared list on every success, and updateButtons then
                    // hides the count.
                    MCSelectImageHelper.getInstance().getUploadList().clear();
                    updateButtons();
                    bottomLisener.onRefresh();
                } else {
                    bottomLisener.fail(result);
                }
            }
        };
        sendTask.execute();
    }

    /** Back closes the voice panel first; true when the bar had nothing to close. */
    public boolean onKeyDown() {
        // Returns false when back was used up by leaving voice mode.
        if (voiceMode) {
            setVoiceMode(false);
            return false;
        }
        return true;
    }

    public void destroy() {
        if (recorder != null) {
            releaseRecorder();
        }
        // A cancelled AsyncTask does not run onPostExecute, so the listener hears nothing from a
        // send cut off here.
        if (sendTask != null) {
            sendTask.cancel(true);
        }
        // pictures picked and left unsent stay with this screen
        MCSelectImageHelper.getInstance().getUploadList().clear();
    }
}
