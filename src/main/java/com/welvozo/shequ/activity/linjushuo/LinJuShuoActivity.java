package com.welvozo.shequ.activity.linjushuo;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class LinJuShuoActivity extends Activity {
    public static boolean blZUICINFABU = false;
    public static boolean blHeadViewFresh = false;
}
