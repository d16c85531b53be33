package com.welvozo.shequ.activity.houyuan;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class OrderAListWrActivity extends Activity {
    public static final String CHULIZHONG_JIEKOU = "CHULIZHONG_JIEKOU";
}
