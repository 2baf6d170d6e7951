/*
 * An empty Activity subclass; it adds no layout, state or behaviour.
 */
package com.pelmevex.music.activity;

import android.app.Activity;

public class MusicChannelActivity extends Activity {
}
