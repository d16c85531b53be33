package com.welvozo.shequ.activity.GonggaoLan;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class GongGaoComentActivity extends Activity {
    public static String mstrNid = "";
    public static String mstrComment = "";
}
