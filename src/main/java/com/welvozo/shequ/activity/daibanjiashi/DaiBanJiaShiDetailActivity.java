package com.welvozo.shequ.activity.daibanjiashi;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class DaiBanJiaShiDetailActivity extends Activity {
    public static int miImgId = 0;
}
