package com.welvozo.shequ.thirdpart.photoview;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class PhotoSwitchActivity extends Activity {
}
