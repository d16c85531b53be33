package com.welvozo.shequ.activity.search;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class SearchActivity extends Activity {
}
