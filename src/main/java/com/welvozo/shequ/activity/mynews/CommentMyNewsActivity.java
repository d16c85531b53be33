package com.welvozo.shequ.activity.mynews;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class CommentMyNewsActivity extends Activity {
    public static MyNewsContentActivity mContent = null;
    public static String mContentString = "";
    public static String mstrNid = "";
    public static String mstrUid = "";
    public static String mStrTitle = "";
}
