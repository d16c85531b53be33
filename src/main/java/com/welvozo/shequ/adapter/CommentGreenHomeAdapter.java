/*
 * Backs a comment list: it keeps comment records in memory, binds each one to a row inflated from
 * adapter_comment, and turns server timestamps in seconds into local date text. Callers fill the
 * list with AddItems, after RemoveAll to replace it, and must then refresh the view themselves.
 * AddItem puts a comment built from the logged-in user's profile at the top and refreshes at once.
 * getView inflates or reuses a row, attaches a report-button listener, and hands binding to
 * SetItemView, which fills name, decoded text, time and an avatar chosen from a picture URL or a
 * sex code. Tapping report passes the comment's author, ID and user ID to the report screen
 * through its static fields before starting it.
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
import com.welvozo.shequ.activity.greenhome.GreenHomeReportActivity;
import com.welvozo.shequ.node.CommentGreenHomeNode;
import com.welvozo.shequ.util.CustomFace;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 评论列表适配器
 * 
 */
public class CommentGreenHomeAdapter extends BaseAdapter {
	/**
	 * Backing list in display order; index 0 is the top row, which is why AddItem inserts there.
	 */
	private List<CommentGreenHomeNode.HuanbaoCommentNode> mNewsJsonList = new LinkedList<CommentGreenHomeNode.HuanbaoCommentNode>();

	/**
	 * Clears the list without calling notifyDataSetChanged, so the caller must notify before the
	 * view shows the change.
	 */
	public void RemoveAll() {
		mNewsJsonList.clear();
	}

	/**
	 * Appends after the existing entries and, like RemoveAll, leaves notifying the view to the
	 * caller.
	 */
	public void AddItems(List<CommentGreenHomeNode.HuanbaoCommentNode> items) {
		mNewsJsonList.addAll(items);
	}

	/**
	 * Context used to reach GlobApplication in AddItem and passed to CustomFace.Decode in
	 * SetItemView.
	 */
	Context mParent;

	public void SetParent(Context parent) {
		mParent = parent;
	}

	public CommentGreenHomeAdapter(Context context) {
		SetParent(context);
	}

	//转换时间
	private String serverToClientTime(String strTimeOfServer) {
		
		// Returns text shaped like Y年M月D日 HH:MM发布 for a seconds value; null gives an empty string,
		// and a value that is not a number comes back unchanged.
		String dd = "";
		
		if (strTimeOfServer == null)
			strTimeOfServer = "";
		else {
			// Calendar.getInstance uses the device's default time zone and locale, so the fields
			// read below are local time.
			Calendar cld = Calendar.getInstance();
			// Appending "000" multiplies the seconds by 1000, e.g. "1" becomes "1000" ms; a
			// NumberFormatException returns the raw input as the display text.
			try {
				// 服务器时间为秒，补三个0转为毫秒
				cld.setTime((new Date(Long.parseLong(strTimeOfServer + "000"))));
			} catch (java.lang.NumberFormatException e) {
				return strTimeOfServer;
			}

			int YEAR = cld.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; day and month are not
			// zero-padded.
			int MONTH = cld.get(Calendar.MONTH) + 1;
			int DAY_OF_MONTH = cld.get(Calendar.DAY_OF_MONTH);
			int HOUR_OF_DAY = cld.get(Calendar.HOUR_OF_DAY);
			int MINUTE = cld.get(Calendar.MINUTE);
			// The four branches pad hour and minute on their own: hour 9, minute 5 gives 09:05;
			// hour 14, minute 5 gives 14:05; hour 9, minute 30 gives 09:30; hour 14, minute 30
			// gives 14:30.
			if(MINUTE < 10 && HOUR_OF_DAY < 10){
				
				dd = YEAR + "年" + MONTH + "月" + DAY_OF_MONTH + "日" + " " 
						+ "0" + HOUR_OF_DAY + ":" + "0" + MINUTE + "发布";
				
			}else if( MINUTE < 10 && HOUR_OF_DAY >= 10){
				
				dd = YEAR + "年" + MONTH + "月" + DAY_OF_MONTH + "日" + " " 
						+ HOUR_OF_DAY + ":" + "0" + MINUTE + "发布";
				
			}else if( MINUTE >= 10 && HOUR_OF_DAY < 10){
				
				dd = YEAR + "年" + MONTH + "月" + DAY_OF_MONTH + "日" + " " 
						+ "0" + HOUR_OF_DAY + ":" + MINUTE + "发布";
				
			}else {
			
				dd = YEAR + "年" + MONTH + "月" + DAY_OF_MONTH + "日" + " " 
					+ HOUR_OF_DAY + ":" + MINUTE + "发布";
			}
			
			strTimeOfServer = dd;
		}
		return strTimeOfServer;

	}
	
	/**
	 * Fills name, picture, sex and user ID from GlobApplication's login info; strTime is stored as
	 * given and only formatted when the row is bound, and strXinWenID becomes strId, which the
	 * report button later sends as the content ID.
	 */
	public void AddItem(String strComment, String strTime, String strXinWenID) {
  		GlobApplication App = ( GlobApplication )mParent.getApplicationContext();
		CommentGreenHomeNode node = new CommentGreenHomeNode();
        CommentGreenHomeNode.HuanbaoCommentNode item = node.new HuanbaoCommentNode();
        item.strContent = strComment;
		item.strTime = strTime;
		item.strHeadpic = App.GetLoginInfo().strHeadPic;
		item.strId = strXinWenID;
		item.strNickName = App.GetLoginInfo().strNickName;
		item.strSex =  App.GetLoginInfo().strSex;
		// The login ID is parsed to int for this node type; an ID that is not a number throws
		// NumberFormatException.
		item.strUid = Integer.parseInt(App.GetLoginInfo().strID);
		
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
		// The position doubles as the ID, so IDs shift by one for every row when AddItem inserts
		// at the top.
		return position;
	}

	/**
	 * Binds the item at position into a row from adapter_comment; name, text and time are each
	 * written only when the value is non-blank.
	 */
	public void SetItemView(int position, View convertView) {
		
		  CommentGreenHomeNode.HuanbaoCommentNode node = (CommentGreenHomeNode.HuanbaoCommentNode) getItem(position);
		  if (node.strNickName != null && !node.strNickName.trim().equals("")) {
	            ((TextView) convertView.findViewById(R.id.txt_comment_authorr))
	                    .setText(node.strNickName);
	        }
	        if (node.strContent != null && !node.strContent.trim().equals("")) {
	        	
	            ((TextView) convertView.findViewById(R.id.txt_comment)).setText(CustomFace.Decode(mParent,
	            		node.strContent));
	        }
	        // Appending "" turns the value into a string; because blank values are skipped,
	        // serverToClientTime is never called with an empty string here.
	        if(node.strTime != null && !(node.strTime + "").trim().equals("") ){
	        	
	        	((TextView) convertView.findViewById(R.id.txt_cdate)).setText(serverToClientTime(node.strTime + ""));
	        }
	        
	        // First avatar pass: a URL loads with avatar_no as the placeholder; without one, sex
	        // code "" or "9" shows pic_qian, "0" iv_manpic, "1" iv_girlpic, and any other code
	        // leaves the image as it was.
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
	        
	        // This pass runs after the first, so its result is what stays: a non-blank URL loads
	        // again with no placeholder, and CENTER_CROP, the later of the two scale calls, is the
	        // scale type left set.
	        if (node.strHeadpic != null && !node.strHeadpic.trim().equals("")) {
	        	
	        	UrlImageViewHelper.setUrlDrawable(
	        			  (ImageView) convertView.findViewById(R.id.img_avatar),
	        			  node.strHeadpic);
	        	 ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.FIT_CENTER);
	        	 ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ImageView.ScaleType.CENTER_CROP);
	        	 
	        }else{
	           // -1 stands for no code: an empty strSex matches no case below, so the pic_qian
	           // from the first pass stays; a code of "0" parses to 0 and sets iv_manpic again.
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
		// A new row is inflated only when the list passes no recycled view; inflating with a null
		// root means the layout's root layout params are not applied.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_comment, null);
		}
		
		((ImageView) convertView.findViewById(R.id.iv_jubao)).setOnClickListener(new View.OnClickListener() {

			// The listener is set again on each getView call, so a recycled row reports the
			// comment at its current position.
			@Override
			public void onClick(View v) {
			    NBSEventTrace.onClickEvent(v);
				CommentGreenHomeNode.HuanbaoCommentNode node = (CommentGreenHomeNode.HuanbaoCommentNode) getItem(position);
				//调用报错界面,并传参，把选中的那条评论传过去。
				Intent jubaoIntent = new Intent();
				// The report screen reads these static fields, so every one must be set before
				// startActivity; "0" is the type string this adapter sends.
				GreenHomeReportActivity.mstrType = "0";
				GreenHomeReportActivity.mstrfromPerson = node.strNickName;
				GreenHomeReportActivity.miToId = node.strUid;
				GreenHomeReportActivity.mstrContentId = node.strId;
				// The class is set against the application context, while the start goes through
				// the list's own context.
				jubaoIntent.setClass(parent.getContext().getApplicationContext(), GreenHomeReportActivity.class);
				parent.getContext().startActivity(jubaoIntent);
			}
		});
		
		SetItemView(position, convertView);
		return convertView;
	}

}
