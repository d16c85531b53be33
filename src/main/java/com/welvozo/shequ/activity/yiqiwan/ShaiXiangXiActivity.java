/*
 * Shows one 我要晒 post with its paged comments and sends all commenting to PingLunOrCanYuActivity.
 * onCreate reads the post id and an optional 评论邻居说 value, makes a tap on a comment row start a
 * reply, then asks for the detail and the first comment page. Load fetches by request kind and
 * Show decodes the same kind. ShowShai keeps the decoded post in mShai, and both comment paths
 * wait for it because PingLun reads its title. onResume reloads both parts when the global
 * 'SHAIDETAIL_SHAIDETAILPINGLUN' entry is present.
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
import com.welvozo.shequ.node.ShaiComCommentNode;
import com.welvozo.shequ.node.ShaiShaiNode;

/**
 * 我要晒详情：内容、评论列表，评论(PingLunOrCanYuActivity)、点一条评论回复。
 * 带来的"评论邻居说"(如首页的"我要晒")原样交给PingLunOrCanYuActivity
 */
public class ShaiXiangXiActivity extends PlayComBaseActivity {
	String mstrId = "";
	/**
	 * Null when the launching intent has no 评论邻居说 extra; PingLun then leaves that extra off.
	 */
	String mstrJeKouType;
	ShaiShaiNode.ShaiShaiNodeInfo mShai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_playxiangxi, "我要晒", true, true);
		mstrId = getIntent().getStringExtra("id");
		mstrJeKouType = getIntent().getStringExtra("评论邻居说");
		// 点一条评论回复它
		InitXiangXi(false).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShaiComCommentNode.ShaicomCommentInfo com = (ShaiComCommentNode.ShaicomCommentInfo) mRows.get(position);
				// A reply is only started once the post has loaded, because PingLun reads
				// mShai.mstrTitle.
				if (mShai != null)
					PingLun(PingLunOrCanYuActivity.WOYAOSHAIERCIPINGLUN_INFO, com, com.mstrUid);
			}
		});
		Request(DETAIL);
		onHeaderRefresh(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 评论成功后PingLunOrCanYuActivity记下"id|评论数"(从本页评论时置为"")
		if (((GlobApplication) getApplicationContext()).GetActivityIntent("SHAIDETAIL_SHAIDETAILPINGLUN") != null) {
			Request(DETAIL);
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
		// The post id goes along even when node is a comment, so the reply screen knows which post
		// the comment belongs to.
		Intent intent = PingLunIntent(strKey, node, mstrId);
		intent.putExtra("一起玩的标题", mShai.mstrTitle);
		intent.putExtra("被评论人的id", strToUid);
		if (mstrJeKouType != null)
			intent.putExtra("评论邻居说", mstrJeKouType);
		startActivity(intent);
	}

	@Override
	protected String Load(int iWhat, int iPage, int iTab) {
		// Only DETAIL fetches the post; every other kind is treated as a comment page request for
		// iPage.
		if (iWhat == DETAIL)
			return ShaiShaiNode.Request(this, mstrId);
		return ShaiComCommentNode.Request(this, iPage, mstrId);
	}

	@Override
	protected void Show(int iWhat, int iTab, String strData) {
		if (iWhat == DETAIL) {
			ShaiShaiNode node = new ShaiShaiNode();
			// A decode that succeeds but gives an empty id counts as a missing post, and mShai
			// keeps its earlier value.
			if (node.DecodeJson(strData) && node.mShai.mstrId.length() > 0)
				ShowShai(node.mShai);
			else
				Toast.makeText(this, "内容不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		ShaiComCommentNode comNode = new ShaiComCommentNode();
		if (comNode.DecodeJson(strData)) {
			// When the comment page fails to decode, the list is left untouched.
			StartPage(iWhat);
			for (ShaiComCommentNode.ShaicomCommentInfo com : comNode.mShaicomCommentList)
				AddRow(com, com.mstrUname, com.mstrToname, com.mstrInfo, com.mstrCdate, com.mstrPic);
			PageDone(comNode.IsEnd());
		}
	}

	void ShowShai(ShaiShaiNode.ShaiShaiNodeInfo shai) {
		mShai = shai;
		// Builds one header block of time range, author and body text, with the comment count as
		// the button label.
		ShowHead(shai.mstrTitle, "时间：" + shai.mstrShaistart + " 至 " + shai.mstrShaiend + "\n发起人：" + shai.mstrUname + "\n\n"
				+ shai.mstrInfo, shai.mstrPic, null, "评论 " + shai.mstrComcount);
	}
}
