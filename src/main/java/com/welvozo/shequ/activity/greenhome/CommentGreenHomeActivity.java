package com.welvozo.shequ.activity.greenhome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.CommentGreenHomeAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.CommentGreenHomeNode;
import com.welvozo.shequ.node.CommentWriteGreenHomeNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 环保之家一篇文章的评论（extra "id"文章id，"title"文章标题）：列表（新的在前，分页，
 * 举报按钮打开GreenHomeReportActivity）和写评论（成功后用适配器的AddItem放到最前）
 */
public class CommentGreenHomeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	static final int LIST_REQUEST = 0, WRITE_REQUEST = 1;
	String mstrId, mstrTitle;
	String mstrWrite = ""; // 正在发表的评论
	CommentGreenHomeAdapter mAdapter;
	PullToRefreshView mPullToRefreshView;
	int miPage = 1; // 下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_greenhomecomment, "评论", true, true);
		mstrId = getIntent().getStringExtra("id");
		mstrTitle = getIntent().getStringExtra("title");
		mAdapter = new CommentGreenHomeAdapter(this);
		((ListView) findViewById(R.id.greenhome_list)).setAdapter(mAdapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.greenhome_pull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		findViewById(R.id.btn_comment_send).setOnClickListener(this);
		RequestList(1);
	}

	void RequestList(final int iPage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(LIST_REQUEST, iPage, 0,
						CommentGreenHomeNode.Requset(CommentGreenHomeActivity.this, mstrId, iPage)));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.btn_comment_send)
			return;
		final GlobApplication App = (GlobApplication) getApplicationContext();
		mstrWrite = ((EditText) findViewById(R.id.et_comment)).getText().toString().trim();
		if (!App.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("activityid", 1));
		} else if (mstrWrite.length() == 0) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
		} else {
			final String strContent = mstrWrite;
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.sendMessage(mHandler.obtainMessage(WRITE_REQUEST, CommentWriteGreenHomeNode.RequestWrite(
							CommentGreenHomeActivity.this, mstrId, strContent, App.GetUserId(), mstrTitle)));
				}
			}).start();
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if (msg.obj == null) {
				Toast.makeText(CommentGreenHomeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			if (msg.what == LIST_REQUEST) {
				CommentGreenHomeNode node = new CommentGreenHomeNode();
				if (node.DecodeJson((String) msg.obj) && "0".equals(node.iRet)) {
					// 第1页替换列表，其他页追加
					if (msg.arg1 == 1)
						mAdapter.RemoveAll();
					mAdapter.AddItems(node.mCommentNodes);
					mAdapter.notifyDataSetChanged();
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
					miPage = msg.arg1 + 1;
				}
				return;
			}
			CommentWriteGreenHomeNode node = new CommentWriteGreenHomeNode();
			if (node.DecodeJson((String) msg.obj) && node.iErrorCode == 0) {
				Toast.makeText(CommentGreenHomeActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				((EditText) findViewById(R.id.et_comment)).setText("");
				mAdapter.AddItem(mstrWrite, String.valueOf(System.currentTimeMillis() / 1000), mstrId);
			} else if (node.iErrorCode == 11) {
				ToastUtil.initPopupLogion(CommentGreenHomeActivity.this);
			} else {
				Toast.makeText(CommentGreenHomeActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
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
