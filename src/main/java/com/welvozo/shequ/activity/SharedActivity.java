/*
 * Builds a plain-text send intent from the title, content and redirect URL extras, shows the
 * system chooser, and finishes right away.
 */
package com.welvozo.shequ.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvozo.shequ.base.BaseActivity;

//分享：把标题、内容和链接交给系统的分享选择框，然后关闭
public class SharedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Without extras all three parts are "", so the text is just two spaces.
		if (bundle == null)
			bundle = new Bundle();
		String strTitle = bundle.getString("title", "");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
		intent.putExtra(Intent.EXTRA_TEXT, strTitle + " " + bundle.getString("content", "") + " "
				+ bundle.getString("redirecturl", ""));
		startActivity(Intent.createChooser(intent, "分享到"));
		finish();
	}
}
