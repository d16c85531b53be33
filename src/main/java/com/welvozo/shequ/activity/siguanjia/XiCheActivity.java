package com.welvozo.shequ.activity.siguanjia;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class XiCheActivity extends Activity {
}
