package com.pelmevex.plaza.activity;

import android.app.Activity;

public class AutogenPlazaActivity extends Activity {
}
