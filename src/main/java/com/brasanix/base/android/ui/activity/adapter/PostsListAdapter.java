/*
 * Turns a topic page's posts into list rows and is the base for the chat list. getView takes the
 * topic or the reply from each PostsModel by its post type, fills the shared row layout, then
 * appends one view per content piece from createContentView. Picture views load asynchronously and
 * open the image viewer with getPagePictures. Voice views start MediaService, and
 * updateReceivePlayImg feeds back the reported play state, which the next redraw uses to mark the
 * playing note. The essence, top and close flags add bracketed marks before the topic's title.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.fragmentActivity.ImageViewerFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.service.MediaService;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a topic's page: the topic (title, marks, author, time, content) and its replies
 * (author, floor and time, content). Content is text, pictures and voice notes.
 */
public class PostsListAdapter extends BaseAdapter implements MCConstant {

    private Activity activity;
    private List<PostsModel> postsList;
    private Handler mHandler;
    private LayoutInflater inflater;
    private AsyncTaskLoaderImage asyncTaskLoaderImage;
    private MCResource resource;
    /**
     * These three flags add a mark only when equal to 1; their default of 0 adds none.
     */
    private int essence;
    private int top;
    private int close;
    // the voice note the media service last reported for this screen
    private SoundModel playingSound;

    public PostsListAdapter(Activity activity, List<PostsModel> postsList, long boardId,
            String boardName, String thumbnailUrl, Handler mHandler, LayoutInflater inflater,
            int topicType, AsyncTaskLoaderImage asyncTaskLoaderImage) {
        this.activity = activity;
        this.postsList = postsList;
        this.mHandler = mHandler;
        this.inflater = inflater;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        this.resource = MCResource.getInstance(activity);
    }

    /**
     * The list is held by reference; call notifyDataSetChanged afterwards to redraw.
     */
    public void setPostsList(List<PostsModel> postsList) {
        this.postsList = postsList;
    }

    public void setEssence(int essence) {
        this.essence = essence;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public int getCount() {
        return postsList.size();
    }

    public Object getItem(int position) {
        return postsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every field below is reset for the new post.
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_posts_item"), null);
        }
        TextView titleText = (TextView) convertView.findViewById(resource.getViewId("mc_forum_title_text"));
        TextView userText = (TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name_text"));
        TextView timeText = (TextView) convertView.findViewById(resource.getViewId("mc_forum_time_text"));
        LinearLayout contentLayout = (LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_content_layout"));
        PostsModel posts = postsList.get(position);
        // Final so the click handler captures the author shown in this row.
        final long userId;
        List<TopicContentModel> contentList;
        // Post type 1 is the topic itself; any other value is read as a reply.
        if (posts.getPostType() == 1) {
            TopicModel topic = posts.getTopic();
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(getMarks() + topic.getTitle());
            userText.setText(topic.getUserNickName());
            timeText.setText(MCDateUtil.convertTime(activity, topic.getCreateDate(), resource));
            userId = topic.getUserId();
            contentList = topic.getTopicContentList();
        } else {
            ReplyModel reply = posts.getReply();
            titleText.setVisibility(View.GONE);
            userText.setText(reply.getUserNickName());
            // A reply at position 3 shows as "#3", then two spaces and its converted time.
            timeText.setText("#" + reply.getPosition() + "  "
                    + MCDateUtil.convertTime(activity, reply.getPostsDate(), resource));
            userId = reply.getReplyUserId();
            contentList = reply.getReplyContentList();
        }
        userText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MCForumHelper.gotoUserInfo(activity, resource, userId);
            }
        });
        // Content views from the row's previous post are removed first, or they would stack up
        // each time the row is recycled.
        contentLayout.removeAllViews();
        for (TopicContentModel content : contentList) {
            contentLayout.addView(createContentView(content));
        }
        return convertView;
    }

    /**
     * Marks come in the order top, essence, close, each as "[label] " from the string resources.
     * With top and close at 1, the title reads "[top label] [close label] " before it; with no
     * flag set it is unchanged.
     */
    private String getMarks() {
        StringBuilder marks = new StringBuilder();
        if (top == 1) {
            marks.append('[').append(resource.getString("mc_forum_top")).append("] ");
        }
        if (essence == 1) {
            marks.append('[').append(resource.getString("mc_forum_essence")).append("] ");
        }
        if (close == 1) {
            marks.append('[').append(resource.getString("mc_forum_close")).append("] ");
        }
        return marks.toString();
    }

    /** The view of one piece of content: text, a picture or a playable voice note. */
    protected View createContentView(TopicContentModel content) {
        // Type 1 is a picture, 5 a voice note and any other type plain text. Each call inflates a
        // fresh view, so no recycled view is involved.
        if (content.getType() == 1) {
            final ImageView imageView = (ImageView) inflater.inflate(
                    resource.getLayoutId("mc_forum_posts_pic_item"), null);
            // The full URL is the base URL plus the content's infor, the same rule getPagePictures
            // uses, so the imageUrl extra equals one entry in the richImageList extra.
            final String picUrl = content.getBaseUrl() + content.getInfor();
            imageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImageViewerFragmentActivity.class);
                    intent.putExtra("richImageList", getPagePictures());
                    intent.putExtra("imageUrl", picUrl);
                    activity.startActivity(intent);
                }
            });
            // The 320x480 form of the URL is fetched, and the bitmap is set through the handler
            // only when it exists and has not been recycled.
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(picUrl, "320x480"),
                    new AsyncTaskLoaderImage.BitmapImageCallback() {

                        public void onImageLoaded(final Bitmap image, String url) {
                            mHandler.post(new Runnable() {

                                public void run() {
                                    if (image != null && !image.isRecycled()) {
                                        imageView.setImageBitmap(image);
                                    }
                                }
                            });
                        }
                    });
            return imageView;
        }
        if (content.getType() == 5) {
            final SoundModel sound = content.getSoundModel();
            Button voiceBtn = (Button) inflater.inflate(resource.getLayoutId("mc_forum_posts_voice_item"), null);
            // A note counts as playing only when the last reported sound is in the playing status
            // and has the same sound path; otherwise the idle label and background are used.
            boolean playing = playingSound != null && playingSound.getPlayStatus() == PLAY_STATUS_PLAYING
                    && playingSound.getSoundPath().equals(sound.getSoundPath());
            // With a sound time of 12, the button reads the label, a space and 12".
            voiceBtn.setText((playing ? resource.getString("mc_forum_voice_playing")
                    : resource.getString("mc_forum_voice")) + " " + sound.getSoundTime() + "\"");
            voiceBtn.setBackgroundResource(resource.getDrawableId(playing ? "mc_forum_voice_playing_bg"
                    : "mc_forum_voice_bg"));
            voiceBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(activity, MediaService.class);
                    // The activity's toString travels as service_tag. The play status asks the
                    // service to play this sound or, when it is already the one playing, to stop
                    // it.
                    intent.putExtra("service_tag", activity.toString());
                    intent.putExtra("service_status", SERVICE_STATUS_PLAY);
                    intent.putExtra("service_model", sound);
                    activity.startService(intent);
                }
            });
            return voiceBtn;
        }
        TextView textView = (TextView) inflater.inflate(resource.getLayoutId("mc_forum_posts_text_item"), null);
        textView.setText(content.getInfor());
        return textView;
    }

    /** The pictures of the page, for the image viewer. */
    protected ArrayList<RichImageModel> getPagePictures() {
        ArrayList<RichImageModel> pictures = new ArrayList<RichImageModel>();
        for (PostsModel posts : postsList) {
            // Content comes from the topic for post type 1 and from the reply otherwise, the same
            // choice getView makes.
            for (TopicContentModel content : posts.getPostType() == 1 ? posts.getTopic().getTopicContentList()
                    : posts.getReply().getReplyContentList()) {
                if (content.getType() == 1) {
                    RichImageModel picture = new RichImageModel();
                    picture.setImageUrl(content.getBaseUrl() + content.getInfor());
                    // Topic pictures are described by the topic's title; reply pictures get an
                    // empty description.
                    picture.setImageDesc(posts.getPostType() == 1 ? posts.getTopic().getTitle() : "");
                    pictures.add(picture);
                }
            }
        }
        return pictures;
    }

    /** Shows the play state the media service reported. */
    public void updateReceivePlayImg(SoundModel soundModel) {
        // The model replaces any earlier one; the redraw rebuilds the shown rows' content views,
        // so each voice button is compared with it again.
        playingSound = soundModel;
        notifyDataSetChanged();
    }

    /** Stops the picture loads' results from reaching this list's rows. */
    public void destroy() {
        // Clears the list passed in, not a copy, so the caller's list empties too and the list
        // shows no rows after the redraw.
        postsList.clear();
        notifyDataSetChanged();
    }
}
