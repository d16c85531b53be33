/*
 * Loads one convenience-service item by id on a worker thread and fills in the title, community
 * and time, body, and picture. The picture URL is read from the static mStrPicc, which
 * AiSheQuBMFWNode sets while parsing.
 */
package com.welvozo.shequ.activity.aishequ;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AiSheQuBMFWNode;

/**
 * 便民服务的一条（extra "id"）：标题、社区和时间、大图（AiSheQuBMFWNode解析时放进mStrPicc）、内容
 */
public class BMFWContentActivity extends BaseActivity {
	/**
	 * Static, so it keeps its value from the last parse until another parse sets it.
	 */
	public static String mStrPicc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_bmfwcontent, "便民服务", true, true);
		// parseInt throws if the "id" extra is missing or not a number.
		final int iId = Integer.parseInt(getIntent().getStringExtra("id"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(0, AiSheQuBMFWNode.Request(BMFWContentActivity.this, iId)));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AiSheQuBMFWNode node = new AiSheQuBMFWNode();
			if (msg.obj == null) {
				Toast.makeText(BMFWContentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (!node.DecodeJson((String) msg.obj) || node.mservicebm.strId == null) {
				Toast.makeText(BMFWContentActivity.this, "便民服务不存在", Toast.LENGTH_SHORT).show();
			} else {
				((TextView) findViewById(R.id.bmfw_title)).setText(node.mservicebm.strTitle);
				((TextView) findViewById(R.id.bmfw_cname)).setText(node.mservicebm.strCname + "  " + node.mservicebm.strCdate);
				((TextView) findViewById(R.id.bmfw_info)).setText(node.mservicebm.strInfo);
				ImageView pic = findViewById(R.id.bmfw_pic);
				// An empty URL hides the image view. The URL is still passed to the image loader.
				pic.setVisibility(mStrPicc != null && mStrPicc.length() > 0 ? View.VISIBLE : View.GONE);
				UrlImageViewHelper.setUrlDrawable(pic, mStrPicc);
			}
		}
	};
}
