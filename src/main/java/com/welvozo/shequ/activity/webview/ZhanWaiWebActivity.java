/*
 * Shows an external page in a WebView, taking its URL and title from static fields the caller sets
 * before starting it. One intent extra adds a share button that opens SharedActivity. Another
 * extra makes both the header back button and the back key step back through page history before
 * leaving.
 */
package com.welvozo.shequ.activity.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;

//站外网页：打开前设置mstrUrl、mstrTitle；JUDE为true时可分享(content、shareurl)，BACK为true时返回键先在网页里后退
public class ZhanWaiWebActivity extends BaseActivity {
	/**
	 * Static, so each start reads whatever values were last written.
	 */
	public static String mstrUrl = "";
	public static String mstrTitle = "";

	WebView mWebView;
	boolean mblBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_zhanwaiweb, mstrTitle, true, true);
		mblBack = getIntent().getBooleanExtra("BACK", false);
		if (getIntent().getBooleanExtra("JUDE", false))
			SetHeadRightText("分享");
		mWebView = findViewById(R.id.zhanwai_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 链接在本页打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(mstrUrl);
	}

	@Override
	public void onClick(View v) {
		// Checked before super.onClick, so the base handler never sees a back tap that only steps
		// back a page.
		if (v.getId() == R.id.img_back && mblBack && mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		}
		super.onClick(v);
		if (v.getId() == R.id.tv_right) {
			Bundle bundle = new Bundle();
			bundle.putString("title", mstrTitle);
			bundle.putString("content", getIntent().getStringExtra("content"));
			bundle.putString("imgurl", "");
			String strShareUrl = getIntent().getStringExtra("shareurl");
			// Shares the shareurl extra when it is present and non-empty, otherwise the loaded
			// URL.
			bundle.putString("redirecturl", strShareUrl == null || strShareUrl.length() == 0 ? mstrUrl : strShareUrl);
			startActivity(new Intent(this, SharedActivity.class).putExtras(bundle));
			overridePendingTransition(R.anim.activity_open, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mblBack && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
