/*
 * A paged news list built on PageListActivity. The base class calls RequestPage for each page and
 * ShowPage with the reply, where blFirst marks a fresh load that clears the adapter.
 * onActivityResult takes the comment and like counts sent back by the content page and writes them
 * into the row at the returned position. It then resets both static change flags.
 */
package com.welvozo.shequ.activity.nanjingeye;

import android.content.Intent;
import android.os.Bundle;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.NanjingGuanZhuAdapter;
import com.welvozo.shequ.base.PageListActivity;
import com.welvozo.shequ.node.NewsNJPageNode;

/**
 * 南京新闻列表（分页）；点一条进正文，返回时更新这一条的评论数和赞数
 */
public class NanJingEyeActivity extends PageListActivity {
	// 正文页设置：评论或点赞有变化
	public static boolean mblAddComment = false;
	public static boolean mblAddZan = false;

	NanjingGuanZhuAdapter mAdapter = new NanjingGuanZhuAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitList(R.layout.activity_newslist, "南京新闻", R.id.news_list, R.id.news_pulltorefreshview, mAdapter);
	}

	@Override
	protected String RequestPage(int iPage) {
		return NewsNJPageNode.Request(this, iPage);
	}

	@Override
	protected boolean ShowPage(String strJson, boolean blFirst) {
		NewsNJPageNode node = new NewsNJPageNode();
		// A nonzero iRet is treated the same as an undecodable reply, and the base class gets
		// false.
		if (!node.DecodeJson(strJson) || node.iRet != 0)
			return false;
		if (blFirst)
			mAdapter.RemoveAll();
		mAdapter.AddListNJNewsNodes(node.mNJEyeNodesList);
		// 不满一页就是最后一页
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores results from other requests, and results that carry no data.
		if (requestCode != NanJingXinWenContentActivity.miNJERequestCode || data == null)
			return;
		// 没写评论时返回按钮只带赞数
		int iPosition = data.getIntExtra("Position", 0);
		String strComent = data.getStringExtra("Coment");
		String strZan = data.getStringExtra("Zan");
		// Each count is applied only when present and non-empty. For example, Zan "5" with no
		// Coment updates just the like count.
		if (strComent != null && strComent.length() > 0)
			mAdapter.AddPinLunCount(strComent, iPosition);
		if (strZan != null && strZan.length() > 0)
			mAdapter.AddZanCount(strZan, iPosition);
		// Both flags are cleared even when neither count was applied.
		mblAddComment = false;
		mblAddZan = false;
	}
}
