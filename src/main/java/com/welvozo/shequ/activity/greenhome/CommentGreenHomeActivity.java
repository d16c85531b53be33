/*
 * Supplies the article-specific steps of the comment-list base class: fetching a page, showing it,
 * posting a comment and reading the result of the post. The article id and title come from the
 * starting intent and go into the requests.
 */
package com.welvozo.shequ.activity.greenhome;

import android.os.Bundle;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.CommentGreenHomeAdapter;
import com.welvozo.shequ.base.CommentListActivity;
import com.welvozo.shequ.node.CommentGreenHomeNode;
import com.welvozo.shequ.node.CommentWriteGreenHomeNode;

/**
 * 环保之家一篇文章的评论（extra "id"文章id，"title"文章标题）：列表（新的在前，分页，
 * 举报按钮打开GreenHomeReportActivity）和写评论（成功后用适配器的AddItem放到最前）
 */
public class CommentGreenHomeActivity extends CommentListActivity {
	String mstrId, mstrTitle;
	CommentGreenHomeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mstrId = getIntent().getStringExtra("id");
		mstrTitle = getIntent().getStringExtra("title");
		mAdapter = new CommentGreenHomeAdapter(this);
		InitList(R.layout.activity_greenhomecomment, "评论", R.id.greenhome_list, R.id.greenhome_pull, mAdapter);
	}

	@Override
	protected String RequestPage(int iPage) {
		return CommentGreenHomeNode.Requset(this, mstrId, iPage);
	}

	@Override
	protected boolean ShowPage(String strJson, boolean blFirst) {
		CommentGreenHomeNode node = new CommentGreenHomeNode();
		// A page reply counts only if it decodes and its iRet equals the string "0". Otherwise
		// false goes back to the base class.
		if (!node.DecodeJson(strJson) || !"0".equals(node.iRet))
			return false;
		// The first page replaces the list and later pages append. Load-more stays enabled until
		// the node reports the end.
		if (blFirst)
			mAdapter.RemoveAll();
		mAdapter.AddItems(node.mCommentNodes);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		return true;
	}

	@Override
	protected String RequestWrite(GlobApplication App, String strInfo) {
		return CommentWriteGreenHomeNode.RequestWrite(this, mstrId, strInfo, App.GetUserId(), mstrTitle);
	}

	@Override
	protected int WriteResult(String strJson) {
		CommentWriteGreenHomeNode node = new CommentWriteGreenHomeNode();
		// The result is 0 for a decoded reply with iErrorCode 0, and 11 whenever iErrorCode is 11.
		// Anything else gives -1; for example, a decoded reply with code 5 returns -1.
		return node.DecodeJson(strJson) && node.iErrorCode == 0 ? 0 : node.iErrorCode == 11 ? 11 : -1;
	}

	@Override
	protected void OnWritten() {
		// The new comment is shown locally with the current time in whole seconds (milliseconds
		// divided by 1000), without reloading the list.
		mAdapter.AddItem(mstrWrite, String.valueOf(System.currentTimeMillis() / 1000), mstrId);
	}
}
