package com.brasanix.forum.android.service;

import android.content.Context;

/**
 * Implementations get a Context to reach the app's resources or settings.
 */
public interface ForumService {

    /** The key this app is known by on the forum server. */
    String getForumKey(Context context);
}
