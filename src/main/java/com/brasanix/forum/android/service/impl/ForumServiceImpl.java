/*
 * Reads the forum key from the SharedPreferencesDB store on every call and keeps no copy, so a
 * changed key is seen at once.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.ForumService;

public class ForumServiceImpl implements ForumService {

    public String getForumKey(Context context) {
        return SharedPreferencesDB.getInstance(context).getForumKey();
    }
}
