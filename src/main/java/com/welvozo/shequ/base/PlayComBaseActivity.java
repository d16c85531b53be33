/*
 * Shares the list and detail-page plumbing of several content pages. Request snapshots the next
 * page and tab, runs Load on a new thread and posts the reply back with the tab in arg1. The
 * handler ends the pull bar matching HEAD or FOOT, toasts on a null reply and otherwise calls
 * Show. For a list page a subclass's Show calls StartPage, then AddRow for each row, then
 * PageDone; these keep mRows in step with the adapter and advance miCurrent.
 */
package com.welvozo.shequ.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.PlayComAdapter;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 一起玩、我要晒、周边好店、太空种子的共同部分：PlayComAdapter的列表分页(下拉读第一页，上拉读下一页)，
 * 详情页(activity_playxiangxi)上面的内容、赞和评论。请求在工作线程(Load)，回复回到主线程(Show)
 */
public abstract class PlayComBaseActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/** 列表第一页、下一页，点赞，单独取的内容；子类的其他请求从4起 */
	protected static final int HEAD = 0, FOOT = 1, ZAN = 2, DETAIL = 3;

	protected PlayComAdapter mAdapter;
	protected PullToRefreshView mPullToRefreshView;
	/** 列表各行的节点(点一行时用) */
	protected List<Object> mRows = new LinkedList<Object>();
	/** 下一页 */
	protected int miCurrent = 1;
	/** 有标签的列表(太空种子)的当前标签，回复的arg1是发请求时的标签 */
	protected int miTab = 0;

	/** 工作线程里发请求iWhat(HEAD、FOOT时为列表第iPage页)，返回服务器原文 */
	protected abstract String Load(int iWhat, int iPage, int iTab);

	/** 主线程里显示请求iWhat的回复(不为null) */
	protected abstract void Show(int iWhat, int iTab, String strData);

	/**
	 * Connects both pull callbacks to this activity and gives the list a fresh PlayComAdapter;
	 * call it before any request, since the handler and the paging helpers use both fields.
	 */
	protected ListView InitList(int iPullId, int iListId) {
		mPullToRefreshView = findViewById(iPullId);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mAdapter = new PlayComAdapter(this);
		ListView listView = findViewById(iListId);
		listView.setAdapter(mAdapter);
		return listView;
	}

	/** 详情页的列表和按钮；blZan为false时不显示赞 */
	protected ListView InitXiangXi(boolean blZan) {
		// Uses the fixed ids of the detail layout, so the activity must have set that layout
		// first; the like and comment buttons go to the activity's onClick.
		ListView listView = InitList(R.id.play_pulltorefreshview, R.id.play_lv);
		if (blZan)
			findViewById(R.id.play_zan).setOnClickListener(this);
		else
			findViewById(R.id.play_zan).setVisibility(View.GONE);
		findViewById(R.id.play_pinglun).setOnClickListener(this);
		return listView;
	}

	protected void Request(final int iWhat) {
		// Read here on the calling thread, so Load gets the page and tab that were current at
		// request time, and the reply carries that tab in arg1 even if miTab changes meanwhile.
		final int iPage = miCurrent, iTab = miTab;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strResult = Load(iWhat, iPage, iTab);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, iTab, 0, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the bar whose request answered is closed; ZAN, DETAIL and higher requests leave
			// both bars as they are.
			if (msg.what == HEAD)
				mPullToRefreshView.onHeaderRefreshComplete();
			else if (msg.what == FOOT)
				mPullToRefreshView.onFooterRefreshComplete();
			if (msg.obj == null)
				Toast.makeText(PlayComBaseActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			else
				Show(msg.what, msg.arg1, (String) msg.obj);
		}
	};

	/** 列表的一页已解析：第一页先清空 */
	protected void StartPage(int iWhat) {
		// Only a first-page reply empties the adapter and mRows, so a next-page reply adds below
		// the rows already shown.
		if (iWhat == HEAD) {
			mAdapter.Remove();
			mRows.clear();
		}
	}

	/** 加一行；strToname不空时内容前加"回复谁：" */
	protected void AddRow(Object node, String strName, String strToname, String strContent, String strCdate, String strPic) {
		// mRows and the adapter grow together, so row i of the list is node i of mRows; strToname
		// must not be null, and with "X" the content shows as 回复X：content.
		mRows.add(node);
		mAdapter.AddItem(strName, (strToname.length() > 0 ? "回复" + strToname + "：" : "") + strContent, strCdate, strPic);
	}

	/** 一页加完：能否再上拉，翻到下一页 */
	protected void PageDone(boolean blEnd) {
		mAdapter.notifyDataSetChanged();
		miCurrent++;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(!blEnd);
	}

	/** 详情页上面的内容；strZan为null时不显示赞数 */
	protected void ShowHead(String strTitle, String strInfo, String strPic, String strZan, String strPingLun) {
		((TextView) findViewById(R.id.play_title)).setText(strTitle);
		((TextView) findViewById(R.id.play_info)).setText(strInfo);
		PlayComAdapter.SetPic((ImageView) findViewById(R.id.play_pic), strPic);
		if (strZan != null)
			((TextView) findViewById(R.id.play_zan)).setText("赞 " + strZan);
		((TextView) findViewById(R.id.play_pinglun)).setText(strPingLun);
	}

	/** 评论或回复：节点记在strKey下交给PingLunOrCanYuActivity，strId为被评论的内容的id */
	protected Intent PingLunIntent(String strKey, Object node, String strId) {
		((GlobApplication) getApplicationContext()).SetActivityIntent(strKey, node);
		return new Intent(this, PingLunOrCanYuActivity.class).putExtra("活动的id", strId);
	}

	/** 点赞，未登录先去登录 */
	protected void Zan() {
		if (((GlobApplication) getApplicationContext()).isLogin())
			Request(ZAN);
		else
			startActivity(new Intent(this, LoginActivity.class));
	}

	/** 点赞的回复：成功时提示所得积分并返回true */
	protected boolean ZanDone(boolean blDecoded, int iErrorCode, int iZanCode) {
		if (!blDecoded)
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		else if (iErrorCode == 0)
			Toast.makeText(this, iZanCode > 0 ? "点赞成功！恭喜你获得" + iZanCode + "个积分" : "点赞成功！", Toast.LENGTH_SHORT).show();
		else if (iErrorCode == 11)
			ToastUtil.initPopupLogion(this);
		else
			Toast.makeText(this, "已赞", Toast.LENGTH_SHORT).show();
		// Error code 0 with iZanCode 5 shows the 5-point message and returns true; code 11 goes to
		// ToastUtil.initPopupLogion and any other code shows 已赞, both returning false.
		return blDecoded && iErrorCode == 0;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before Request so that its snapshot takes page 1.
		miCurrent = 1;
		Request(HEAD);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(FOOT);
	}
}
