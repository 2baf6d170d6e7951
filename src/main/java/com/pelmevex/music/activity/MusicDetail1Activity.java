/*
 * Declares no members; every behaviour is Activity's own default.
 */
package com.pelmevex.music.activity;

import android.app.Activity;

public class MusicDetail1Activity extends Activity {
}
