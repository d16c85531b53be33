/*
 * Payment screen for a booked home-service order. It shows the booking read from static fields and
 * intent extras, works out the total as unit price times count minus any coupon value, and hands
 * that amount to WeChat Pay or Alipay through ZhiFuUtil. When goactivity is HouYuanActivity, the
 * order and coupon already exist, so the pay button goes straight to payment using values stored
 * in GlobApplication. Otherwise a worker thread fetches coupons for mHandler to list, and the pay
 * button first submits the order on another thread; handlerCommit takes the returned order number
 * and only then starts payment. ZhiFuUtil reports back through OnZhiFuSuccess or OnZhiFuFail,
 * which open full-screen result popups.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.YouHuiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.node.YuYueJiaZhenNode;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class YuYueEjiaZhenSuccessActivity extends BaseActivity implements
		ZhiFuUtil.ZhiFuResultListerner {
	/**
	 * Static booking inputs are set by the caller before this activity starts and are shared by
	 * every instance. mstrPrice is the unit price and must parse as a float. mstrid is sent with
	 * the coupon request and becomes "0" when empty.
	 */
	public static String mstrid = "";
	public static String mstrPrice = "";
	public static int miAdressId = 0;
	public static String mstrTiJiaoStartTime = "";
	public static String mstrTiJiaoEndTime = "";
	public static String mstrInfo = "";
	public String mstrAddress = "";
	public String mstrTime = "";
	public String mstrOrdernum = "";
	public String mstrGoodsName = "";
	public String mstrPhoneNumber = "";
	/**
	 * Payment channel code: "2" (the default) means WeChat Pay and "1" means Alipay. The popup
	 * menu switches it, and both pay paths branch on it.
	 */
	String mstrZhifustyle = "2";
	String mstrZhiFuName = "微信支付";
	public String goodsCount = "";
	/**
	 * Set either from GlobApplication or by tapping a coupon row, and sent with the order
	 * submission.
	 */
	String mstrCoCupID = "";// 优惠券ID
	/**
	 * Service type sent with the coupon request.
	 */
	int mstrServicetype = 2;
	String strCU_id = "";

	public static final String YOUHUIQUAN_VALUE = "YOUHUIQUAN_VALUE";
	public static final String YOUHUIQUAN_ID = "YOUHUIQUAN_ID";
	public static final String YOUHUIQUAN_MESSAGE = "YOUHUIQUAN_MESSAGE";
	/**
	 * Message code that mHandler treats as a coupon-list reply. RequestYouHuiQuan is only called
	 * with it here.
	 */
	public final int GETCOUPONS_HEADREFRESHLISTENER = 5; // 下拉
	/**
	 * Discount in yuan, subtracted from price times count in every displayed total and in both
	 * payment amounts. It stays 0 until a coupon is supplied or picked.
	 */
	public Float miYouHuiPrice = 0.0f;
	// about youhuiquan
	private List<GetcouponNode.CouponNode> mCouponNode = new LinkedList<GetcouponNode.CouponNode>();
	private ListView mListView;
	private YouHuiListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetBodyView(R.layout.activity_payzhaijiazheng, "支付", false, true);
		this.SetHeadLeft(R.drawable.back);
		this.initView();
	}

	/**
	 * 初始化数据
	 */
	void initView() {
		GlobApplication App = (GlobApplication) getApplicationContext();

		// The count arrives as a string and must parse as an integer, because every total
		// multiplies it by mstrPrice.
		goodsCount = this.getIntent().getStringExtra(
				"YUYUEEJIAZHENG_SERVICEPRICE");
		mstrAddress = this.getIntent().getStringExtra(
				"YUYUEEJIAZHENG_SERVICEADDRESS");
		mstrTime = this.getIntent().getStringExtra("YUYUEEJIAZHENG_SERVICETIME");
		mstrOrdernum = this.getIntent().getStringExtra(
				"YUYUEEJIAZHENG_ORDERNUMBER");
		mstrPhoneNumber = this.getIntent().getStringExtra("YUYUEEJIAZHENG_PHONE");
		mstrGoodsName = this.getIntent().getStringExtra(
				"YUYUEEJIAZHENG_GOODSNAME");
		((TextView) findViewById(R.id.goodname)).setText(mstrGoodsName);
		((TextView) findViewById(R.id.goodprice)).setText(mstrPrice);
		((TextView) findViewById(R.id.fuwushijian)).setText(mstrTime);
		((TextView) findViewById(R.id.fuwudidian)).setText(mstrAddress);
		((TextView) findViewById(R.id.callnumber)).setText(mstrPhoneNumber);
		((TextView) findViewById(R.id.goodcount)).setText(goodsCount);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.imgzhifu).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.zhifustyle))
				.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.zhifustyle))
				.setWidth(getApplication().getResources().getDisplayMetrics().widthPixels * 3 / 5);
		// Arriving from HouYuanActivity means the coupon was chosen earlier and left in
		// GlobApplication, so its value, id and text are read from there and no coupon list is
		// fetched. Example: price 30, count 3 and coupon value 5 show 85.00.
		if ("HouYuanActivity".equals(getIntent().getStringExtra("goactivity"))) {
			// 从HouYuanActivity提交而来，显示当前使用的优惠券
			findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
			miYouHuiPrice = Float.valueOf((String) (App
					.GetActivityIntent(YOUHUIQUAN_VALUE)));
			mstrCoCupID = (String) App.GetActivityIntent(YOUHUIQUAN_ID);
			((TextView) findViewById(R.id.youhuiquanmessage))
					.setText((String) App.GetActivityIntent(YOUHUIQUAN_MESSAGE));
			((TextView) findViewById(R.id.ttotalpricecount))
					.setText(String.format("%.2f", Float.parseFloat(mstrPrice)
							* Integer.parseInt(goodsCount) - miYouHuiPrice));
		} else {
			((TextView) findViewById(R.id.ttotalpricecount))
					.setText(String.format("%.2f",
							Float.parseFloat(mstrPrice)
									* (Integer.parseInt(goodsCount))));
			// Without a preselected coupon, the total is shown undiscounted. An empty list is
			// bound first so that mHandler can fill it when the coupon request returns.
			mListView = findViewById(R.id.listyouhuiquan);
			mAdapter = new YouHuiListAdapter(this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			RequestYouHuiQuan(GETCOUPONS_HEADREFRESHLISTENER);
		}
	}

	/**
	 * 优惠券相关
	 * 
	 * @param iRequsest
	 */
	private void RequestYouHuiQuan(int iRequsest) {
		// Runs the network request off the UI thread and passes the raw response to mHandler with
		// what set to iRequsest. The list is then updated on the thread that created mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();

				if (mstrid.equals(""))
					mstrid = "0";
				Integer.parseInt(mstrid);
				// The order total is sent as String.valueOf of the float product; for example,
				// price 30 and count 3 give "90.0".
				String mstrRequest = GetcouponNode
						.Requsetzhifu(
								YuYueEjiaZhenSuccessActivity.this,
								App.GetLoginInfo().strID,
								mstrServicetype,
								Integer.parseInt(mstrid),
								String.valueOf(Float.parseFloat(mstrPrice)
										* (Integer.parseInt(goodsCount))));
				message.what = iRequsest;
				message.obj = mstrRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			case R.id.zhifustyle:

				initPopupMenuzhifu();
				break;
			case R.id.imgzhifu:

				// An order from HouYuanActivity already has an order number from the intent, so
				// payment starts at once. Otherwise commitHTTP creates the order, and payment
				// begins in handlerCommit.
				if ("HouYuanActivity".equals(getIntent().getStringExtra(
						"goactivity"))) {
					if (mstrZhifustyle.equals("1")) {

						OnZhiFuBaoZhiFu();// 调用支付宝接口
					} else {
						OnWXZhiFu();// 调用微信支付接口
					}

				} else
					commitHTTP();

				break;
			default:

				break;
			}
		}
	};

	/**
	 * 优惠券
	 */

	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCOUPONS_HEADREFRESHLISTENER:
				GetcouponNode node = new GetcouponNode();
				// Only a reply that decodes is applied. The adapter is cleared before the new
				// coupons are added, and the youhuiquanstate view is shown when the list is empty.
				if (node.DecodeJson((String) msg.obj)) {

					mAdapter.RemoveAll();
					mCouponNode.addAll(node.mCouponNode);
					mAdapter.AddItems(node.mCouponNode);
					mAdapter.notifyDataSetChanged();
					if (node.mCouponNode.size() < 1) {
						findViewById(R.id.youhuiquanstate).setVisibility(
								View.VISIBLE);
					} else {
						findViewById(R.id.youhuiquanstate).setVisibility(
								View.GONE);
					}

					// Handles coupon selection among the visible rows. The row at the tapped
					// position is marked chosen, and each other visible row gets the unchosen
					// icon.
					mListView
							.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										android.widget.AdapterView<?> parent,
										View view, int position, long id) {
									// Rows are recycled, so child index i maps to list position
									// getFirstVisiblePosition() + i. Only rows currently on screen
									// have their icons changed.
									int len = parent.getChildCount();
									for (int i = 0; i < len; i++) {
										View v = parent.getChildAt(i);
										if (position == parent.getFirstVisiblePosition() + i) {
											if (v == null)
												return;
											else {
												// Rejects a coupon that has a nonzero value and
												// whose minimum spend strPrice exceeds price times
												// count. Example: a minimum of 100.00 against 30 × 3
												// = 90 gives 10 > 0, so a toast appears and nothing
												// is changed. A minimum of "0.00" never blocks.
												if (Float
														.parseFloat(node.mCouponNode
																.get(position).strValue) != 0.00
														&& !node.mCouponNode
																.get(position).strPrice
																.equals("0.00")
														&& Float
																.parseFloat(node.mCouponNode
																		.get(position).strPrice)
																- Float
																.parseFloat(mstrPrice) * Integer
																.parseInt(goodsCount) > 0) {

													Toast.makeText(
															YuYueEjiaZhenSuccessActivity.this,
															"您的订单不满"
																	+ node.mCouponNode
																			.get(position).strPrice
																	+ "元，无法使用该优惠券！",
															Toast.LENGTH_SHORT)
															.show();
													return;
												}
												mstrCoCupID = node.mCouponNode
														.get(position).strId
														+ "";// 优惠券ID
												((ImageView) v
														.findViewById(R.id.youhuipic))
														.setImageResource(R.drawable.xichechoose);
												// The discount and total only change when the coupon
												// carries a value. The coupon id is recorded above
												// regardless, so it is still submitted when the
												// value is empty.
												if (node.mCouponNode
														.get(position).strValue != null
														&& !node.mCouponNode
																.get(position).strValue
																.equals("")) {

													miYouHuiPrice = (Float
															.valueOf(node.mCouponNode
																	.get(position).strValue));
													strCU_id = node.mCouponNode
															.get(position).strCid
															+ "";

													((TextView) findViewById(R.id.ttotalpricecount))
															.setText(String
																	.format("%.2f",
																			Float.parseFloat(mstrPrice)
																					* (Integer
																							.parseInt(goodsCount))
																					- miYouHuiPrice));
												}
											}
										} else {
											if (v == null) {
												return;
											} else {
												((ImageView) v
														.findViewById(R.id.youhuipic))
														.setImageResource(R.drawable.xichechooseno);
											}
										}
									}

								}
							});
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Receives the order-submission reply from commitHTTP. Error code 0 stores the server's order
	 * number and starts the chosen payment, 11 opens the login prompt, and any other code shows a
	 * submission-failure toast.
	 */
	Handler handlerCommit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			YuYueJiaZhenNode node = new YuYueJiaZhenNode();
			if (msg.obj == null) {
				Toast.makeText(YuYueEjiaZhenSuccessActivity.this, "网络异常！", 0)
						.show();
			}
			if (node.DecodeJson((String) msg.obj)) {
				if (node.mYuYueJiaZhenInfo.miErrcode == 0) {
					// Payment must use the number returned here, since both pay methods send
					// mstrOrdernum.
					mstrOrdernum = node.mYuYueJiaZhenInfo.mstrOrdernum;
					if (mstrZhifustyle.equals("1")) {
						OnZhiFuBaoZhiFu();
					} else {
						OnWXZhiFu();
					}

				} else if (11 == node.mYuYueJiaZhenInfo.miErrcode) {// 不在线
					ToastUtil.initPopupLogion(YuYueEjiaZhenSuccessActivity.this);
				} else {
					Toast.makeText(YuYueEjiaZhenSuccessActivity.this, "提交失败！", 0)
							.show();
				}
			}
		}
	};

	void commitHTTP() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					Toast.makeText(YuYueEjiaZhenSuccessActivity.this,
							"用户基本信息获取失败", 1).show();
				} else {
					// The submitted total is undiscounted; the coupon value and coupon id travel
					// as separate arguments.
					String mstrTotalPrice = String.format("%.2f",
							Float.parseFloat(mstrPrice)
									* (Integer.parseInt(goodsCount)));
					String strResult = YuYueJiaZhenNode.Request(
							YuYueEjiaZhenSuccessActivity.this, Integer
									.parseInt(App.GetLoginInfo().strID),
							goodsCount, miAdressId, mstrPhoneNumber,
							mstrTiJiaoStartTime, mstrTiJiaoEndTime, mstrInfo,
							mstrTotalPrice, miYouHuiPrice + "", mstrCoCupID);
					Message message = new Message();
					message.what = 0;
					message.obj = strResult;
					handlerCommit.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 微信支付接口
	 * 
	 */
	void OnWXZhiFu() {
		String mstrUrl = "http://www.community-api.example/SheQuApi3.0/shequ/wxpay30/hkjzindex.php";
		String isYOUhuIQUAN = "0";
		// WeChat takes the amount in whole fen, so both terms are scaled by 100 and rounded: 30 ×
		// 3 × 100 − 5 × 100 = 8500, which is sent as "8500".
		int iZongJia = Math.round(Float.parseFloat(mstrPrice)
				* (Integer.parseInt(goodsCount)) * 100 - miYouHuiPrice * 100);

		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(YuYueEjiaZhenSuccessActivity.this);
		zhifu.WeiXinZhiFu(mstrGoodsName, String.valueOf(iZongJia),
				mstrOrdernum, mstrUrl, isYOUhuIQUAN,
				YuYueEjiaZhenSuccessActivity.this);

	}

	/**
	 * 支付宝支付接口
	 * 
	 */
	void OnZhiFuBaoZhiFu() {
		// Alipay takes yuan with two decimals, so the same example is sent as "85.00".
		String strZongJia = String.format("%.2f", Float.parseFloat(mstrPrice)
				* (Integer.parseInt(goodsCount)) - miYouHuiPrice);

		String mstrUrl = "http://www.community-api.example/SheQuApi3.0/shequ/index.php?m=hkjz&c=index&a=pay_order_alipay";
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(YuYueEjiaZhenSuccessActivity.this);
		zhifu.ZhiFuBaoZhiFu(mstrGoodsName, strZongJia, mstrOrdernum, mstrUrl,
				YuYueEjiaZhenSuccessActivity.this);

	}

	/**
	 * 弹出支付方式选择对话框
	 */
	PopupWindow mPopupMenuzhifu;

	/**
	 * The menu is built once and reused. Each option is one sixteenth of the screen height, so the
	 * two fill the popup, which is three fifths of the screen wide and one eighth high and drops
	 * below the zhifustyle label.
	 */
	private void initPopupMenuzhifu() {

		if (mPopupMenuzhifu == null) {
			View vzhifu = ((LayoutInflater) getApplication()
					.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_float_szhifu, null);
			((TextView) vzhifu.findViewById(R.id.zhifubaozhifu))
					.setHeight(getApplication().getResources()
							.getDisplayMetrics().heightPixels / 16);
			((TextView) vzhifu.findViewById(R.id.weixinzhifu))
					.setHeight(getApplication().getResources()
							.getDisplayMetrics().heightPixels / 16);
			((TextView) vzhifu.findViewById(R.id.weixinzhifu))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Selecting an option updates the channel code and the label that the
							// pay handlers read, then closes the menu.
							mstrZhifustyle = "2";// 微信支付
							((TextView) findViewById(R.id.zhifustyle))
									.setText("微信支付");
							mstrZhiFuName = "微信支付";
							mPopupMenuzhifu.dismiss();
						}
					});
			((TextView) vzhifu.findViewById(R.id.zhifubaozhifu))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							mstrZhifustyle = "1";// 支付宝支付
							((TextView) findViewById(R.id.zhifustyle))
									.setText("支付宝支付");
							mstrZhiFuName = "支付宝支付";
							mPopupMenuzhifu.dismiss();
						}
					});
			mPopupMenuzhifu = new PopupWindow(vzhifu,
					getApplication().getResources().getDisplayMetrics().widthPixels * 3 / 5,
					getApplication().getResources().getDisplayMetrics().heightPixels / 8,
					true);
		}
		// Background, focus and outside-touch settings are applied on every show, including when
		// the menu is reused.
		mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenuzhifu.setFocusable(true);
		mPopupMenuzhifu.setOutsideTouchable(true);
		mPopupMenuzhifu.update();
		mPopupMenuzhifu.showAsDropDown((TextView) findViewById(R.id.zhifustyle));
	}

	/**
	 * 支付成功
	 */

	private void initPopupMenuSuccess() {
		// Full-screen popup whose tihibuju background is set to alpha 50 of 255 so the page shows
		// through. Its button closes both the popup and the activity, ending the flow after
		// payment.
		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_float_messagrpay, null);
		final PopupWindow PopupMenudili = new PopupWindow(v, getResources()
				.getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels, true);
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);

		((ImageView) v.findViewById(R.id.wozhidaole))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupMenudili.dismiss();
						finish();
					}
				});
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		PopupMenudili.update();
		// The zhifustyle view only supplies a window to attach to; the popup itself fills the
		// screen.
		PopupMenudili.showAtLocation((TextView) findViewById(R.id.zhifustyle),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 支付失败
	 */

	private void initPopupMenufalied() {
		// Reuses the success layout with failure images. Its button only closes the popup, leaving
		// the payment page open so the user can pay again.
		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_float_messagrpay, null);
		final PopupWindow PopupMenudili = new PopupWindow(v, getResources()
				.getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels, true);
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);

		((TextView) v.findViewById(R.id.title))
				.setBackgroundResource(R.drawable.zhifupayfailed);
		((ImageView) v.findViewById(R.id.wozhidaole))
				.setBackgroundResource(R.drawable.qdfailed);
		((ImageView) v.findViewById(R.id.wozhidaole))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupMenudili.dismiss();
					}
				});
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		PopupMenudili.update();
		PopupMenudili.showAtLocation((TextView) findViewById(R.id.zhifustyle),
				Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		GlobApplication App = (GlobApplication) getApplicationContext();
		// Clears the MORESHOP_GOODINFO entry stored in GlobApplication once payment succeeds.
		App.SetActivityIntent("MORESHOP_GOODINFO", ""); // 置空
		initPopupMenuSuccess();
	}

	@Override
	public void OnZhiFuFail(String strInfo) {
		initPopupMenufalied();
	}
}
