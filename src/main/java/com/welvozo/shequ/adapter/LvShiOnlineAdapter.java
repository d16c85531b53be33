/*
 * Lists lawyers with their name, speciality and avatar, and lets the user pick one to ask a
 * question. The consult button stores the lawyer's id in a static field of ZixunQuestionActivity,
 * starts FalvhelpActivity and finishes the hosting activity passed to the constructor.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.falvhelp.FalvhelpActivity;
import com.welvozo.shequ.activity.falvhelp.ZixunQuestionActivity;
import com.welvozo.shequ.node.FalvHelplszxNodelist;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

public class LvShiOnlineAdapter extends BaseAdapter {

	/**
	 * Public, so callers may edit it directly, but such changes show only after
	 * notifyDataSetChanged.
	 */
	public List<FalvHelplszxNodelist.Lawyers> mLawyersList = new LinkedList<FalvHelplszxNodelist.Lawyers>();
	public Activity mParent;
	
	public LvShiOnlineAdapter(Activity Parent) {
		mParent = Parent;
	}

	@Override
	public int getCount() {
		return mLawyersList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLawyersList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Refreshes the list itself, unlike AddListLawyers, which appends the same way but leaves the
	 * refresh to the caller.
	 */
	public void AddItems(List<FalvHelplszxNodelist.Lawyers> LawyersList) {

		mLawyersList.addAll(LawyersList);
		this.notifyDataSetChanged();
	}

	public void RemoveAll() {
		mLawyersList.clear();
		this.notifyDataSetChanged();
	}

	public void AddListLawyers(List<FalvHelplszxNodelist.Lawyers> listNodes) {

		int iSize = listNodes.size();
		for (int i = 0; i < iSize; i++) {

			mLawyersList.add(listNodes.get(i));
		}

	}

	
	public View getView(int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			convertView = ((LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.adapter_lvshionline, null);
		}

		final FalvHelplszxNodelist.Lawyers info = mLawyersList.get(position);
		// A new listener is attached on each bind, so a recycled row's button always refers to the
		// lawyer it now shows.
		Button isState = convertView.findViewById(R.id.zixun);
		isState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The intent has no extras, so the chosen lawyer is passed on only through this
				// static field, set before the start.
				ZixunQuestionActivity.mstrlvshiid = info.strId;
				Intent intent = new Intent();
				intent.setClass(parent.getContext().getApplicationContext(), FalvhelpActivity.class);
				parent.getContext().startActivity(intent);
				// Finishing the parent after the start closes the lawyer list, so going back does
				// not return to it.
				mParent.finish();
			}
		});

		TextView title = convertView.findViewById(R.id.txt_lvshi);
		title.setText(info.strLname);

		TextView tecs = convertView.findViewById(R.id.lvshitechang);
		tecs.setText(info.strSpeciality);

		ImageView image = convertView.findViewById(R.id.imagelvshi);
		// wqmorenpic is the default drawable for the avatar URL.
		UrlImageViewHelper.setUrlDrawable(image, info.strHicon, R.drawable.wqmorenpic);

		return convertView;
	}

}
