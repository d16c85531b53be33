package com.welvozo.shequ.activity.taikongzhongzi;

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
import com.welvozo.shequ.node.TaiKongZhongZiHeadNode;
import com.welvozo.shequ.node.TaiKongZhongZiXiangXiNode;
import com.welvozo.shequ.node.TkzzIsShowSchoolNode;
import com.welvozo.shequ.node.TkzzWoDeXueXiaoNode;
import com.welvozo.shequ.node.TkzzZuiXinFaBuNode;

import java.util.LinkedList;
import java.util.List;

/**
 * 太空种子：最新发布和我的学校两个帖子列表，发帖(PingLunOrCanYuActivity)；
 * 点一个帖子以extra "sid"再开本页，显示帖子和评论，可评论、点一条评论回复
 */
public class SpaceSeedPlanActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	static final int LIST_HEAD = 0;
	static final int LIST_FOOT = 1;
	static final int SCHOOL_REQUEST = 2;
	static final int POST_REQUEST = 3;

	/** 帖子id，为null时是列表页 */
	String mstrSid;
	/** 0最新发布，1我的学校 */
	int miTab = 0;
	/** 列表中帖子的id */
	List<String> mSidList = new LinkedList<String>();
	TaiKongZhongZiHeadNode.TaiKongZhongZiHead mHead;
	List<TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi> mCommentList = new LinkedList<TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi>();
	PlayComAdapter mAdapter;
	PullToRefreshView mPullToRefreshView;
	int miCurrent = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mstrSid = getIntent().getStringExtra("sid");
		SetBodyView(mstrSid == null ? R.layout.activity_spaceseedplan : R.layout.activity_playxiangxi, "太空种子", true, true);
		mPullToRefreshView = (PullToRefreshView) findViewById(mstrSid == null ? R.id.tkzz_pulltorefreshview
				: R.id.play_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mAdapter = new PlayComAdapter(this);
		ListView listView = (ListView) findViewById(mstrSid == null ? R.id.tkzz_lv : R.id.play_lv);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(mOnItemClickListener);
		if (mstrSid == null) {
			SetHeadRightText("发帖");
			findViewById(R.id.tkzz_zuixin).setOnClickListener(this);
			findViewById(R.id.tkzz_xuexiao).setOnClickListener(this);
			// 有学校代码时问是否显示我的学校
			if (((GlobApplication) getApplicationContext()).GetLoginInfo().strTcode.length() > 0)
				Request(SCHOOL_REQUEST);
		} else {
			findViewById(R.id.play_zan).setVisibility(View.GONE);
			findViewById(R.id.play_pinglun).setOnClickListener(this);
			Request(POST_REQUEST);
		}
		onHeaderRefresh(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 发帖或评论成功后PingLunOrCanYuActivity置的刷新标记
		if (((GlobApplication) getApplicationContext()).GetActivityIntent(mstrSid == null ? "SPACESEED_SPACEFABU"
				: "TAIKONGZHONGZHIXIANGXI_PINGLUN") != null) {
			if (mstrSid != null)
				Request(POST_REQUEST);
			onHeaderRefresh(null);
		}
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mstrSid == null) {
				Intent intent = new Intent(SpaceSeedPlanActivity.this, SpaceSeedPlanActivity.class);
				intent.putExtra("sid", mSidList.get(position));
				startActivity(intent);
			} else {
				// 回复这条评论
				PingLun(PingLunOrCanYuActivity.TAIKONGZHONGMIAOERCIPINGLUN_INFO, mCommentList.get(position));
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_right:
			Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
			intent.putExtra("标题", "发布");
			intent.putExtra("评论邻居说", "太空种子最新发布");
			startActivity(intent);
			break;
		case R.id.tkzz_zuixin:
		case R.id.tkzz_xuexiao:
			miTab = v.getId() == R.id.tkzz_zuixin ? 0 : 1;
			((TextView) findViewById(R.id.tkzz_zuixin)).setTextColor(getResources().getColor(
					miTab == 0 ? R.color.base_tab_on : R.color.base_tab_off));
			((TextView) findViewById(R.id.tkzz_xuexiao)).setTextColor(getResources().getColor(
					miTab == 1 ? R.color.base_tab_on : R.color.base_tab_off));
			onHeaderRefresh(null);
			break;
		case R.id.play_pinglun:
			if (mHead != null)
				PingLun(PingLunOrCanYuActivity.TAIKONGZHONGMIAOXIANGXI_INFO, mHead);
			break;
		}
	}

	/** 把帖子或评论交给PingLunOrCanYuActivity，评论帖子或回复评论 */
	void PingLun(String strKey, Object node) {
		((GlobApplication) getApplicationContext()).SetActivityIntent(strKey, node);
		Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
		intent.putExtra("活动的id", mstrSid);
		startActivity(intent);
	}

	void Request(final int iWhat) {
		final int iPage = miCurrent;
		final int iTab = miTab;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strResult;
				String strTcode = ((GlobApplication) getApplicationContext()).GetLoginInfo().strTcode;
				if (iWhat == SCHOOL_REQUEST)
					strResult = TkzzIsShowSchoolNode.Request(SpaceSeedPlanActivity.this, strTcode);
				else if (iWhat == POST_REQUEST)
					strResult = TaiKongZhongZiHeadNode.Request(SpaceSeedPlanActivity.this, mstrSid, "", "");
				else if (mstrSid != null)
					strResult = TaiKongZhongZiXiangXiNode.Request(SpaceSeedPlanActivity.this, mstrSid, iPage);
				else if (iTab == 0)
					strResult = TkzzZuiXinFaBuNode.RequestZuiJinFaBu(SpaceSeedPlanActivity.this, iPage, "", "", "");
				else
					strResult = TkzzWoDeXueXiaoNode.RequestZuiJinFaBu(SpaceSeedPlanActivity.this, iPage, "", "", strTcode);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, iTab, 0, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LIST_HEAD)
				mPullToRefreshView.onHeaderRefreshComplete();
			else if (msg.what == LIST_FOOT)
				mPullToRefreshView.onFooterRefreshComplete();
			if (msg.obj == null) {
				Toast.makeText(SpaceSeedPlanActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			String strData = (String) msg.obj;
			switch (msg.what) {
			case SCHOOL_REQUEST:
				TkzzIsShowSchoolNode schoolNode = new TkzzIsShowSchoolNode();
				if (schoolNode.DecodeJson(strData) && schoolNode.mTkzzIsShowSchoolInfo.miErrcode == 0
						&& schoolNode.mTkzzIsShowSchoolInfo.miType == 1)
					findViewById(R.id.tkzz_xuexiao).setVisibility(View.VISIBLE);
				break;
			case POST_REQUEST:
				TaiKongZhongZiHeadNode headNode = new TaiKongZhongZiHeadNode();
				if (headNode.DecodeJson(strData) && headNode.mTaiKongZhongZiHead.strId.length() > 0)
					ShowHead(headNode.mTaiKongZhongZiHead);
				else
					Toast.makeText(SpaceSeedPlanActivity.this, "帖子不存在", Toast.LENGTH_SHORT).show();
				break;
			default:
				// 切换标签后才到的旧列表不要
				if (msg.arg1 != miTab)
					return;
				if (msg.what == LIST_HEAD) {
					mAdapter.Remove();
					mSidList.clear();
					mCommentList.clear();
				}
				boolean blEnd;
				if (mstrSid != null) {
					TaiKongZhongZiXiangXiNode comNode = new TaiKongZhongZiXiangXiNode();
					if (!comNode.DecodeJson(strData))
						return;
					mCommentList.addAll(comNode.mTaiKongZhongZiXiangXis);
					for (TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi com : comNode.mTaiKongZhongZiXiangXis)
						mAdapter.AddItem(com.strNickName, (com.strToname.length() > 0 ? "回复" + com.strToname + "：" : "")
								+ com.strCotent, com.strCate, com.strPic);
					blEnd = comNode.IsEnd();
				} else if (msg.arg1 == 0) {
					TkzzZuiXinFaBuNode listNode = new TkzzZuiXinFaBuNode();
					if (!listNode.DecodeJson(strData))
						return;
					for (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu said : listNode.mTkzzZuiXinFaBu) {
						mSidList.add(said.strID);
						mAdapter.AddItem(said.strNickname, said.strContent, said.strCdate, said.strPic);
					}
					blEnd = listNode.IsEnd();
				} else {
					TkzzWoDeXueXiaoNode listNode = new TkzzWoDeXueXiaoNode();
					if (!listNode.DecodeJson(strData))
						return;
					for (TkzzWoDeXueXiaoNode.TkzzWoDeXueXiao said : listNode.mTkzzWoDeXueXiao) {
						mSidList.add(said.strID);
						mAdapter.AddItem(said.strNickname, said.strContent, said.strCdate, said.strPic);
					}
					blEnd = listNode.IsEnd();
				}
				mAdapter.notifyDataSetChanged();
				miCurrent++;
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(!blEnd);
				break;
			}
		}
	};

	void ShowHead(TaiKongZhongZiHeadNode.TaiKongZhongZiHead head) {
		mHead = head;
		((TextView) findViewById(R.id.play_title)).setText(head.strNickname + "  " + head.strName);
		((TextView) findViewById(R.id.play_info)).setText(head.strContent);
		PlayComAdapter.SetPic((ImageView) findViewById(R.id.play_pic), head.strPic);
		((TextView) findViewById(R.id.play_pinglun)).setText("评论 " + head.strComment);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		miCurrent = 1;
		Request(LIST_HEAD);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(LIST_FOOT);
	}
}
