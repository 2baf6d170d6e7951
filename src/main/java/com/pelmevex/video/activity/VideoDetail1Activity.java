/*
 * Declares nothing of its own; only Activity's default behaviour runs.
 */
package com.pelmevex.video.activity;

import android.app.Activity;

public class VideoDetail1Activity extends Activity {
}
