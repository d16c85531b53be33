/*
 * Loads one complaint and its replies by the numeric id in the intent extra "id", then shows them.
 * The request runs on a new background thread and posts its string result to mHandler. The handler
 * decodes it on the main thread and fills the title, the author and date, the body and the reply
 * count, adding one TextView per reply.
 */
package com.welvozo.shequ.activity.longhumingsheng;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.ComplainContentNode;

/**
 * 一条投诉和对它的回复（extra "id"，投诉列表LongHutousuListAdapter打开）
 */
public class ComplaintContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_complaintcontent, "投诉详情", true, true);
		final int iId = Integer.parseInt(getIntent().getStringExtra("id"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result string, which may be null, travels in msg.obj; the handler treats
				// null as a network failure.
				mHandler.sendMessage(mHandler.obtainMessage(0, ComplainContentNode.Request(ComplaintContentActivity.this, iId)));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ComplainContentNode node = new ComplainContentNode();
			if (msg.obj == null) {
				Toast.makeText(ComplaintContentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (!node.DecodeJson((String) msg.obj) || node.iRet != 0) {
				Toast.makeText(ComplaintContentActivity.this, "投诉不存在", Toast.LENGTH_SHORT).show();
			} else {
				((TextView) findViewById(R.id.complaintc_title)).setText(node.mComp.strTitle);
				((TextView) findViewById(R.id.complaintc_uname)).setText(node.mComp.strUname + "  " + node.mComp.strCdate);
				((TextView) findViewById(R.id.complaintc_info)).setText(node.mComp.strInfo);
				((TextView) findViewById(R.id.complaintc_count)).setText("回复（" + node.mcompcomList.size() + "）");
				// 回复逐条加在后面：回复人、内容、时间
				LinearLayout body = findViewById(R.id.complaintc_body);
				for (ComplainContentNode.compcom reply : node.mcompcomList) {
					TextView text = new TextView(ComplaintContentActivity.this);
					// A 12-pixel top padding separates each reply from the one above it.
					text.setPadding(0, 12, 0, 0);
					text.setText(reply.strCcname + "：" + reply.strCcinfo + "\n" + reply.strCcdate);
					body.addView(text);
				}
			}
		}
	};
}
