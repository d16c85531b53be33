/*
 * Feeds a list of points-shop goods into a list view, binding each item's name, points,
 * struck-through market price and picture into a recycled row that keeps its views in a HoldView
 * stored in the row's tag. There are two click paths, and both first check login through
 * GlobApplication. A row tap hands the item's id and points to PersonalGoodsDetailsActivity
 * through its static fields and opens it. The exchange button puts the same values in
 * ScoreShopActivity's static fields and asks the owning activity to run chJiFen. A user who is not
 * logged in is sent to LoginActivity instead.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.houyuan.PersonalGoodsDetailsActivity;
import com.welvozo.shequ.activity.houyuan.ScoreShopActivity;
import com.welvozo.shequ.node.JiFenShopNode;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

public class JiFenShopAdapter extends BaseAdapter {
	/**
	 * Backing list; setmItemList swaps in the caller's own list object, so later adds and clears
	 * act on that list.
	 */
	private List<JiFenShopNode.JiFenShopInfo> mItemList = new LinkedList<JiFenShopNode.JiFenShopInfo>();
	/**
	 * Overwritten with the current item's picture URL on every getView call, so it only ever holds
	 * the last bound row's URL.
	 */
	private String strImgPath = "";
	/**
	 * Receives the chJiFen call when a row's exchange button is tapped.
	 */
	private ScoreShopActivity mScoreShopActivity;

	public Activity getActivity() {
		return null;
	}

	public JiFenShopAdapter(ScoreShopActivity mScoreShopActivity) {
		this.mScoreShopActivity = mScoreShopActivity;
	}

	public List<JiFenShopNode.JiFenShopInfo> getmItemList() {
		return mItemList;
	}

	public void setmItemList(List<JiFenShopNode.JiFenShopInfo> mItemList) {
		this.mItemList = mItemList;
	}

	/**
	 * Appends in order without notifying the list view; the caller must call notifyDataSetChanged
	 * before the new rows appear.
	 */
	public void AddListJiFenShopInfos(List<JiFenShopNode.JiFenShopInfo> listNodes) {
		int iSize = listNodes.size();
		for (int i = 0; i < iSize; i++) {
			mItemList.add(listNodes.get(i));
		}
	}

	public void RemoveAll() {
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

	class HoldView {
		TextView txt_title, txt_jifen, txt_jiage;
		ImageView img_lkdh, img_jfsc;
	}

	@SuppressLint("CutPasteId") @Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// Stays null for a recycled row, so the holder is then read back from the tag set when
		// that row was first inflated.
		HoldView holdView = null;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = ((LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.adapter_houyuan_minescore_shop, null);
			holdView.txt_title = convertView.findViewById(R.id.shuangpin_name);
			holdView.txt_jifen = convertView.findViewById(R.id.shangchen_jifenzhi);
			holdView.txt_jiage = convertView.findViewById(R.id.shangchen_jiage);
			holdView.img_lkdh = convertView.findViewById(R.id.btn_duihuannowww);
			holdView.img_jfsc = convertView.findViewById(R.id.jin_shuangpin);
			convertView.setTag(holdView);
		}

		if (holdView == null) {
			holdView = (HoldView) convertView.getTag();
		}

		final JiFenShopNode.JiFenShopInfo node = (JiFenShopNode.JiFenShopInfo) getItem(position);
		// A null or blank field leaves its TextView untouched, so a recycled row keeps the text it
		// showed before.
		if (node.mstrGoods != null && node.mstrGoods.trim().length() != 0) {
			holdView.txt_title.setText(node.mstrGoods);
		}
		if (node.mstrScore != null && node.mstrScore.trim().length() != 0) {
			// With a score of "200" the text reads "200 : ".
			holdView.txt_jifen
					.setText(node.mstrScore + " " + ":" + " ");
		}
		if (node.mstrPrice != null && node.mstrPrice.trim().length() != 0) {
			// The flag is set on this view's paint, replacing its other flags; a price of "88"
			// then reads 市场价：88元.
			holdView.txt_jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
			holdView.txt_jiage.setText("市场价：" + node.mstrPrice+"元");
		}
		strImgPath =node.mstrGpics;
		// Loads the picture by URL, with wqmorenpic as the default drawable.
		UrlImageViewHelper.setUrlDrawable(holdView.img_jfsc, strImgPath, R.drawable.wqmorenpic);
		holdView.img_jfsc.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// A fresh listener is set on each bind, so a recycled row always acts on the item it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The intent carries no extras, so the item's id and points reach the details
				// screen only through these static fields, which must be set before the start.
				PersonalGoodsDetailsActivity.mstrId = node.mstrId;
				PersonalGoodsDetailsActivity.mstrScore = node.mstrScore;
				Intent intent = new Intent();
				intent.setClass(parent.getContext(), PersonalGoodsDetailsActivity.class);
				GlobApplication App=(GlobApplication) parent.getContext().getApplicationContext();
				if(App.isLogin()){
				parent.getContext().startActivity(intent);
				// Makes the list's parent view unclickable after opening the details; nothing in
				// this adapter turns it back on.
				parent.setClickable(false);
				
			}else{
				Intent intent1 =new Intent(parent.getContext(),LoginActivity.class);
				// Both click paths pass activityid 1 to LoginActivity.
				intent1.putExtra("activityid", 1);
				parent.getContext().startActivity(intent1);

			}
			}
		});
		
		convertView.findViewById(R.id.btn_duihuannowww).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// chJiFen runs after these statics are set, so it sees this row's id and points.
				ScoreShopActivity.mstrId = node.mstrId;
				ScoreShopActivity.mstrScore = node.mstrScore;
				GlobApplication App=(GlobApplication) parent.getContext().getApplicationContext();
				if (App.isLogin()) {
					mScoreShopActivity.chJiFen();
				}else{
					Intent intent1 =new Intent(parent.getContext(),LoginActivity.class);
					intent1.putExtra("activityid", 1);
					parent.getContext().startActivity(intent1);
					
				}
			}
		});

		return convertView;
	}
}
