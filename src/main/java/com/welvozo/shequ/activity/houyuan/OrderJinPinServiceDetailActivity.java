package com.welvozo.shequ.activity.houyuan;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class OrderJinPinServiceDetailActivity extends Activity {
    public static final String ORDERJINPINSERVICEDETAIL_ORDERNUM = "ORDERJINPINSERVICEDETAIL_ORDERNUM";
}
