/*
 * Handles login and also serves as the launch screen. onCreate either skips straight to OnLogin or
 * shows the form. Login validates the input, reads the location, and calls UserLoginNode.Request
 * on a worker thread. mHandler decodes the reply on the main thread, stores the user through
 * SetLoginInfo on success, and maps error codes 1 and 2 to specific messages.
 */
package com.welvozo.shequ.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.service.NotificationService;

//登录页(启动页)：从桌面启动且已登录时直接进首页(应用内打开时总要登录，如改密码后)；activityid=1表示从应用内打开，登录后回到原页面
public class LoginActivity extends BaseActivity {

	int miActivityId;
	EditText mEtPhone;
	EditText mEtPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobApplication App = (GlobApplication) getApplicationContext();
		miActivityId = getIntent().getIntExtra("activityid", 0);
		// Only a launcher start with a stored user skips the form. It returns before SetBodyView,
		// so no layout is ever inflated.
		if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && App.isLogin()) {
			// 启动时已登录：首页照常检查升级
			App.setShowUpSplash(true);
			OnLogin();
			return;
		}
		SetBodyView(R.layout.activity_login, "登录", miActivityId == 1, true);
		mEtPhone = findViewById(R.id.login_phone);
		mEtPwd = findViewById(R.id.login_pwd);
		if (getIntent().getStringExtra("userphone") != null)
			mEtPhone.setText(getIntent().getStringExtra("userphone"));
		if (getIntent().getStringExtra("userpwd") != null)
			mEtPwd.setText(getIntent().getStringExtra("userpwd"));
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.login_btn)
			Login();
	}

	void Login() {
		final String strPhone = mEtPhone.getText().toString().trim();
		// The phone is trimmed but the password is sent exactly as typed.
		final String strPwd = mEtPwd.getText().toString();
		if (strPhone.length() == 0) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (strPwd.length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// With no location fix, the coordinates are sent as 0, 0.
		Location location = ((GlobApplication) getApplicationContext()).GetLocation();
		final double dLat = location == null ? 0 : location.getLatitude();
		final double dLon = location == null ? 0 : location.getLongitude();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				// The reply may be null, and the handler reports that as a network error.
				message.obj = UserLoginNode.Request(LoginActivity.this, strPhone, strPwd, dLat, dLon, "");
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so replies are handled on the
	 * main thread, where touching views and calling SetLoginInfo happen.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UserLoginNode node = new UserLoginNode();
			// A null reply and undecodable JSON both show the same network error.
			if (msg.obj == null || !node.DecodeJson((String) msg.obj)) {
				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (node.mLoginInfo.miErrcode == 0) {
				((GlobApplication) getApplicationContext()).SetLoginInfo(node.mLoginInfo);
				OnLogin();
			} else if (node.mLoginInfo.miErrcode == 1) {
				Toast.makeText(LoginActivity.this, "账号不存在", Toast.LENGTH_SHORT).show();
			} else if (node.mLoginInfo.miErrcode == 2) {
				Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	//已登录：启动推送服务，进首页或回到打开登录页的页面
	void OnLogin() {
		startService(new Intent(this, NotificationService.class));
		// With activityid 1, the page only finishes, which returns to the page that opened it.
		if (miActivityId != 1)
			startActivity(new Intent(this, WoJiaActivity.class));
		finish();
	}
}
