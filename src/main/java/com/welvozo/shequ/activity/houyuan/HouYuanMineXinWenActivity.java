/*
 * Shows the user's news as a paged pull-to-refresh list built by PageListActivity, which calls
 * RequestPage with a page number and passes the returned JSON to ShowPage. RequestPage sends the
 * login's four codes along with the page. ShowPage decodes the reply, clears the adapter for the
 * first page and appends the rows. When the news content screen returns, the row at the given
 * position gets its comment and like counts updated from the result extras.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.adapter.MyNewsAdapter;
import com.welvozo.shequ.base.PageListActivity;
import com.welvozo.shequ.node.NewsMyPageNode;

/**
 * 我的新闻：本小区/社区的新闻列表（分页）；点一条进正文，返回时更新这一条的评论数和赞数
 */
public class HouYuanMineXinWenActivity extends PageListActivity {
    MyNewsAdapter mAdapter = new MyNewsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitList(R.layout.activity_newslist, "我的新闻", R.id.news_list, R.id.news_pulltorefreshview, mAdapter);
    }

    @Override
    protected String RequestPage(int iPage) {
        GlobApplication App = (GlobApplication) getApplicationContext();
        return NewsMyPageNode.Request(this, iPage, App.GetLoginInfo().strCodew, App.GetLoginInfo().strCodec,
                App.GetLoginInfo().strCodes, App.GetLoginInfo().strCodea);
    }

    @Override
    protected boolean ShowPage(String strJson, boolean blFirst) {
        NewsMyPageNode node = new NewsMyPageNode();
        // A decode failure or any nonzero iRet returns false and leaves the adapter untouched.
        if (!node.DecodeJson(strJson) || node.iRet != 0)
            return false;
        if (blFirst)
            mAdapter.RemoveAll();
        mAdapter.AddListMyNewsNodes(node.mMyNewsList);
        // 不满一页就是最后一页
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != MyNewsContentActivity.mimyRequestCode || data == null)
            return;
        // Position defaults to 0 when it is absent, and null or empty count strings are skipped,
        // so an unchanged row keeps its counts.
        int iPosition = data.getIntExtra("Position", 0);
        String strComent = data.getStringExtra("Coment");
        String strZan = data.getStringExtra("Zan");
        if (strComent != null && strComent.length() > 0)
            mAdapter.AddPinLunCount(strComent, iPosition);
        if (strZan != null && strZan.length() > 0)
            mAdapter.AddZanCount(strZan, iPosition);
    }
}
