package com.brasanix.share.android.activity.helper;

import android.content.Intent;
import android.net.Uri;

import com.brasanix.android.model.MCShareModel;

import java.io.File;

/**
 * Stand-in for the share platform (the outside share SDK cannot be had): shares through Android's
 * own ACTION_SEND chooser with the model's title, content, link and picture.
 */
public class MCShareLaunchShareHelper {

    public static void share(MCShareModel model) {
        Intent send = new Intent(Intent.ACTION_SEND);
        StringBuilder text = new StringBuilder(model.getContent() == null ? "" : model.getContent());
        String picUrl = model.getPicUrl();
        String picFile = model.getImageFilePath() != null && new File(model.getImageFilePath()).isFile()
                ? model.getImageFilePath() : picUrl;
        if (picFile != null && new File(picFile).isFile()) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picFile)));
        } else {
            send.setType("text/plain");
            if (picUrl != null && picUrl.length() > 0) {
                text.append('\n').append(picUrl);
            }
        }
        // the link: the page shared, else where to go, else where the app is
        String link = model.getLinkUrl() != null ? model.getLinkUrl()
                : model.getSkipUrl() != null ? model.getSkipUrl() : model.getDownloadUrl();
        if (link != null) {
            text.append('\n').append(link);
        }
        send.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, model.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        model.getContext().startActivity(chooser);
    }
}
