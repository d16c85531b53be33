package com.welvozo.shequ.activity.linjushuo;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class LinJuShuoXiangXiActivity extends Activity {
    public static String mstrSid = "";
    public static String mstrSuid = "";
    public static String mstrActivity = "";
    public static int miPosition = 0;
    public static boolean misBACKHome = false;
    public static boolean BLLINJUSHUOZUIJINFABU = false;
}
