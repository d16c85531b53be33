/*
 * Shows complaint entries as list rows of title, submitter name and submission time, and opens
 * ComplaintContentActivity with the entry's id when a row is tapped. AddItems and RemoveAll
 * refresh the list themselves. Each getView call goes through SetListItems, which first writes the
 * raw fields. It then writes the title again and, when the date parses, rewrites it as a
 * Chinese-formatted timestamp with zero-padded hour and minute.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.longhumingsheng.ComplaintContentActivity;
import com.welvozo.shequ.node.LongHuComplaintNode;
import com.welvozo.shequ.node.LongHuComplaintNode.ComplaintInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LongHutousuListAdapter  extends BaseAdapter{
	
	List<ComplaintInfo> mComplaintInfoList=new LinkedList<LongHuComplaintNode.ComplaintInfo>();
	
	public  List<ComplaintInfo> getComplaintInfos(){
		
		return mComplaintInfoList;
	}
	
	public void AddItems(List<ComplaintInfo> ComplaintInfoList){
	
		mComplaintInfoList.addAll(ComplaintInfoList);
		this.notifyDataSetChanged();
	}
	
	public void RemoveAll(){
		mComplaintInfoList.clear();
		this.notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
        return mComplaintInfoList.size();
    }
 
    @Override
    public Object getItem(int position) {
        return mComplaintInfoList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    
    void SetListItems(int position,final View convertView){
    	
		// The raw fields are written first, so a date string that fails to parse is still shown as
		// received.
		final ComplaintInfo info=mComplaintInfoList.get(position);
		TextView txtViewTitle= convertView.findViewById(R.id.complaint_title);
		
		txtViewTitle.setText(info.strTitle);
		TextView txtViewDate= convertView.findViewById(R.id.complaint_date);
		txtViewDate.setText(info.strCdate);
		
		TextView txtViewName= convertView.findViewById(R.id.complaint_uname);
		txtViewName.setText(info.strUanme);
		
		// A view holds only one click listener, so this one is replaced by the next call and only
		// the second listener runs.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent();
				// The target class is set with the application context, but the activity is
				// started from the row's own context.
				intent.setClass(convertView.getContext().getApplicationContext(), ComplaintContentActivity.class);
				// The complaint reaches the content screen only as the "id" string extra.
				intent.putExtra("id", info.strID);
				convertView.getContext().startActivity(intent);
			}
		});
		
		if (info.strTitle!=null&&info.strTitle.trim()!="") {
			
			
			TextView title= convertView.findViewById(R.id.complaint_title);
			title.setText(info.strTitle);
			
		}
		
		// 发布时间
		if (info.strCdate!=null&&info.strCdate.trim()!="") {
			
			
			
			// Parsing expects yyyy-MM-dd HH:mm:ss; any other text throws ParseException, which is
			// printed and leaves the raw date text in place.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(info.strCdate);
				
				
				TextView date_date= convertView.findViewById(R.id.complaint_date);
				// The four branches zero-pad whichever of hour and minute is below 10: hour 9 and
				// minute 5 give "09 : 05发布", and hour 14 and minute 30 give "14 : 30发布". Date's
				// getters count years from 1900 and months from 0, hence the added 1900 and 1.
				if (date.getMinutes()<10&&date.getHours()<10) {
					date_date.setText((date.getYear()+1900)+"年"+(date.getMonth()+1)+"月"+(date.getDate())+"日"
							+"   "+"0"+(date.getHours())+" : "+"0"+(date.getMinutes())+"发布");
				}else if (date.getMinutes()<10&&date.getHours()>=10) {
					date_date.setText((date.getYear()+1900)+"年"+(date.getMonth()+1)+"月"+(date.getDate())+"日"
							+"   "+(date.getHours())+" : "+"0"+(date.getMinutes())+"发布");
				}else if (date.getMinutes()>=10&&date.getHours()<10) {
					date_date.setText((date.getYear()+1900)+"年"+(date.getMonth()+1)+"月"+(date.getDate())+"日"
							+"   "+"0"+(date.getHours())+" : "+(date.getMinutes())+"发布");
				}else {
					date_date.setText((date.getYear()+1900)+"年"+(date.getMonth()+1)+"月"+(date.getDate())+"日"
							+"   "+(date.getHours())+" : "+(date.getMinutes())+"发布");
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		
		}
	
    }
 
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// No holder is kept, so SetListItems looks up every TextView again on each bind.
    	if (convertView==null) {
			convertView = ((LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.adapter_longhutousulist, null);
		}
    	
        SetListItems(position, convertView);
        return convertView;
    }

}
