/*
 * Repair booking form. On creation it fills the phone with the login account and the time with
 * tomorrow at 09:00, then loads the ad images. Submitting validates the fields and sends the
 * booking. Request runs either call on a worker thread and posts the reply to mHandler under ADVER
 * or YUYUE. A successful booking opens the order list and closes this page.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.OrderAListWrActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.MrAdverNode;
import com.welvozo.shequ.node.YuYueMrNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

//万能修：上方广告，填写维修内容、地址、电话、上门时间后预约，成功后到我的万能修订单
public class MRWannengxiuActivity extends BaseActivity {
	/**
	 * msg.what codes. Request also uses them to choose which call to make.
	 */
	static final int ADVER = 0, YUYUE = 1;
	/**
	 * Set in onCreate and read later from worker threads for the user id.
	 */
	GlobApplication App;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_mrwannengxiu, "万能修", true, true);
		App = (GlobApplication) getApplicationContext();
		((EditText) findViewById(R.id.et_mobile)).setText(App.GetLoginInfo().strAccount);
		// 默认明天上午9点
		((EditText) findViewById(R.id.et_time)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " 09:00");
		findViewById(R.id.tv_submit).setOnClickListener(this);
		Request(ADVER, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.tv_submit)
			return;
		final String strContent = Text(R.id.et_content), strAddress = Text(R.id.et_address), strMobile = Text(R.id.et_mobile);
		// Appending ":00" turns text like yyyy-MM-dd 09:00 into yyyy-MM-dd 09:00:00 before
		// conversion. A result of 0 or less is treated below as an unreadable time.
		final long lTime = Tools.GetTimeSec(Text(R.id.et_time) + ":00");
		// The checks run in order, and only the first one that fails is reported.
		if (strContent.length() == 0)
			Toast.makeText(this, "请描述需要维修的内容！", Toast.LENGTH_SHORT).show();
		else if (strAddress.length() == 0 || strMobile.length() == 0)
			Toast.makeText(this, "请填写地址和电话！", Toast.LENGTH_SHORT).show();
		else if (lTime <= 0)
			Toast.makeText(this, "请填写正确的上门时间！", Toast.LENGTH_SHORT).show();
		else
			Request(YUYUE, new String[] { strAddress, strMobile, String.valueOf(lTime), strContent });
	}

	String Text(int iId) {
		return ((EditText) findViewById(iId)).getText().toString().trim();
	}

	/**
	 * values is used only for YUYUE, in the order address, mobile, time, content. ADVER passes
	 * null.
	 */
	void Request(final int iWhat, final String[] values) {
		new Thread(new Runnable() {
			public void run() {
				String strResult = iWhat == ADVER ? MrAdverNode.Request(MRWannengxiuActivity.this)
						: YuYueMrNode.Request(MRWannengxiuActivity.this, App.GetLoginInfo().strID, values[0], values[1], values[2], values[3]);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null reply to either request is shown as a network error.
			if (msg.obj == null) {
				Toast.makeText(MRWannengxiuActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == ADVER) {
				MrAdverNode node = new MrAdverNode();
				if (!node.DecodeJson((String) msg.obj))
					return;
				LinearLayout adver = findViewById(R.id.ll_adver);
				// Cleared first so that a repeated reply does not stack more images.
				adver.removeAllViews();
				for (MrAdverNode.MrAdversNodeInfo info : node.mAdversList) {
					ImageView image = new ImageView(MRWannengxiuActivity.this);
					UrlImageViewHelper.setUrlDrawable(image, info.mstrPic, R.drawable.wqmorenpic);
					// A width of 0 with weight 1 shares the row equally among the images. The
					// height is 100 dp converted to pixels, e.g. 200 px at density 2.0.
					adver.addView(image, new LinearLayout.LayoutParams(0, (int) (100 * getResources().getDisplayMetrics().density), 1));
				}
			} else {
				YuYueMrNode node = new YuYueMrNode();
				node.DecodeJson((String) msg.obj);
				// Error code 0 opens the repair order list and closes this page. Code 11 opens the
				// ToastUtil.initPopupLogion popup. Any other code shows a failure toast.
				if (node.miErrcode == 0) {
					Toast.makeText(MRWannengxiuActivity.this, "预约成功！", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(MRWannengxiuActivity.this, OrderAListWrActivity.class));
					finish();
				} else if (node.miErrcode == 11) {
					ToastUtil.initPopupLogion(MRWannengxiuActivity.this);
				} else {
					Toast.makeText(MRWannengxiuActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
