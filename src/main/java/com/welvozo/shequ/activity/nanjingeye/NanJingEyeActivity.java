package com.welvozo.shequ.activity.nanjingeye;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class NanJingEyeActivity extends Activity {
    public static boolean mblAddComment = false;
    public static boolean mblAddZan = false;
}
