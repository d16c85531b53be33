package com.welvozo.shequ.activity.webview;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class ZhanWaiWebActivity extends Activity {
    public static String mstrUrl = "";
    public static String mstrTitle = "";
}
