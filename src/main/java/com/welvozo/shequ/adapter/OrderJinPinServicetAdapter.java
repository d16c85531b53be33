/*
 * Keeps three separate order lists and a mode, miType, that chooses which list getCount, getItem
 * and so the visible rows come from. Adding items to one list also switches the mode to that list
 * and refreshes the view. Each row shows name, price, count, thumbnail and status. A tap on a row
 * in status 0 fetches service detail on a background thread and opens the payment screen; a tap on
 * a row in any other status opens order detail. The rating button opens the rating screen and the
 * cancel button calls the activity passed to the constructor.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingJiaOrderActivity;
import com.welvozo.shequ.activity.houyuan.OrderJinPinServiceActivity;
import com.welvozo.shequ.activity.houyuan.OrderJinPinServiceDetailActivity;
import com.welvozo.shequ.activity.siguanjia.PayTeSeServiceActivity;
import com.welvozo.shequ.node.DetailTeSeServiceNode;
import com.welvozo.shequ.node.OrderJinPinServiceNode.OrderJinPinServiceInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

public class OrderJinPinServicetAdapter extends BaseAdapter{
	
	/**
	 * These three values select the list; getCount and getItem fall back to the first list for any
	 * other mode, while AddItems drops the items.
	 */
	public static final int ORDERTYPE_YIFUKUAN	= 1;
	public static final int ORDERTYPE_WEIFUKUAN	= 2;
	public static final int ORDERTYPE_TUIKUAN	= 3;
	
	
	// item列表
	private List<OrderJinPinServiceInfo> mYiFuKuanList = new LinkedList<OrderJinPinServiceInfo>();
	private List<OrderJinPinServiceInfo> mWeiFuKuanList = new LinkedList<OrderJinPinServiceInfo>();
	private List<OrderJinPinServiceInfo> mTuiKuanList = new LinkedList<OrderJinPinServiceInfo>();
	
	Context mParent;
	
	
	// 当前信息获取模式
	int miType = ORDERTYPE_YIFUKUAN;
	
	private OrderJinPinServiceActivity mOrderJinPinServiceActivity;

	/**
	 * iType sets the starting mode; _activity receives the cancel taps, so it must not be null
	 * once a cancel button is shown.
	 */
	public OrderJinPinServicetAdapter(Context _parent, int iType, OrderJinPinServiceActivity _activity)
	{
		mParent = _parent;
		miType = iType;
		mOrderJinPinServiceActivity = _activity;
	}
	
	// 设置模式
	public void SetType(int _iType)
	{
		miType = _iType;
		// Without this notify the list keeps showing rows of the old mode, with counts that may no
		// longer match.
		notifyDataSetChanged();
	}
	
	// 获得模式
	public int GetType()
	{return miType;}
	
	// 添加item
	public void AddItems(List<OrderJinPinServiceInfo> ItemsList)
	{
		// Routes by the current mode, so the items go to the list already on screen; an unknown
		// mode adds nothing.
		switch(miType)
		{
		case ORDERTYPE_YIFUKUAN:
			AddYiFuKuanItems(ItemsList);
			break;
		case ORDERTYPE_WEIFUKUAN:
			AddWeiFuKuanItems(ItemsList);
			break;
		case ORDERTYPE_TUIKUAN:
			AddTuiKuanItems(ItemsList);
			break;
		default:break;
		}
	}
	
	// 添加已付款项目
	public void AddYiFuKuanItems(List<OrderJinPinServiceInfo> YiFuKuanList)
	{
		// Adding sets the mode afterwards, so adding items to the second list while the first is
		// shown switches the display to the second list.
		mYiFuKuanList.addAll(YiFuKuanList);
		
		SetType(ORDERTYPE_YIFUKUAN);
	}
	
	// 添加未付款项目
	public void AddWeiFuKuanItems(List<OrderJinPinServiceInfo> WeiFuKuanList)
	{
		mWeiFuKuanList.addAll(WeiFuKuanList);
		
		SetType(ORDERTYPE_WEIFUKUAN);
	}

	// 添加退款项目
	public void AddTuiKuanItems(List<OrderJinPinServiceInfo> TuiKuanList)
	{
		mTuiKuanList.addAll(TuiKuanList);
		
		SetType(ORDERTYPE_TUIKUAN);
	}
	
	// 移除所有
	public void RemoveAll()
	{
		// Clears all three lists but does not notify, so the caller must refresh or switch the
		// mode afterwards.
		RemoveYiFuKuan();
		RemoveWeiFuKuan();
		RemoveTuiKuan();
	}
	
	// 移除退款
	public void RemoveTuiKuan()
	{
		mTuiKuanList.clear();
	}
	
	// 移除未付款
	public void RemoveWeiFuKuan()
	{
		mWeiFuKuanList.clear();
	}
	
	// 移除已付款
	public void RemoveYiFuKuan()
	{
		mYiFuKuanList.clear();
	}

	
	@Override
	public int getCount() {
		int iCount = 0;
		// Must pick the same list as getItem, including the same fallback for an unknown mode, or
		// a row position could fall outside the list being read.
		switch(miType)
		{
		case ORDERTYPE_YIFUKUAN:
			iCount = mYiFuKuanList.size();
			break;
		case ORDERTYPE_WEIFUKUAN:
			iCount = mWeiFuKuanList.size();
			break;
		case ORDERTYPE_TUIKUAN:
			iCount = mTuiKuanList.size();
			break;
		default:
			iCount = mYiFuKuanList.size();
			break;
		}
		return iCount;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		switch(miType)
		{
		case ORDERTYPE_YIFUKUAN:
			obj = mYiFuKuanList.get(position);
			break;
		case ORDERTYPE_WEIFUKUAN:
			obj = mWeiFuKuanList.get(position);
			break;
		case ORDERTYPE_TUIKUAN:
			obj = mTuiKuanList.get(position);
			break;
		default:
			obj = mYiFuKuanList.get(position);
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null )
		{
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_orderjinpinservice, null);
		}
		
		GetItem(position, convertView);
		
		return convertView;
	}
	
	void GetItem(int iPosition, View view)
	{
		final OrderJinPinServiceInfo item = (OrderJinPinServiceInfo)getItem(iPosition);
		
		((TextView)view.findViewById(R.id.shuangpin_name)).setText(item.mstrSname);
		((TextView)view.findViewById(R.id.tv_price)).setText(new StringBuilder(String.format("%.2f", item.mfPrice)).append("元").toString());
		((TextView)view.findViewById(R.id.shangpin_num)).setText("" + item.miNum); 
		SetItemStatus(view, item);
		
		String strImgPath = item.mstrThumb;
		// The drawable resource is shown in place of the thumbnail until the image at strImgPath
		// has loaded.
		UrlImageViewHelper.setUrlDrawable(((ImageView)view.findViewById(R.id.order_shuangpin)), strImgPath,R.drawable.nanjing025);
		((ImageView)view.findViewById(R.id.order_shuangpin)).setScaleType(ImageView.ScaleType.FIT_XY);
		
		// New listeners are made on each bind and capture this bind's item, so a recycled row acts
		// on the order it now shows.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Status 0 is the state in which SetItemStatus shows the cancel button; only these
				// orders go through the payment path.
				if(item.miStatus == 0)
				{
					GetNode(item);
				}
				else
				{
					Intent intent = new Intent(); 
					intent.setClass(mParent.getApplicationContext(), OrderJinPinServiceDetailActivity.class); 
					intent.putExtra(OrderJinPinServiceDetailActivity.ORDERJINPINSERVICEDETAIL_ORDERNUM, item.mstrOrdernum);
					mParent.startActivity(intent); 
				}
				
			}
		});
		
		view.findViewById(R.id.order_pingjia).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent();
				intent.putExtra("ordernum",item.mstrOrdernum);
				intent.putExtra(PingJiaOrderActivity.FROMACTIVITY, "JPFWACTIVITY");
				intent.setClass(mParent.getApplicationContext(), PingJiaOrderActivity.class);
				mParent.startActivity(intent);	
			}
		});
		
		view.findViewById(R.id.order_cancel).setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		        NBSEventTrace.onClickEvent(v);
		        mOrderJinPinServiceActivity.initPopupMenu(item.mstrOrdernum);
		    }
		});
	}
	
	void SetItemStatus(View view, OrderJinPinServiceInfo item)
	{
		TextView text = view.findViewById(R.id.shangpin_status);
		// For statuses 0 to 5 this sets the status text and the visibility of both buttons; any
		// other status changes nothing and keeps what this row's previous bind set.
		switch(item.miStatus)
		{
		case 0:
			text.setText("");
			view.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			view.findViewById(R.id.order_cancel).setVisibility(View.VISIBLE);
			break;
		case 1:
			text.setText("等待服务");
			view.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			view.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;
		case 2:
			text.setText("服务完成");
			// A completed order shows the rating button only while mstrIscom is "0"; any other
			// value shows 已评价. The text set just above is replaced in both branches.
			if("0".equals(item.mstrIscom)) {
				view.findViewById(R.id.order_pingjia).setVisibility(View.VISIBLE);
				view.findViewById(R.id.order_cancel).setVisibility(View.GONE);
				text.setText("服务已完成");
			} else {
				view.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
				view.findViewById(R.id.order_cancel).setVisibility(View.GONE);
				text.setText("已评价");
			}
			break;
		case 3:
			text.setText("申请退款");
			view.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			view.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;
		case 4:
			text.setText("退款中");
			view.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			view.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;
		case 5:
			text.setText("已退款");
			view.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			view.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;
		default:break;
		}
	}
	
	
	void GetNode(final OrderJinPinServiceInfo item)
	{
		// The network request runs off the UI thread. When the request returns null or the JSON
		// fails to decode, the tap does nothing. startActivity is called from this worker thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GlobApplication App = (GlobApplication)mParent.getApplicationContext();
				String strAddressRequest = GetAddressNode(App,item);

				if ( strAddressRequest != null )
				{
					DetailTeSeServiceNode m_DetailTeSeServiceNode = new DetailTeSeServiceNode();
					if(m_DetailTeSeServiceNode.DecodeJson(strAddressRequest))
					{
						Intent intent = new Intent();
						intent.putExtra("activity", "HouYuanActivity");
						intent.setClass(mParent.getApplicationContext(), PayTeSeServiceActivity.class); 
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ID, item.mstrSid);
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_SNAME, item.mstrSname);
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_THUMB, item.mstrThumb);
						// Unit price is mfPrice divided by the int miNum in floating point, so
						// 90.0 over 3 gives "30.0", and a count of 0 gives "Infinity".
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_PRICEE, ""+item.mfPrice/item.miNum);
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_HOTLINE, item.mstrHotline);
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_TOTALNUM, ""+item.miNum);
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ADDRESS, m_DetailTeSeServiceNode.mDetailJsonInfo.mstrAddress);
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_UNAME, m_DetailTeSeServiceNode.mDetailJsonInfo.mstrUname);
						// This key is the same as the hotline extra put above, and an Intent keeps
						// one value per key, so the detail's mobile number replaces the item's
						// hotline.
						intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_HOTLINE, m_DetailTeSeServiceNode.mDetailJsonInfo.mstrMobile);
						// The order number and coupon data go through the application object
						// rather than the intent.
						App.SetActivityIntent(PayTeSeServiceActivity.MORESHOPSDETAILS_ORDERNUMBER, item.mstrOrdernum);
						App.SetActivityIntent("YOUHUIQUAN_ID", item.strCid);
			            App.SetActivityIntent("YOUHUIQUAN_VALUE", item.strCvalue);
			            App.SetActivityIntent("YOUHUIQUAN_MESSAGE", item.strCname); 
						mParent.startActivity(intent); 
					}
				}
			}
		}).start();
	}
	
	private String GetAddressNode(GlobApplication App, OrderJinPinServiceInfo item)
	{
		String strRequest = null;
		// The user id is parsed from the login info's strID, so a non-numeric id throws
		// NumberFormatException on this worker thread. A null result is returned to GetNode as is.
		strRequest = DetailTeSeServiceNode.Request(mParent, Integer.parseInt(App.GetLoginInfo().strID), item.mstrOrdernum);
		if (strRequest == null)
		{
			strRequest = null;
		}
		return strRequest;
	}
}
