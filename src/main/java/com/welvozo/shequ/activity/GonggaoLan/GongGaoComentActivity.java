/*
 * Shows the comments on one announcement and lets the user post one, by filling in the hooks of
 * CommentListActivity. The announcement id and starting comment count come in through static
 * fields set before the page opens. After a successful post, the page sends the new count back to
 * the announcement page and reloads the first page.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import android.os.Bundle;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.CommentListActivity;
import com.welvozo.shequ.node.GongGaoComentNode;
import com.welvozo.shequ.node.GongGaoLanComentNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公告的评论：列表（新的在前，分页）和写评论；评论成功后把评论数回传给GongGaoContentActivity
 */
public class GongGaoComentActivity extends CommentListActivity {
	// 公告页打开前设置：公告id和当前评论数
	public static String mstrNid = "";
	public static String mstrComment = "";

	List<Map<String, String>> mCommentList = new ArrayList<Map<String, String>>();
	int miCount; // 评论数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		miCount = Count(mstrComment);
		InitList(R.layout.activity_newscomment, "评论", R.id.lv_comment, R.id.comment_pulltorefreshview,
				RowAdapter(this, mCommentList));
	}

	@Override
	protected String RequestPage(int iPage) {
		return GongGaoComentNode.Request(this, mstrNid, iPage);
	}

	@Override
	protected boolean ShowPage(String strJson, boolean blFirst) {
		GongGaoComentNode node = new GongGaoComentNode();
		if (!node.DecodeJson(strJson))
			return false;
		// Only the first page clears the rows, so a refresh replaces the list and later pages
		// append to it.
		if (blFirst)
			mCommentList.clear();
		for (GongGaoComentNode.Hintcom item : node.mHintcomJsonList)
			mCommentList.add(Row(item.strNickName, item.strInfo, item.strCdate));
		return true;
	}

	@Override
	protected String RequestWrite(GlobApplication App, String strInfo) {
		return GongGaoLanComentNode.Request(this, mstrNid, App.GetLoginInfo().strID, strInfo);
	}

	@Override
	protected int WriteResult(String strJson) {
		// Maps decoding success to 0 and failure to -1 for the base class.
		return new GongGaoLanComentNode().Decodejson(strJson) ? 0 : -1;
	}

	@Override
	protected void OnWritten() {
		// The count is incremented before it is sent, so "5" becomes 6 to include the new comment.
		// Reloading page 1 then shows that comment first.
		GongGaoContentActivity.CommentCount(String.valueOf(++miCount));
		RequestList(1);
	}
}
