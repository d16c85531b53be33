/*
 * Shows one 一起玩 activity with its paged comments, a like button and a comment button. onCreate
 * reads the activity id, makes a tap on a comment row start a reply, then asks for the detail and
 * the first comment page. Load and Show switch on three request kinds: detail, like and comment
 * page. ShowPlay stores the decoded activity in mPlay, and commenting, replying and liking all
 * wait for it because they read its title or owner. onResume reloads detail and comments when the
 * global 'YIQIWANDETAIL_YIQIWANPINGLUN' entry is present.
 */
package com.welvozo.shequ.activity.yiqiwan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.base.PlayComBaseActivity;
import com.welvozo.shequ.node.FangMaZanNode;
import com.welvozo.shequ.node.PlayComCommentNode;
import com.welvozo.shequ.node.PlayPlayNode;

/**
 * 一起玩详情：活动内容、评论列表，点赞、评论(PingLunOrCanYuActivity)、点一条评论回复
 */
public class YiQiWanXiangXiActivity extends PlayComBaseActivity {
	/** 活动id */
	String mstrId = "";
	/**
	 * Set only by ShowPlay; it stays null until a detail decode succeeds.
	 */
	PlayPlayNode.PlayPlayPlay mPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_playxiangxi, "一起玩", true, true);
		mstrId = getIntent().getStringExtra("id");
		// 点一条评论回复它
		InitXiangXi(true).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PingLun(PingLunOrCanYuActivity.YIQIWANERCIPINGLUN_INFO, mRows.get(position));
			}
		});
		Request(DETAIL);
		onHeaderRefresh(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 评论成功后PingLunOrCanYuActivity记下"id|评论数"
		if (((GlobApplication) getApplicationContext()).GetActivityIntent("YIQIWANDETAIL_YIQIWANPINGLUN") != null) {
			Request(DETAIL);
			onHeaderRefresh(null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both buttons need the loaded activity, so taps before the detail arrives are ignored.
		if (mPlay == null)
			return;
		if (v.getId() == R.id.play_pinglun)
			PingLun(PingLunOrCanYuActivity.YIQIWANXIANGXI_INFO, mPlay);
		else if (v.getId() == R.id.play_zan)
			Zan();
	}

	/** 把活动或评论交给PingLunOrCanYuActivity，评论活动或回复评论 */
	void PingLun(String strKey, Object node) {
		if (mPlay == null)
			return;
		// Passes the activity id and title along with the activity or the tapped comment row.
		startActivity(PingLunIntent(strKey, node, mstrId).putExtra("一起玩的标题", mPlay.strTitle));
	}

	@Override
	protected String Load(int iWhat, int iPage, int iTab) {
		// The login info is used only by the like request.
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (iWhat == DETAIL)
			return PlayPlayNode.Request(this, 1, mstrId);
		// The like request carries the logged-in user's id, head picture and nickname plus the
		// owner's uid and title, so it reads mPlay; onClick only calls Zan once mPlay is set.
		if (iWhat == ZAN)
			return FangMaZanNode.Request(this, App.GetLoginInfo().strID, mstrId, App.GetLoginInfo().strHeadPic, mPlay.strUid,
					mPlay.strTitle, App.GetLoginInfo().strNickName);
		return PlayComCommentNode.Request(this, iPage, mstrId);
	}

	@Override
	protected void Show(int iWhat, int iTab, String strData) {
		if (iWhat == DETAIL) {
			PlayPlayNode node = new PlayPlayNode();
			// A decode that succeeds but gives an empty id is reported as a missing activity.
			if (node.DecodeJson(strData) && node.mPlay.strID.length() > 0)
				ShowPlay(node.mPlay);
			else
				Toast.makeText(this, "活动不存在", Toast.LENGTH_SHORT).show();
		} else if (iWhat == ZAN) {
			FangMaZanNode zanNode = new FangMaZanNode();
			// ZanDone receives the decode flag and both codes; when it returns true, the detail is
			// reloaded so the header's like value is refreshed.
			if (ZanDone(zanNode.DecodeJson(strData), zanNode.miErrorCode, zanNode.miZanCode))
				Request(DETAIL);
		} else {
			PlayComCommentNode comNode = new PlayComCommentNode();
			if (comNode.DecodeJson(strData)) {
				StartPage(iWhat);
				for (PlayComCommentNode.PlaycomComment com : comNode.mPlaycomCommentList)
					AddRow(com, com.strName, com.strToname, com.strContent, com.strCdate, com.strPic);
				PageDone(comNode.IsEnd());
			}
		}
	}

	void ShowPlay(PlayPlayNode.PlayPlayPlay play) {
		mPlay = play;
		// Builds the header text from the time, signup window, place, price and signup count.
		ShowHead(play.strTitle, "时间：" + play.strPlaystart + " 至 " + play.strPlayend + "\n报名：" + play.strApplystart + " 至 "
				+ play.strApplyend + "\n地点：" + play.strAddress + "\n费用：" + play.strPrice + "元    已报名" + play.strIncount + "/"
				+ play.strPcount + "人\n发起人：" + play.strUname + "\n\n" + play.strInfo, play.strPic, play.strZan,
				"评论 " + play.strComcount);
	}
}
