package com.welvozo.shequ.activity.nanjingeye;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class CommentActivity extends Activity {
    public static NanJingXinWenContentActivity mContent = null;
    public static String mstrNid = "";
    public static String mstrComment = "";
    public static boolean mblNanJingYan = false;
}
