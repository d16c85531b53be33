package com.welvozo.shequ.activity.yiqiwan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.PlayComAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.ShaiComCommentNode;
import com.welvozo.shequ.node.ShaiShaiNode;

import java.util.LinkedList;
import java.util.List;

/**
 * 我要晒详情：内容、评论列表，评论(PingLunOrCanYuActivity)、点一条评论回复。
 * 带来的"评论邻居说"(如首页的"我要晒")原样交给PingLunOrCanYuActivity
 */
public class ShaiXiangXiActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	static final int SHAI_REQUEST = 0;
	static final int COMMENT_HEAD = 1;
	static final int COMMENT_FOOT = 2;

	String mstrId = "";
	String mstrJeKouType;
	ShaiShaiNode.ShaiShaiNodeInfo mShai;
	List<ShaiComCommentNode.ShaicomCommentInfo> mCommentList = new LinkedList<ShaiComCommentNode.ShaicomCommentInfo>();
	PlayComAdapter mAdapter;
	PullToRefreshView mPullToRefreshView;
	int miCurrent = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_playxiangxi, "我要晒", true, true);
		mstrId = getIntent().getStringExtra("id");
		mstrJeKouType = getIntent().getStringExtra("评论邻居说");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.play_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mAdapter = new PlayComAdapter(this);
		ListView listView = (ListView) findViewById(R.id.play_lv);
		listView.setAdapter(mAdapter);
		// 点一条评论回复它
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShaiComCommentNode.ShaicomCommentInfo com = mCommentList.get(position);
				PingLun(PingLunOrCanYuActivity.WOYAOSHAIERCIPINGLUN_INFO, com, com.mstrUid);
			}
		});
		findViewById(R.id.play_zan).setVisibility(View.GONE);
		findViewById(R.id.play_pinglun).setOnClickListener(this);
		Request(SHAI_REQUEST);
		onHeaderRefresh(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 评论成功后PingLunOrCanYuActivity记下"id|评论数"(从本页评论时置为"")
		if (((GlobApplication) getApplicationContext()).GetActivityIntent("SHAIDETAIL_SHAIDETAILPINGLUN") != null) {
			Request(SHAI_REQUEST);
			onHeaderRefresh(null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.play_pinglun && mShai != null)
			PingLun(PingLunOrCanYuActivity.WOYAOSHAIXIANGXI_INFO, mShai, mShai.mstrUid);
	}

	/** 把晒或评论交给PingLunOrCanYuActivity；strToUid为被评论人 */
	void PingLun(String strKey, Object node, String strToUid) {
		((GlobApplication) getApplicationContext()).SetActivityIntent(strKey, node);
		Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
		intent.putExtra("活动的id", mstrId);
		intent.putExtra("一起玩的标题", mShai.mstrTitle);
		intent.putExtra("被评论人的id", strToUid);
		if (mstrJeKouType != null)
			intent.putExtra("评论邻居说", mstrJeKouType);
		startActivity(intent);
	}

	void Request(final int iWhat) {
		final int iPage = miCurrent;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strResult;
				if (iWhat == SHAI_REQUEST)
					strResult = ShaiShaiNode.Request(ShaiXiangXiActivity.this, mstrId);
				else
					strResult = ShaiComCommentNode.Request(ShaiXiangXiActivity.this, iPage, mstrId);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == COMMENT_HEAD)
				mPullToRefreshView.onHeaderRefreshComplete();
			else if (msg.what == COMMENT_FOOT)
				mPullToRefreshView.onFooterRefreshComplete();
			if (msg.obj == null) {
				Toast.makeText(ShaiXiangXiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			if (msg.what == SHAI_REQUEST) {
				ShaiShaiNode node = new ShaiShaiNode();
				if (node.DecodeJson((String) msg.obj) && node.mShai.mstrId.length() > 0)
					ShowShai(node.mShai);
				else
					Toast.makeText(ShaiXiangXiActivity.this, "内容不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			ShaiComCommentNode comNode = new ShaiComCommentNode();
			if (comNode.DecodeJson((String) msg.obj)) {
				if (msg.what == COMMENT_HEAD)
					mCommentList.clear();
				mCommentList.addAll(comNode.mShaicomCommentList);
				miCurrent++;
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(!comNode.IsEnd());
				mAdapter.Remove();
				for (ShaiComCommentNode.ShaicomCommentInfo com : mCommentList)
					mAdapter.AddItem(com.mstrUname, (com.mstrToname.length() > 0 ? "回复" + com.mstrToname + "：" : "")
							+ com.mstrInfo, com.mstrCdate, com.mstrPic);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	void ShowShai(ShaiShaiNode.ShaiShaiNodeInfo shai) {
		mShai = shai;
		((TextView) findViewById(R.id.play_title)).setText(shai.mstrTitle);
		((TextView) findViewById(R.id.play_info)).setText("时间：" + shai.mstrShaistart + " 至 " + shai.mstrShaiend
				+ "\n发起人：" + shai.mstrUname + "\n\n" + shai.mstrInfo);
		PlayComAdapter.SetPic((ImageView) findViewById(R.id.play_pic), shai.mstrPic);
		((TextView) findViewById(R.id.play_pinglun)).setText("评论 " + shai.mstrComcount);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		miCurrent = 1;
		Request(COMMENT_HEAD);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(COMMENT_FOOT);
	}
}
