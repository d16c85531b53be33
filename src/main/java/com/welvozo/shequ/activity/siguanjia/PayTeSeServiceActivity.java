/*
 * Shows a checkout screen for one service order, reading the item id, name, thumbnail, price,
 * hotline, count, address and contact from the launching Intent. When the Intent's "activity"
 * extra equals "HouYuanActivity", the order number and the chosen coupon come from values stored
 * in GlobApplication, and the pay button goes straight to payment. Otherwise a worker thread
 * fetches coupons for the user to pick from, and the pay button first places the order on a second
 * worker thread. Both threads post their raw results to mHandler, which runs on the main thread,
 * updates the views and starts payment. The fields mstrZhifustyle, miYouHuiPrice, mstrCoCupID and
 * mstrOrderNum carry the user's choices between these steps, and ZhiFuUtil reports the outcome
 * back through OnZhiFuSuccess or OnZhiFuFail.
 */
package com.welvozo.shequ.activity.siguanjia;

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
import android.widget.AdapterView.OnItemClickListener;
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
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.node.GetcouponNode.CouponNode;
import com.welvozo.shequ.node.PayJinPinServiceNode;
import com.welvozo.shequ.node.YouHuiQuanSuccessNode;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.welvozo.shequ.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements ZhiFuUtil.ZhiFuResultListerner so both payment paths can call back into this activity
 * with the result.
 */
public class PayTeSeServiceActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner{
	/**
	 * Keys for the Intent extras read in onCreate; MORESHOPSDETAILS_ORDERNUMBER is instead a key
	 * for the values stored in GlobApplication.
	 */
	public static String MORESHOPSDETAILS_ID="MORESHOPSDETAILS_ID";
	public static String MORESHOPSDETAILS_SNAME="MORESHOPSDETAILS_SNAME";
	public static String MORESHOPSDETAILS_THUMB="MORESHOPSDETAILS_THUMB";
	public static String MORESHOPSDETAILS_PRICEE="MORESHOPSDETAILS_PRICEE";
	public static String MORESHOPSDETAILS_HOTLINE="MORESHOPSDETAILS_HOTLINE";
	public static String MORESHOPSDETAILS_UNAME="MORESHOPSDETAILS_UNAME";
	public static String MORESHOPSDETAILS_ADDRESSID="MORESHOPSDETAILS_ADDRESSID";
	public static String MORESHOPSDETAILS_ADDRESS="MORESHOPSDETAILS_ADDRESS";
	public static String MORESHOPSDETAILS_TOTALNUM="MORESHOPSDETAILS_TOTALNUM";
	public static String MORESHOPSDETAILS_ORDERNUMBER="MORESHOPSDETAILS_ORDERNUMBER";
	/**
	 * Keys read from GlobApplication on the "HouYuanActivity" path, where the coupon was chosen
	 * earlier.
	 */
	public static final String YOUHUIQUAN_VALUE="YOUHUIQUAN_VALUE";
	public static final String YOUHUIQUAN_MESSAGE="YOUHUIQUAN_MESSAGE";
	public static final String YOUHUIQUAN_ID="YOUHUIQUAN_ID";
	private ListView mListView; 
	private YouHuiListAdapter mAdapter;
	YouHuiQuanSuccessNode myouhuiquanNode;
	/**
	 * Used as Message.what for the order result; it must differ from
	 * GETCOUPONS_HEADREFRESHLISTENER so the handler's switch can tell the two replies apart.
	 */
	final int REQUEST_ORDERNUM = 0x0000;
	String mstrSid = "";
	String mstrSname = "";
	String mstrUname = "";
	String mstrThumb = "";
	String mstrPrice = "";
	String mstrHotline = "";
	String mstraid = "";
	String mstrAddress = "";
	String mstrTatolnum = "";
	String mstrCoCupID = "";
	/**
	 * "1" sends payment through OnZhiFuBaoZhiFu and any other value through OnWXZhiFu; the value
	 * is also parsed to an int and sent as the payment type in put_order.
	 */
	String mstrZhifustyle="2";
	String mstrZhiFuName="微信支付";
	/**
	 * Passed unchanged as the service type in the coupon request.
	 */
	int mstrServicetype=3;
    /**
     * Reused to decode every put_order reply.
     */
    PayJinPinServiceNode mZhiFuOrderNode = new PayJinPinServiceNode();
    public String mstrYouHuiMessage="";
    String mstrOrderNum = "";
    public final int GETCOUPONS_HEADREFRESHLISTENER = 0x0005;
    /**
     * Coupon amount subtracted from count × price everywhere a total is computed; it stays 0 until
     * a coupon is chosen or loaded.
     */
    public Float miYouHuiPrice = 0.0f;
    public final int GETCOUPONS_HEADREFRESHLISTENERSUCCESS = 0x0006;
    private List<CouponNode> mCouponNode = new LinkedList<CouponNode>();
    /**
     * Built on first use by initPopupMenuzhifu and kept for reuse.
     */
    public PopupWindow mPopupMenuzhifu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_paysiguanjia, "支付", false, true);
		// If an extra is missing, the field is set to null rather than keeping its "" default, and
		// later parses of price or count throw.
		try
		{
		mstrSid=getIntent().getStringExtra(MORESHOPSDETAILS_ID);
		mstrSname=getIntent().getStringExtra(MORESHOPSDETAILS_SNAME);
		mstrThumb=getIntent().getStringExtra(MORESHOPSDETAILS_THUMB);
		mstrPrice=getIntent().getStringExtra(MORESHOPSDETAILS_PRICEE);
		mstrHotline=getIntent().getStringExtra(MORESHOPSDETAILS_HOTLINE);
		mstrTatolnum=getIntent().getStringExtra(MORESHOPSDETAILS_TOTALNUM);
		mstrAddress=getIntent().getStringExtra(MORESHOPSDETAILS_ADDRESS);
		mstrUname=getIntent().getStringExtra(MORESHOPSDETAILS_UNAME);
		}catch (Exception e){}
		if("HouYuanActivity".equals(getIntent().getStringExtra("activity")))
		{
		GlobApplication App = (GlobApplication) getApplicationContext();
		// On this path an order already exists, so its number is taken as stored and put_order is
		// never sent.
		mstrOrderNum=(String)App.GetActivityIntent(MORESHOPSDETAILS_ORDERNUMBER);
		try
		{
		// If the stored coupon value is missing or not numeric, the exception skips the remaining
		// lines: miYouHuiPrice stays 0 and the coupon message stays hidden.
		miYouHuiPrice = Float.valueOf((String)App.GetActivityIntent(YOUHUIQUAN_VALUE));
		mstrCoCupID = (String)App.GetActivityIntent(YOUHUIQUAN_ID);
		findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.youhuimessage)).setText((String)App.GetActivityIntent(YOUHUIQUAN_MESSAGE));
		}catch (Exception e){}
		}
		else
		{
			try
			{
			// The address id is needed only by put_order, which runs only on this path.
			mstraid=getIntent().getStringExtra(MORESHOPSDETAILS_ADDRESSID);
			// The request starts before mListView and mAdapter are assigned below. This works
			// because mHandler handles the reply on the main thread, which cannot happen until
			// onCreate returns.
			RequestYouHuiQuan(GETCOUPONS_HEADREFRESHLISTENER);
			mListView= findViewById(R.id.listyouhuiquan);
			mAdapter=new YouHuiListAdapter(this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			}catch (Exception e){}
		}
		// Runs after the fields above are filled, because it formats price and count into the
		// views.
		InitController();
		
	}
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
			// On the "HouYuanActivity" path the order number already exists, so payment starts at
			// once; otherwise put_order runs first and the handler starts payment when it
			// succeeds.
			case R.id.imgzhifu:
				if("HouYuanActivity".equals(getIntent().getStringExtra("activity")))
			    {
					if(mstrZhifustyle.equals("1"))
					{
						OnZhiFuBaoZhiFu();
					}
					else
					{
						OnWXZhiFu();
					}
			    }
				else
				{
				RequetTeSeServiceNode(REQUEST_ORDERNUM);
				}
				break;
			}
		}

	};
	void InitController() {
		GlobApplication App = (GlobApplication) getApplicationContext();
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(mClickListener);
		((TextView)findViewById(R.id.tgname)).setText(mstrSname);
		((TextView)findViewById(R.id.fsprice)).setText(String.format("%.2f",Float.parseFloat(mstrPrice)));
		mstrAddress=getIntent().getStringExtra(MORESHOPSDETAILS_ADDRESS);
		((TextView)findViewById(R.id.sadress)).setText(mstrAddress);
		((TextView)findViewById(R.id.tpcountcount)).setText(mstrTatolnum);
		// Total = count × price − coupon, for example "2" × "15.5" − 5.0 shows "26.00". Both
		// branches compute the same text.
		if("HouYuanActivity".equals(getIntent().getStringExtra("activity")))
	    {
			((TextView)findViewById(R.id.ttotalpricecount)).setText(String.format("%.2f",Integer.parseInt(mstrTatolnum)*Float.parseFloat(mstrPrice)-miYouHuiPrice));
	    }
		else
		{
		((TextView)findViewById(R.id.ttotalpricecount)).setText(String.format("%.2f",Integer.parseInt(mstrTatolnum)*Float.parseFloat(mstrPrice)-miYouHuiPrice));
		}
		((TextView)findViewById(R.id.callnumber)).setText(App.GetLoginInfo().strAccount);
		((TextView)findViewById(R.id.tmname)).setText(mstrUname);
		((TextView)findViewById(R.id.sunamecall)).setText(mstrHotline);
		((TextView)findViewById(R.id.zhifustyle)).setOnClickListener(mClickListener);
		((TextView) findViewById(R.id.zhifustyle)).setWidth(getApplication().getResources().getDisplayMetrics().widthPixels * 3 / 5);
		findViewById(R.id.imgzhifu).setOnClickListener(mClickListener);
	}

	private void RequestYouHuiQuan(final int iRequsest)
	{
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				// Runs on a worker thread because it waits on the network. The last argument is
				// the undiscounted total as a float string, for example 2 × 15.5 gives "31.0".
				String mstrRequest = GetcouponNode.Requsetzhifu(PayTeSeServiceActivity.this, App.GetLoginInfo().strID,mstrServicetype,
						Integer.parseInt(mstrSid),String.valueOf(Integer.parseInt(mstrTatolnum)*Float.parseFloat(mstrPrice)));
				// The caller's code tells the handler which parser to use for the reply.
				message.what = iRequsest;
				message.obj = mstrRequest;
				mHandler.sendMessage(message);
			}

		}).start();
	}
	public void RequetTeSeServiceNode(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (null != App) {
					// A user id that is null, "" or "0" counts as not logged in: a toast is posted
					// to the UI thread, LoginActivity is opened, and no order is sent.
					if (App.GetLoginInfo().strID == null
							|| "".equals(App.GetLoginInfo().strID)
							|| "0".equals(App.GetLoginInfo().strID)) {
						// Toast must be shown on the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(PayTeSeServiceActivity.this,
										"亲！您还没登录后再来购买！", Toast.LENGTH_LONG).show();
							}
						});
						// 页面跳转到登录页面
						Intent intent = new Intent();
						intent.setClass(PayTeSeServiceActivity.this,
								LoginActivity.class);
						startActivity(intent);
						return;
					}
					// Throws NumberFormatException if the style is not numeric; only "1" and "2"
					// are ever assigned here.
					int iZhiFuLeiXing=Integer.parseInt(mstrZhifustyle);
					int iUid = Integer.parseInt(App.GetLoginInfo().strID);
					// Sends the undiscounted unit price and count plus the coupon amount as a
					// string (for example "5.0") and the coupon id, which is "" when none was
					// picked.
					String strResult = PayJinPinServiceNode.Request(
							PayTeSeServiceActivity.this, "services", "index",
							"put_order", iUid, Integer.parseInt(mstrTatolnum),
							Float.parseFloat(mstrPrice), iZhiFuLeiXing,
							Integer.parseInt(mstraid),Integer.parseInt(mstrSid),mstrThumb,mstrSname,miYouHuiPrice + "",mstrCoCupID);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_ORDERNUM:
				// Null or empty replies are ignored; this unbraced if governs only the decode
				// block below.
				if(msg.obj !=null && !msg.obj.equals(""))
				if (mZhiFuOrderNode.DecodeJson((String) msg.obj)) {
					// A return code of 0 means the order was created: its number is saved before
					// payment because both payment methods send it.
					if (mZhiFuOrderNode.iRet == 0) {
						mstrOrderNum = mZhiFuOrderNode.mPayJinPinServiceInfo.strOrdernum;
						if(mstrZhifustyle.equals("1"))
						{
							OnZhiFuBaoZhiFu();
						}
						else
						{
							OnWXZhiFu();
						}
						return;
					}
					else if(11 ==mZhiFuOrderNode.iRet)
					{
						ToastUtil.initPopupLogion(PayTeSeServiceActivity.this);
					}
				}
				break;
			// Only sent on the non-"HouYuanActivity" path, where mAdapter and mListView have been
			// created.
			case GETCOUPONS_HEADREFRESHLISTENER:
				GetcouponNode node = new GetcouponNode();
				if (node.DecodeJson((String) msg.obj)) {
					// The adapter's contents are replaced by the new list rather than added to.
					mAdapter.RemoveAll();
					mCouponNode.addAll(node.mCouponNode);
					mAdapter.AddItems(node.mCouponNode);
					mAdapter.notifyDataSetChanged();
					// The youhuiquanstate view is shown only when the list is empty.
					if(node.mCouponNode.size()< 1)
					{
					findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.youhuiquanstate).setVisibility(View.GONE);
					}
					// Kept in a final local so the click listener can look up the coupon that
					// matches the tapped position.
					final GetcouponNode finalnode = node;
					mListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View arg1,
								int position, long arg3) {
							// Walks every adapter position; getChildAt returns a row view only for
							// positions currently on screen, so v is null for the rest.
							int len = parent.getCount();
							for(int i=0;i<len;i++)//遍历ListView条目，进行设置
				            {
				                View v = parent.getChildAt(i - parent.getFirstVisiblePosition());
				                // If the tapped row has no on-screen view, the loop returns
				                // without selecting anything.
				                if (position == i ) {
				                	if(v == null)
				                	{
				                		return;
				                	}
				                	// Rejects a coupon whose minimum spend (strPrice) exceeds the
				                	// order total. A strPrice of "0.00" or a value of 0 skips the
				                	// check. For example, a minimum of "50.00" on 2 × 15.5 = 31
				                	// gives 19 > 0, so a toast is shown and the coupon is not
				                	// applied.
				                	if(Float.parseFloat(finalnode.mCouponNode.get(position).strValue) !=0 &&!finalnode.mCouponNode.get(position).strPrice.equals("0.00")&& Float.valueOf(finalnode.mCouponNode.get(position).strPrice)-Integer.parseInt(mstrTatolnum)*Float.parseFloat(mstrPrice)>0)
				                	{
				                		Toast.makeText(PayTeSeServiceActivity.this,
												"您的订单不满"+finalnode.mCouponNode.get(position).strPrice+"元，无法使用该优惠券！",
												Toast.LENGTH_SHORT).show();
				                		return;
				                	}
				                	// The id is stored before the value, so it is sent with
				                	// put_order even if the value below is empty.
				                	mstrCoCupID = finalnode.mCouponNode.get(position).strId+"";
				                    ((ImageView)v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechoose);
				                    // An empty value leaves miYouHuiPrice at the previous coupon's
				                    // amount; otherwise the shown total is recomputed with the new
				                    // discount.
				                    if(finalnode.mCouponNode.get(position).strValue !=null && !finalnode.mCouponNode.get(position).strValue.equals(""))
				                    {
								    miYouHuiPrice = Float.valueOf(finalnode.mCouponNode.get(position).strValue);
						    	    ((TextView)findViewById(R.id.ttotalpricecount)).setText(String.format("%.2f",Integer.parseInt(mstrTatolnum)*Float.parseFloat(mstrPrice)-miYouHuiPrice));
				                    }
				                  
				                } else {
				                	 // Other rows that are off screen are skipped; visible ones
				                	 // get the unselected image.
				                	 if(v == null)
				                	 {
				                		 continue;
				                	 }
				                	((ImageView)v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechooseno);
				                }
							}
						}
					});
					
				}
				break;
			}
		}
	};
	void OnWXZhiFu()
	{
		// Passed to WeiXinZhiFu as "0" on every call.
		String isYOUhuIQUAN = "0";
		 // The amount is in integer hundredths: for example, count 2, price 15.5 and coupon 5 give
		 // round(2 × 1550 − 500) = 2600.
		 int iZongJia = Math.round(Integer.parseInt(mstrTatolnum)*(Float.parseFloat(mstrPrice)*100)-miYouHuiPrice*100);
		 ZhiFuUtil zhifu = new ZhiFuUtil();
		 // Registering this activity routes the result to OnZhiFuSuccess or OnZhiFuFail.
		 zhifu.SetResultListerner(this);
	     zhifu.WeiXinZhiFu(mstrSname,iZongJia+"",mstrOrderNum,"http://www.community.example/SheQuApi3.0/shequ/wxpay30/serviceindex.php",isYOUhuIQUAN,PayTeSeServiceActivity.this);
	}
	void OnZhiFuBaoZhiFu()
	{
		// Unlike OnWXZhiFu, the amount is sent as a two-decimal string in whole units, for example
		// "26.00".
		String strZongJia=String.format("%.2f",Integer.parseInt(mstrTatolnum)*Float.parseFloat(mstrPrice)-miYouHuiPrice);
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		zhifu.ZhiFuBaoZhiFu(mstrSname,strZongJia,mstrOrderNum,"http://www.community.example/SheQuApi3.0/shequ/index.php?m=services&c=index&a=put_order_success_alipay",this);
	}
	private void initPopupMenuSuccess() {
		LayoutInflater inflaterdl = (LayoutInflater) getSystemService("layout_inflater");
		View v = inflaterdl.inflate(R.layout.activity_float_messagrpay, null);
		// The popup covers the full screen and is focusable, so it takes input until dismissed.
		final PopupWindow PopupMenudili = new PopupWindow(v,
				this.getResources().getDisplayMetrics().widthPixels,
				this.getResources().getDisplayMetrics().heightPixels,
				true);
		// Alpha 50 out of 255 leaves the background mostly see-through.
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
		((ImageView) v.findViewById(R.id.wozhidaole)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						GlobApplication App = (GlobApplication) getApplicationContext();
						// Asks GlobApplication to remove these two activities by class name, then
						// finishes this one, so the user does not return to the earlier order
						// screens.
						App.RemoveActivity("com.welvozo.shequ.activity.siguanjia.TeSeServiceDingDanActivity");
						App.RemoveActivity("com.welvozo.shequ.activity.siguanjia.MoreShopsDetailsActivity");
						PopupMenudili.dismiss();
						finish();
					}
				});
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		PopupMenudili.update();
		// The anchor view only supplies the window token; the popup is placed at the bottom of the
		// screen.
		PopupMenudili.showAtLocation(((TextView)findViewById(R.id.zhifustyle)), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Uses the same layout as the success popup with the failure images swapped in; the button
	 * only dismisses the popup, so the activity stays open and the user can pay again.
	 */
	private void initPopupMenufalied() {
		LayoutInflater inflaterdl = (LayoutInflater) getSystemService("layout_inflater");
		View v = inflaterdl.inflate(R.layout.activity_float_messagrpay, null);
		final PopupWindow PopupMenudili = new PopupWindow(v,
				this.getResources().getDisplayMetrics().widthPixels,
				this.getResources().getDisplayMetrics().heightPixels,
				true);
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
		((TextView)  v.findViewById(R.id.title)).setBackgroundResource(R.drawable.zhifupayfailed);
		((ImageView) v.findViewById(R.id.wozhidaole)).setBackgroundResource(R.drawable.qdfailed);
		((ImageView) v.findViewById(R.id.wozhidaole)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						PopupMenudili.dismiss();
					}
				});
		PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		PopupMenudili.setFocusable(true);
		PopupMenudili.setOutsideTouchable(true);
		PopupMenudili.update();
		PopupMenudili.showAtLocation(((TextView)findViewById(R.id.zhifustyle)), Gravity.BOTTOM, 0, 0);
	}
	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		GlobApplication App = (GlobApplication) getApplicationContext();
		// Clears the stored MORESHOP_GOODINFO value before the success popup is shown.
		App.SetActivityIntent("MORESHOP_GOODINFO","");//清楚订单详情信息
		App.SetActivityIntent("MORESHOP_GOODINFO","");//清楚订单详情信息
		initPopupMenuSuccess();
	}
	@Override
	public void OnZhiFuFail(String InOrderNum) {
		initPopupMenufalied();
		
	}
	/**
	 * The popup is built once; later calls only reapply its settings and show it again.
	 */
	private void initPopupMenuzhifu() {
		if (mPopupMenuzhifu == null) {
			LayoutInflater inflater = (LayoutInflater) getApplication()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View vzhifu = inflater.inflate(R.layout.item_float_szhifu, null);
			((TextView)vzhifu.findViewById(R.id.zhifubaozhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels/16);
			((TextView)vzhifu.findViewById(R.id.weixinzhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels/16);
			((TextView)vzhifu.findViewById(R.id.weixinzhifu)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					// Each option sets both the style code used by the pay branches and the label
					// shown in the zhifustyle view.
					mstrZhifustyle="2";
					((TextView) findViewById(R.id.zhifustyle)).setText("微信支付");
					mstrZhiFuName = "微信支付";
					mPopupMenuzhifu.dismiss();
				}
			});
			((TextView)vzhifu.findViewById(R.id.zhifubaozhifu)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					mstrZhifustyle="1";
					((TextView) findViewById(R.id.zhifustyle)).setText("支付宝支付");
					mstrZhiFuName = "支付宝支付";
					mPopupMenuzhifu.dismiss();
				}
			});
			// Each option is 1/16 of the screen height, so the two options fill the 1/8 height
			// given here.
			mPopupMenuzhifu = new PopupWindow(
					vzhifu,getApplication().getResources().getDisplayMetrics().widthPixels * 3 / 5,getApplication().getResources().getDisplayMetrics().heightPixels/8, true);
		}
			// Applied on every show, not only when the popup is built.
			mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
			mPopupMenuzhifu.setFocusable(true);
			mPopupMenuzhifu.setOutsideTouchable(true);
			mPopupMenuzhifu.update();
			// 点击按钮的位置弹出popupwindow
			mPopupMenuzhifu.showAsDropDown((TextView)findViewById(R.id.zhifustyle));
	} 
}
