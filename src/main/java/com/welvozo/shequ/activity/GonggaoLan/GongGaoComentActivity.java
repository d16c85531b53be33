package com.welvozo.shequ.activity.GonggaoLan;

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
import com.welvozo.shequ.node.GongGaoComentNode;
import com.welvozo.shequ.node.GongGaoLanComentNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告的评论：列表（新的在前，分页）和写评论；评论成功后把评论数回传给GongGaoContentActivity
 */
public class GongGaoComentActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// 公告页打开前设置：公告id和当前评论数
	public static String mstrNid = "";
	public static String mstrComment = "";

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
				String strRequest = GongGaoComentNode.Request(GongGaoComentActivity.this, mstrNid, iPage);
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
					String strRequest = GongGaoLanComentNode.Request(GongGaoComentActivity.this, mstrNid,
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
				Toast.makeText(GongGaoComentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (msg.what == LIST_REQUEST) {
				GongGaoComentNode node = new GongGaoComentNode();
				if (node.DecodeJson((String) msg.obj)) {
					// 第1页替换列表，其他页追加
					if (msg.arg1 == 1)
						mCommentList.clear();
					for (GongGaoComentNode.Hintcom item : node.mHintcomJsonList)
						mCommentList.add(Row(item.strNickName, item.strInfo, item.strCdate));
					mAdapter.notifyDataSetChanged();
					miPage = msg.arg1 + 1;
				}
			} else if (new GongGaoLanComentNode().Decodejson((String) msg.obj)) {
				Toast.makeText(GongGaoComentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				((EditText) findViewById(R.id.et_comment)).setText("");
				GongGaoContentActivity.CommentCount(String.valueOf(++miCount));
				RequestList(1);
			} else {
				Toast.makeText(GongGaoComentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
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
