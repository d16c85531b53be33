/*
 * Lets the user rate an order and leave a note, then submits the rating on a worker thread with
 * the account from GetLoginInfo. mHandler shows the outcome on the main thread and closes the page
 * on success.
 */
package com.welvozo.shequ.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AssessNode;

import java.net.URLEncoder;

//评价订单：订单号由"ordernum"传入，FROMACTIVITY说明从哪个订单列表来(精品服务为"JPFWACTIVITY")
public class PingJiaOrderActivity extends BaseActivity {
	public static final String FROMACTIVITY = "FROMACTIVITY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_pingjiaorder, "评价", true, true);
		SetHeadRightText("提交");
		((TextView) findViewById(R.id.tv_right)).setTextColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.tv_right)
			return;
		// The rating is truncated, so 3.5 becomes 3, and 0.5 becomes 0 and is rejected below.
		final int iLevel = (int) ((RatingBar) findViewById(R.id.rb_level)).getRating();
		final String strNote = ((EditText) findViewById(R.id.et_note)).getText().toString().trim();
		if (iLevel < 1) {
			Toast.makeText(this, "请选择评分！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled until the reply arrives, so repeated taps do not send duplicate ratings.
		findViewById(R.id.tv_right).setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strResult = null;
				try {
					// The note is URL-encoded before it goes into the request. The order number is
					// read from the "ordernum" extra and is null if that extra is absent.
					strResult = AssessNode.Request(PingJiaOrderActivity.this, App.GetLoginInfo().strAccount,
							getIntent().getStringExtra("ordernum"), URLEncoder.encode(strNote, "UTF-8"), iLevel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// When an exception was thrown, strResult stays null and the handler reports a
				// network error.
				mHandler.sendMessage(mHandler.obtainMessage(0, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled for every outcome, so the user can retry after a failure.
			findViewById(R.id.tv_right).setEnabled(true);
			if (msg.obj == null) {
				Toast.makeText(PingJiaOrderActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (new AssessNode().DocodeJson((String) msg.obj)) {
				Toast.makeText(PingJiaOrderActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(PingJiaOrderActivity.this, "评价失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
