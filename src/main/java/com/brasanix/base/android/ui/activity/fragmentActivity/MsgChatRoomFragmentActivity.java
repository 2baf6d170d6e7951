/*
 * Hosts a MsgChatRoomFragment for a chat with one user, passing it the user id, nickname, icon and
 * black status taken from the intent. initData also asks HeartMsgServiceImpl to create a table for
 * the pair of the chat user and the signed-in user. Key presses and activity results go to the
 * fragment first. Between onStart and onStop a receiver listens for media-service broadcasts
 * tagged with this activity's toString and forwards the sound model to the fragment's adapter.
 * Each pause sends the media service a stop request.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.fragment.MsgChatRoomFragment;
import com.brasanix.base.android.ui.activity.service.MediaService;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;

import java.util.List;

public class MsgChatRoomFragmentActivity extends BaseFragmentActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private int fragmentLayoutId;
    private String chatUserNickname = null;
    /**
     * 0 when the "chatUserId" extra is missing.
     */
    private long chatUserId = 0;
    private MsgChatRoomFragment msgChatRoomFragment;
    private String chatUserIcon = "";
    private int blackStatus = 0;
    /**
     * Created once and reused, so onStart and onStop register and unregister the same instance.
     */
    private MediaPlayerBroadCastReceiver mediaPlayerBroadCastReceiver = null;
    
    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        chatUserId = intent.getLongExtra("chatUserId", 0);
        chatUserIcon = intent.getStringExtra("chatUserIcon");
        chatUserNickname = intent.getStringExtra("chatUserNickname");
        blackStatus = intent.getIntExtra("blackUserStatus", 0);
        
        // Uses the chat user id and the signed-in user's id; runs each time initData runs.
        new HeartMsgServiceImpl(this).createTable(chatUserId, sharedPreferencesDB.getUserId());
    }
    
    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_msg_chat_room_activity"));
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentLayoutId = resource.getViewId("mc_forum_fragment");
        msgChatRoomFragment = new MsgChatRoomFragment();
        // The fragment receives all chat data through setters before it is added, so it is already
        // set up when the transaction commits.
        msgChatRoomFragment.setChatUserId(chatUserId);
        msgChatRoomFragment.setChatUserNickname(chatUserNickname);
        msgChatRoomFragment.setChatUserIcon(chatUserIcon);
        msgChatRoomFragment.setBlackStatus(blackStatus);
        fragmentTransaction.add(fragmentLayoutId, msgChatRoomFragment);
        fragmentTransaction.commit();
    }
    
    @Override
    protected void initWidgetActions() {
        
    }
    
    @Override
    protected List<String> getAllImageURL() {
        return null;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment returns false, the activity reports the key as not handled and skips
        // super, so default handling such as finishing on back does not run.
        if(!msgChatRoomFragment.onKeyDown(keyCode, event)){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Sends the media service SERVICE_STATUS_STOP, tagged with this activity's toString, every
        // time the activity pauses.
        Intent intent = new Intent(this, MediaService.class);
        // The same toString value is what the receiver compares against, which tags the request as
        // coming from this activity instance.
        intent.putExtra("service_tag", this.toString());
        intent.putExtra("service_status", MCConstant.SERVICE_STATUS_STOP);
        this.startService(intent);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (mediaPlayerBroadCastReceiver == null) {
            mediaPlayerBroadCastReceiver = new MediaPlayerBroadCastReceiver();
        }
        // Action is the fixed prefix joined with the package name.
        IntentFilter filter = new IntentFilter("com_brasanix_media_service" + getPackageName());
        // Registered on each onStart and unregistered in onStop, so registrations stay paired
        // across restarts.
        registerReceiver(mediaPlayerBroadCastReceiver, filter);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayerBroadCastReceiver != null) {
            MsgChatRoomFragmentActivity.this.unregisterReceiver(mediaPlayerBroadCastReceiver);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees the result before the activity's default handling.
        msgChatRoomFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Ignores broadcasts whose "service_tag" differs from this activity's toString, so updates
     * tagged for another activity do not reach this chat.
     */
    public class MediaPlayerBroadCastReceiver extends BroadcastReceiver {
        private String tag;
        private SoundModel currSoundModel = null;
        
        @Override
        public void onReceive(Context context, Intent intent) {
            tag = intent.getStringExtra("service_tag");
            if (tag != null && tag.equals(MsgChatRoomFragmentActivity.this.toString())) {
                currSoundModel = (SoundModel) intent.getSerializableExtra("service_model");
                // Gives the adapter the sound model from the broadcast so it can update the
                // playback image.
                msgChatRoomFragment.adapter.updateReceivePlayImg(currSoundModel);
            }
        }
    }
    
}
