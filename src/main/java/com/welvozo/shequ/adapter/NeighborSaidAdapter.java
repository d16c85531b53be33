/*
 * Holds a list of ShaiCodesShaiPage items for a list view and reports their count and items.
 * getView only inflates adapter_neighborsaid through mBaseActivity and binds no item data, so
 * every row shows the layout as is. SetBaseActivity must therefore be called before the first row
 * is drawn. RemoveAllNeighbor and AddNeighbors change the list without notifying, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package com.welvozo.shequ.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.NeighborSaidCodes;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedList;
import java.util.List;

public class NeighborSaidAdapter extends BaseAdapter
{
	BaseActivity mBaseActivity;
	List<NeighborSaidCodes.ShaiCodesShaiPage> mNeighborList = new LinkedList<NeighborSaidCodes.ShaiCodesShaiPage>();

	public NeighborSaidAdapter()
	{
	}

	/**
	 * Supplies the context used for inflation; until it is set, mBaseActivity is null when getView
	 * inflates a row.
	 */
	public void SetBaseActivity(BaseActivity partent)
	{
		mBaseActivity = partent;
	}

	public void RemoveAllNeighbor()
	{
		mNeighborList.clear();
	}

	public void AddNeighbors(List<NeighborSaidCodes.ShaiCodesShaiPage> neighborList)
	{
		// Appends all items in order, keeping duplicates.
		mNeighborList.addAll(neighborList);
	}

	@Override
	public int getCount()
	{
		return mNeighborList.size();
	}

	@Override
	public Object getItem(int iPosition)
	{
		return mNeighborList.get(iPosition);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		if (view == null)
		{
			// A recycled view is returned unchanged, since nothing in the row depends on the
			// position.
			view = LayoutInflater.from(mBaseActivity).inflate(R.layout.adapter_neighborsaid, null);
		}

		return view;
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			NBSEventTrace.onClickEvent(v);
			v.getId();
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			parent.getId();
		}
	};
	
	
}
