package com.welvozo.shequ.activity.houyuan;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class HouYuanActivity extends Activity {
    public void setHouseWorkCount(String strCount) {
    }
}
