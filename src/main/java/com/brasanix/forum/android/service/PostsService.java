package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UploadPicModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

/**
 * Errors come back in the returned list. getPosts gives a single model that carries the error
 * code, and an empty list when the answer is not JSON.
 */
public interface PostsService {

    /** A page of a topic, oldest replies first; page 1 starts with the topic itself. */
    List<PostsModel> getPosts(long boardId, long topicId, int page, int pageSize);

    /** A page of a topic, newest replies first. */
    List<PostsModel> getPostsByDesc(long boardId, long topicId, int page, int pageSize);

    /** A page of a topic with the replies of one user only. */
    List<PostsModel> getUserPosts(long boardId, long topicId, long userId, int page, int pageSize);

    /** Sends a reply; null when it was stored, else the error code. */
    String replyTopic(long boardId, long topicId, String content, String title, long toReplyId,
            boolean isQuote, long pageFrom, double longitude, double latitude, String location,
            int requireLocation, int visible);

    /** Uploads a voice note; its URL, or null when it failed. */
    String uploadAudio(String audioPath);

    /**
     * The content of a reply as JSON: the text split at splitChar, where a piece starting with
     * tagImg names a picture, then the voice note, the uploaded pictures and the mentioned users.
     */
    String createPublishTopicJson(String content, String splitChar, String tagImg,
            List<UserInfoModel> mentionedFriendList, String audioPath, int audioTime,
            List<UploadPicModel> uploadPicList);

    // the user's notification settings
    boolean getReplyNotificationFlag();

    /**
     * PostsServiceImpl reads these flags from local preferences and makes no server request.
     */
    boolean getMentionFriendNotificationFlag();

    boolean getMessageVoiceFlag();

    /** A page of the topics nearest to the place; null when the server could not be asked. */
    List<TopicModel> getSurroundTopic(double longitude, double latitude, int page, int pageSize);
}
