package com.welvozo.shequ.activity.aishequ;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class BMFWContentActivity extends Activity {
    public static String mStrPicc = "";
}
