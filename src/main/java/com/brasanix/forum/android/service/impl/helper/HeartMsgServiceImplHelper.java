/*
 * Turns a stored JSON array of push messages into PushMessageModel objects. Each field is copied
 * by name, and missing fields read as 0 or an empty string.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.model.PushMessageModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HeartMsgServiceImplHelper {

    /** Reads the stored push messages; an empty list for "" or unreadable JSON. */
    public static List<PushMessageModel> getPushMsgList(String json) {
        List<PushMessageModel> list = new ArrayList<PushMessageModel>();
        try {
            // Text that is not a JSON array throws here and ends in an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PushMessageModel push = new PushMessageModel();
                push.setPushId(item.optLong("push_id"));
                push.setTitle(item.optString("title"));
                push.setPushDesc(item.optString("push_desc"));
                push.setPushType(item.optInt("push_type"));
                push.setTopicId(item.optLong("topic_id"));
                push.setBoardId(item.optLong("board_id"));
                push.setUrl(item.optString("url"));
                list.add(push);
            }
        } catch (JSONException e) {
            // One bad element also empties the list, so the caller gets all messages or none.
            list.clear();
        }
        return list;
    }
}
