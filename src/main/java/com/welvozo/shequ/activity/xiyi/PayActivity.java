/*
 * Shows a laundry order's amounts and starts its payment by the method picked in a radio group.
 * The amounts and order codes come from static fields that the launching screen must set first,
 * because getPayData parses them during onCreate. payNow blocks repeat taps for 10 seconds and
 * copies the amount and order id into PayZhiFuBaoActivity's static fields. It then either hands
 * the amount in cents to ZhiFuUtil, with this activity as result listener, or opens
 * PayZhiFuBaoActivity. Either way a delayed handler message closes this screen 20 seconds later.
 */
package com.welvozo.shequ.activity.xiyi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressLint("HandlerLeak")
public class PayActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner {

	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	public static final String APP_ID = "YOUR_WX_APP_ID";

	private TextView mClothhDdje;
	private TextView mClothhYhq;
	private TextView mClothhYfje;
	private TextView mClothhHyk;
	private RadioButton mRwei;
	private RadioButton mRzhi;
	private RadioButton mRhui;
	private RadioGroup mPayXuanze;
	/**
	 * Values match the cases in onchec and payNow: 0 falls to the default branch in payNow, which
	 * only shows a toast. Starting at 1 means a tap without touching the radio group goes straight
	 * to ZhiFuUtil.
	 */
	private int miPayType = 1; // 0会员卡 1微信 2支付宝关联订单支付
	private String mstrOrderno = "";
	private IWXAPI api;

	public static String mstrClothhDdjes;
	public static String mstrClothhYhqs;
	public static String mstrClothhYfjes;
	public static String mstrClothhHyks;
	public static String mstrOcode;
	public static String mstrOcodeDetails;
	/**
	 * PayZhiFuBaoActivity sets this to 2 on a successful payment, and backPay turns 2 back into 1.
	 */
	public static int miJudgePay; // 判断是否是后续支付
	public static boolean blHouYuan = false;
	public static String mstrPadd = "";
	public static String mstrPaddnote = "";
	public static String mstrPstatus = "";
	/**
	 * False makes the next payNow pass mstrOcodeDetails instead of mstrOcode, then resets it to
	 * true, so a false setting lasts for one payment only.
	 */
	public static boolean mbZfbOcode = true;
	final static int WXZHIFUREQ_SUCCESS = 1;// 支付返回 成功
	final static int WXZHIFUREQ_FAIL = 0; // 支付返回 失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		SetBodyView(R.layout.activity_pay_xyy, "支付订单", false, true);
		InitController();
	}

	void InitController() {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});

		mRwei = findViewById(R.id.R_wei);
		mRzhi = findViewById(R.id.R_zhi);
		mRhui = findViewById(R.id.R_hui);
		mClothhDdje = findViewById(R.id.clothh_ddje);
		mClothhYhq = findViewById(R.id.clothh_yhq);
		mClothhYfje = findViewById(R.id.clothh_yfje);
		mClothhHyk = findViewById(R.id.clothh_hyk);
		mPayXuanze = findViewById(R.id.pay_xuanze);
		mPayXuanze.setOnCheckedChangeListener(onchec); // 设置点击事件
		// Makes PayZhiFuBaoActivity choose its order callback address and the order branch of pay,
		// rather than the surcharge ones.
		PayZhiFuBaoActivity.mstrTypeZfb = "zfb_xd";

		getPayData();
	}

	public RadioGroup.OnCheckedChangeListener onchec = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (group.getCheckedRadioButtonId()) {
			case R.id.R_wei:
				miPayType = 1;
				break;
			case R.id.R_zhi:
				miPayType = 2;
				break;
			case R.id.R_hui:
				miPayType = 0;
				Toast.makeText(PayActivity.this, "会员卡支付", 0).show();
				break;

			default:
				break;
			}
		}
	};

	void backPay() {
		if (miJudgePay == 2) {
			miJudgePay = 1;
		}
	}

	/**
	 * 给控件赋值
	 */
	public void getPayData() {

		// Float.parseFloat throws if the static string is null or not a number, so callers must
		// fill these fields before starting the activity; for example "12.5" shows as ￥12.50.
		mClothhDdje.setText(String.format("￥%.02f", Float.parseFloat(mstrClothhDdjes)));
		// The coupon line always shows ￥0.00.
		mClothhYhq.setText(String.format("￥%s.00", "0"));
		mClothhYfje.setText(String.format("￥%.02f", Float.parseFloat(mstrClothhYfjes)));
	}

	public void payCancel(View v) {
		finish();
	}

	private final int UNLOCK_CLICK = 1000;
	/**
	 * Cleared only by the UNLOCK_CLICK message sent in payNow.
	 */
	private boolean mbIsClick = false; // 判断是否点击下单

	/**
	 * 立即支付
	 */
	public void payNow(View v) {

		if (!mbIsClick) {
			mbIsClick = true;
			// A second tap within 10 seconds finds mbIsClick still true and does nothing.
			handler.sendEmptyMessageDelayed(UNLOCK_CLICK, 10000);
			PayZhiFuBaoActivity.mstrMoney = mstrClothhYfjes;
			if (mbZfbOcode) {
				PayZhiFuBaoActivity.mstrZfbId = mstrOcode;
			} else {
				mbZfbOcode = true;
				PayZhiFuBaoActivity.mstrZfbId = mstrOcodeDetails;
			}
			switch (miPayType) {
			case 1: // 微信

				ZhiFuUtil zhifu = new ZhiFuUtil();
				zhifu.SetResultListerner(this);
				// Converts yuan to cents and rounds to absorb floating error: "12.34" times 100
				// may give 1233.9999…, which Math.round turns into 1234.
				double mpay = Double.valueOf(mstrClothhYfjes) * 100;
				int wxP = (int) Math.round(mpay);// 支付金额单位是分
				String wxzf = String.valueOf(wxP);
				String isYOUhuIQUAN = "1";// 是否存在优惠券
				zhifu.WeiXinZhiFu("洗衣支付", wxzf, mstrOcode, "http://laundry.example/api/order/payweibackthreejson",
						isYOUhuIQUAN, this);
				// Message 100 finishes the activity after 20 seconds, whether or not a result has
				// arrived.
				handler.sendEmptyMessageDelayed(100, 20000);

				break;
			case 2: // 支付宝
				// Makes PayZhiFuBaoActivity.init treat mstrMoney as an order payment.
				PayZhiFuBaoActivity.mintno = 1;
				Intent int_zfb = new Intent(PayActivity.this, PayZhiFuBaoActivity.class);
				startActivity(int_zfb);

				handler.sendEmptyMessageDelayed(100, 20000);
				break;
			default:
				Toast.makeText(this, "请选择支付方式！", 0).show();
				break;
			}
		}
	}

	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		System.out.println("订单号:" + strOrderNum);
		// Asks OrderAListActivity to reload its list; the flag is cleared after every success, so
		// it applies to one payment.
		if (blHouYuan) {
			OrderAListActivity.mbReFresh = true;
		}
		blHouYuan = false;
	}

	@Override
	public void OnZhiFuFail(String strInfo) {
		System.out.println("错误信息:" + strInfo);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				finish();
			} else if (msg.what == UNLOCK_CLICK) {

				mbIsClick = false;
			}
		}
	};

}
