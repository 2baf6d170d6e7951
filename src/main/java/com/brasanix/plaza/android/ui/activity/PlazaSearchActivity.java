package com.brasanix.plaza.android.ui.activity;

import android.app.Activity;

public class PlazaSearchActivity extends Activity {
}
