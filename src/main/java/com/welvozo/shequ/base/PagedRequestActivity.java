/*
 * Runs each request on a new thread and returns its reply to the main thread through mHandler as a
 * message whose what is the request, arg1 the page and obj the text, with null meaning no reply.
 * The handler first closes both pull bars, then drops replies that Wanted rejects, toasts a
 * network error for null, and otherwise calls Show. Both pull callbacks send request 0, from page
 * 1 or from miPage. PageDone advances miPage and turns further pull-up off at the last page.
 */
package com.welvozo.shequ.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvozo.shequ.custom.PullToRefreshView;

/**
 * 分页列表页的共同部分：下拉从第一页重读，上拉读下一页。请求(列表或别的)在工作线程(Load)，回复带着请求和页码
 * 回到主线程(Show)，页面据此丢掉过时的回复；每个回复都结束下拉、上拉
 */
public abstract class PagedRequestActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	protected PullToRefreshView mPullToRefreshView;
	/** 下一次请求的页 */
	protected int miPage = 1;

	/** 工作线程里发请求iWhat(列表的第iPage页)，返回服务器原文 */
	protected abstract String Load(int iWhat, int iPage);

	/** 主线程里显示请求iWhat的回复(不为null) */
	protected abstract void Show(int iWhat, int iPage, String strData);

	/** 回复是否还要；不要的(如已换了列表)连网络异常也不提示 */
	protected boolean Wanted(int iWhat, int iPage) {
		return true;
	}

	protected void InitPull(int iId) {
		mPullToRefreshView = findViewById(iId);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	protected void Request(final int iWhat, final int iPage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strData = Load(iWhat, iPage);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, iPage, 0, strData));
			}
		}).start();
	}

	/**
	 * Built during the activity's construction on the main thread, so handleMessage runs there and
	 * can touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if (!Wanted(msg.what, msg.arg1))
				return;
			if (msg.obj == null)
				Toast.makeText(PagedRequestActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			else
				Show(msg.what, msg.arg1, (String) msg.obj);
		}
	};

	/** 一页显示完：能否再上拉，翻到下一页 */
	protected void PageDone(boolean blEnd) {
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(!blEnd);
		miPage++;
	}

	/** 列表(请求0)从第一页重读 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		miPage = 1;
		Request(0, 1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(0, miPage);
	}
}
