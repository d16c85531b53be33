package com.welvozo.shequ.activity.houyuan;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class PersonalMessageActivity extends Activity {
}
