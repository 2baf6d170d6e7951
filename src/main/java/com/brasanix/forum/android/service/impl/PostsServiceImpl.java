/*
 * Turns the posts endpoints' JSON into models and builds the JSON that publishing sends. The three
 * public readers share one private getPosts. It walks the answer through parseTopic, parseReply
 * and parseContent down to single content items. createPublishTopicJson goes the other way,
 * turning edited text, voice, uploaded pictures and mentions into one content array. Write calls
 * report through getErrorCode: null on success, or an error code.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UploadPicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.game.android.api.BaseApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostsServiceImpl implements PostsService, BaseRestfulApiConstant {

    // content item types
    public static final int CONTENT_TEXT = 0;
    /**
     * Type codes 2 and 3 have no name here, so items of those types keep only type, infor and
     * base_url when parsed.
     */
    public static final int CONTENT_PIC = 1;
    public static final int CONTENT_MENTION = 4;
    public static final int CONTENT_VOICE = 5;

    /**
     * Passed to every request and to the shared preferences store.
     */
    private Context context;

    public PostsServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Ascending order, with authorId sent as 0.
     */
    public List<PostsModel> getPosts(long boardId, long topicId, int page, int pageSize) {
        return getPosts(boardId, topicId, page, pageSize, "asc", 0);
    }

    public List<PostsModel> getPostsByDesc(long boardId, long topicId, int page, int pageSize) {
        return getPosts(boardId, topicId, page, pageSize, "desc", 0);
    }

    /**
     * Ascending order limited to the given author's id.
     */
    public List<PostsModel> getUserPosts(long boardId, long topicId, long userId, int page, int pageSize) {
        return getPosts(boardId, topicId, page, pageSize, "asc", userId);
    }

    /**
     * The result lists the topic first as postType 1, when the answer holds one, then each reply
     * as postType 0. Every element carries total_num. For example, a topic with three replies and
     * total_num 40 gives four models, each with totalNum 40.
     */
    private List<PostsModel> getPosts(long boardId, long topicId, int page, int pageSize,
            String order, long authorId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("boardId", String.valueOf(boardId));
        params.put("topicId", String.valueOf(topicId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("order", order);
        params.put("authorId", String.valueOf(authorId));
        List<PostsModel> postsList = new ArrayList<PostsModel>();
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("posts/topic", params, context));
            // A missing rs also reads as 0 and takes this path. The caller then gets one model
            // holding only the error code. Any other rs value, such as 2, goes on to parsing.
            if (json.optInt(RS) == 0) {
                PostsModel error = new PostsModel();
                error.setErrorCode(json.optString(ERROR_CODE));
                postsList.add(error);
                return postsList;
            }
            // Defaults to 0 when the field is absent.
            int totalNum = json.optInt("total_num");
            JSONObject topicJson = json.optJSONObject("topic");
            if (topicJson != null) {
                PostsModel posts = new PostsModel();
                posts.setPostType(1);
                posts.setTopic(parseTopic(topicJson));
                postsList.add(posts);
            }
            JSONArray list = json.optJSONArray("list");
            // A missing or non-array list skips the loop, leaving only the topic.
            for (int i = 0; list != null && i < list.length(); i++) {
                PostsModel posts = new PostsModel();
                posts.setPostType(0);
                // Throws when an element is not an object, which drops the whole page in the catch
                // below.
                posts.setReply(parseReply(list.getJSONObject(i)));
                postsList.add(posts);
            }
            // Runs after both parts are built, so the topic and replies share one total.
            for (PostsModel posts : postsList) {
                posts.setTotalNum(totalNum);
            }
        } catch (JSONException e) {
            // Drops whatever was parsed before the failure, so the caller gets an empty list and
            // never a partial page.
            postsList.clear();
        }
        return postsList;
    }

    /**
     * Besides copying fields, this flattens the content items. Text items are joined into content
     * and contentAll, and the first picture gives baseUrl. For example, items text "Hi ", picture
     * (base "img/", infor "a.jpg"), text "there" and picture "b.jpg" give content "Hi there" and
     * baseUrl "img/a.jpg".
     */
    private TopicModel parseTopic(JSONObject json) throws JSONException {
        TopicModel topic = new TopicModel();
        topic.setTopicId(json.optLong("topic_id"));
        topic.setBoardId(json.optLong("board_id"));
        topic.setTitle(json.optString("title"));
        topic.setUserId(json.optLong("user_id"));
        topic.setUserNickName(json.optString("user_nick_name"));
        topic.setIcon(json.optString("icon"));
        topic.setIconUrl(json.optString("icon_url"));
        topic.setCreateDate(json.optLong("create_date"));
        topic.setPic(json.optString("pic"));
        List<TopicContentModel> contentList = parseContent(json.optJSONArray("content"));
        topic.setTopicContentList(contentList);
        StringBuilder text = new StringBuilder();
        for (TopicContentModel content : contentList) {
            if (content.getType() == CONTENT_TEXT) {
                // Joined with no separator, so any spacing must come from the items themselves.
                text.append(content.getInfor());
            } else if (content.getType() == CONTENT_PIC && !topic.isHasImg()) {
                // the first picture stands for the topic where a picture is asked for
                topic.setHasImg(true);
                // Once hasImg is set, later pictures fail the check and are skipped.
                topic.setBaseUrl(content.getBaseUrl() + content.getInfor());
            }
        }
        topic.setContent(text.toString());
        // Both fields get the same joined text.
        topic.setContentAll(text.toString());
        return topic;
    }

    /**
     * Missing fields read as 0 or an empty string, and missing reply_content gives an empty list.
     */
    private ReplyModel parseReply(JSONObject json) throws JSONException {
        ReplyModel reply = new ReplyModel();
        reply.setReplyPostsId(json.optLong("reply_posts_id"));
        reply.setReplyUserId(json.optLong("reply_user_id"));
        reply.setUserNickName(json.optString("user_nick_name"));
        reply.setIcon(json.optString("icon"));
        reply.setIconUrl(json.optString("icon_url"));
        reply.setPostsDate(json.optLong("posts_date"));
        reply.setPosition(json.optInt("position"));
        reply.setReplyContentList(parseContent(json.optJSONArray("reply_content")));
        return reply;
    }

    /**
     * A null array gives an empty list. A non-object element throws to the caller. Voice items
     * also get a SoundModel whose path is base_url followed by infor, with time defaulting to 0.
     */
    private List<TopicContentModel> parseContent(JSONArray array) throws JSONException {
        List<TopicContentModel> list = new ArrayList<TopicContentModel>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            TopicContentModel content = new TopicContentModel();
            content.setType(json.optInt("type"));
            content.setInfor(json.optString("infor"));
            content.setBaseUrl(json.optString("base_url"));
            if (content.getType() == CONTENT_VOICE) {
                SoundModel sound = new SoundModel();
                sound.setSoundPath(content.getBaseUrl() + content.getInfor());
                sound.setSoundTime(json.optLong("time"));
                content.setSoundModel(sound);
            }
            list.add(content);
        }
        return list;
    }

    /**
     * Sends the reply form to posts/reply. It returns null on success, the server's error code on
     * refusal, or CONNECTION_FAIL when the answer cannot be parsed.
     */
    public String replyTopic(long boardId, long topicId, String content, String title, long toReplyId,
            boolean isQuote, long pageFrom, double longitude, double latitude, String location,
            int requireLocation, int visible) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("boardId", String.valueOf(boardId));
        params.put("topicId", String.valueOf(topicId));
        params.put("content", content);
        params.put("title", title);
        params.put("toReplyId", String.valueOf(toReplyId));
        // Sent as "1" or "0" rather than "true" or "false".
        params.put("isQuote", isQuote ? "1" : "0");
        params.put("pageFrom", String.valueOf(pageFrom));
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        // A null location is sent as an empty string.
        params.put("location", location == null ? "" : location);
        params.put("requireLocation", String.valueOf(requireLocation));
        params.put("visible", String.valueOf(visible));
        return getErrorCode(BaseApiRequester.doPostRequest("posts/reply", params, context));
    }

    /** null when the answer says the request succeeded, else its error code. */
    static String getErrorCode(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            // Only an rs of exactly 1 counts as success. A refusal without an error code gives an
            // empty string, not null.
            return json.optInt(RS) == 1 ? null : json.optString(ERROR_CODE);
        } catch (JSONException e) {
            // An answer that is not a JSON object is reported as a connection failure.
            return CONNECTION_FAIL;
        }
    }

    /**
     * Hands the path to the shared upload helper and returns its result as is.
     */
    public String uploadAudio(String audioPath) {
        return HttpClientUtil.uploadFile(audioPath, context);
    }

    /**
     * Items are appended in a fixed order: the pieces of the text, then the voice, then the
     * uploaded pictures, then the mentions. splitChar is a regular expression as String.split
     * reads it, and trailing empty pieces are dropped. For example, content "Hi|[img]p.jpg",
     * splitChar "\\|" and tagImg "[img]" give a text item "Hi" and a picture item "p.jpg".
     */
    public String createPublishTopicJson(String content, String splitChar, String tagImg,
            List<UserInfoModel> mentionedFriendList, String audioPath, int audioTime,
            List<UploadPicModel> uploadPicList) {
        JSONArray array = new JSONArray();
        try {
            // Null content is treated as empty. It splits into one empty piece, which the length
            // check then skips.
            for (String piece : (content == null ? "" : content).split(splitChar)) {
                if (piece.startsWith(tagImg)) {
                    // The tag is cut off, so infor holds only what followed it.
                    array.put(createItem(CONTENT_PIC, piece.substring(tagImg.length())));
                } else if (piece.length() > 0) {
                    array.put(createItem(CONTENT_TEXT, piece));
                }
            }
            if (!StringUtil.isEmpty(audioPath)) {
                // A voice item also carries its length under "time".
                array.put(createItem(CONTENT_VOICE, audioPath).put("time", audioTime));
            }
            if (uploadPicList != null) {
                for (UploadPicModel pic : uploadPicList) {
                    array.put(createItem(CONTENT_PIC, pic.getUploadPath()));
                }
            }
            if (mentionedFriendList != null) {
                for (UserInfoModel user : mentionedFriendList) {
                    // A mention carries the nickname as infor plus the user's id.
                    array.put(createItem(CONTENT_MENTION, user.getNickname()).put("user_id", user.getUserId()));
                }
            }
        } catch (JSONException e) {
            // Rethrown unchecked, so callers get a string or an exception and never a checked
            // error.
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    /**
     * Returns the object so callers can chain extra fields onto it.
     */
    private JSONObject createItem(int type, String infor) throws JSONException {
        return new JSONObject().put("type", type).put("infor", infor);
    }

    /**
     * These flags are read from the preferences store on every call and never kept here.
     */
    public boolean getReplyNotificationFlag() {
        return SharedPreferencesDB.getInstance(context).getReplyNotificationFlag();
    }

    public boolean getMentionFriendNotificationFlag() {
        return SharedPreferencesDB.getInstance(context).getMentionFriendNotificationFlag();
    }

    public boolean getMessageVoiceFlag() {
        return SharedPreferencesDB.getInstance(context).getMessageVoiceFlag();
    }

    /**
     * Returns null when rs is not 1 or the answer cannot be parsed. Each list element becomes a
     * TopicModel through parseTopic.
     */
    public List<TopicModel> getSurroundTopic(double longitude, double latitude, int page, int pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("posts/surround", params, context));
            if (json.optInt(RS) != 1) {
                return null;
            }
            List<TopicModel> list = new ArrayList<TopicModel>();
            // Unlike optJSONArray in getPosts, a missing list throws here and so gives null.
            JSONArray array = json.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                list.add(parseTopic(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
