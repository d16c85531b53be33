/*
 * Shows one order and lets the user ask for a refund. Request runs either the detail call or the
 * refund call on a worker thread and posts the raw reply to mHandler, with what set to DETAIL or
 * TUIKUAN. For a detail reply the handler calls ShowDetail. For a refund reply it toasts the
 * server message and, on success, reloads the detail so the status and refund panel update. Error
 * code 11 in either reply opens the login popup.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.DetailTeSeServiceNode;
import com.welvozo.shequ.node.TuiKuanApplyNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

//一个精品服务订单(订单号由ORDERJINPINSERVICEDETAIL_ORDERNUM传入)；已付款(等待服务、服务完成)的可申请退款
public class OrderJinPinServiceDetailActivity extends BaseActivity {
	public static final String ORDERJINPINSERVICEDETAIL_ORDERNUM = "ORDERJINPINSERVICEDETAIL_ORDERNUM";
	/**
	 * Indexed by the server's status number, so 1 is 等待服务 and 5 is 已退款.
	 */
	static final String[] STATUS = { "待付款", "等待服务", "服务完成", "申请退款", "退款中", "已退款" };
	/**
	 * Used as Message.what codes to tell the two replies apart.
	 */
	static final int DETAIL = 0, TUIKUAN = 1;
	String mstrOrderNum;
	GlobApplication App;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_orderjinpinservicedetail, "订单详情", true, true);
		App = (GlobApplication) getApplicationContext();
		mstrOrderNum = getIntent().getStringExtra(ORDERJINPINSERVICEDETAIL_ORDERNUM);
		findViewById(R.id.tv_tuikuan).setOnClickListener(this);
		Request(DETAIL, "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_tuikuan) {
			String strReason = ((EditText) findViewById(R.id.et_reason)).getText().toString().trim();
			// An empty or whitespace-only reason is rejected before any request is sent.
			if (strReason.length() == 0)
				Toast.makeText(this, "请填写退款原因！", Toast.LENGTH_SHORT).show();
			else
				Request(TUIKUAN, strReason);
		}
	}

	void Request(final int iWhat, final String strReason) {
		new Thread(new Runnable() {
			public void run() {
				// The user id is parsed on the worker thread, from the login info as it stands
				// when the request runs.
				int iUid = Integer.parseInt(App.GetLoginInfo().strID);
				String strResult = iWhat == DETAIL ? DetailTeSeServiceNode.Request(OrderJinPinServiceDetailActivity.this, iUid, mstrOrderNum)
						: TuiKuanApplyNode.RequestTuiKujinxuanApply(OrderJinPinServiceDetailActivity.this, iUid, mstrOrderNum, strReason);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(OrderJinPinServiceDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == DETAIL) {
				DetailTeSeServiceNode node = new DetailTeSeServiceNode();
				boolean bl = node.DecodeJson((String) msg.obj);
				// Code 11 is checked only after a successful decode; a decode failure or any other
				// nonzero code shows 获取失败.
				if (bl && node.mDetailJsonInfo.miErrcode == 11) {
					ToastUtil.initPopupLogion(OrderJinPinServiceDetailActivity.this);
				} else if (!bl || node.mDetailJsonInfo.miErrcode != 0) {
					Toast.makeText(OrderJinPinServiceDetailActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
				} else {
					ShowDetail(node.mDetailJsonInfo);
				}
			} else {
				TuiKuanApplyNode node = new TuiKuanApplyNode();
				if (node.DecodeJson((String) msg.obj) && node.mTuiKuanApplyInfo.miErrcode == 11) {
					ToastUtil.initPopupLogion(OrderJinPinServiceDetailActivity.this);
					return;
				}
				Toast.makeText(OrderJinPinServiceDetailActivity.this, node.mTuiKuanApplyInfo.mstrMessage, Toast.LENGTH_SHORT).show();
				if (node.mTuiKuanApplyInfo.miErrcode == 0)
					Request(DETAIL, "");
			}
		}
	};

	/**
	 * Any status outside 0 to 5 shows an empty label instead of indexing past STATUS. The total is
	 * shown to two decimals, and the order time, a timestamp, as year-month-day hour:minute.
	 */
	void ShowDetail(DetailTeSeServiceNode.DetailTeSeServiceInfo info) {
		((TextView) findViewById(R.id.tv_sname)).setText(info.mstrSname);
		((TextView) findViewById(R.id.tv_status)).setText(info.miStatus >= 0 && info.miStatus < STATUS.length ? STATUS[info.miStatus] : "");
		((TextView) findViewById(R.id.tv_info)).setText("订单号：" + mstrOrderNum + "\n数量：" + info.miNum
				+ String.format("\n总价：%.2f元", info.mfTotalprice) + "\n下单时间：" + Tools.TimeStampToDate(info.mstrPtime, "yyyy-MM-dd HH:mm")
				+ "\n联系人：" + info.mstrUname + " " + info.mstrMobile + "\n地址：" + info.mstrAddress);
		// The refund input shows only for statuses 1 and 2, the paid states; every other status
		// hides it.
		findViewById(R.id.ll_tuikuan).setVisibility(info.miStatus == 1 || info.miStatus == 2 ? View.VISIBLE : View.GONE);
	}
}
