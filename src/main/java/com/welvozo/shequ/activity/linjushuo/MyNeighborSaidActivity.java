/*
 * Lists the posts of one neighbor page by page, reusing the shared list behavior of
 * LinJuShuoListActivity. The user id is copied from the static mstrUserid at creation. It is used
 * in the query and, through the overridden Suid, as the author id passed to the detail page. Every
 * post here goes to the comment page under one fixed key, and any activity result reloads the list
 * from the top.
 */
package com.welvozo.shequ.activity.linjushuo;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.node.MyNeighborSaidNode;

/**
 * 一个邻居发的说说（调用者先设mstrUserid、mstrUname）
 */
public class MyNeighborSaidActivity extends LinJuShuoListActivity {
    public static String mstrUserid = "";
    public static String mstrUname = "";
    /** 从离我最近的邻居进入 */
    public static boolean BLLINJUSHUOLIWOZUIJIN = false;

    String mstrUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mstrUid = mstrUserid;
        SetBodyView(R.layout.activity_linju_list, mstrUname + "的邻居说", true, true);
        InitList();
        onHeaderRefresh(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AddComment("MYNEIGHBORSAIDACTIVITY_PINGLUN");
    }

    @Override
    String PingLunKey(Object node) {
        return PingLunOrCanYuActivity.NEIGHBORSAIDGERENSHUOSHUO_INFO;
    }

    @Override
    String Suid(Object node) {
        return mstrUid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情里可能赞过、评论过
        onHeaderRefresh(null);
    }

    @Override
    protected String Load(int iWhat, int iPage) {
        GlobApplication App = (GlobApplication) getApplicationContext();
        Location location = App.GetLocation();
        // Empty strings are sent for longitude and latitude when the location is unknown.
        return MyNeighborSaidNode.Request(this, iPage, location == null ? "" : location.getLongitude() + "",
                location == null ? "" : location.getLatitude() + "", mstrUid, App.GetLoginInfo().strID);
    }

    @Override
    protected void Show(int iWhat, int iPage, String strData) {
        MyNeighborSaidNode node = new MyNeighborSaidNode();
        // A reply for a page other than the current one is dropped.
        if (iPage == miPage && node.DecodeJson(strData))
            ShowPage(node.mMyNeighborSaids, node.IsEnd());
    }
}
