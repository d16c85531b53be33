/*
 * Runs the checkout screen for one item: it shows the item, quantity, address and total, lets the
 * user pick WeChat ("2") or Alipay ("1"), and starts payment through ZhiFuUtil. The "goactivity"
 * extra picks one of two modes. When it is "HouYuanActivity", an existing order number, address
 * and coupon are read from GlobApplication, and remaining stock is fetched. Otherwise the default
 * address is shown, a coupon list is requested, and pressing pay first places an order
 * (put_order). Every network call runs on a new thread and posts its raw reply to mHandler, keyed
 * by the request code, so decoding and the next step happen on the main thread. ZhiFuUtil reports
 * back through OnZhiFuSuccess or OnZhiFuFail, which show a result popup.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.YouHuiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.DetailJsonOrderNode;
import com.welvozo.shequ.node.DingDanIsIngNode;
import com.welvozo.shequ.node.GetOderDetalNode;
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.node.PayDefaultAdressNode;
import com.welvozo.shequ.node.PaySiGuanJiaNode;
import com.welvozo.shequ.node.SiGuanJiaShouYeNode;
import com.welvozo.shequ.node.YouHuiQuanSuccessNode;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.welvozo.shequ.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

public class PaySiGuanJiaActivity extends BaseActivity implements
		ZhiFuUtil.ZhiFuResultListerner {
	/**
	 * Keys passed to GlobApplication.GetActivityIntent in onCreate to read what the previous
	 * screen stored: item node, quantity, addresses, order number and preselected coupon.
	 */
	final static public String PAYSIGUANJIA_INFO = "PAYSIGUANJIA_INFO";
	final static public String PAYSIGUANJIA_COUNT = "PAYSIGUANJIA_COUNT";
	final static public String PAYSIGUANJIA_ADDR = "PAYSIGUANJIA_ADDR";
	final static public String PAYSIGUANJIA_SHOUYEADRESS = "PAYSIGUANJIA_SHOUYEADRESS";
	final static public String PAYSIGUANJIA_SHOUYEUNAME = "PAYSIGUANJIA_SHOUYEUNAME";
	final static public String PAYSIGUANJIA_SHOUYEMOBILE = "PAYSIGUANJIA_SHOUYEMOBILE";

	final static public String PAYSIGUANJIA_SORDERNUMBER = "PAYSIGUANJIA_SORDERNUMBER";
	final static public String PAYSIGUANJIA_ADDRESS = "PAYSIGUANJIA_ADDRESS";
	final static public String YOUHUIQUAN_VALUE = "YOUHUIQUAN_VALUE";
	final static public String YOUHUIQUAN_ID = "YOUHUIQUAN_ID";
	final static public String YOUHUIQUAN_MESSAGE = "YOUHUIQUAN_MESSAGE";

	/**
	 * Request codes are used as Message.what in mHandler's switch, together with the two
	 * GETCOUPONS codes below, so all of them must stay distinct (0, 2, 3, 4, 5, 6).
	 */
	final int REQUEST_ORDERNUM = 0;
	final int REQUEST_JIFEN = 2;
	final int REQUEST_ORDERNUMISSHIXIAO = 3;
	final int REQUEST_GETORDERDETAL = 4;

	YouHuiQuanSuccessNode myouhuiquanNode;
	GetOderDetalNode DeTAL = new GetOderDetalNode();
	public final int GETCOUPONS_HEADREFRESHLISTENER = 5;
	/**
	 * Coupon value in yuan. It is subtracted from count × price in the shown total, in both
	 * payment amounts, and is sent with put_order.
	 */
	public float miYouHuiPrice = 0.0f;
	public final int GETCOUPONS_HEADREFRESHLISTENERSUCCESS = 6;
	/**
	 * Payment type code: "2" (the default) routes to OnWXZhiFu and "1" to OnZhiFuBaoZhiFu.
	 * RequetSiGuanJiaNodeNode parses it with Integer.parseInt, so it must stay numeric.
	 */
	String mstrZhifustyle = "2";
	String mstrZhiFuName = "微信支付";
	/**
	 * Set from the order-detail reply as imNum − iDnum. The pay button refuses to continue while
	 * it is above 0, e.g. 10 − 8 = 2 blocks payment.
	 */
	public int miShengYu = 0;
	String mstrAdress = "";
	String mstrUname = "";
	String mstrMobile = "";


	SiGuanJiaShouYeNode mNode = new SiGuanJiaShouYeNode();
	PayDefaultAdressNode mAddressNode = new PayDefaultAdressNode();
	DetailJsonOrderNode mAddresshouyuanNode = new DetailJsonOrderNode();
	PaySiGuanJiaNode mZhiFuOrderNode = new PaySiGuanJiaNode();
	/**
	 * Service type sent with the coupon-list request.
	 */
	int mstrServicetype = 1;
	/**
	 * Order number used by payment, the validity check and the order-detail request. It comes from
	 * storage in the "HouYuanActivity" mode, or from the put_order reply otherwise.
	 */
	String mstrOrderNum = "";
	/**
	 * Quantity bought. If reading it in onCreate throws, it stays 0 and every total becomes 0
	 * minus the coupon.
	 */
	int miTotalcount;
	/**
	 * Id of the chosen coupon, sent with put_order.
	 */
	String mstrCoCupID = "";
    public String mstrYouHuiMessage = "";
	private ListView mListView;
	private YouHuiListAdapter mAdapter;
	private List<GetcouponNode.CouponNode> mCouponNode = new LinkedList<GetcouponNode.CouponNode>();
	/**
	 * Back button finishes the screen; the payment-type label opens the chooser; the pay button
	 * starts the order and payment flow.
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.zhifustyle:
				initPopupMenuzhifu();
				break;
			case R.id.imgzhifu:
                // In the "HouYuanActivity" mode the order already exists, so payment starts
                // directly after the stock check. In the other mode the order is placed first, and
                // the REQUEST_ORDERNUM reply continues into payment.
                if ("HouYuanActivity".equals(PaySiGuanJiaActivity.this.getIntent().getStringExtra("goactivity"))){
                    if(miShengYu>0){
                        Toast.makeText(PaySiGuanJiaActivity.this, "库存不足", Toast.LENGTH_LONG).show();
                        return;}
                    // An iIscrazy of 2 makes the order-validity check run first; its handler case
                    // starts payment only when miErrcode is 0.
                    if (2 == mNode.mGuanJiaShouYe.iIscrazy) {
                        ShowDingDanIsShiXiao(REQUEST_ORDERNUMISSHIXIAO);
                    } else {
                        if (mstrZhifustyle.equals("1")) {
                            OnZhiFuBaoZhiFu();
                        } else {
                            OnWXZhiFu();
                        };
                    }
                }else {
                    RequetSiGuanJiaNodeNode(REQUEST_ORDERNUM);
                }


			default:
				break;
			}
		}
	};

	/**
	 * Created while the activity is built on the main thread, so this default Handler delivers
	 * worker-thread replies on the main looper, where views may be touched.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCOUPONS_HEADREFRESHLISTENER: {
                // Kept final because the item-click listener below reads the clicked coupon from
                // this decoded node, not from mCouponNode.
                final GetcouponNode node = new GetcouponNode();
                if (node.DecodeJson((String)msg.obj)){
                    mAdapter.RemoveAll();
                    mCouponNode.addAll(node.mCouponNode);
                    mAdapter.AddItems(node.mCouponNode);
                    mAdapter.notifyDataSetChanged();
                    // An empty coupon list shows the youhuiquanstate view instead.
                    if (node.mCouponNode.size()<1){
                        findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
                    }else {
                        findViewById(R.id.youhuiquanstate).setVisibility(View.GONE);
                    }
                    //设置可以选择优惠券使用
                    mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                            // Walks only the visible rows. Child i maps to adapter position
                            // getFirstVisiblePosition() + i; the matching row gets the chosen
                            // image and every other visible row gets the unchosen one.
                            int len = parent.getChildCount();
                            for (int i = 0; i < len; i++) {
                                View v = parent.getChildAt(i);
                                if (position==parent.getFirstVisiblePosition()+i){
                                    if (null == v) {
                                        return;
                                    } else {
                                        // The minimum-spend check runs only when the coupon's
                                        // value is non-blank and non-zero and its strPrice is not
                                        // "0.00". isuit is threshold minus subtotal; e.g.
                                        // threshold 50.00 with 3 × 12.5 gives 12.5 > 0, so a toast
                                        // is shown and the selection is left unchanged.
                                        if (node.mCouponNode.get(position).strValue!=null&&!node.mCouponNode.get(position).strValue.equals("")&&Float.valueOf(node.mCouponNode.get(position).strValue)!= 0){
                                            if (!node.mCouponNode.get(position).strPrice.equals("0.00")){
                                                float isuit=Float.valueOf(node.mCouponNode.get(position).strPrice)-(miTotalcount*mNode.mGuanJiaShouYe.dPrice);
                                                if (isuit>0){
                                                    Toast.makeText(PaySiGuanJiaActivity.this, "您的订单不满"+node.mCouponNode.get(position).strPrice+"元，无法使用该优惠券！", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                        }
                                        // The id is recorded even when strValue is blank. In that
                                        // case miYouHuiPrice and the shown total keep their
                                        // previous values.
                                        mstrCoCupID = String.valueOf(node.mCouponNode.get(position).strId);
												((ImageView) v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechoose);
                                        if(node.mCouponNode.get(position).strValue!=null&&!node.mCouponNode.get(position).strValue.equals("")){
                                            // The total is recomputed as count × price − coupon,
                                            // e.g. 3 × 12.5 − 5 shows "32.50".
                                            miYouHuiPrice=Float.valueOf(node.mCouponNode.get(position).strValue);
                                            ((TextView)findViewById(R.id.ttotalpricecount)).setText(String.format("%.2f", ((miTotalcount * mNode.mGuanJiaShouYe.dPrice)-miYouHuiPrice)));
                                        }
                                    }
                                }else{
                                    if (null == v) {
                                        return;
                                    } else {
                                        ((ImageView) v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechooseno);
                                    }
                                }

                            }
                        }
                    });
                }
				
				break;
			}
			case GETCOUPONS_HEADREFRESHLISTENERSUCCESS:
			break;
			// Reply to put_order. A null or empty reply, or one that fails to decode, does
			// nothing. iRet 0 stores the new order number and follows the same payment routing as
			// the pay button. iRet 11 shows the login popup. Any other iRet is ignored.
			case REQUEST_ORDERNUM:  
				if (null == msg.obj || msg.obj.equals("")) {
				} else {
					if (!mZhiFuOrderNode.DecodeJson((String) msg.obj)) {
						break;
					}else{
						if(mZhiFuOrderNode.iRet==0){
							mstrOrderNum=mZhiFuOrderNode.mPaySiGuanJia.strOrdernum;
							if(2==mNode.mGuanJiaShouYe.iIscrazy){
								ShowDingDanIsShiXiao(REQUEST_ORDERNUMISSHIXIAO);
							}else{
								if(mstrZhifustyle.equals("1")){
									OnZhiFuBaoZhiFu();
								}else{
									OnWXZhiFu();
								}
							}
						}else if(mZhiFuOrderNode.iRet==11){
							ToastUtil.initPopupLogion(PaySiGuanJiaActivity.this);
						}
					}
				}
				break;
			case REQUEST_ORDERNUMISSHIXIAO: {
				// Reply to the order-validity check. miErrcode 0 starts payment with the chosen
				// type, 11 shows the login popup, and any other code reports the order as no
				// longer valid.
				DingDanIsIngNode node = new DingDanIsIngNode();
				if (null == msg.obj || msg.obj.equals("")) {
				} else {
					if (!node.DecodeJson((String) msg.obj)) {
						Toast.makeText(PaySiGuanJiaActivity.this, "失败!",
								Toast.LENGTH_LONG).show();
					}
					if (node.mDingDanIsIngInfo.miErrcode == 0) {
						if (mstrZhifustyle.equals("1")) {
							OnZhiFuBaoZhiFu();
						} else {
							OnWXZhiFu();
						}
					} else if (11 == node.mDingDanIsIngInfo.miErrcode) {
						ToastUtil.initPopupLogion(PaySiGuanJiaActivity.this);
					} else {
						Toast.makeText(PaySiGuanJiaActivity.this, "该订单已经失效!",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			// Reply to get_order_detail. It only updates miShengYu, which the pay button checks.
			case REQUEST_GETORDERDETAL:  
				if (null == msg.obj || msg.obj.equals("")) {
				} else {
					if (!DeTAL.DecodeJson((String) msg.obj)) {
						Toast.makeText(PaySiGuanJiaActivity.this, "失败!",
								Toast.LENGTH_LONG).show();
						break;
					}else{
						//计算剩余多少是够得
						miShengYu=DeTAL.mGetOderDetal.imNum-DeTAL.mGetOderDetal.iDnum;
						
					}
				}
				
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout setup comes first, because every findViewById below needs it.
		SetBodyView(R.layout.activity_paysiguanjia, "支付", false, true);
		GlobApplication App = (GlobApplication) PaySiGuanJiaActivity.this
				.getApplicationContext();

		// Failures here are swallowed, leaving mNode as the fresh default instance and
		// miTotalcount at 0.
		try {
            mNode = (SiGuanJiaShouYeNode) App
                    .GetActivityIntent(PAYSIGUANJIA_INFO);
            miTotalcount = ((Integer) App.GetActivityIntent(PAYSIGUANJIA_COUNT))
                    .intValue();
		} catch (Exception e) {
		}
        // "HouYuanActivity" mode: the order, address and coupon come from earlier screens, so the
        // coupon list is hidden and only the stored coupon message is shown.
        if ("HouYuanActivity".equals(PaySiGuanJiaActivity.this.getIntent().getStringExtra("goactivity"))){
            try {
                mstrOrderNum = (String) App
                        .GetActivityIntent(PAYSIGUANJIA_SORDERNUMBER);
                mAddresshouyuanNode = (DetailJsonOrderNode) App
                        .GetActivityIntent(PAYSIGUANJIA_ADDRESS);
                ((TextView) findViewById(R.id.sadress)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrAddress);
                ((TextView) findViewById(R.id.tmname)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrUname);
                ((TextView) findViewById(R.id.sunamecall)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrMobile);
                // Started asynchronously. Until its reply arrives, miShengYu stays 0 and the stock
                // check passes.
                GetOderDetal(REQUEST_GETORDERDETAL);
                ((ListView) findViewById(R.id.listyouhuiquan)).setVisibility(View.GONE);
                findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
                // Float.valueOf throws on a null or non-numeric stored value, which jumps to the
                // catch. There the order and address are read again, the same UI steps are
                // retried, and on a second failure only the sadress text is set to mstrAdress.
                miYouHuiPrice = Float.valueOf((String) App
                        .GetActivityIntent(YOUHUIQUAN_VALUE));
                mstrCoCupID = (String) App
                        .GetActivityIntent(YOUHUIQUAN_ID);
                ((TextView) findViewById(R.id.youhuimessage)).setText((String) App
                        .GetActivityIntent(YOUHUIQUAN_MESSAGE));
            } catch (Exception e) {
                mstrOrderNum = (String) App
                        .GetActivityIntent(PAYSIGUANJIA_SORDERNUMBER);
                mAddresshouyuanNode = (DetailJsonOrderNode) App
                        .GetActivityIntent(PAYSIGUANJIA_ADDRESS);
                try {
                    ((TextView) findViewById(R.id.sadress)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrAddress);
                    ((TextView) findViewById(R.id.tmname)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrUname);
                    ((TextView) findViewById(R.id.sunamecall)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrMobile);
                    ((ListView) findViewById(R.id.listyouhuiquan)).setVisibility(View.GONE);
                    GetOderDetal(REQUEST_GETORDERDETAL);
                    findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
                    miYouHuiPrice = Float.valueOf((String) App
                            .GetActivityIntent(YOUHUIQUAN_VALUE));
                    mstrCoCupID = (String) App
                            .GetActivityIntent(YOUHUIQUAN_ID);
                    ((TextView) findViewById(R.id.youhuimessage)).setText((String) App
                            .GetActivityIntent(YOUHUIQUAN_MESSAGE));
                } catch (Exception e1) {
                    ((TextView) findViewById(R.id.sadress)).setText(mstrAdress);
                }
            }
        }else{
            // Other mode: the default-address node supplies iAid for put_order, and the three
            // strings fill the address fields.
            mAddressNode = (PayDefaultAdressNode) App
                    .GetActivityIntent(PAYSIGUANJIA_ADDR);
            mstrAdress = (String) App
                    .GetActivityIntent(PAYSIGUANJIA_SHOUYEADRESS);
            mstrUname = (String) App.GetActivityIntent(PAYSIGUANJIA_SHOUYEUNAME);
            mstrMobile = (String) App
                    .GetActivityIntent(PAYSIGUANJIA_SHOUYEMOBILE);
            ((TextView) findViewById(R.id.sadress)).setText(mstrAdress);
            ((TextView) findViewById(R.id.tmname)).setText(mstrUname);
            ((TextView) findViewById(R.id.sunamecall)).setText(mstrMobile);
            //获取优惠券列表

            mListView = findViewById(R.id.listyouhuiquan);
            mAdapter = new YouHuiListAdapter(this);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            RequestYouHuiQuan(GETCOUPONS_HEADREFRESHLISTENER);
        }
		// Any exception while binding views is swallowed, so a missing item node leaves the screen
		// partly filled without crashing.
		try {
			InitController();
		} catch (Exception e) {
		}
	}

	void InitController() {
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back))
				.setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(mClickListener);
		GlobApplication App = (GlobApplication) PaySiGuanJiaActivity.this
				.getApplicationContext();
		((TextView) findViewById(R.id.tgname)).setText(mNode.mGuanJiaShouYe.strGname);
		((TextView) findViewById(R.id.fsprice)).setText(String.format("%.2f",
				mNode.mGuanJiaShouYe.dPrice));
		((TextView) findViewById(R.id.tpcountcount)).setText("" + miTotalcount);
        // Only this mode has a coupon already applied. In the other mode miYouHuiPrice is still 0
        // here, and the total is updated later when a coupon is clicked.
        if ("HouYuanActivity".equals(PaySiGuanJiaActivity.this.getIntent().getStringExtra("goactivity"))){
            ((TextView) findViewById(R.id.ttotalpricecount)).setText(String.format(
                    "%.2f", ((miTotalcount * mNode.mGuanJiaShouYe.dPrice)-miYouHuiPrice)));
        }else{
            ((TextView) findViewById(R.id.ttotalpricecount)).setText(String.format(
                    "%.2f", (miTotalcount * mNode.mGuanJiaShouYe.dPrice)));
        }
		((TextView) findViewById(R.id.callnumber))
				.setText(App.GetLoginInfo().strAccount);
		((TextView) findViewById(R.id.zhifustyle))
				.setOnClickListener(mClickListener);
		((TextView) findViewById(R.id.zhifustyle))
				.setWidth(getApplication().getResources().getDisplayMetrics().widthPixels * 3 / 5);
		findViewById(R.id.imgzhifu).setOnClickListener(mClickListener);
	}

	/**
	 * Built once on first open and reused afterwards.
	 */
	public PopupWindow mPopupMenuzhifu;

	private void initPopupMenuzhifu() {
		if (mPopupMenuzhifu == null) {
			LayoutInflater _LayoutInflater = (LayoutInflater) getApplication()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View vzhifu = _LayoutInflater.inflate(R.layout.item_float_szhifu,
					null);
			((TextView) vzhifu.findViewById(R.id.zhifubaozhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels / 16);
			((TextView) vzhifu.findViewById(R.id.weixinzhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels / 16);
			((TextView) vzhifu.findViewById(R.id.weixinzhifu))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// Choosing WeChat sets code "2", updates the label, and closes the
							// popup; the Alipay handler below does the same with "1".
							mstrZhifustyle = "2";
							((TextView) findViewById(R.id.zhifustyle))
									.setText("微信支付");
							mstrZhiFuName = "微信支付";
							mPopupMenuzhifu.dismiss();
						}

					});

			((TextView) vzhifu.findViewById(R.id.zhifubaozhifu))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							mstrZhifustyle = "1";
							((TextView) findViewById(R.id.zhifustyle))
									.setText("支付宝支付");
							mstrZhiFuName = "支付宝支付";
							mPopupMenuzhifu.dismiss();
						}

					});

			mPopupMenuzhifu = new PopupWindow(vzhifu, getApplication().getResources().getDisplayMetrics().widthPixels *3/5,getApplication().getResources().getDisplayMetrics().heightPixels/8, true);
		}

		// An empty background drawable, together with outside-touchable, lets a touch outside the
		// popup dismiss it.
		mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenuzhifu.setFocusable(true);
		mPopupMenuzhifu.setOutsideTouchable(true);
		mPopupMenuzhifu.update();
		mPopupMenuzhifu
				.showAsDropDown((TextView) findViewById(R.id.zhifustyle));
	}

    //获取优惠券
    private void RequestYouHuiQuan(final int iRequsest){
        final Runnable run=new Runnable(){
            @Override
            public void run() {
                Message message = new Message();
                String mstrRequest = null;
                GlobApplication App = (GlobApplication) getApplicationContext();
                mstrRequest = GetcouponNode.Requsetzhifu(PaySiGuanJiaActivity.this, App.GetLoginInfo().strID, mstrServicetype,mNode.mGuanJiaShouYe.iGid,(""+(miTotalcount*mNode.mGuanJiaShouYe.dPrice)));
                message.what = iRequsest;
                message.obj = mstrRequest;
                mHandler.sendMessage(message);
            }
        };
        new Thread(run).start();
    }
	/**
	 * Requests the order's detail for mstrOrderNum on a worker thread and posts the raw reply
	 * under iRefreshType, which onCreate passes as REQUEST_GETORDERDETAL.
	 */
	public  void GetOderDetal(final int iRefreshType){
		final Runnable run=new Runnable(){
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext(); 
				String strResult=GetOderDetalNode.Request(PaySiGuanJiaActivity.this, "user", "index", "get_order_detail", Integer.parseInt(App.GetLoginInfo().strID),mstrOrderNum);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		};
		new Thread(run).start();
	}
	/**
	 * Asks the server whether mstrOrderNum is still valid, then posts the reply under
	 * REQUEST_ORDERNUMISSHIXIAO, where payment continues.
	 */
	public  void ShowDingDanIsShiXiao(final int iRefreshType){
		final Runnable run=new Runnable(){
			@Override
			public void run() {
				String strResult=DingDanIsIngNode.Request(PaySiGuanJiaActivity.this, mstrOrderNum);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
		};
		new Thread(run).start();
	}

	/**
	 * Places the order on a worker thread. A user id that is null, empty or "0" counts as not
	 * logged in: a toast is shown, LoginActivity opens, and no message is posted.
	 */
	public void RequetSiGuanJiaNodeNode(final int iRefreshType) {
		final Runnable run = new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					if (App.GetLoginInfo().strID == null
							|| "".equals(App.GetLoginInfo().strID)
							|| "0".equals(App.GetLoginInfo().strID)) {
						// Toasts must be shown from the UI thread
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(PaySiGuanJiaActivity.this,
										"亲！您还没登录后再来购买！", Toast.LENGTH_LONG).show();
								Intent intent = new Intent();
								intent.setClass(PaySiGuanJiaActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						});
					} else {
						System.out.println(App.GetLoginInfo().strID);
						// Sends the item, quantity, price, payment type, default address id,
						// coupon value as a string (e.g. 5.0f gives "5.0") and coupon id. The
						// reply comes back under iRefreshType for the REQUEST_ORDERNUM case.
						int iZhiFuLeiXing = Integer.parseInt(mstrZhifustyle);
						int iUid = Integer.parseInt(App.GetLoginInfo().strID);
						String strResult = PaySiGuanJiaNode.Request(
								PaySiGuanJiaActivity.this, "user", "index",
								"put_order", iUid,miTotalcount,
								mNode.mGuanJiaShouYe.dPrice, iZhiFuLeiXing,
								mAddressNode.mDefaultAdress.iAid,
								mNode.mGuanJiaShouYe.iGid,
								mNode.mGuanJiaShouYe.strThumb,
								mNode.mGuanJiaShouYe.strGname,
								miYouHuiPrice+"",
								mstrCoCupID);
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
					}

				}
			}
		};
		new Thread(run).start();
	}
	void OnWXZhiFu() {
		String isYOUhuIQUAN="0";
        int iZongJia ;
		// WeChat Pay takes the amount in fen (cents), rounded to the nearest fen.
		// Example: 3 × 12.5 with a coupon of 5 gives 3750 − 500 = 3250.
		iZongJia=(int) Math.round((miTotalcount*(mNode.mGuanJiaShouYe.dPrice*100))-miYouHuiPrice*100);
		// A fresh ZhiFuUtil is made per payment, with this activity as the listener, so its result
		// arrives in OnZhiFuSuccess or OnZhiFuFail.
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		zhifu.WeiXinZhiFu(mNode.mGuanJiaShouYe.strGname, iZongJia+"",
				mstrOrderNum,
				"http://www.community-api.example/SheQuApi3.0/shequ/wxpay30/index.php",isYOUhuIQUAN,
				this);
	}

	void OnZhiFuBaoZhiFu() {
        String strZongJia;
		// Alipay takes yuan as a two-decimal string, e.g. 3 × 12.5 − 5 gives "32.50", unlike the
		// whole-fen integer used for WeChat.
		strZongJia=String.format("%.2f", ((miTotalcount*mNode.mGuanJiaShouYe.dPrice))-miYouHuiPrice);
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		zhifu.ZhiFuBaoZhiFu(mNode.mGuanJiaShouYe.strGname, strZongJia, mstrOrderNum,
				"http://www.community-api.example/SheQuApi3.0/shequ/index.php?m=user&c=index&a=put_order_success_alipay",this);
	}
	  

	/**
	 * Full-screen success popup. Its close button removes SChuangJianDingDanActivity from the
	 * application's list by class name, then finishes this screen.
	 */
	private void initPopupMenuSuccess() {
		LayoutInflater _LayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = _LayoutInflater.inflate(
				R.layout.activity_float_messagrpay, null);
		final PopupWindow PopupMenudili = new PopupWindow(v,
				getResources().getDisplayMetrics().widthPixels, getResources()
						.getDisplayMetrics().heightPixels, true);
		// 设置PopupWindow以外全屏幕透明度
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
		// 处理消息预览关闭按钮
		((ImageView) v.findViewById(R.id.wozhidaole))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						((GlobApplication) getApplicationContext()).RemoveActivity("com.welvozo.shequ.activity.siguanjia.SChuangJianDingDanActivity");
						PopupMenudili.dismiss();
						finish();
					}
				});
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		// 刷新状态
		PopupMenudili.update();
		// 弹出PopupWindow
		PopupMenudili.showAtLocation((TextView) findViewById(R.id.zhifustyle),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Failure popup built from the same layout as the success popup, with the title and button
	 * swapped for failure images. Closing it only dismisses the popup, leaving this screen open so
	 * payment can be tried again.
	 */
	private void initPopupMenufalied() {
		LayoutInflater _LayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = _LayoutInflater.inflate(
				R.layout.activity_float_messagrpay, null);
		final PopupWindow PopupMenudili = new PopupWindow(v,
				getResources().getDisplayMetrics().widthPixels, getResources()
						.getDisplayMetrics().heightPixels, true);
		// 设置PopupWindow以外全屏幕透明度
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
		// 处理消息预览关闭按钮
		((TextView) v.findViewById(R.id.title)).setBackgroundResource(R.drawable.zhifupayfailed);
		((ImageView) v.findViewById(R.id.wozhidaole)).setBackgroundResource(R.drawable.qdfailed);
		((ImageView) v.findViewById(R.id.wozhidaole))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						PopupMenudili.dismiss();
					}
				});
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		// 刷新状态
		PopupMenudili.update();
		// 弹出PopupWindow
		PopupMenudili.showAtLocation((TextView) findViewById(R.id.zhifulable),
				Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void OnZhiFuSuccess(String strOrderNum) {

		// Builds "gid|count", e.g. gid 7 with quantity 3 gives "7|3". It is stored under two keys
		// while MORESHOP_GOODINFO is cleared, then the success popup is shown.
		String strGoodInfo = String.format("%d|%d", mNode.mGuanJiaShouYe.iGid,
				miTotalcount);
		GlobApplication App = (GlobApplication) getApplicationContext();
		App.SetActivityIntent("AILEIHUO_GOODINFO",
				strGoodInfo);
		App.SetActivityIntent(
				"SIGUANJIA_GOODINFO", strGoodInfo);
		App.SetActivityIntent(
				"MORESHOP_GOODINFO", "");
		initPopupMenuSuccess();
	}

	@Override
	public void OnZhiFuFail(String strInfo) {
		initPopupMenufalied();
	}

}
