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
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.PlayComAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.FangMaZanNode;
import com.welvozo.shequ.node.PlayComCommentNode;
import com.welvozo.shequ.node.PlayPlayNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 一起玩详情：活动内容、评论列表，点赞、评论(PingLunOrCanYuActivity)、点一条评论回复
 */
public class YiQiWanXiangXiActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	static final int PLAY_REQUEST = 0;
	static final int COMMENT_HEAD = 1;
	static final int COMMENT_FOOT = 2;
	static final int ZAN_REQUEST = 3;

	/** 活动id */
	String mstrId = "";
	PlayPlayNode.PlayPlayPlay mPlay;
	List<PlayComCommentNode.PlaycomComment> mCommentList = new LinkedList<PlayComCommentNode.PlaycomComment>();
	PlayComAdapter mAdapter;
	PullToRefreshView mPullToRefreshView;
	/** 评论下一页 */
	int miCurrent = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_playxiangxi, "一起玩", true, true);
		mstrId = getIntent().getStringExtra("id");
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
				PingLun(PingLunOrCanYuActivity.YIQIWANERCIPINGLUN_INFO, mCommentList.get(position));
			}
		});
		findViewById(R.id.play_zan).setOnClickListener(this);
		findViewById(R.id.play_pinglun).setOnClickListener(this);
		Request(PLAY_REQUEST);
		onHeaderRefresh(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 评论成功后PingLunOrCanYuActivity记下"id|评论数"
		if (((GlobApplication) getApplicationContext()).GetActivityIntent("YIQIWANDETAIL_YIQIWANPINGLUN") != null) {
			Request(PLAY_REQUEST);
			onHeaderRefresh(null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (mPlay == null)
			return;
		if (v.getId() == R.id.play_pinglun) {
			PingLun(PingLunOrCanYuActivity.YIQIWANXIANGXI_INFO, mPlay);
		} else if (v.getId() == R.id.play_zan) {
			if (((GlobApplication) getApplicationContext()).isLogin())
				Request(ZAN_REQUEST);
			else
				startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/** 把活动或评论交给PingLunOrCanYuActivity，评论活动或回复评论 */
	void PingLun(String strKey, Object node) {
		((GlobApplication) getApplicationContext()).SetActivityIntent(strKey, node);
		Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
		intent.putExtra("活动的id", mstrId);
		intent.putExtra("一起玩的标题", mPlay.strTitle);
		startActivity(intent);
	}

	void Request(final int iWhat) {
		final int iPage = miCurrent;
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strResult;
				if (iWhat == PLAY_REQUEST)
					strResult = PlayPlayNode.Request(YiQiWanXiangXiActivity.this, 1, mstrId);
				else if (iWhat == ZAN_REQUEST)
					strResult = FangMaZanNode.Request(YiQiWanXiangXiActivity.this, App.GetLoginInfo().strID, mstrId,
							App.GetLoginInfo().strHeadPic, mPlay.strUid, mPlay.strTitle, App.GetLoginInfo().strNickName);
				else
					strResult = PlayComCommentNode.Request(YiQiWanXiangXiActivity.this, iPage, mstrId);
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
				Toast.makeText(YiQiWanXiangXiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
			case PLAY_REQUEST:
				PlayPlayNode node = new PlayPlayNode();
				if (node.DecodeJson((String) msg.obj) && node.mPlay.strID.length() > 0)
					ShowPlay(node.mPlay);
				else
					Toast.makeText(YiQiWanXiangXiActivity.this, "活动不存在", Toast.LENGTH_SHORT).show();
				break;
			case COMMENT_HEAD:
			case COMMENT_FOOT:
				PlayComCommentNode comNode = new PlayComCommentNode();
				if (comNode.DecodeJson((String) msg.obj)) {
					if (msg.what == COMMENT_HEAD)
						mCommentList.clear();
					mCommentList.addAll(comNode.mPlaycomCommentList);
					miCurrent++;
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(!comNode.IsEnd());
					mAdapter.Remove();
					for (PlayComCommentNode.PlaycomComment com : mCommentList)
						mAdapter.AddItem(com.strName, (com.strToname.length() > 0 ? "回复" + com.strToname + "：" : "")
								+ com.strContent, com.strCdate, com.strPic);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case ZAN_REQUEST:
				FangMaZanNode zanNode = new FangMaZanNode();
				if (!zanNode.DecodeJson((String) msg.obj))
					Toast.makeText(YiQiWanXiangXiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				else if (zanNode.miErrorCode == 0) {
					Toast.makeText(YiQiWanXiangXiActivity.this, zanNode.miZanCode > 0 ? "点赞成功！恭喜你获得" + zanNode.miZanCode
							+ "个积分" : "点赞成功！", Toast.LENGTH_SHORT).show();
					Request(PLAY_REQUEST);
				} else if (zanNode.miErrorCode == 11)
					ToastUtil.initPopupLogion(YiQiWanXiangXiActivity.this);
				else
					Toast.makeText(YiQiWanXiangXiActivity.this, "已赞", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	void ShowPlay(PlayPlayNode.PlayPlayPlay play) {
		mPlay = play;
		((TextView) findViewById(R.id.play_title)).setText(play.strTitle);
		((TextView) findViewById(R.id.play_info)).setText("时间：" + play.strPlaystart + " 至 " + play.strPlayend
				+ "\n报名：" + play.strApplystart + " 至 " + play.strApplyend + "\n地点：" + play.strAddress + "\n费用："
				+ play.strPrice + "元    已报名" + play.strIncount + "/" + play.strPcount + "人\n发起人：" + play.strUname + "\n\n"
				+ play.strInfo);
		PlayComAdapter.SetPic((ImageView) findViewById(R.id.play_pic), play.strPic);
		((TextView) findViewById(R.id.play_zan)).setText("赞 " + play.strZan);
		((TextView) findViewById(R.id.play_pinglun)).setText("评论 " + play.strComcount);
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
