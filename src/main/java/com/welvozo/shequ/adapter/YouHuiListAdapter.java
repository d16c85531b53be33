/*
 * Lists the coupons available for an order, one CouponNode per row, in the order they were added.
 * AddItems appends and RemoveAll clears, and both refresh the list. getView fills value, name,
 * description and expiry text.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

/**
 * 下单时可用的优惠券列表。第i行对应第i张券；选中由宿主换youhuipic的图（xichechoose/xichechooseno）。
 */
public class YouHuiListAdapter extends BaseAdapter {
	Context mContext;
	List<GetcouponNode.CouponNode> mCouponList = new LinkedList<GetcouponNode.CouponNode>();

	public YouHuiListAdapter(Context context) {
		mContext = context;
	}

	public void RemoveAll() {
		mCouponList.clear();
		notifyDataSetChanged();
	}

	public void AddItems(List<GetcouponNode.CouponNode> list) {
		// Appends; call RemoveAll first to replace the list.
		mCouponList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCouponList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCouponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so row i and coupon i always match.
		return position;
	}

	// youhuipic的初始图（未选）在布局里，这里不动它，以免冲掉宿主设的选中图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_youhui, parent, false);
		GetcouponNode.CouponNode node = mCouponList.get(position);
		((TextView) convertView.findViewById(R.id.youhuilistadapter_value)).setText("￥" + node.strValue);
		((TextView) convertView.findViewById(R.id.youhuilistadapter_name)).setText(node.strName);
		((TextView) convertView.findViewById(R.id.youhuilistadapter_info)).setText(node.strInfo);
		((TextView) convertView.findViewById(R.id.youhuilistadapter_expire)).setText(
				node.strExpireTime == null || node.strExpireTime.trim().equals("") ? ""
						: "有效期至" + Tools.TimeStampToDate(node.strExpireTime, "yyyy-MM-dd"));
		return convertView;
	}
}
