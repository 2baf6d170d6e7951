/*
 * Passes a share request straight to the share module's MCShareLaunchShareHelper.
 */
package com.brasanix.base.android.ui.activity.helper;

import com.brasanix.android.model.MCShareModel;
import com.brasanix.share.android.activity.helper.MCShareLaunchShareHelper;

public class MCForumLaunchShareHelper {

    public static void share(MCShareModel shareModel) {
        MCShareLaunchShareHelper.share(shareModel);
    }
}
