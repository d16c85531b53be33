package com.welvozo.shequ.activity.votetool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.ListBaseAdapter;
import com.welvozo.shequ.base.NeedLogin;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.VoteToolNode;
import com.welvozo.shequ.node.VoteTopsNode;
import com.welvozo.shequ.node.VoteZanNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 投票（首页跳转类型17，extra "ID"）：介绍，作品按票数排行（分页），给作品投票（每人每个作品一票），
 * 报名参加（ParticipateActivity，带上投票名称和报名要填的项）
 */
public class VoteToolActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	static final int TOP = 0, LIST = 1, ZAN = 2;
	String mstrID;
	VoteTopsNode.VoteTopNode mTop;
	VoteToolNode.VoteNode mZanNode; // 正在投票的作品
	VoteAdapter mAdapter = new VoteAdapter();
	PullToRefreshView mPullToRefreshView;
	int miPage = 1; // 下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_votetool, "投票", true, true);
		mstrID = getIntent().getStringExtra("ID");
		((ListView) findViewById(R.id.vote_list)).setAdapter(mAdapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.vote_pull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		findViewById(R.id.vote_baoming).setOnClickListener(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(TOP, VoteTopsNode.Request(VoteToolActivity.this, mstrID)));
			}
		}).start();
		RequestList(1);
	}

	void RequestList(final int iPage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(LIST, iPage, 0, VoteToolNode.Request(VoteToolActivity.this, mstrID, iPage)));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 报名：等介绍读到了报名项才能报
		if (v.getId() != R.id.vote_baoming || mTop == null || !NeedLogin.Check(this))
			return;
		Intent intent = new Intent(this, ParticipateActivity.class);
		intent.putExtra("ID", mstrID);
		intent.putExtra("Title", mTop.mstrName);
		String[] titles = { mTop.mstrTitle1, mTop.mstrTitle2, mTop.mstrTitle3, mTop.mstrTitle4, mTop.mstrTitle5, mTop.mstrTitle6 };
		for (int i = 0; i < titles.length; i++)
			intent.putExtra("Title" + (i + 1), titles[i]);
		startActivity(intent);
	}

	void Zan(final VoteToolNode.VoteNode node) {
		if (!NeedLogin.Check(this))
			return;
		mZanNode = node;
		final UserLoginNode.LoginInfo info = ((GlobApplication) getApplicationContext()).GetLoginInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(ZAN,
						VoteZanNode.Request(VoteToolActivity.this, info.strID, node.strId, info.strAccount, info.mstrUkey)));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LIST) {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			}
			if (msg.obj == null) {
				Toast.makeText(VoteToolActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			String strData = (String) msg.obj;
			if (msg.what == TOP) {
				VoteTopsNode node = new VoteTopsNode();
				if (node.DecodeJson(strData)) {
					mTop = node.mVoteTopNode;
					SetTitle(mTop.mstrName);
					((TextView) findViewById(R.id.vote_des)).setText(mTop.mstrDes);
					((TextView) findViewById(R.id.vote_content)).setText(mTop.mstrContent);
					ImageView thumb = (ImageView) findViewById(R.id.vote_thumb);
					thumb.setVisibility(mTop.mstrThumb != null && mTop.mstrThumb.length() > 0 ? View.VISIBLE : View.GONE);
					UrlImageViewHelper.setUrlDrawable(thumb, mTop.mstrThumb);
				}
			} else if (msg.what == LIST) {
				VoteToolNode node = new VoteToolNode();
				if (node.DeCodeJson(strData)) {
					// 第1页替换列表，其他页追加
					mAdapter.SetItems(node.mLVoteList, msg.arg1 != 1);
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
					miPage = msg.arg1 + 1;
				}
			} else {
				VoteZanNode node = new VoteZanNode();
				if (!node.DecodJson(strData)) {
					Toast.makeText(VoteToolActivity.this, "投票失败", Toast.LENGTH_SHORT).show();
				} else if (node.iError == 11) {
					ToastUtil.initPopupLogion(VoteToolActivity.this);
				} else {
					if (node.iError == 0) {
						mZanNode.strZan++;
						mAdapter.notifyDataSetChanged();
					}
					Toast.makeText(VoteToolActivity.this, node.strMsg, Toast.LENGTH_SHORT).show();
				}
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

	// 作品：名次、名字(第一项)、说明、第一张图、票数
	class VoteAdapter extends ListBaseAdapter<VoteToolNode.VoteNode> {
		VoteAdapter() {
			super(VoteToolActivity.this, R.layout.adapter_votetool);
		}

		@Override
		protected void Bind(View convertView, final VoteToolNode.VoteNode node, int position) {
			((TextView) convertView.findViewById(R.id.vote_item_title)).setText("No." + (position + 1) + "  " + node.strTitle1);
			((TextView) convertView.findViewById(R.id.vote_item_content)).setText(node.strContent1);
			((TextView) convertView.findViewById(R.id.vote_item_zan)).setText(node.strZan + "票");
			String strPic = node.strFilepath == null ? "" : node.strFilepath.split(",")[0];
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.vote_item_pic), strPic, R.drawable.wqmorenpic);
			convertView.findViewById(R.id.vote_item_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Zan(node);
				}
			});
		}
	}
}
