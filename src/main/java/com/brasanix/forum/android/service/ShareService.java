package com.brasanix.forum.android.service;

/**
 * The server's answer is returned unparsed, so telling success from failure is left to the caller.
 */
public interface ShareService {

    /** Counts a share of the topic on the server; the server's answer. */
    String addShareNum(long boardId, long topicId);
}
