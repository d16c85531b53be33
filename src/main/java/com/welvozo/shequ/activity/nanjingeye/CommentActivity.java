package com.welvozo.shequ.activity.nanjingeye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.CommentNode;
import com.welvozo.shequ.node.CommentsNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 南京新闻的评论：列表（新的在前，分页）和写评论；评论成功后把评论数回传给正文页mContent
 */
public class CommentActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// 正文页打开前设置：正文页、新闻id、当前评论数
	public static NanJingXinWenContentActivity mContent = null;
	public static String mstrNid = "";
	public static String mstrComment = "";
	// 南京新闻为true；false(社区新闻)的打开处不在代码里
	public static boolean mblNanJingYan = false;

	static final int LIST_REQUEST = 0, WRITE_REQUEST = 1;
	List<Map<String, String>> mCommentList = new ArrayList<Map<String, String>>();
	SimpleAdapter mAdapter;
	PullToRefreshView mPullToRefreshView;
	int miPage = 1; // 下一页
	int miCount; // 评论数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_newscomment, "评论", true, true);
		miCount = Count(mstrComment);
		mAdapter = new SimpleAdapter(this, mCommentList, R.layout.adapter_newscomment,
				new String[] { "nickname", "info", "cdate" },
				new int[] { R.id.txt_comment_authorr, R.id.txt_comment, R.id.txt_cdate });
		((ListView) findViewById(R.id.lv_comment)).setAdapter(mAdapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.comment_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		findViewById(R.id.btn_comment_send).setOnClickListener(this);
		RequestList(1);
	}

	static int Count(String strCount) {
		try {
			return Integer.parseInt(strCount.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static Map<String, String> Row(String strNickName, String strInfo, String strCdate) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", strNickName);
		map.put("info", strInfo);
		map.put("cdate", strCdate);
		return map;
	}

	void RequestList(final int iPage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequest = CommentNode.Request(CommentActivity.this, mstrNid, iPage);
				mHandler.sendMessage(mHandler.obtainMessage(LIST_REQUEST, iPage, 0, strRequest));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.btn_comment_send)
			return;
		final GlobApplication App = (GlobApplication) getApplicationContext();
		final String strInfo = ((EditText) findViewById(R.id.et_comment)).getText().toString().trim();
		if (!App.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("activityid", 1));
		} else if (strInfo.length() == 0) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String strRequest = CommentsNode.Request(CommentActivity.this, mstrNid,
							App.GetLoginInfo().strID, strInfo);
					mHandler.sendMessage(mHandler.obtainMessage(WRITE_REQUEST, strRequest));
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
				Toast.makeText(CommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (msg.what == LIST_REQUEST) {
				CommentNode node = new CommentNode();
				if (node.DecodeJson((String) msg.obj)) {
					// 第1页替换列表，其他页追加
					if (msg.arg1 == 1)
						mCommentList.clear();
					for (CommentNode.NewsJson item : node.mNewsJsonList)
						mCommentList.add(Row(item.strNickName, item.strInfo, item.strCdate));
					mAdapter.notifyDataSetChanged();
					miPage = msg.arg1 + 1;
				}
			} else if (new CommentsNode().Decodejson((String) msg.obj) && CommentsNode.iErrorCode == 11) {
				ToastUtil.initPopupLogion(CommentActivity.this);
			} else if (CommentsNode.iErrorCode == 0) {
				Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				((EditText) findViewById(R.id.et_comment)).setText("");
				// 正文页返回时带回评论数
				NanJingXinWenContentActivity.blisAddComment = true;
				miCount++;
				if (mContent != null)
					mContent.CommentCount(String.valueOf(miCount));
				RequestList(1);
			} else {
				Toast.makeText(CommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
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
