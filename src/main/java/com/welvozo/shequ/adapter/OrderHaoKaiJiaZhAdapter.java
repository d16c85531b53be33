/*
 * Binds a list of booking orders to rows that show the order number, date with a half-day tag and
 * time range, address, two-decimal price and status text. Three tappable areas in each row carry
 * the row's order as their tag and share one click listener, which opens the detail screen, asks
 * the hosting activity for its popup menu, or loads static fields and application-level values for
 * the payment screen and then starts it. setmItemList swaps in the caller's list and AddListInfos
 * appends to the current one; neither calls notifyDataSetChanged, so the caller must refresh the
 * list afterwards.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenActivity;
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenDetailActivity;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenSuccessActivity;
import com.welvozo.shequ.node.OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class OrderHaoKaiJiaZhAdapter extends BaseAdapter{
	
	Context mParent;  
	
	private List<OrderHaoKaiJiaZhenInfo> mItemList = new LinkedList<OrderHaoKaiJiaZhenInfo>();

	public OrderHaoKaiJiaZhAdapter(Context _parent)
	{
		mParent = _parent;
	}
	public Activity getActivity(){
		return null;
	}
	

    public List<OrderHaoKaiJiaZhenInfo> getmItemList() {
        return mItemList;
    }

    public void setmItemList(List<OrderHaoKaiJiaZhenInfo> mItemList) {
        this.mItemList = mItemList;
    }

    /**
     * Appends each node in order and keeps any that are already there, so appending the same page
     * twice shows its rows twice.
     */
    public void AddListInfos(List<OrderHaoKaiJiaZhenInfo> listNodes)
	{
		int iSize = listNodes.size();
		for(int i = 0; i < iSize; i++)
			mItemList.add(listNodes.get(i));
	}

	public void RemoveAll()
	{
		mItemList.clear();
	}
	
	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null )
		{
			// Inflating with a null root creates a view only when no recycled row is offered;
			// otherwise the old row is reused and every field is set again below.
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_houyuan_xiaoyixicheorder, null);
		}
		
		GetItem(position, convertView);
		
		return convertView;
	}
	
	void GetItem(int iPosition, View view)
	{
		final OrderHaoKaiJiaZhenInfo item = (OrderHaoKaiJiaZhenInfo)getItem(iPosition);
		
		((TextView)view.findViewById(R.id.tv_mrordernumber)).setText(item.mstrOrdernum);
	    // Both ends are shown as hours and minutes; the end time alone picks the tag, so "12:00"
	    // adds 上午, "18:00" adds 下午, and any other end time adds no tag.
	    String stime = Tools.TimeStampToDate(item.mstrStime, "HH:mm");
	    String etime = Tools.TimeStampToDate(item.mstrEtime, "HH:mm");
	    String strAmOrPm = "";
	    if("12:00".equals(etime)) {
	    	strAmOrPm = "上午";
	    } else if("18:00".equals(etime)) {
	    	strAmOrPm = "下午";
	    }
		((TextView)view.findViewById(R.id.tv_mrordertime)).setText(Tools.TimeStampToDate(item.mstrStime, "yyyy-MM-dd") + strAmOrPm + stime + "-" + etime);
		((TextView)view.findViewById(R.id.tv_mrorderaddress)).setText(item.mstrAdress);
		((TextView)view.findViewById(R.id.tv_mrordermomey)).setText("¥" + String.format("%.2f", Float.parseFloat(item.mstrPrice)));
		
		// The tags are set on every bind, so a recycled row's buttons always point at the order
		// now shown and not at the row's earlier order.
		SetItemStatus(view, item);
		((LinearLayout)view.findViewById(R.id.ll_mrdetail)).setTag(item);
		((LinearLayout)view.findViewById(R.id.ll_mrdetail)).setOnClickListener(mClickListener);
		((LinearLayout)view.findViewById(R.id.ll_deleteorder)).setTag(item);
		((LinearLayout)view.findViewById(R.id.ll_deleteorder)).setOnClickListener(mClickListener);
		
		((LinearLayout)view.findViewById(R.id.ll_zhifuorder)).setTag(item);
		((LinearLayout)view.findViewById(R.id.ll_zhifuorder)).setOnClickListener(mClickListener);
	}
	
	void SetItemStatus(View view, OrderHaoKaiJiaZhenInfo item)
	{
		TextView text = view.findViewById(R.id.tv_mrorderstatus);
		text.setText(item.mstrStatusMsg);
		// Status 0 shows the Processing view and 1 to 3 hide it; any other value leaves the
		// visibility set by this row's previous bind. A non-numeric status throws
		// NumberFormatException.
		switch(Integer.parseInt(item.mstrStatus))
		{
		case 0:
			view.findViewById(R.id.Processing).setVisibility(View.VISIBLE);
			break;
		case 1:
			view.findViewById(R.id.Processing).setVisibility(View.GONE);
			break;
		case 2:
			view.findViewById(R.id.Processing).setVisibility(View.GONE);
			break;
		case 3:
			view.findViewById(R.id.Processing).setVisibility(View.GONE);
			break;
		default:break;
		}
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The view's id chooses the action, and the tag set in GetItem gives the order it
			// applies to.
			switch (v.getId()) {
			case R.id.ll_mrdetail:
			{
				OrderHaoKaiJiaZhenInfo onode = (OrderHaoKaiJiaZhenInfo)v.getTag();
				Intent intent = new Intent(); 
				intent.setClass(mParent.getApplicationContext(), OrderHaoKaiJiaZhenDetailActivity.class); 
				intent.putExtra(OrderHaoKaiJiaZhenDetailActivity.ORDERDETAIL_ORDER, onode.mstrOrdernum);
				mParent.startActivity(intent); 
			}
			break;
			case R.id.ll_deleteorder:
			{
			    // The context given to the constructor must be an OrderHaoKaiJiaZhenActivity here,
			    // or the cast throws ClassCastException.
			    OrderHaoKaiJiaZhenInfo onode = (OrderHaoKaiJiaZhenInfo)v.getTag();
			    ((OrderHaoKaiJiaZhenActivity)mParent).initPopupMenu(onode.mstrOrdernum);
			}
			break;
			case R.id.ll_zhifuorder:
			{
			    // The application object must be a GlobApplication.
			    GlobApplication App = (GlobApplication)mParent.getApplicationContext();
			    OrderHaoKaiJiaZhenInfo onode = (OrderHaoKaiJiaZhenInfo)v.getTag();
	            Date date = new Date();
	            String stime = Tools.TimeStampToDate(onode.mstrStime, "HH:mm");
	            String etime = Tools.TimeStampToDate(onode.mstrEtime, "HH:mm");
	            String strAmOrPm = "";
	            if("12:00".equals(etime)) {
	                strAmOrPm = "上午";
	            } else if("18:00".equals(etime)) {
	                strAmOrPm = "下午";
	            }
	           
			    Intent intent = new Intent(); 
				intent.setClass(mParent.getApplicationContext(), YuYueEjiaZhenSuccessActivity.class); 
				
				 // The unit price is the total price divided by mstrNum in floating point, so "90"
				 // and "3" give "30.0", and a count of "0" gives "Infinity". These static fields
				 // are set before startActivity so that the new screen can read them.
				 YuYueEjiaZhenSuccessActivity.mstrPrice = new StringBuilder(String.valueOf(Float.parseFloat(onode.mstrPrice) / Integer.parseInt(onode.mstrNum))).toString();
				 YuYueEjiaZhenSuccessActivity.mstrTiJiaoStartTime = onode.mstrStime;
				 YuYueEjiaZhenSuccessActivity.mstrTiJiaoEndTime = onode.mstrEtime;
				
				intent.putExtra("YUYUEEJIAZHENG_ORDERNUMBER", onode.mstrOrdernum);
				intent.putExtra("YUYUEEJIAZHENG_SERVICEADDRESS", onode.mstrAdress);
				intent.putExtra("YUYUEEJIAZHENG_SERVICETIME", Tools.TimeStampToDate(onode.mstrStime, "yyyy-MM-dd") + strAmOrPm + stime + "-" + etime);
				intent.putExtra("YUYUEEJIAZHENG_GOODSNAME", onode.mstrGoodName);
				intent.putExtra("YUYUEEJIAZHENG_PHONE", onode.mstrMobile);
				intent.putExtra("YUYUEEJIAZHENG_SERVICEPRICE", onode.mstrNum);
				// Coupon id, value and name are passed through the application object, not as
				// intent extras.
				App.SetActivityIntent("YOUHUIQUAN_ID", onode.strCid);
	            App.SetActivityIntent("YOUHUIQUAN_VALUE", onode.strCvalue);
	            App.SetActivityIntent("YOUHUIQUAN_MESSAGE", onode.strCname); 
	            
				intent.putExtra("goactivity", "HouYuanActivity");
				YuYueEjiaZhenSuccessActivity.mstrid = (onode.mstrZJID);
				mParent.startActivity(intent); 
			}
			break;
			default:{}
			 break;
			}
		}
	};
	

}
