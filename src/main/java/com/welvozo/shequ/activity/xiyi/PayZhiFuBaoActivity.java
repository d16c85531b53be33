/*
 * Confirms and submits a wallet payment whose details arrive in static fields written by the
 * launching screen. onCreate picks a callback address from mstrTypeZfb, and init uses mintno to
 * copy mstrMoney into the matching content field and display it. pay then hands that content, id
 * and address to ZhiFuUtil. On success it sets PayActivity.miJudgePay to 2 and opens
 * LhHouseActivity.
 */
package com.welvozo.shequ.activity.xiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.pay.ZhiFuUtil;

public class PayZhiFuBaoActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner {
	private TextView ProductPrice, ProductNote;// 商品原价,商品备注
	String mstrCallbackUrl; // 回调地址
	public static String mstrMoney;
	public static String mstrFjfZfbId; // 支付宝ID
	public static String mstrZfbId; // 支付宝ID
	public static String mstrFjfZfbPayC; // 支付宝支付内容
	public static String mstrZfbPayC; // 支付宝支付内容
	public static String mstrZhczZfbPayC; // 支付宝支付内容
	public static String mstrTypeZfb; // 判断支付宝是洗衣订单还是附加费
	public static String mstrPayManey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_zfb_xyy, "", true, true);
		// If mstrTypeZfb matches neither value, mstrCallbackUrl stays null and pay makes no call.
		if ("zfb_xd".equals(mstrTypeZfb)) {
			mstrCallbackUrl = "http://laundry.example/api/order/payzhibackjson"; // 回调地址
		} else if ("zfb_fjf".equals(mstrTypeZfb)) {
			mstrCallbackUrl = "http://laundry.example/api/order/addpayzhibackjson"; // 回调地址
		}
		ProductPrice = findViewById(R.id.product_price);
		ProductNote = findViewById(R.id.product_note);
		init();
	}
	/*
	 * 控制初始化
	 */
	void init() {
		switch (mintno) {
		case 1:
			mstrZfbPayC = mstrMoney;
			ProductNote.setText("洗衣订单");
			// Float.parseFloat throws if mstrMoney is null or not numeric; "8" shows as ￥8.00.
			ProductPrice.setText(String.format("￥%.02f", Float.parseFloat(mstrMoney)));
			break;
		case 2:
			mstrFjfZfbPayC = mstrMoney;
			ProductNote.setText("洗衣附加费用订单");
			ProductPrice.setText(String.format("￥%.02f", Float.parseFloat(mstrMoney)));
			break;
		default:
			break;
		}
	}
	/*
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	/*
	 * 取消支付
	 */
	public void pay_cancel(View v) {
		finish();
	}
	/*
	 * 去支付
	 */
	public void pay(View v) {
		// The amount sent was already copied into mstrZfbPayC or mstrFjfZfbPayC by init, so this
		// assignment does not change the current payment.
		mstrMoney = mstrPayManey;
		if (("zfb_xd".equals(mstrTypeZfb))) {
			ZhiFuUtil zhifu = new ZhiFuUtil();
			zhifu.SetResultListerner(this);
			zhifu.ZhiFuBaoZhiFu("洗衣支付", mstrZfbPayC, mstrZfbId, mstrCallbackUrl, this);
		} else if (("zfb_fjf".equals(mstrTypeZfb))) {
			ZhiFuUtil zhifu = new ZhiFuUtil();
			zhifu.SetResultListerner(this);
			zhifu.ZhiFuBaoZhiFu("洗衣附加费", mstrFjfZfbPayC, mstrFjfZfbId, mstrCallbackUrl, this);
		}

	}
	// 支付宝支付相关
	public void ToastNews(String strText) {
		Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		Intent intent = new Intent(this, LhHouseActivity.class);
		// Marks a completed follow-up payment; PayActivity.backPay turns 2 back into 1.
		PayActivity.miJudgePay = 2;
		startActivity(intent);
		finish();

	}
	@Override
	public void OnZhiFuFail(String strInfo) {
		ToastNews("支付失败...");
	}
	/**
	 * 1 selects the order branch in init and 2 the surcharge branch; PayActivity sets 1 before
	 * launching this screen.
	 */
	public static int mintno;
}
