/*
 * Binds a list of news items to list rows, filling each row with comment text, title, a formatted
 * publish time and a thumbnail. The adapter owns a mutable item list that callers append to, clear
 * or replace. getView reads the item at each position and then wires a click handler for the row.
 * That handler copies the item's fields into static fields of two activity classes before it
 * starts the content screen for a result. The count-update methods overwrite one item's field and
 * call notifyDataSetChanged so the visible rows redraw.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.mynews.CommentMyNewsActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.node.NewsMyPageNode.MyNewsNode;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的新闻适配器
 */
public class MyNewsAdapter extends BaseAdapter {
	/**
	 * Backing list for every adapter method; getCount and getItem read it directly, so its order
	 * is the row order.
	 */
	private List<MyNewsNode> mItemList = new LinkedList<MyNewsNode>();

	public List<MyNewsNode> getmItemList() {
		return mItemList;
	}

	/**
	 * Replaces the reference rather than copying, so later appends and clears act on the caller's
	 * list.
	 */
	public void setmItemList(List<MyNewsNode> mItemList) {
		this.mItemList = mItemList;
	}

	// 管理新闻添加
	public void AddListMyNewsNodes(List<MyNewsNode> listNodes)
	{
		// Appends in the given order after any existing items; a null argument throws on size().
		int iSize = listNodes.size();
		for(int i=0; i<iSize; i++)
		{
			mItemList.add(listNodes.get(i));
		}
	}
	//全部移除
	public void RemoveAll()
	{
		mItemList.clear();
	}
	// 条目数量
	@Override
	public int getCount() {
		
		return mItemList.size();
	}
	//获取单个条目
	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}
	//获取条目ID
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item when items are inserted or
		// removed.
		return position;
	}
	
	/**
	 * Runs on every bind and sets a new listener, replacing the one left on a recycled row;
	 * position and node are captured at bind time.
	 */
	void SetListItems(final int position, final View  convertView)
	{
		convertView.setClickable(true);
		final MyNewsNode node = (MyNewsNode)getItem(position);
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent=new Intent(convertView.getContext().getApplicationContext(),MyNewsContentActivity.class);
				intent.putExtra("id", node.strId);
				// These static fields are filled before startActivityForResult below, so the
				// started screen sees the clicked item's values.
				CommentMyNewsActivity.mstrUid = node.strUid;
				CommentMyNewsActivity.mStrTitle = node.strTitle;
				CommentMyNewsActivity.mstrNid = node.strId;
				MyNewsContentActivity.mstrMsg = node.strComment;
				MyNewsContentActivity.mstrUid = node.strUid;
				MyNewsContentActivity.mstrInfo = node.strInfo;
				MyNewsContentActivity.mstrZan = node.strZan;
				MyNewsContentActivity.mstrPicUrl = node.strPiclittle;
				MyNewsContentActivity.mstrTitle = node.strTitle;
				MyNewsContentActivity.miPosition = position;
				// This adapter always sets the flag to false.
				MyNewsContentActivity.mbbooMineNews = false;
				
				((Activity)convertView.getContext()).startActivityForResult(intent,MyNewsContentActivity.mimyRequestCode);
			}
		});
	}
	//获取View
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) 
        {
            LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when no recycled view is offered; with a null parent, the layout
            // root's own layout parameters are not applied.
            convertView = li.inflate(R.layout.adapter_njeye, null);
        }
		MyNewsNode node = (MyNewsNode)getItem(position);
		TextView text = convertView.findViewById(R.id.txt_njgz_coment);
		text.setText(node.strComment);
		// When the title is blank, the title text is cleared.
		if(node.strTitle!=null && node.strTitle.trim().length()!=0)
			((TextView) convertView.findViewById(R.id.txt_nanjing_title)).setText(node.strTitle);
		else
			((TextView) convertView.findViewById(R.id.txt_nanjing_title)).setText("");
		//时间
		if(node.strCdate!=null&&node.strCdate.trim().length()!=0)
		{
			// Input must match this pattern or the ParseException branch clears the date text.
			SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				//时间
				java.util.Date date = mySimpleDateFormat.parse(node.strCdate);
				// Date months are zero-based and years count from 1900, hence the +1 here and the
				// +1900 below.
				String strMonth = String.valueOf(date.getMonth()+1);
				String strDate = String.valueOf(date.getDate());
				String strHours = String.valueOf(date.getHours());
				String strMinutes = String.valueOf(date.getMinutes());
				// Pads single digits to two places, e.g. a minute value of 5 becomes "05".
				if(Integer.parseInt(strMonth)<10)
					strMonth = "0" + strMonth;
				if(Integer.parseInt(strDate)<10)
					strDate = "0" + strDate;
				if(Integer.parseInt(strHours)<10)
					strHours = "0" + strHours;
				if(Integer.parseInt(strMinutes)<10)
					strMinutes = "0" + strMinutes;
				((TextView) convertView.findViewById(R.id.txt_njgz_date)).setText(
						String.valueOf(date.getYear()+1900)
						+"年"+strMonth+"月"+strDate+"日   "+strHours+" : "+strMinutes+"发布");
			} catch (ParseException e) {
				// On a parse failure the date text is cleared.
				((TextView) convertView.findViewById(R.id.txt_njgz_date)).setText("");
				e.printStackTrace();
			}
		}
		else
			((TextView) convertView.findViewById(R.id.txt_njgz_date)).setText("");
		//照片
		ImageView img_sqxw = convertView.findViewById(R.id.img_njgz);
		// Reset on every bind because the view may be recycled.
		img_sqxw.setVisibility(View.VISIBLE);
		// The placeholder drawable shows until the URL image loads.
		UrlImageViewHelper.setUrlDrawable(img_sqxw, node.strPiclittle,R.drawable.wqmorenpic);
		img_sqxw.setScaleType(ScaleType.CENTER_CROP);
		
		SetListItems(position, convertView);
		return convertView;
	}
	//更新评论数量
	public void AddPinLunCount(String strComent, int iPosition)
	{
		// Parsing and reformatting stores the given value itself, not a sum, e.g. "007" becomes
		// "7"; non-numeric text throws NumberFormatException.
		int iYuan = Integer.parseInt(strComent);
		mItemList.get(iPosition).strComment = String.format("%d", iYuan);
		notifyDataSetChanged();
	}
	//更新赞数量
	public void AddZanCount(String strZan, int iPosition)
	{
		// Same parse-and-format step as for comments, applied to the like count.
		int iYuan = Integer.parseInt(strZan);
		mItemList.get(iPosition).strZan = String.format("%d", iYuan);
		notifyDataSetChanged();
	}
}
