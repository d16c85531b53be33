/*
 * Shows one to-do item and lets the user delete it. Request sends a detail or delete call on a
 * worker thread, tagged by message.what. mHandler draws the item or, after a delete, leaves "0:id"
 * in the application mailbox for the list page and closes. Error 11 opens the login prompt, and
 * any other non-zero error shows a failure toast.
 */
package com.welvozo.shequ.activity.daibanjiashi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.DeleteUsermentionNode;
import com.welvozo.shequ.node.UsermentionDetailNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 一条待办家事：内容、类型、时间和照片；标题栏右边"删除"删掉它，并告诉列表页("0:id")把它去掉
 */
public class DaiBanJiaShiDetailActivity extends BaseActivity {
	// 要显示的待办id，列表页打开本页前设置
	public static int miImgId = 0;

	static final int DETAIL_REQUEST = 1;
	static final int DELETE_REQUEST = 2;
	int miId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_daibanjiashidetail, "待办家事儿", true, true);
		SetHeadRightText("删除");
		// Copied into an instance field, so a later change to the static field by another page
		// does not change which item this page deletes.
		miId = miImgId;
		Request(DETAIL_REQUEST);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(DaiBanJiaShiDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stays -1 when decoding fails, which leads to the failure toast.
			int iError = -1;
			if (msg.what == DETAIL_REQUEST) {
				UsermentionDetailNode node = new UsermentionDetailNode();
				if (node.DecodeJson((String) msg.obj))
					iError = UsermentionDetailNode.iRet;
				if (iError == 0)
					Show(node.mDetail);
			} else {
				if (new DeleteUsermentionNode().DecodeJson((String) msg.obj))
					iError = DeleteUsermentionNode.miErrorCode;
				if (iError == 0) {
					Toast.makeText(DaiBanJiaShiDetailActivity.this, "已删除", Toast.LENGTH_SHORT).show();
					((GlobApplication) getApplicationContext()).SetActivityIntent(
							DaiBanJiaShiListActivity.DAIBBANJIASHILISTACTIVITY, "0:" + miId);
					finish();
				}
			}
			if (iError == 11)
				ToastUtil.initPopupLogion(DaiBanJiaShiDetailActivity.this);
			else if (iError != 0)
				Toast.makeText(DaiBanJiaShiDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
		}
	};

	void Show(UsermentionDetailNode.UsermentionDetail detail) {
		((TextView) findViewById(R.id.daibanjiashidetail_content)).setText(detail.strContent);
		((TextView) findViewById(R.id.daibanjiashidetail_mname)).setText(detail.strMname);
		((TextView) findViewById(R.id.daibanjiashidetail_time)).setText(Tools.TimeStampToDate(detail.strMtime, "yyyy-MM-dd HH:mm"));
		LinearLayout pics = findViewById(R.id.daibanjiashidetail_pics);
		// Cleared first, so drawing the item again does not duplicate its pictures.
		pics.removeAllViews();
		for (UsermentionDetailNode.UsermentionDetailPic pic : detail.picList) {
			ImageView image = new ImageView(this);
			image.setAdjustViewBounds(true);
			pics.addView(image);
			UrlImageViewHelper.setUrlDrawable(image, pic.strFilepath, R.drawable.wqmorenpic);
		}
	}

	void Request(final int iType) {
		// The user id is parsed on the calling thread each time, before the worker starts.
		final int iUid = Integer.parseInt(((GlobApplication) getApplicationContext()).GetUserId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = iType;
				message.obj = iType == DETAIL_REQUEST ? UsermentionDetailNode.Request(DaiBanJiaShiDetailActivity.this, iUid, miId)
						: DeleteUsermentionNode.Request(DaiBanJiaShiDetailActivity.this, iUid, miId);
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		if (v.getId() == R.id.tv_right)
			Request(DELETE_REQUEST);
	}
}
