package com.welvozo.shequ.activity.taikongzhongzi;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class SpaceSeedPlanActivity extends Activity {
}
