/*
 * Shows a list of coupon items, stored in a static list, as rows of the layout adapter_mycoupons.
 * getView inflates a row only when none is being recycled, then calls setTongYong to write the
 * text fields. It then styles the row according to the mode passed to the constructor: mode 1 goes
 * to setWeiShiYong, which rotates three backgrounds by position, and every other mode gets
 * couponhuibj. Because the list is static, all instances share the same items, but only the
 * instance whose AddItemsAllList or RemoveAll is called sends a change notification.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.MyCouponNode;
import com.welvozo.shequ.util.Tools;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MycouponAdapter extends BaseAdapter
{
	/**
	 * Static, so every adapter instance reads and changes this same list; an adapter that did not
	 * make a change gets no notifyDataSetChanged call and can show stale rows.
	 */
	public static List<MyCouponNode.MyCouponsNode> mMyCouponsNode=new LinkedList<MyCouponNode.MyCouponsNode>();
	public static Context mContext;
	/**
	 * Mode chosen at construction: 1 uses the rotating backgrounds of setWeiShiYong, and any other
	 * value, 2 included, uses couponhuibj with white condition text.
	 */
	int mbKeYong;
	public MycouponAdapter(int bKeYong)
	{
		mbKeYong=bKeYong;
	}
	@Override
	public int getCount()
	{
		return mMyCouponsNode.size();
	}
	/**
	 * Appends without checking for duplicates, so adding the same page twice shows its coupons
	 * twice.
	 */
	public void AddItemsAllList(List<MyCouponNode.MyCouponsNode> list)
	{
		mMyCouponsNode.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int iPosition)
	{
		return mMyCouponsNode.get(iPosition);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	//移除所有数据
	public void RemoveAll()
	{
		mMyCouponsNode.clear();
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row still holds the texts and colours of another position, so the steps below
		// must overwrite every field they style.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_mycoupons, null);
		}
		MyCouponNode.MyCouponsNode myCouponsNode=mMyCouponsNode.get(position);
		setTongYong(convertView,position);
		// In modes other than 1, the colour of tv_mycoupon_leixing is not set here, so it keeps
		// the colour from the layout or from an earlier binding of the recycled row.
		if (mbKeYong==1) {
			setWeiShiYong(convertView,position);
		}else if (mbKeYong==2) {
			((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponhuibj);
		}else {
			((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponhuibj);
		}
		return convertView;
	}
	/**
	 * Picks the background and the type-text colour from position modulo 3: 0 gives couponlvbj
	 * with #bdf5ae, 1 gives couponlanbj with #94d8f6, and 2 gives couponhongbj with #fcb4b8. For
	 * example, position 7 gives 7 % 3 = 1, so couponlanbj. For positions 0 to 2 the else branch
	 * matches on position directly, which gives the same result.
	 */
	private void setWeiShiYong(View convertView,int iPosition) {
		if (iPosition>=3) {
			if (iPosition%3==0) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponlvbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#bdf5ae"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			}
			if (iPosition%3==1) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponlanbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#94d8f6"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			}
			if (iPosition%3==2) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponhongbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#fcb4b8"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			}
		}else {
			if (iPosition==0) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponlvbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#bdf5ae"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			}
			if (iPosition==1) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponlanbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#94d8f6"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			}
			if (iPosition==2) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponhongbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#fcb4b8"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}
	/**
	 * Fills the text fields of a row. Types "1" and "2" show 通券, while "3" and every other value
	 * show 单券, a null type included, because "1".equals(null) is false.
	 */
	private void setTongYong(View convertView,int iPosition) {
		MyCouponNode.MyCouponsNode myCouponsNode=mMyCouponsNode.get(iPosition);
		if ("1".equals(myCouponsNode.strType)) {
			((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setText("通券");
		}else if ("2".equals(myCouponsNode.strType)) {
			((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setText("通券");
		}else if ("3".equals(myCouponsNode.strType)) {
			((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setText("单券");
		}else {
			((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setText("单券");
		}
		((TextView)convertView.findViewById(R.id.tv_mycoupon_shuoming)).setText(myCouponsNode.strContent);
		((TextView)convertView.findViewById(R.id.tv_mycoupon_edu)).setText(myCouponsNode.strValue);
		((TextView)convertView.findViewById(R.id.tv_mycoupon_name)).setText(myCouponsNode.strName);
		((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setText(myCouponsNode.strInfo);
		// The end date is written only when a non-blank expiry is present; otherwise
		// tv_mycoupon_jieshu is cleared.
		if (myCouponsNode.strExpireTime!=null&&!"".equals(myCouponsNode.strExpireTime.trim())) {
			Date newsDate = Tools.DateFromTimeStamp(myCouponsNode.strExpireTime);
			System.out.println("-------------->newsDate"+newsDate);
			// Date.getMonth counts from 0, so 1 is added, and getYear counts from 1900, so 1900 is
			// added below. A getMonth value of 2 becomes "3", and a day of 5 stays "5", before
			// padding.
			String oMonth = newsDate.getMonth()+1+"";
			String oDate = newsDate.getDate()+"";
			// The values are parsed back to int only to test for a single digit, which then gets a
			// leading zero, so "3" becomes "03" and "5" becomes "05", giving the form year.MM.dd.
			if (Integer.parseInt(oMonth)<10) {
				oMonth="0"+oMonth;
			}
			if (Integer.parseInt(oDate)<10) {
				oDate="0"+oDate;
			}
			((TextView)convertView.findViewById(R.id.tv_mycoupon_jieshu)).setText((newsDate.getYear()+1900)+"."+oMonth+"."+oDate);
		}else {
			((TextView)convertView.findViewById(R.id.tv_mycoupon_jieshu)).setText("");
		}
	}
}
