/*
 * Specializes the paged request base for one list. InitList wires the adapter and the pull view
 * and asks for page 1. Load sends every request to RequestPage on the worker thread. Show passes
 * the reply to ShowPage and, when it parses, redraws the list and sets the next page from the page
 * that answered.
 */
package com.welvozo.shequ.base;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welvozo.shequ.custom.PullToRefreshView;

/**
 * 一个列表的分页页：下拉取第1页，上拉取下一页；子类在工作线程取一页(RequestPage)，在主线程填列表(ShowPage)；
 * 下一页按显示了的回复定，不丢回复。别的请求(what不是LIST_REQUEST)由子类覆盖Load、Show
 */
public abstract class PageListActivity extends PagedRequestActivity {
	/**
	 * Must stay 0, the request number that the base class's pull handlers send.
	 */
	protected static final int LIST_REQUEST = 0;
	BaseAdapter mListAdapter;

	// onCreate里调用：装页面和列表，取第1页
	protected void InitList(int iLayout, String strTitle, int iListId, int iPullId, BaseAdapter adapter) {
		SetBodyView(iLayout, strTitle, true, true);
		mListAdapter = adapter;
		((ListView) findViewById(iListId)).setAdapter(adapter);
		InitPull(iPullId);
		RequestList(1);
	}

	protected void RequestList(int iPage) {
		Request(LIST_REQUEST, iPage);
	}

	// 工作线程里取第iPage页的应答
	protected abstract String RequestPage(int iPage);

	// 解开一页：第1页(blFirst)替换列表，其他页追加；解不开返回false
	protected abstract boolean ShowPage(String strJson, boolean blFirst);

	@Override
	protected String Load(int iWhat, int iPage) {
		return RequestPage(iPage);
	}

	@Override
	protected void Show(int iWhat, int iPage, String strData) {
		if (ShowPage(strData, iPage == 1)) {
			mListAdapter.notifyDataSetChanged();
			// A reply for page 3 sets the next page to 4, however many pull-ups were sent; a
			// failed parse leaves it unchanged.
			miPage = iPage + 1;
		}
	}

	// 下拉只重读第1页，下一页仍等回复来定
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		RequestList(1);
	}
}
