/*
 * Reports one comment. Static fields filled by another screen before this one opens supply the
 * commenter's nickname for the prompt and the comment id for the request. The report button starts
 * a background call to GreenHomeReportNode, and mHandler shows the outcome, closing the screen on
 * success.
 */
package com.welvozo.shequ.activity.greenhome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.GreenHomeReportNode;

/**
 * 举报环保之家的一条评论：评论列表(CommentGreenHomeAdapter)的举报按钮打开前设置类型、
 * 评论人昵称和id、评论id；确定后按评论id举报
 */
public class GreenHomeReportActivity extends BaseActivity {
	public static String mstrType = "";
	public static String mstrfromPerson = "";
	public static String mstrContentId = "";
	public static int miToId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_greenhomereport, "举报", true, true);
		((TextView) findViewById(R.id.greenhome_report_person)).setText("举报 " + mstrfromPerson + " 的这条评论？");
		findViewById(R.id.greenhome_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.greenhome_report)
			return;
		// The comment id is copied into a local before the thread starts, so the request uses the
		// value present at the time of the tap.
		final String strId = mstrContentId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(0, GreenHomeReportNode.Request(GreenHomeReportActivity.this, strId)));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GreenHomeReportNode node = new GreenHomeReportNode();
			if (msg.obj == null) {
				Toast.makeText(GreenHomeReportActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (node.DecodeJson((String) msg.obj) && node.mReportContentInfo.miErrcode == 0) {
				Toast.makeText(GreenHomeReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(GreenHomeReportActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
