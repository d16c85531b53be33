package com.welvozo.shequ.activity.fanews;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class ChoosePicActivity extends Activity {
}
