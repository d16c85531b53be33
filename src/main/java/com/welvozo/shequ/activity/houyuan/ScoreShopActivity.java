package com.welvozo.shequ.activity.houyuan;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class ScoreShopActivity extends Activity {
    public static String mstrId = "";
    public static String mstrScore = "";

    public void chJiFen() {
    }
}
