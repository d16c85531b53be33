package com.welvozo.shequ.activity.linjushuo;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class MyNeighborSaidActivity extends Activity {
    public static String mstrUserid = "";
    public static String mstrUname = "";
    public static boolean BLLINJUSHUOLIWOZUIJIN = false;
}
