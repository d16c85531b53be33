package com.welvozo.shequ.activity.mycommunity;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class MycommunityActivity extends Activity {
}
