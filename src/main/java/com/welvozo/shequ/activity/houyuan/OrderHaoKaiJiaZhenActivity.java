package com.welvozo.shequ.activity.houyuan;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class OrderHaoKaiJiaZhenActivity extends Activity {
    public void initPopupMenu(String strOrderNum) {
    }
}
