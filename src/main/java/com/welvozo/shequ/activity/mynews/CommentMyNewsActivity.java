/*
 * Fills in the CommentListActivity hooks for comments on one of the user's own news items. The
 * base class calls RequestPage and ShowPage to load pages, and RequestWrite, WriteResult and
 * OnWritten to post a comment. The static fields must be set before launch. After a successful
 * post, the local count rises by one and is pushed to mContent, then the list reloads from page 1.
 */
package com.welvozo.shequ.activity.mynews;

import android.os.Bundle;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.CommentMyNewsAdapter;
import com.welvozo.shequ.base.CommentListActivity;
import com.welvozo.shequ.node.CommentMyNewsNode;
import com.welvozo.shequ.node.CommentWriteMyNewsNode;

/**
 * 我的新闻的评论：列表（新的在前，分页，可举报）和写评论；评论成功后把评论数回传给正文页mContent
 */
public class CommentMyNewsActivity extends CommentListActivity {
    // 正文页打开前设置：正文页、评论数、新闻id；列表(MyNewsAdapter)设置发布者id和标题
    public static MyNewsContentActivity mContent = null;
    public static String mContentString = "";
    public static String mstrNid = "";
    public static String mstrUid = "";
    public static String mStrTitle = "";

    CommentMyNewsAdapter mAdapter;
    int miCount; // 评论数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting count comes from the count string the content page set in mContentString.
        miCount = Count(mContentString);
        mAdapter = new CommentMyNewsAdapter(this);
        InitList(R.layout.activity_newscomment, "评论", R.id.lv_comment, R.id.comment_pulltorefreshview, mAdapter);
    }

    @Override
    protected String RequestPage(int iPage) {
        return CommentMyNewsNode.Request(this, mstrNid, iPage);
    }

    @Override
    protected boolean ShowPage(String strJson, boolean blFirst) {
        CommentMyNewsNode node = new CommentMyNewsNode();
        if (!node.DecodeJson(strJson))
            return false;
        // The first page clears the adapter, so a refresh replaces rows instead of appending
        // duplicates.
        if (blFirst)
            mAdapter.RemoveAll();
        mAdapter.AddItems(node.NewsJsonList);
        return true;
    }

    @Override
    protected String RequestWrite(GlobApplication App, String strInfo) {
        // Sends the news id, the commenter's id, head picture and nickname, the text, the title,
        // and the publisher id mstrUid.
        return CommentWriteMyNewsNode.Request(this, mstrNid, App.GetLoginInfo().strID, strInfo, mStrTitle,
                App.GetLoginInfo().strHeadPic, App.GetLoginInfo().strNickName, mstrUid);
    }

    @Override
    protected int WriteResult(String strJson) {
        CommentWriteMyNewsNode node = new CommentWriteMyNewsNode();
        // Returns 0 only when decoding succeeds and the code is 0. Otherwise it returns 11 when
        // iErrorCode is 11 and -1 for anything else, so a decoded code of 3 gives -1.
        return node.DecodeJson(strJson) && node.iErrorCode == 0 ? 0 : node.iErrorCode == 11 ? 11 : -1;
    }

    @Override
    protected void OnWritten() {
        // Counts locally rather than rereading the server, then refreshes page 1 so the new
        // comment appears.
        miCount++;
        if (mContent != null)
            mContent.CommentCount(String.valueOf(miCount));
        RequestList(1);
    }
}
