/*
 * Posts share/add with the board and topic ids and returns the server's raw answer text unparsed,
 * leaving success checks to the caller.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.service.ShareService;
import com.brasanix.game.android.api.BaseApiRequester;

import java.util.HashMap;

public class ShareServiceImpl implements ShareService {

    private Context context;

    public ShareServiceImpl(Context context) {
        this.context = context;
    }

    public String addShareNum(long boardId, long topicId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("boardId", String.valueOf(boardId));
        params.put("topicId", String.valueOf(topicId));
        return BaseApiRequester.doPostRequest("share/add", params, context);
    }
}
