package com.welvozo.shequ.activity.votetool;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class VoteToolActivity extends Activity {
}
