/*
 * Lists notice-board entries, one row per HintNode. AddItem appends pages and Remove clears them.
 * getView fills category, title, summary, relative date, like and comment counts, and an optional
 * thumbnail. Clicking a row stores the position and both counts in GongGaoContentActivity's static
 * fields before starting it with the notice id.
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
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.custom.DateDistance;
import com.welvozo.shequ.node.GongGaoNode;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

/**
 * 公告栏列表，点一行打开GongGaoContentActivity（与WoJiaAdapter打开公告的方式相同）
 */
public class GongGaoAdapter extends BaseAdapter {
	Context mContext;
	List<GongGaoNode.HintNode> mHintList = new LinkedList<GongGaoNode.HintNode>();

	public GongGaoAdapter(Context context) {
		mContext = context;
	}

	public void Remove() {
		mHintList.clear();
		notifyDataSetChanged();
	}

	public void AddItem(List<GongGaoNode.HintNode> list) {
		// Appends, so earlier pages stay until Remove is called.
		mHintList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mHintList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHintList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_gonggao, parent, false);
		// Final so the click listener below can capture this row's node.
		final GongGaoNode.HintNode node = mHintList.get(position);
		((TextView) convertView.findViewById(R.id.gonggaoadapter_sort)).setText(GetSortName(node.strSort));
		((TextView) convertView.findViewById(R.id.gonggaoadapter_title)).setText(node.strTitle);
		((TextView) convertView.findViewById(R.id.gonggaoadapter_info)).setText(node.strInfo);
		((TextView) convertView.findViewById(R.id.gonggaoadapter_cdate)).setText(
				node.strCdate == null || node.strCdate.equals("") ? "" : DateDistance.DiffDate(node.strCdate));
		((TextView) convertView.findViewById(R.id.gonggaoadapter_zan)).setText(Count(node.strZan));
		((TextView) convertView.findViewById(R.id.gonggaoadapter_comment)).setText(Count(node.strComment));
		ImageView img = convertView.findViewById(R.id.gonggaoadapter_pic);
		// Recycled views may come in with either visibility, so both branches set it.
		if (node.strPiclittle == null || node.strPiclittle.equals("")) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(img, node.strPiclittle);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent(mContext, GongGaoContentActivity.class);
				intent.putExtra("id", node.strId);
				// 正文页读这些静态量
				GongGaoContentActivity.miPosition = position;
				GongGaoContentActivity.mstrCommentContent = Count(node.strComment);
				GongGaoContentActivity.mstrZanContent = Count(node.strZan);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	// 赞数、评论数为空时按0
	static String Count(String strCount) {
		// Example: null or "" gives "0", and "12" is returned unchanged.
		return strCount == null || strCount.equals("") ? "0" : strCount;
	}

	// 与HomeGongGao相同的分类：0站方 3社区 4小区
	static String GetSortName(String strSort) {
		if ("0".equals(strSort))
			return "站方公告";
		if ("3".equals(strSort))
			return "社区公告";
		if ("4".equals(strSort))
			return "小区公告";
		// Any other code, null included, falls back to the generic label.
		return "公告";
	}
}
