/*
 * Shows one of three neighbor-post lists (newest, nearest to the user, and the user's own
 * community), chosen by tab, and opens the page for writing a new post. The tab number doubles as
 * the request code. SetTab records it in the static miTab, resets to page 1 and requests it; Load
 * picks the server query by that number, and Show decodes with the matching node before handing
 * the list to ShowPage. Wanted accepts a reply only for the current tab and page. The static flags
 * blZUICINFABU and blHeadViewFresh let other pages force the newest tab or a reload on return.
 */
package com.welvozo.shequ.activity.linjushuo;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode;
import com.welvozo.shequ.node.NeighborSaidLiWoZuiJinNode;
import com.welvozo.shequ.node.NeighborSaidZuiJinFaBuCodes;
import com.welvozo.shequ.node.UserLoginNode;

import java.util.List;

/**
 * 邻居说：最新发布、离我最近、我的小区三个列表，发帖，评论，看详情
 */
public class LinJuShuoActivity extends LinJuShuoListActivity {
    /** 为true时打开“最新发布”（首页“更多”），用过即清 */
    public static boolean blZUICINFABU = false;
    /** 为true时回到本页刷新当前列表（评论一起玩、我要晒之后） */
    public static boolean blHeadViewFresh = false;
    /** 上次看的列表 */
    static int miTab = 0;
    /**
     * Positions in this array are the tab numbers 0, 1 and 2 that Load, Show and miTab use.
     */
    static final int[] TABS = { R.id.linjushuo_tab0, R.id.linjushuo_tab1, R.id.linjushuo_tab2 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_linjushuo, "邻居说", true, true);
        SetHeadRightText("发帖");
        InitList();
        for (int i = 0; i < TABS.length; i++) {
            // Copied into a final local so that each listener keeps its own tab number.
            final int iTab = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetTab(iTab);
                }
            });
        }
        // The flag is cleared as soon as it is read, so only the next opening is forced onto the
        // newest-post tab. Otherwise the last viewed tab comes back, because miTab is static.
        if (blZUICINFABU) {
            blZUICINFABU = false;
            miTab = 0;
        }
        SetTab(miTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 发帖成功：新帖在最新发布的最上面
        if (((GlobApplication) getApplicationContext()).GetActivityIntent("LINJUSHUOPINLUN") != null) {
            SetTab(0);
        } else if (blHeadViewFresh) {
            SetTab(miTab);
        }
        // Reset whichever branch ran, so one setting of the flag causes at most one reload.
        blHeadViewFresh = false;
        // Picks up a comment count that the comment page stored under this key, and updates the
        // matching row without reloading the list.
        AddComment("LINJUSHUOACTIVITY_PINLUN");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_right) {
            // 发布邻居说
            Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("标题", "发布");
            bundle.putString("评论邻居说", "发布邻居说");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /** 按节点所属的列表交给评论页 */
    @Override
    String PingLunKey(Object node) {
        // The node's class shows which list it came from; a node that is neither a newest nor a
        // nearest post is treated as a my-community post.
        return node instanceof NeighborSaidZuiJinFaBuCodes.NeighborSaidZuiJinFaBu ? PingLunOrCanYuActivity.NEIGHBORSAIDZUIJINFABU_INFO
                : node instanceof NeighborSaidLiWoZuiJinNode.NeighborSaidLiWoZuiJin ? PingLunOrCanYuActivity.NEIGHBORSAIDLIWOZUIJIN_INFO
                : PingLunOrCanYuActivity.NEIGHBORSAIDWODEXIAOQU_INFO;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情里可能赞过、评论过
        if (requestCode == XIANGXI_REQUEST) {
            SetTab(miTab);
        }
    }

    /** 切换列表并从第一页读 */
    void SetTab(int iTab) {
        miTab = iTab;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(
                    i == iTab ? R.color.linju_tab_on : R.color.linju_tab_off));
        }
        // miPage is set before the request, so Wanted accepts only this page-1 reply and ShowPage
        // replaces the rows instead of appending.
        miPage = 1;
        Request(iTab, 1);
    }

    /** 请求iWhat是列表号 */
    @Override
    protected String Load(int iTab, int iPage) {
        GlobApplication App = (GlobApplication) getApplicationContext();
        UserLoginNode.LoginInfo info = App.GetLoginInfo();
        if (iTab == 0) {
            return NeighborSaidZuiJinFaBuCodes.Request(this, iPage, info.strCodew, info.strCodec, info.strCodes, info.strCodea, "",
                    info.strID);
        } else if (iTab == 1) {
            Location location = App.GetLocation();
            // When the device location is unknown, the longitude and latitude stored in the login
            // info are sent instead.
            return NeighborSaidLiWoZuiJinNode.Request(this, iPage, location == null ? info.strLon : location.getLongitude() + "",
                    location == null ? info.strLat : location.getLatitude() + "", "", info.strID);
        }
        return LinJuShuoWoDeXiaoQuNode.Request(this, iPage, info.strCodew, "", info.strID);
    }

    // 已切到别的列表或翻过页的旧回复不要
    @Override
    protected boolean Wanted(int iTab, int iPage) {
        return iTab == miTab && iPage == miPage;
    }

    @Override
    protected void Show(int iTab, int iPage, String strData) {
        // Each tab is decoded with its own node class. A decode failure leaves list null, and
        // ShowPage is then not called.
        List<?> list;
        if (iTab == 0) {
            NeighborSaidZuiJinFaBuCodes node = new NeighborSaidZuiJinFaBuCodes();
            list = node.DecodeJson(strData) ? node.mNeighborSaidZuiJinFaBu : null;
        } else if (iTab == 1) {
            NeighborSaidLiWoZuiJinNode node = new NeighborSaidLiWoZuiJinNode();
            list = node.DecodeJson(strData) ? node.mNeighborSaidZuiJinFaBu : null;
        } else {
            LinJuShuoWoDeXiaoQuNode node = new LinJuShuoWoDeXiaoQuNode();
            list = node.DecodeJson(strData) ? node.mLinJuShuoWoDeXiaoQu : null;
        }
        // 每页15条，不满一页即到底
        if (list != null)
            ShowPage(list, list.size() != NeighborSaidZuiJinFaBuCodes.PAGE_SIZE);
    }

    /**
     * Pull-down restarts the current tab at page 1 through SetTab, while load-more asks for the
     * current tab at miPage.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        SetTab(miTab);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        Request(miTab, miPage);
    }
}
