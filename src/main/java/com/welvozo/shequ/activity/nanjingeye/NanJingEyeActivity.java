package com.welvozo.shequ.activity.nanjingeye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.NanjingGuanZhuAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.NewsNJPageNode;

/**
 * 南京新闻列表（分页）；点一条进正文，返回时更新这一条的评论数和赞数
 */
public class NanJingEyeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// 正文页设置：评论或点赞有变化
	public static boolean mblAddComment = false;
	public static boolean mblAddZan = false;

	NanjingGuanZhuAdapter mAdapter = new NanjingGuanZhuAdapter();
	PullToRefreshView mPullToRefreshView;
	int miPage = 1; // 下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_newslist, "南京新闻", true, true);
		((ListView) findViewById(R.id.news_list)).setAdapter(mAdapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.news_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		Request(1);
	}

	void Request(final int iPage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequest = NewsNJPageNode.Request(NanJingEyeActivity.this, iPage);
				mHandler.sendMessage(mHandler.obtainMessage(0, iPage, 0, strRequest));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			NewsNJPageNode node = new NewsNJPageNode();
			if (msg.obj == null) {
				Toast.makeText(NanJingEyeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (node.DecodeJson((String) msg.obj) && node.iRet == 0) {
				// 第1页替换列表，其他页追加；不满一页就是最后一页
				if (msg.arg1 == 1)
					mAdapter.RemoveAll();
				mAdapter.AddListNJNewsNodes(node.mNJEyeNodesList);
				mAdapter.notifyDataSetChanged();
				miPage = msg.arg1 + 1;
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != NanJingXinWenContentActivity.miNJERequestCode || data == null)
			return;
		// 没写评论时返回按钮只带赞数
		int iPosition = data.getIntExtra("Position", 0);
		String strComent = data.getStringExtra("Coment");
		String strZan = data.getStringExtra("Zan");
		if (strComent != null && strComent.length() > 0)
			mAdapter.AddPinLunCount(strComent, iPosition);
		if (strZan != null && strZan.length() > 0)
			mAdapter.AddZanCount(strZan, iPosition);
		mblAddComment = false;
		mblAddZan = false;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Request(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(miPage);
	}
}
