package com.welvozo.shequ.activity.falvhelp;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class ZixunQuestionActivity extends Activity {
    public static String mstrlvshiid = "";
}
