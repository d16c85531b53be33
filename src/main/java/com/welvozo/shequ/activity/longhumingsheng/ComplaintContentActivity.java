package com.welvozo.shequ.activity.longhumingsheng;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class ComplaintContentActivity extends Activity {
}
