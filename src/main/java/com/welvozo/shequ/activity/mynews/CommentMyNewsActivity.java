package com.welvozo.shequ.activity.mynews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.CommentMyNewsAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.CommentMyNewsNode;
import com.welvozo.shequ.node.CommentWriteMyNewsNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 我的新闻的评论：列表（新的在前，分页，可举报）和写评论；评论成功后把评论数回传给正文页mContent
 */
public class CommentMyNewsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    // 正文页打开前设置：正文页、评论数、新闻id；列表(MyNewsAdapter)设置发布者id和标题
    public static MyNewsContentActivity mContent = null;
    public static String mContentString = "";
    public static String mstrNid = "";
    public static String mstrUid = "";
    public static String mStrTitle = "";

    static final int LIST_REQUEST = 0, WRITE_REQUEST = 1;
    CommentMyNewsAdapter mAdapter;
    PullToRefreshView mPullToRefreshView;
    int miPage = 1; // 下一页
    int miCount; // 评论数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_newscomment, "评论", true, true);
        try {
            miCount = Integer.parseInt(mContentString.trim());
        } catch (Exception e) {
            miCount = 0;
        }
        mAdapter = new CommentMyNewsAdapter(this);
        ((ListView) findViewById(R.id.lv_comment)).setAdapter(mAdapter);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.comment_pulltorefreshview);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        findViewById(R.id.btn_comment_send).setOnClickListener(this);
        RequestList(1);
    }

    void RequestList(final int iPage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRequest = CommentMyNewsNode.Request(CommentMyNewsActivity.this, mstrNid, iPage);
                mHandler.sendMessage(mHandler.obtainMessage(LIST_REQUEST, iPage, 0, strRequest));
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_comment_send)
            return;
        final GlobApplication App = (GlobApplication) getApplicationContext();
        final String strInfo = ((EditText) findViewById(R.id.et_comment)).getText().toString().trim();
        if (!App.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("activityid", 1));
        } else if (strInfo.length() == 0) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String strRequest = CommentWriteMyNewsNode.Request(CommentMyNewsActivity.this, mstrNid,
                            App.GetLoginInfo().strID, strInfo, mStrTitle, App.GetLoginInfo().strHeadPic,
                            App.GetLoginInfo().strNickName, mstrUid);
                    mHandler.sendMessage(mHandler.obtainMessage(WRITE_REQUEST, strRequest));
                }
            }).start();
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
            if (msg.obj == null) {
                Toast.makeText(CommentMyNewsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            if (msg.what == LIST_REQUEST) {
                CommentMyNewsNode node = new CommentMyNewsNode();
                if (node.DecodeJson((String) msg.obj)) {
                    // 第1页替换列表，其他页追加
                    if (msg.arg1 == 1)
                        mAdapter.RemoveAll();
                    mAdapter.AddItems(node.NewsJsonList);
                    mAdapter.notifyDataSetChanged();
                    miPage = msg.arg1 + 1;
                }
                return;
            }
            CommentWriteMyNewsNode node = new CommentWriteMyNewsNode();
            if (node.DecodeJson((String) msg.obj) && node.iErrorCode == 0) {
                Toast.makeText(CommentMyNewsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                ((EditText) findViewById(R.id.et_comment)).setText("");
                miCount++;
                if (mContent != null)
                    mContent.CommentCount(String.valueOf(miCount));
                RequestList(1);
            } else if (node.iErrorCode == 11) {
                ToastUtil.initPopupLogion(CommentMyNewsActivity.this);
            } else {
                Toast.makeText(CommentMyNewsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        RequestList(1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        RequestList(miPage);
    }
}
