/*
 * Shows the user's complaints as a paged list. RequestPage fetches one page for the current user
 * id, and ShowPage decodes it into the adapter.
 */
package com.welvozo.shequ.activity.longhumingsheng;

import android.os.Bundle;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.LongHutousuListAdapter;
import com.welvozo.shequ.base.PageListActivity;
import com.welvozo.shequ.node.LongHuComplaintNode;

/**
 * 投诉列表（LongHutousuListAdapter，分页）；点一条由适配器打开ComplaintContentActivity
 */
public class LongHutousuListActivity extends PageListActivity {
	LongHutousuListAdapter mAdapter = new LongHutousuListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitList(R.layout.activity_longhutousulist, "民声投诉", R.id.tousu_list, R.id.tousu_pull, mAdapter);
	}

	@Override
	protected String RequestPage(int iPage) {
		return LongHuComplaintNode.Request(this, iPage, ((GlobApplication) getApplicationContext()).GetUserId());
	}

	@Override
	protected boolean ShowPage(String strJson, boolean blFirst) {
		LongHuComplaintNode node = new LongHuComplaintNode();
		// A decode failure or a nonzero iRet returns false and leaves the list unchanged.
		if (!node.DecodeJson(strJson) || node.iRet != 0)
			return false;
		// The first page replaces the rows and later pages append. Load-more is turned off once
		// the node reports the last page.
		if (blFirst)
			mAdapter.RemoveAll();
		mAdapter.AddItems(node.mComplaintList);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		return true;
	}
}
