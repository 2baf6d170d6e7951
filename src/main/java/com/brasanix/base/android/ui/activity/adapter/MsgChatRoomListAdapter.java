/*
 * Shows a chat's messages by reusing PostsListAdapter's content views. The parent gets an empty
 * post list, and this class overrides the count, the items, the row view and the picture list to
 * read from its own HeartMsgModel list instead. Each row gets a time, a side chosen by the sender,
 * and one content view built from the message after it is converted to a TopicContentModel. The
 * partner's icon is loaded through setChatUserIcon and then drawn into every received row.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat's messages: sent ones on the right, received ones on the left under the partner's
 * icon. Text, pictures and voice notes show as in a topic.
 */
public class MsgChatRoomListAdapter extends PostsListAdapter {

    /**
     * The parent's fields are private, so the handler, loader and resource it was given are kept
     * again here.
     */
    private Activity activity;
    private List<HeartMsgModel> messageList;
    private Handler mHandler;
    private AsyncTaskLoaderImage asyncTaskLoaderImage;
    private MCResource resource;
    private Bitmap chatUserIcon;

    public MsgChatRoomListAdapter(Activity activity, long currUserId, long chatUserId,
            List<HeartMsgModel> messageList, Handler mHandler, PullToRefreshListView listView,
            AsyncTaskLoaderImage asyncTaskLoaderImage) {
        // An empty list and blank board details, since rows come from messageList rather than from
        // posts.
        super(activity, new ArrayList<PostsModel>(), 0, "", "", mHandler, LayoutInflater.from(activity),
                0, asyncTaskLoaderImage);
        this.activity = activity;
        this.messageList = messageList;
        this.mHandler = mHandler;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        this.resource = MCResource.getInstance(activity);
    }

    /** Loads the partner's icon shown beside the received messages. */
    public void setChatUserIcon(String chatUserIcon) {
        // With no icon URL nothing loads, and received rows keep the layout's own image.
        if (StringUtil.isEmpty(chatUserIcon)) {
            return;
        }
        asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(chatUserIcon, "100x100"),
                new AsyncTaskLoaderImage.BitmapImageCallback() {

                    public void onImageLoaded(final Bitmap image, String url) {
                        // Posted through the handler so the field change and the list refresh run
                        // on the handler's thread rather than the loader's.
                        mHandler.post(new Runnable() {

                            public void run() {
                                MsgChatRoomListAdapter.this.chatUserIcon = image;
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
    }

    public void setMessageList(List<HeartMsgModel> messageList) {
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resource.getLayoutId("mc_forum_msg_chat_item"), null);
        }
        HeartMsgModel msg = messageList.get(position);
        // Sender 1 marks a sent message: it sits on the right with no icon and the sent bubble.
        // Any other value puts it on the left beside the partner's icon.
        boolean sent = msg.getSender() == 1;
        ((TextView) convertView.findViewById(resource.getViewId("mc_forum_msg_time_text")))
                .setText(MCDateUtil.convertTime(activity, msg.getCreateDate(), resource));
        ((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_msg_box")))
                .setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
        ImageView icon = (ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img"));
        icon.setVisibility(sent ? View.GONE : View.VISIBLE);
        if (chatUserIcon != null) {
            icon.setImageBitmap(chatUserIcon);
        }
        LinearLayout content = (LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_msg_content_layout"));
        content.setBackgroundResource(resource.getDrawableId(sent ? "mc_forum_msg_sent_bg" : "mc_forum_msg_received_bg"));
        // Rows are recycled, so the previous message's content view is removed before this one's
        // is added.
        content.removeAllViews();
        content.addView(createContentView(toContent(msg)));
        return convertView;
    }

    @Override
    protected ArrayList<RichImageModel> getPagePictures() {
        ArrayList<RichImageModel> pictures = new ArrayList<RichImageModel>();
        for (HeartMsgModel msg : messageList) {
            if (msg.getType() == 2) {
                RichImageModel picture = new RichImageModel();
                picture.setImageUrl(msg.getContent());
                pictures.add(picture);
            }
        }
        return pictures;
    }

    // a message as topic content: type 2 a picture, 3 a voice note, the others text
    private static TopicContentModel toContent(HeartMsgModel msg) {
        TopicContentModel content = new TopicContentModel();
        // For example, type 2 becomes picture type 1, type 3 becomes voice type 5, and type 1 or
        // any other becomes text type 0.
        content.setType(msg.getType() == 2 ? 1 : msg.getType() == 3 ? 5 : 0);
        content.setBaseUrl("");
        content.setInfor(msg.getContent());
        content.setSoundModel(msg.getSoundModel());
        return content;
    }
}
