package com.welvozo.shequ.base;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.custom.PullToRefreshView;

/**
 * 分页列表页：下拉取第1页，上拉取下一页；子类在工作线程取一页(RequestPage)，在主线程填列表(ShowPage)
 */
public abstract class PageListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	protected static final int LIST_REQUEST = 0;
	protected PullToRefreshView mPullToRefreshView;
	protected int miPage = 1; // 下一页
	BaseAdapter mListAdapter;

	// onCreate里调用：装页面和列表，取第1页
	protected void InitList(int iLayout, String strTitle, int iListId, int iPullId, BaseAdapter adapter) {
		SetBodyView(iLayout, strTitle, true, true);
		mListAdapter = adapter;
		((ListView) findViewById(iListId)).setAdapter(adapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(iPullId);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		RequestList(1);
	}

	protected void RequestList(final int iPage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(LIST_REQUEST, iPage, 0, RequestPage(iPage)));
			}
		}).start();
	}

	// 工作线程里取第iPage页的应答
	protected abstract String RequestPage(int iPage);

	// 解开一页：第1页(blFirst)替换列表，其他页追加；解不开返回false
	protected abstract boolean ShowPage(String strJson, boolean blFirst);

	// 子类其他请求(what不是LIST_REQUEST)的应答
	protected void OnResult(int iWhat, String strJson) {
	}

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if (msg.obj == null) {
				Toast.makeText(PageListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (msg.what != LIST_REQUEST) {
				OnResult(msg.what, (String) msg.obj);
			} else if (ShowPage((String) msg.obj, msg.arg1 == 1)) {
				mListAdapter.notifyDataSetChanged();
				miPage = msg.arg1 + 1;
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		RequestList(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		RequestList(miPage);
	}
}
