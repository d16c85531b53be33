package com.welvozo.shequ.activity.xiyi;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class LhHouseActivity extends Activity {
}
