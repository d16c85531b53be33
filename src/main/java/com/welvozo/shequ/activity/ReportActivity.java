package com.welvozo.shequ.activity;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class ReportActivity extends Activity {
    public static String mstrType = "";
    public static String mfromPerson = "";
    public static String mstrToId = "";
    public static String mstrContentId = "";
}
