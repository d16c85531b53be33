package com.welvozo.shequ.activity;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class PingJiaOrderActivity extends Activity {
    public static final String FROMACTIVITY = "FROMACTIVITY";
}
