package com.welvozo.shequ.activity.greenhome;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class GreenHomeReportActivity extends Activity {
    public static String mstrType = "";
    public static String mstrfromPerson = "";
    public static String mstrContentId = "";
    public static int miToId = 0;
}
