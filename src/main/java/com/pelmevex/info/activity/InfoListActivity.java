package com.pelmevex.info.activity;

import android.app.Activity;

public class InfoListActivity extends Activity {
}
