/*
 * Shows shop goods as list rows with name, details, a colored bold price, sold count and
 * thumbnail. Tapping a row opens MoreShopsDetailsActivity with the item's fields as extras. One
 * shared click listener serves every row by reading the item back from the tag that OnGetItem sets
 * on the row's finditem view. AddCount lets the owner raise one item's sold count by id and
 * refreshes the list, while AddItems and RemoveAll change the list without a refresh.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.MoreShopsActivity;
import com.welvozo.shequ.activity.siguanjia.MoreShopsDetailsActivity;
import com.welvozo.shequ.node.MoreShopsNode;
import com.welvozo.shequ.node.MoreShopsNode.MoreShopsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

public class MoreShopsAdapter extends BaseAdapter {
	List<MoreShopsNode.MoreShopsInfo> mAdapterList = new LinkedList<MoreShopsNode.MoreShopsInfo>();
	/**
	 * Used both to inflate rows and to start the details activity.
	 */
	Context mParent;
	MoreShopsActivity mActivity;

	public MoreShopsAdapter(Context context) {
		mParent = context;
	}

	public void SetActivity(MoreShopsActivity activity) {
		mActivity = activity;
	}

	/**
	 * Does not call notifyDataSetChanged, and neither does RemoveAll; the caller must refresh the
	 * list.
	 */
	public void AddItems(List<MoreShopsNode.MoreShopsInfo> itemList) {

		mAdapterList.addAll(itemList);
	}

	public void RemoveAll() {
		mAdapterList.clear();
	}

	@Override
	public int getCount() {
		return mAdapterList.size();
	}
	
	/**
	 * Expects "sid|count". For "12|3", the first item whose mstrSid equals "12" and whose
	 * mstrSellnum is "5" becomes "8", and the list refreshes. Only the first match changes, and no
	 * match changes nothing. A non-integer part throws NumberFormatException, and text without "|"
	 * throws ArrayIndexOutOfBoundsException once a match is found.
	 */
	public void AddCount(String strID){
		
		String[] strArray = strID.split("\\|");
		for (int i = 0; i < mAdapterList.size(); i++) {
			
			MoreShopsInfo item = mAdapterList.get(i);
			if (item.mstrSid != null && item.mstrSid.equals(strArray[0])) {
				
				String mstrSellnum = item.mstrSellnum;
				mstrSellnum = String.valueOf(Integer.parseInt(mstrSellnum) + Integer.parseInt(strArray[1]));
				
				item.mstrSellnum = mstrSellnum;
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public MoreShopsNode.MoreShopsInfo getItem(int position) {
		return mAdapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by all rows; the tag set in OnGetItem is its only link to the tapped item.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.finditem: {
				// The tag is set again on every bind, so a recycled row reports the item it
				// currently shows.
				MoreShopsNode.MoreShopsInfo info = (MoreShopsInfo) v.getTag();
				Intent intent1 = new Intent(mParent.getApplicationContext(),
						MoreShopsDetailsActivity.class);
				intent1.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_ID, info.mstrSid);
				intent1.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_SNAME, info.mstrSname);
				intent1.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_THUMB, info.mstrThumb);
				intent1.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_DETAIL, info.mstrDetail);
				intent1.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_PRICEE, info.mstrPrice);
				intent1.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_UNIT, info.mstrUnit);
				intent1.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_SNUM, info.mstrSnum);
				intent1.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_HOTLINE, info.mstrHotline);
				mParent.startActivity(intent1);
			}
				break;
			}
		}
	};

	@SuppressLint("NewApi") void OnGetItem(int position, View convertView, MoreShopsInfo info) {

		TextView title = convertView.findViewById(R.id.findtitle);
		title.setText(info.mstrSname);

		TextView findcont = convertView.findViewById(R.id.findcont);
		findcont.setText(info.mstrDetail);
		TextView findprice = convertView.findViewById(R.id.findprice);
		
	
		// Float.parseFloat throws on a null or non-numeric price; a price of "12" with unit "份"
		// shows "¥12.00元/份".
		findprice.setText("¥" +String.format("%.2f", Float.parseFloat(info.mstrPrice))+"元"+"/"+ info.mstrUnit);	
		// The colored span starts after "¥" and runs for the length of the formatted price. For
		// example, "8.50" shows as "¥8.50元/…" and colors indexes 1 to 5, while
		// "8" shows as "¥8.00" and colors "8.00".
		int sizeDetailsPrice = 1;
		int lastsizeDetailsPrice = String.format("%.2f", Float.parseFloat(info.mstrPrice)).length()+sizeDetailsPrice;
		// The text starts with "¥", so trimming cannot shift its start and the span indexes still
		// line up with the price digits.
		SpannableStringBuilder style = new SpannableStringBuilder(findprice.getText().toString().trim());
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a3e")) {  
		}, sizeDetailsPrice, lastsizeDetailsPrice, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); 
		findprice.setText(style);
		// The bold typeface and fake bold apply to the whole price text, not only the colored
		// span.
		findprice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		findprice.getPaint().setFakeBoldText(true);	
		
		TextView sendcount = convertView.findViewById(R.id.sendcount);
		// Reads the stored count, so a change from AddCount shows on the next bind.
		sendcount.setText("已售" + info.mstrSellnum + "件");
		

		ImageView image = convertView.findViewById(R.id.findimage);
		UrlImageViewHelper.setUrlDrawable(image, info.mstrThumb, R.drawable.wqmorenpic);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Tag and listener are set again on every bind, so recycled rows always point at their
		// current item.
		convertView.findViewById(R.id.finditem).setTag(info);
		convertView.findViewById(R.id.finditem).setOnClickListener(mClickListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MoreShopsInfo info = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_moreshops, null);
		}

		OnGetItem(position, convertView, info);

		return convertView;
	}

}
