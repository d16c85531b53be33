/*
 * Shows the static help layout under the title 使用帮助 through BaseActivity's SetBodyView, and loads
 * no data.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;

/**
 * 使用帮助(设置页打开)
 */
public class HouYuanUseHelpActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanusehelp, "使用帮助", true, true);
	}
}
