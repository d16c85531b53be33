package com.welvozo.shequ.activity.yiqiwan;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class YiQiWanXiangXiActivity extends Activity {
}
