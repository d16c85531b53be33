/*
 * Reports one comment. The comment list sets the static fields for the target and comment before
 * opening this page. The reason is URL-encoded and sent on a worker thread, and mHandler turns the
 * error code into a toast, a login prompt (code 11), or closing the page.
 */
package com.welvozo.shequ.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.CommentListActivity;
import com.welvozo.shequ.node.ReportContentNode;
import com.welvozo.shequ.util.ToastUtil;

import java.net.URLEncoder;

/**
 * 举报一条评论：评论列表的举报按钮打开前设置类型、被举报人昵称和id、评论id；填理由后提交
 */
public class ReportActivity extends BaseActivity {
	public static String mstrType = "";
	public static String mfromPerson = "";
	public static String mstrToId = "";
	public static String mstrContentId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_report, "举报", true, true);
		((TextView) findViewById(R.id.tv_report_person)).setText("举报 " + mfromPerson + " 的评论");
		findViewById(R.id.btn_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.btn_report)
			return;
		final GlobApplication App = (GlobApplication) getApplicationContext();
		// A null result stops submission before any request is made.
		final String strInfo = CommentListActivity.LoginInput(this, R.id.et_report, "请填写举报理由");
		if (strInfo == null)
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequest = null;
				try {
					// 节点不编码理由，这里先编码
					strRequest = ReportContentNode.Request(ReportActivity.this, App.GetLoginInfo().strID, mstrToId,
							mstrContentId, mstrType, URLEncoder.encode(strInfo, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(mHandler.obtainMessage(0, strRequest));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ReportContentNode node = new ReportContentNode();
			// A missing reply or undecodable JSON is treated as error -1.
			int iErr = msg.obj != null && node.DecodeJson((String) msg.obj) ? node.mReportContentInfo.miErrcode : -1;
			if (iErr == 0) {
				Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (iErr == 11) {
				ToastUtil.initPopupLogion(ReportActivity.this);
			} else {
				// The null check separates a network failure from a refusal by the server.
				Toast.makeText(ReportActivity.this, msg.obj == null ? "网络异常" : "举报失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
