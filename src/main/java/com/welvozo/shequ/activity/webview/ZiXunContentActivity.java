package com.welvozo.shequ.activity.webview;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class ZiXunContentActivity extends Activity {
    public static String mstrZanContent = "";
    public static String mstrCommentContent = "";
    public static String mstrTitle = "";
    public static String mstrInfoStr = "";
}
