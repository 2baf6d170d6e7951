package com.pelmevex.activity.helper;

import android.content.Context;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.service.PermService;
import com.brasanix.forum.android.service.impl.PermServiceImpl;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.android.base.model.AutogenModuleModel;

/**
 * Whether the user may do an action, by the user group's and the board's permissions.
 */
public class PermissionHelper {

    private static PermissionHelper helper;

    private PermService permService;

    private PermissionHelper(Context context) {
        // Keeps the application context, because this singleton outlives whichever screen's
        // context was passed in.
        permService = new PermServiceImpl(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used. Later contexts are ignored.
     */
    public static synchronized PermissionHelper getInstance(Context context) {
        if (helper == null) {
            helper = new PermissionHelper(context);
        }
        return helper;
    }

    /** Both the user group and the board allow the action. */
    public boolean hasPermission(String action, long boardId) {
        // Only a value of exactly 1 from both lookups allows the action. Any other value denies
        // it.
        return permService.getPermNum("usergroup", action, -1) == 1
                && permService.getPermNum("boards", action, boardId) == 1;
    }

    /** The user may post in one of the module's boards at least. */
    public boolean hasPostPermission(AutogenModuleModel module) {
        // Needs saveBoardModel to have run, since getBoardModel is null before. A module with no
        // boards gives false.
        for (BoardModel board : AutogenApplication.getInstance().getBoardModel().getBoardList(module)) {
            if (hasPermission("post", board.getBoardId())) {
                return true;
            }
        }
        return false;
    }
}
