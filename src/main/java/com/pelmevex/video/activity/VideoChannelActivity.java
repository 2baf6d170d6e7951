/*
 * An empty Activity subclass with no layout, fields or overrides.
 */
package com.pelmevex.video.activity;

import android.app.Activity;

public class VideoChannelActivity extends Activity {
}
