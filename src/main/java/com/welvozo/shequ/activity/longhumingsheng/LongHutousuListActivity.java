package com.welvozo.shequ.activity.longhumingsheng;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.LongHutousuListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LongHuComplaintNode;

/**
 * 投诉列表（LongHutousuListAdapter，分页）；点一条由适配器打开ComplaintContentActivity
 */
public class LongHutousuListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	LongHutousuListAdapter mAdapter = new LongHutousuListAdapter();
	PullToRefreshView mPullToRefreshView;
	int miPage = 1; // 下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_longhutousulist, "民声投诉", true, true);
		((ListView) findViewById(R.id.tousu_list)).setAdapter(mAdapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.tousu_pull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		Request(1);
	}

	void Request(final int iPage) {
		final String strUid = ((GlobApplication) getApplicationContext()).GetUserId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(0, iPage, 0, LongHuComplaintNode.Request(LongHutousuListActivity.this, iPage, strUid)));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if (msg.obj == null) {
				Toast.makeText(LongHutousuListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			LongHuComplaintNode node = new LongHuComplaintNode();
			if (node.DecodeJson((String) msg.obj) && node.iRet == 0) {
				// 第1页替换列表，其他页追加
				if (msg.arg1 == 1)
					mAdapter.RemoveAll();
				mAdapter.AddItems(node.mComplaintList);
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
				miPage = msg.arg1 + 1;
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Request(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(miPage);
	}
}
