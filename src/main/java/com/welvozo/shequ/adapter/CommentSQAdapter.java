/*
 * Backs a comment list whose records hold the comment in strInfo and the time in strCdate, shown
 * as received. RemoveAll and AddItems change the list without refreshing it, while AddItem puts a
 * comment from the logged-in user's profile at the top and refreshes at once. getView inflates or
 * reuses an adapter_comment row, sets a report listener and lets SetItemView fill name, decoded
 * text, time and avatar. Reporting a row sets ReportActivity's static fields with type "11" and
 * the comment's ID, user ID and nickname, then starts that screen.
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
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.node.CommentSQNode;
import com.welvozo.shequ.util.CustomFace;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

public class CommentSQAdapter extends BaseAdapter{
	
	/**
	 * Display order list; index 0 is the top row, where AddItem inserts.
	 */
	private List<CommentSQNode.NewsJson> mNewsJsonList = new LinkedList<CommentSQNode.NewsJson>();

	/**
	 * Clears without notifying; call notifyDataSetChanged afterwards so the view matches the list.
	 */
	public void RemoveAll() {
		mNewsJsonList.clear();
	}

	/**
	 * Adds to the end and leaves the refresh to the caller, like RemoveAll.
	 */
	public void AddItems(List<CommentSQNode.NewsJson> items) {
		mNewsJsonList.addAll(items);
	}

	Context mParent;

	public void SetParent(Context parent) {
		mParent = parent;
	}

	public CommentSQAdapter(Context context) {
		SetParent(context);
	}

	/**
	 * Creates the row from GlobApplication's login info and the given text, time and content ID,
	 * inserts it first and refreshes immediately.
	 */
	public void AddItem(String strComment, String strTime, String strXinWenID) {
		
		GlobApplication App = ( GlobApplication )mParent.getApplicationContext();
		CommentSQNode node = new CommentSQNode();
		CommentSQNode.NewsJson item = node.new NewsJson();
		item.strInfo = strComment;
		item.strCdate = strTime;
		item.strHeadpic = App.GetLoginInfo().strHeadPic;
		item.strId = strXinWenID;
		item.strNickName = App.GetLoginInfo().strNickName;
		item.strSex = App.GetLoginInfo().strSex;
		// The login ID is kept as a string, the type ReportActivity.mstrToId takes when the row is
		// reported.
		item.strUid = App.GetLoginInfo().strID;
		
		mNewsJsonList.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNewsJsonList == null ? 0 : mNewsJsonList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsJsonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the ID, so all IDs shift by one when a row is prepended.
		return position;
	}

	/**
	 * Writes one row's views; each text view is set only when its value is non-blank.
	 */
	public void SetItemView(int position, View convertView) {
		
		CommentSQNode.NewsJson node = (CommentSQNode.NewsJson) getItem(position);
		
        if (node.strNickName != null && !node.strNickName.trim().equals("")) {
            ((TextView) convertView.findViewById(R.id.txt_comment_authorr))
                    .setText(node.strNickName);
        }
        if (node.strInfo != null && !node.strInfo.trim().equals("")) {
            ((TextView) convertView.findViewById(R.id.txt_comment)).setText(CustomFace.Decode(mParent,
            		node.strInfo));
        }
        // The time text is shown unconverted, exactly as stored in strCdate.
        if (node.strCdate != null && !node.strCdate.trim().equals("")) {
            ((TextView) convertView.findViewById(R.id.txt_cdate))
                    .setText(node.strCdate);
        }
        
        // First avatar pass: a URL loads with avatar_no as placeholder; without one, "" or "9"
        // shows pic_qian, "0" iv_manpic, "1" iv_girlpic, and other codes keep the current image.
        if (node.strHeadpic != null && !"".equals(node.strHeadpic)) {
        	
        	UrlImageViewHelper.setUrlDrawable(
        			  (ImageView) convertView.findViewById(R.id.img_avatar),
        			  node.strHeadpic, R.drawable.avatar_no);
        	((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.FIT_XY);
			
		} else if (("".equals(node.strSex)) || node.strSex.equals("9")) {
			
			((ImageView)convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.pic_qian);
			((ImageView)convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			
			if ("0".equals(node.strSex)) {
				
				((ImageView)convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.iv_manpic);
				((ImageView)convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.FIT_XY);
			} else 
				if ("1".equals(node.strSex)){
				
				((ImageView)convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.iv_girlpic);
				((ImageView)convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.FIT_XY);
				}
		}
	
        
		// Runs after the first pass, so its result stays: a non-blank URL loads again with no
		// placeholder, and CENTER_CROP, set last, is the final scale type.
		if (node.strHeadpic != null && !node.strHeadpic.trim().equals("")) {

			UrlImageViewHelper.setUrlDrawable(
        			  (ImageView) convertView.findViewById(R.id.img_avatar),
        			  node.strHeadpic);
        	 ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.FIT_CENTER);
        	 ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			 // -1 stands for an empty code and matches no case, so pic_qian from the first pass
			 // remains; "1" parses to 1 and sets iv_girlpic again.
			 int iSex = -1;
	           if (node.strSex.length() > 0 ) {
	             iSex = Integer.parseInt(node.strSex);
	           }
	           if(iSex == 9 ){
	           ((ImageView)convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.pic_qian);
	           }else if(iSex == 0){
		           ((ImageView)convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.iv_manpic);
		           }else if(iSex == 1){
		           ((ImageView)convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.iv_girlpic);
		           }
			
	        ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.FIT_CENTER);
	        ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in; otherwise the given view is
		// rebound.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_comment, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_jubao)).setOnClickListener(new View.OnClickListener() {
			// Set on each getView so a recycled row's button reports the comment currently at
			// position.
			@Override
			public void onClick(View v) {
			    NBSEventTrace.onClickEvent(v);
				CommentSQNode.NewsJson node = (CommentSQNode.NewsJson) getItem(position);
				//调用报错界面,并传参，把选中的那条评论传过去。
				Intent jubaoIntent = new Intent(parent.getContext().getApplicationContext(), ReportActivity.class);
				// ReportActivity reads these static fields, so they are filled before
				// startActivity; "11" is the type string this list sends.
				ReportActivity.mstrType = "11";
				ReportActivity.mstrContentId = node.strId;		
				GlobApplication App = ( GlobApplication )parent.getContext().getApplicationContext();
				ReportActivity.mstrToId = node.strUid;
				ReportActivity.mfromPerson = node.strNickName;
				// The intent was built with the application context and is started from the list's
				// own context.
				parent.getContext().startActivity(jubaoIntent);
			}
		});
		SetItemView(position, convertView);
		return convertView;
	}

}
