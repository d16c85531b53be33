/*
 * Sends a question to a lawyer. The lawyer id comes from the static mstrlvshiid, which is set
 * elsewhere before this screen opens, and the question text is typed here. The header's right
 * button checks login and input, then starts a background request through FaLvHelpLSTiWenNode.
 * mHandler reports the result and closes the screen on success.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.FaLvHelpLSTiWenNode;

/**
 * 向律师提问：律师由在线律师列表(LvShiOnlineAdapter)选定在mstrlvshiid，经法律援助页打开本页；
 * 提交成功后回到法律援助页
 */
public class ZixunQuestionActivity extends BaseActivity {
	/**
	 * Static so that another screen can set it before starting this activity. It is cleared in
	 * onDestroy once this screen really finishes.
	 */
	public static String mstrlvshiid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_zixunquestion, "向律师提问", true, true);
		SetHeadRightText("提交");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.tv_right)
			return;
		GlobApplication App = (GlobApplication) getApplicationContext();
		final String strInfo = ((EditText) findViewById(R.id.zixun_question)).getText().toString().trim();
		// Login is checked first. A logged-out user is sent to LoginActivity with activityid 1 and
		// the typed text stays in place. Only a logged-in user gets the check that rejects a
		// question that is empty after trimming.
		if (!App.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("activityid", 1));
		} else if (strInfo.length() == 0) {
			Toast.makeText(this, "请输入要咨询的问题", Toast.LENGTH_SHORT).show();
		} else {
			// The user id is read and parsed on the main thread, so the worker receives a plain
			// int together with the lawyer id and the text.
			final int iUid = Integer.parseInt(App.GetUserId());
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.sendMessage(mHandler.obtainMessage(0,
							FaLvHelpLSTiWenNode.Request(ZixunQuestionActivity.this, iUid, mstrlvshiid, strInfo)));
				}
			}).start();
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				Toast.makeText(ZixunQuestionActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (new FaLvHelpLSTiWenNode().DecodeJson((String) msg.obj)) {
				Toast.makeText(ZixunQuestionActivity.this, "提问成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ZixunQuestionActivity.this, "提问失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 选定的律师只用这一次，下次进法律援助不再直接来提问
	@Override
	protected void onDestroy() {
		// isFinishing is false when the activity is destroyed only to be recreated, for example on
		// rotation. The chosen lawyer therefore survives that case and is cleared only on a real
		// exit.
		if (isFinishing())
			mstrlvshiid = "";
		super.onDestroy();
	}
}
