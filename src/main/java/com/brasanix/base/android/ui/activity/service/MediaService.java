/*
 * Keeps at most one MediaPlayer, together with the tag and sound it is playing, and drives it from
 * start commands. A play command stops whatever is playing and starts the new sound, unless it has
 * the same tag and path, so a repeated play acts as a toggle off. stop releases the player, marks
 * the sound stopped and broadcasts it before clearing the state.
 */
package com.brasanix.base.android.ui.activity.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.io.IOException;

/**
 * Plays one voice note at a time for the screen whose tag asks. Every change of state is
 * broadcast as "com_brasanix_media_service" + the package name, with service_tag and
 * service_model (the SoundModel with its play status).
 */
public class MediaService extends Service implements MCConstant {

    private static final String TAG = "MediaService";

    private MediaPlayer mediaPlayer;
    private String currentTag;
    private SoundModel currentSound;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String tag = intent.getStringExtra("service_tag");
            int status = intent.getIntExtra("service_status", 0);
            SoundModel sound = (SoundModel) intent.getSerializableExtra("service_model");
            if (status == SERVICE_STATUS_STOP) {
                // only the screen that started the sound stops it
                if (tag != null && tag.equals(currentTag)) {
                    stop();
                }
            } else if (status == SERVICE_STATUS_PLAY && sound != null) {
                // For example, while path a plays under tag x, a play for x with path a stops it
                // and stays silent, while a play for tag y or path b stops a and starts the new
                // sound.
                boolean same = currentSound != null && tag != null && tag.equals(currentTag)
                        && sound.getSoundPath().equals(currentSound.getSoundPath());
                // Stopping first releases the old player and broadcasts its stopped state before
                // any new one starts.
                stop();
                if (!same) {
                    play(tag, sound);
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void play(String tag, SoundModel sound) {
        currentTag = tag;
        currentSound = sound;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            mediaPlayer.setDataSource(sound.getSoundPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            sound.setPlayStatus(PLAY_STATUS_PLAYING);
            broadcast(tag, sound);
        } catch (IOException e) {
            // If setting the data source or preparing fails, the new player is released through
            // stop, which also broadcasts the stopped state.
            MCLogUtil.e(TAG, sound.getSoundPath() + " " + e);
            stop();
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // currentSound is set whenever mediaPlayer is, so it is not null here.
            currentSound.setPlayStatus(PLAY_STATUS_STOPPED);
            broadcast(currentTag, currentSound);
            currentSound = null;
            currentTag = null;
        }
    }

    private void broadcast(String tag, SoundModel sound) {
        Intent intent = new Intent("com_brasanix_media_service" + getPackageName());
        intent.putExtra("service_tag", tag);
        intent.putExtra("service_model", sound);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
