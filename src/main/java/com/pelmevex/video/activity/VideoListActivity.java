package com.pelmevex.video.activity;

import android.app.Activity;

/**
 * No members at all; it behaves exactly as a bare Activity.
 */
public class VideoListActivity extends Activity {
}
