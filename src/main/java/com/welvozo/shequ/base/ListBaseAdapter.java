/*
 * Holds the rows of a ListView in its own list and shows each with one layout. SetItems replaces
 * or extends the rows and tells the list to redraw. getView inflates a row view only when no
 * recycled one is offered, then hands it with its item to the subclass's Bind.
 */
package com.welvozo.shequ.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 列表适配器的共同部分：各行的数据在mList里，每行用布局iLayout，由Bind填上 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * SetItems adds the given elements into this list rather than keeping the caller's list.
	 */
	protected List<T> mList = new ArrayList<T>();
	int miLayout;

	public ListBaseAdapter(Context context, int iLayout) {
		mContext = context;
		miLayout = iLayout;
	}

	/** 换上(blAppend时接上)这些行 */
	public void SetItems(List<? extends T> list, boolean blAppend) {
		if (!blAppend)
			mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/** 填第position行 */
	protected abstract void Bind(View view, T item, int position);

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(miLayout, parent, false);
		// A recycled view still shows an earlier row, so Bind must set every part of it.
		Bind(convertView, mList.get(position), position);
		return convertView;
	}
}
