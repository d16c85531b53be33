package com.welvozo.shequ.activity.xiyi;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class OrderAListActivity extends Activity {
    public static boolean mbReFresh = false;
}
