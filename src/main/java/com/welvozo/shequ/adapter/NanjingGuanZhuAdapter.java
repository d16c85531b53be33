/*
 * Binds a list of NJEyeNode news items to rows of adapter_njeye, showing the comment text, the
 * title, a formatted creation time and a thumbnail loaded by UrlImageViewHelper. A HoldView is
 * cached in each row's tag so recycled rows skip the findViewById lookups. Clicking a row records
 * its position in NanJingXinWenContentActivity.miPosition and starts that activity for a result
 * with the item id. AddPinLunCount and AddZanCount then rewrite a count at a position and refresh
 * the list. AddListNJNewsNodes and RemoveAll do not notify, so the caller must call
 * notifyDataSetChanged after them.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.node.NewsNJPageNode;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class NanjingGuanZhuAdapter extends BaseAdapter
{

	public List<NewsNJPageNode.NJEyeNode> getmItemList()
	{
		return mItemList;
	}

	public void setmItemList(List<NewsNJPageNode.NJEyeNode> mItemList)
	{
		// Replaces the list reference itself, so later adds and clears act on the caller's list.
		this.mItemList = mItemList;
	}

	private List<NewsNJPageNode.NJEyeNode> mItemList = new LinkedList<NewsNJPageNode.NJEyeNode>();
	/**
	 * Overwritten on each getView, so it only ever holds the thumbnail path of the row bound last.
	 */
	private String imgPath = "";

	public NanjingGuanZhuAdapter()
	{

	}

	/**
	 * Appends in order without notifying; a null argument throws before anything is added.
	 */
	public void AddListNJNewsNodes(List<NewsNJPageNode.NJEyeNode> listNodes)
	{
		int iSize = listNodes.size();
		for (int i = 0; i < iSize; i++)
		{
			mItemList.add(listNodes.get(i));
		}
	}

	// 移除所有数据
	public void RemoveAll()
	{
		mItemList.clear();
	}

	@Override
	public int getCount()
	{
		return mItemList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View view, final ViewGroup parent)
	{
		HoldView holdView = null;
		if (view == null)
		{
			holdView = new HoldView();
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.adapter_njeye, null);
			holdView.txt_title= view.findViewById(R.id.txt_nanjing_title);
			holdView.txt_njgz_date = view.findViewById(R.id.txt_njgz_date);
			holdView.img_njgz = view.findViewById(R.id.img_njgz);
			holdView.txt_njgz_coment = view.findViewById(R.id.txt_njgz_coment);
			view.setTag(holdView);
		}
		
		// On a recycled row holdView is still null here, so it is read from the tag set when that
		// row was first inflated.
		if (holdView == null) {
			holdView=(HoldView) view.getTag();
		}
		final NewsNJPageNode.NJEyeNode node = (NewsNJPageNode.NJEyeNode) this.getItem(position);
		// The text is always set, to empty when missing or blank, so a recycled row never shows
		// another item's comment.
		if (node.strComment != null && node.strComment.trim().length() > 0)
		{
			holdView.txt_njgz_coment.setText(node.strComment);
		}
		else
		{
			holdView.txt_njgz_coment.setText("");
		}
		if (node.strTitle!=null&&node.strTitle.trim().length()>0) {
			holdView.txt_title.setText(node.strTitle);
		} else {
			holdView.txt_title.setText("");
		}
		// Parses the date as yyyy-MM-dd HH:mm:ss and writes it as year年month月day日 with a
		// zero-padded hour and minute; the month and day are not padded. For example, 9:05 gives
		// "09 : 05发布" and 14:30 gives "14 : 30发布". A parse error is only printed.
		if (node.strCdate != null && node.strCdate.trim() != "")
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date newsDate;
			try
			{
				newsDate = dateFormat.parse(node.strCdate);
				if (newsDate.getMinutes()<10&&newsDate.getHours()<10)
				{
					holdView.txt_njgz_date.setText(String.valueOf(newsDate.getYear() + 1900) + "年"
							+ (newsDate.getMonth() + 1) + "月" + newsDate.getDate() + "日   " + "0"
							+ newsDate.getHours() + " : " + "0" + newsDate.getMinutes() + "发布");
				}else if (newsDate.getMinutes()<10&&newsDate.getHours()>=10)
				{
					holdView.txt_njgz_date.setText(String.valueOf(newsDate.getYear() + 1900) + "年" 
							+ (newsDate.getMonth() + 1) + "月" + newsDate.getDate() + "日   "
							+ newsDate.getHours() + " : " + "0" + newsDate.getMinutes() + "发布");
				}else if (newsDate.getMinutes()>=10&&newsDate.getHours()<10)
				{
					holdView.txt_njgz_date.setText(String.valueOf(newsDate.getYear() + 1900) + "年" 
							+ (newsDate.getMonth() + 1) + "月" + newsDate.getDate() + "日   " + "0"
							+ newsDate.getHours() + " : " + newsDate.getMinutes() + "发布");
				}else {
					holdView.txt_njgz_date.setText(String.valueOf(newsDate.getYear() + 1900) + "年" 
							+ (newsDate.getMonth() + 1) + "月" + newsDate.getDate() + "日   "
							+ newsDate.getHours() + " : " + newsDate.getMinutes() + "发布");
				}


			} catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

		imgPath = node.strPiclittle;
		// wqmorenpic is shown until the image at strPiclittle has loaded.
		UrlImageViewHelper.setUrlDrawable(holdView.img_njgz, imgPath, R.drawable.wqmorenpic);
		holdView.img_njgz.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A new listener is set on each bind and captures this call's final position and node, so
		// a recycled row opens the item it currently shows.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSEventTrace.onClickEvent(v);
				// The parent's context is cast to Activity for startActivityForResult, so this
				// adapter must be used in a view inside an Activity. The parent is then made not
				// clickable.
				NanJingXinWenContentActivity.miPosition=position;
				Intent intent = new Intent();
				intent.putExtra("id", node.strId);
				intent.setClass(parent.getContext().getApplicationContext(),
						NanJingXinWenContentActivity.class);
				((Activity) parent.getContext()).startActivityForResult(intent,
						NanJingXinWenContentActivity.miNJERequestCode);
				parent.setClickable(false);
			}
		});
		return view;
	}
	public Activity getActivity()
	{
		return null;
	}
	//更新评论数
	public void AddPinLunCount(String strComent,int iPosition) {
		// The count must parse as an int, else NumberFormatException is thrown; "007" is stored as
		// "7". A position outside the list throws.
		mItemList.get(iPosition).strComment=String.format("%d",Integer.parseInt(strComent));
		notifyDataSetChanged();
	}
	//更新点赞数
	public void AddZanCount(String strZan,int iPosition) {
		mItemList.get(iPosition).strZan=String.format("%d",Integer.parseInt(strZan));
		notifyDataSetChanged();
	}
	/**
	 * Caches the row's child views, filled once at inflation.
	 */
	class HoldView {
		TextView txt_njgz_date;
		ImageView img_njgz;
		TextView txt_njgz_coment;
		TextView txt_title;
	}
}
