package com.brasanix.forum.android.service;

/**
 * PermServiceImpl answers -1 when it cannot read a number from the server's answer.
 */
public interface PermService {

    /**
     * 1 when the action (such as "reply" or "upload") is allowed to the group ("usergroup", the
     * user's group, with id -1; "boards", the board with that id).
     */
    int getPermNum(String group, String action, long id);
}
