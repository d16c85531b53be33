/*
 * Runs in two modes chosen by the "sid" extra. Without it, the screen shows a tabbed list of
 * posts: the latest posts, plus my school's posts when the server allows that tab. With it, the
 * screen shows one post's header above a paged list of its comments. Load returns the raw server
 * response for each request kind, page and tab, and Show decodes that response into list rows or
 * the post header. Tapping a post reopens this same activity with that post's id. Writing and
 * replying happen in PingLunOrCanYuActivity, and onResume checks the refresh flag it leaves
 * behind.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.base.PlayComBaseActivity;
import com.welvozo.shequ.node.TaiKongZhongZiHeadNode;
import com.welvozo.shequ.node.TaiKongZhongZiXiangXiNode;
import com.welvozo.shequ.node.TkzzIsShowSchoolNode;
import com.welvozo.shequ.node.TkzzWoDeXueXiaoNode;
import com.welvozo.shequ.node.TkzzZuiXinFaBuNode;

/**
 * 太空种子：最新发布和我的学校两个帖子列表，发帖(PingLunOrCanYuActivity)；
 * 点一个帖子以extra "sid"再开本页，显示帖子和评论，可评论、点一条评论回复
 */
public class SpaceSeedPlanActivity extends PlayComBaseActivity {
	/**
	 * Request kind that asks whether the my-school tab may be shown; Load and Show dispatch on it
	 * alongside DETAIL and the page loads.
	 */
	static final int SCHOOL_REQUEST = 4;

	/** 帖子id，为null时是列表页 */
	String mstrSid;
	/**
	 * Decoded post header, null until a DETAIL response decodes with a non-empty id.
	 */
	TaiKongZhongZiHeadNode.TaiKongZhongZiHead mHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null sid selects list mode; onResume, the click handlers, Load and Show all branch on
		// this.
		mstrSid = getIntent().getStringExtra("sid");
		SetBodyView(mstrSid == null ? R.layout.activity_spaceseedplan : R.layout.activity_playxiangxi, "太空种子", true, true);
		// List mode takes the pull-to-refresh list from the list layout; detail mode takes the
		// list InitXiangXi sets up in the detail layout.
		ListView listView = mstrSid == null ? InitList(R.id.tkzz_pulltorefreshview, R.id.tkzz_lv) : InitXiangXi(false);
		listView.setOnItemClickListener(mOnItemClickListener);
		if (mstrSid == null) {
			SetHeadRightText("发帖");
			findViewById(R.id.tkzz_zuixin).setOnClickListener(this);
			findViewById(R.id.tkzz_xuexiao).setOnClickListener(this);
			// 有学校代码时问是否显示我的学校
			if (((GlobApplication) getApplicationContext()).GetLoginInfo().strTcode.length() > 0)
				Request(SCHOOL_REQUEST);
		} else {
			// Detail mode fetches the post header as its own request, separate from the comment
			// pages.
			Request(DETAIL);
		}
		// Starts the first list load in both modes.
		onHeaderRefresh(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 发帖或评论成功后PingLunOrCanYuActivity置的刷新标记
		if (((GlobApplication) getApplicationContext()).GetActivityIntent(mstrSid == null ? "SPACESEED_SPACEFABU"
				: "TAIKONGZHONGZHIXIANGXI_PINGLUN") != null) {
			// In detail mode the header is fetched again, so the comment count in its button
			// follows a newly posted comment.
			if (mstrSid != null)
				Request(DETAIL);
			onHeaderRefresh(null);
		}
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In list mode each row item is the post id string added in Show, so the cast holds,
			// and the new instance opens in detail mode.
			if (mstrSid == null) {
				Intent intent = new Intent(SpaceSeedPlanActivity.this, SpaceSeedPlanActivity.class);
				intent.putExtra("sid", (String) mRows.get(position));
				startActivity(intent);
			} else {
				// 回复这条评论
				PingLun(PingLunOrCanYuActivity.TAIKONGZHONGMIAOERCIPINGLUN_INFO, mRows.get(position));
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
			// Tab 0 is latest posts and 1 is my school; this index picks the endpoint in Load and
			// drops stale pages in Show.
			miTab = v.getId() == R.id.tkzz_zuixin ? 0 : 1;
			((TextView) findViewById(R.id.tkzz_zuixin)).setTextColor(getResources().getColor(
					miTab == 0 ? R.color.base_tab_on : R.color.base_tab_off));
			((TextView) findViewById(R.id.tkzz_xuexiao)).setTextColor(getResources().getColor(
					miTab == 1 ? R.color.base_tab_on : R.color.base_tab_off));
			// Reloads from the first page for the newly chosen tab.
			onHeaderRefresh(null);
			break;
		case R.id.play_pinglun:
			// Commenting needs the decoded header, so a tap before DETAIL has returned is ignored.
			if (mHead != null)
				PingLun(PingLunOrCanYuActivity.TAIKONGZHONGMIAOXIANGXI_INFO, mHead);
			break;
		}
	}

	/** 把帖子或评论交给PingLunOrCanYuActivity，评论帖子或回复评论 */
	void PingLun(String strKey, Object node) {
		startActivity(PingLunIntent(strKey, node, mstrSid));
	}

	@Override
	protected String Load(int iWhat, int iPage, int iTab) {
		// The checks run in order: the school and detail kinds first, then any other kind is a
		// page load chosen by mode and tab. For example, with sid null and iTab 1, it asks for my
		// school's posts using the login's school code.
		String strTcode = ((GlobApplication) getApplicationContext()).GetLoginInfo().strTcode;
		if (iWhat == SCHOOL_REQUEST)
			return TkzzIsShowSchoolNode.Request(this, strTcode);
		if (iWhat == DETAIL)
			return TaiKongZhongZiHeadNode.Request(this, mstrSid, "", "");
		if (mstrSid != null)
			return TaiKongZhongZiXiangXiNode.Request(this, mstrSid, iPage);
		if (iTab == 0)
			return TkzzZuiXinFaBuNode.RequestZuiJinFaBu(this, iPage, "", "", "");
		return TkzzWoDeXueXiaoNode.RequestZuiJinFaBu(this, iPage, "", "", strTcode);
	}

	@Override
	protected void Show(int iWhat, int iTab, String strData) {
		switch (iWhat) {
		case SCHOOL_REQUEST:
			TkzzIsShowSchoolNode schoolNode = new TkzzIsShowSchoolNode();
			// The tab is shown only when decoding succeeds, the error code is 0 and the type is 1;
			// any other answer leaves its visibility unchanged.
			if (schoolNode.DecodeJson(strData) && schoolNode.mTkzzIsShowSchoolInfo.miErrcode == 0
					&& schoolNode.mTkzzIsShowSchoolInfo.miType == 1)
				findViewById(R.id.tkzz_xuexiao).setVisibility(View.VISIBLE);
			break;
		case DETAIL:
			TaiKongZhongZiHeadNode headNode = new TaiKongZhongZiHeadNode();
			// A decoded header with an empty id is treated the same as a failed decode.
			if (headNode.DecodeJson(strData) && headNode.mTaiKongZhongZiHead.strId.length() > 0)
				ShowPost(headNode.mTaiKongZhongZiHead);
			else
				Toast.makeText(this, "帖子不存在", Toast.LENGTH_SHORT).show();
			break;
		default:
			// 切换标签后才到的旧列表不要
			if (iTab != miTab)
				return;
			StartPage(iWhat);
			boolean blEnd;
			if (mstrSid != null) {
				TaiKongZhongZiXiangXiNode comNode = new TaiKongZhongZiXiangXiNode();
				// A page that fails to decode returns here, before PageDone is reached.
				if (!comNode.DecodeJson(strData))
					return;
				// Comment rows keep the comment node itself as the row item, so a tap can pass it
				// to the reply screen; post rows keep only the id string.
				for (TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi com : comNode.mTaiKongZhongZiXiangXis)
					AddRow(com, com.strNickName, com.strToname, com.strCotent, com.strCate, com.strPic);
				blEnd = comNode.IsEnd();
			} else if (iTab == 0) {
				TkzzZuiXinFaBuNode listNode = new TkzzZuiXinFaBuNode();
				if (!listNode.DecodeJson(strData))
					return;
				for (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu said : listNode.mTkzzZuiXinFaBu)
					AddRow(said.strID, said.strNickname, "", said.strContent, said.strCdate, said.strPic);
				blEnd = listNode.IsEnd();
			} else {
				TkzzWoDeXueXiaoNode listNode = new TkzzWoDeXueXiaoNode();
				if (!listNode.DecodeJson(strData))
					return;
				for (TkzzWoDeXueXiaoNode.TkzzWoDeXueXiao said : listNode.mTkzzWoDeXueXiao)
					AddRow(said.strID, said.strNickname, "", said.strContent, said.strCdate, said.strPic);
				blEnd = listNode.IsEnd();
			}
			// Passes on whether the server marked this page as the last one.
			PageDone(blEnd);
			break;
		}
	}

	void ShowPost(TaiKongZhongZiHeadNode.TaiKongZhongZiHead head) {
		mHead = head;
		// The title is nickname and name joined by two spaces, and the button reads e.g. "评论 3"
		// for a count of 3.
		ShowHead(head.strNickname + "  " + head.strName, head.strContent, head.strPic, null, "评论 " + head.strComment);
	}
}
