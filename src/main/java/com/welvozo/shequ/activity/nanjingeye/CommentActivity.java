/*
 * One comment screen serves two sources, chosen by the static mblNanJingYan flag. When true, it
 * uses CommentNode and CommentsNode with a map-row list. When false, it uses the CommentSQ nodes
 * with a CommentSQAdapter. onCreate picks the adapter once and every later hook branches on the
 * same flag, so the flag must be set before launch and not changed while the screen is open. After
 * a post, the community path hands the written text to the adapter. The news path raises the
 * count, reports it to mContent, and reloads page 1.
 */
package com.welvozo.shequ.activity.nanjingeye;

import android.os.Bundle;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.CommentSQAdapter;
import com.welvozo.shequ.base.CommentListActivity;
import com.welvozo.shequ.node.CommentNode;
import com.welvozo.shequ.node.CommentSQNode;
import com.welvozo.shequ.node.CommentWriteSQNode;
import com.welvozo.shequ.node.CommentsNode;
import com.welvozo.shequ.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 南京新闻的评论：列表（新的在前，分页）和写评论；评论成功后把评论数回传给正文页mContent。
 * 社区新闻的评论(mblNanJingYan为false)：CommentSQAdapter的列表（举报类型11），评论成功后放到最前
 */
public class CommentActivity extends CommentListActivity {
	// 正文页打开前设置：正文页、新闻id、当前评论数
	public static NanJingXinWenContentActivity mContent = null;
	public static String mstrNid = "";
	public static String mstrComment = "";
	// 南京新闻为true；false是社区新闻(我的小区的新闻行打开)
	public static boolean mblNanJingYan = false;

	List<Map<String, String>> mCommentList = new ArrayList<Map<String, String>>();
	int miCount; // 评论数
	CommentSQAdapter mSQAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting count is taken from mstrComment, which the opener sets.
		miCount = Count(mstrComment);
		// mSQAdapter is assigned only in the community branch. Every use of it sits behind
		// !mblNanJingYan, so it is never read while null.
		InitList(R.layout.activity_newscomment, "评论", R.id.lv_comment, R.id.comment_pulltorefreshview,
				mblNanJingYan ? RowAdapter(this, mCommentList) : (mSQAdapter = new CommentSQAdapter(this)));
	}

	@Override
	protected String RequestPage(int iPage) {
		return mblNanJingYan ? CommentNode.Request(this, mstrNid, iPage) : CommentSQNode.Request(this, mstrNid, iPage);
	}

	@Override
	protected boolean ShowPage(String strJson, boolean blFirst) {
		if (!mblNanJingYan) {
			CommentSQNode sq = new CommentSQNode();
			if (!sq.DecodeJson(strJson))
				return false;
			if (blFirst)
				mSQAdapter.RemoveAll();
			mSQAdapter.AddItems(sq.NewsJsonList);
			// Load-more stays enabled until the community reply reports its last page.
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(!sq.IsEnd());
			return true;
		}
		CommentNode node = new CommentNode();
		if (!node.DecodeJson(strJson))
			return false;
		// The news path clears only on the first page and leaves the load-more state untouched.
		if (blFirst)
			mCommentList.clear();
		for (CommentNode.NewsJson item : node.mNewsJsonList)
			mCommentList.add(Row(item.strNickName, item.strInfo, item.strCdate));
		return true;
	}

	@Override
	protected String RequestWrite(GlobApplication App, String strInfo) {
		if (!mblNanJingYan)
			return CommentWriteSQNode.Request(this, mstrNid, App.GetLoginInfo().strID, strInfo);
		return CommentsNode.Request(this, mstrNid, App.GetLoginInfo().strID, strInfo);
	}

	@Override
	protected int WriteResult(String strJson) {
		if (!mblNanJingYan) {
			CommentWriteSQNode sq = new CommentWriteSQNode();
			// Returns 0 for a decoded reply with code 0, or 11 when the code is 11. Anything else
			// returns -1.
			return sq.DecodeJson(strJson) && sq.iErrorCode == 0 ? 0 : sq.iErrorCode == 11 ? 11 : -1;
		}
		// iErrorCode is read as a static after decoding a fresh instance. A failed decode gives
		// -1. Otherwise code 11 gives 11, code 0 gives 0, and any other code gives -1.
		boolean blDecoded = new CommentsNode().Decodejson(strJson);
		return !blDecoded ? -1 : CommentsNode.iErrorCode == 11 ? 11 : CommentsNode.iErrorCode == 0 ? 0 : -1;
	}

	@Override
	protected void OnWritten() {
		if (!mblNanJingYan) {
			// Adds a local entry built from mstrWrite, the current time and the news id, with no
			// reload and no count change.
			mSQAdapter.AddItem(mstrWrite, Tools.GetCurrentTime(), mstrNid);
			return;
		}
		// 正文页返回时带回评论数
		NanJingXinWenContentActivity.blisAddComment = true;
		miCount++;
		if (mContent != null)
			mContent.CommentCount(String.valueOf(miCount));
		RequestList(1);
	}
}
