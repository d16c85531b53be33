package com.welvozo.shequ.activity.linjushuo;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.LinJuShuoAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode;
import com.welvozo.shequ.node.NeighborSaidLiWoZuiJinNode;
import com.welvozo.shequ.node.NeighborSaidZuiJinFaBuCodes;
import com.welvozo.shequ.node.UserLoginNode;

import java.util.List;

/**
 * 邻居说：最新发布、离我最近、我的小区三个列表，发帖，评论，看详情
 */
public class LinJuShuoActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /** 为true时打开“最新发布”（首页“更多”），用过即清 */
    public static boolean blZUICINFABU = false;
    /** 为true时回到本页刷新当前列表（评论一起玩、我要晒之后） */
    public static boolean blHeadViewFresh = false;
    /** 上次看的列表 */
    static int miTab = 0;
    static final int[] TABS = { R.id.linjushuo_tab0, R.id.linjushuo_tab1, R.id.linjushuo_tab2 };
    static final int XIANGXI_REQUEST = 13;

    LinJuShuoAdapter mAdapter;
    PullToRefreshView mPullToRefreshView;
    /** 下一次请求的页 */
    int miPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_linjushuo, "邻居说", true, true);
        SetHeadRightText("发帖");
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.linju_pull);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mAdapter = new LinJuShuoAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingLun(mAdapter.getItem((Integer) v.getTag()));
            }
        });
        ListView listView = (ListView) findViewById(R.id.linju_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object node = mAdapter.getItem(position);
                LinJuShuoXiangXiActivity.mstrSid = LinJuShuoAdapter.Get(node, "strID");
                LinJuShuoXiangXiActivity.mstrSuid = LinJuShuoAdapter.Get(node, "strUid");
                LinJuShuoXiangXiActivity.miPosition = position;
                LinJuShuoXiangXiActivity.misBACKHome = false;
                startActivityForResult(new Intent(LinJuShuoActivity.this, LinJuShuoXiangXiActivity.class), XIANGXI_REQUEST);
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            final int iTab = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetTab(iTab);
                }
            });
        }
        if (blZUICINFABU) {
            blZUICINFABU = false;
            miTab = 0;
        }
        SetTab(miTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobApplication App = (GlobApplication) getApplicationContext();
        // 发帖成功：新帖在最新发布的最上面
        if (App.GetActivityIntent("LINJUSHUOPINLUN") != null) {
            SetTab(0);
        } else if (blHeadViewFresh) {
            SetTab(miTab);
        }
        blHeadViewFresh = false;
        // 评论成功："说说id|评论条数"
        String str = (String) App.GetActivityIntent("LINJUSHUOACTIVITY_PINLUN");
        if (str != null && str.contains("|")) {
            mAdapter.AddComment(str.split("\\|")[0], Integer.parseInt(str.split("\\|")[1]));
        }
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

    /** 评论一条说说：按节点所属的列表交给评论页 */
    void PingLun(Object node) {
        String strKey = node instanceof NeighborSaidZuiJinFaBuCodes.NeighborSaidZuiJinFaBu ? PingLunOrCanYuActivity.NEIGHBORSAIDZUIJINFABU_INFO
                : node instanceof NeighborSaidLiWoZuiJinNode.NeighborSaidLiWoZuiJin ? PingLunOrCanYuActivity.NEIGHBORSAIDLIWOZUIJIN_INFO
                : PingLunOrCanYuActivity.NEIGHBORSAIDWODEXIAOQU_INFO;
        ((GlobApplication) getApplicationContext()).SetActivityIntent(strKey, node);
        Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
        intent.putExtra("活动的id", LinJuShuoAdapter.Get(node, "strID"));
        intent.putExtra(PingLunOrCanYuActivity.PINGLUNORCANYUACTIVITY_TYPE, PingLunOrCanYuActivity.PINGLUNORCANYUTYPE_LINJUSHUO);
        startActivity(intent);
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
        miPage = 1;
        Request(iTab, 1);
    }

    void Request(final int iTab, final int iPage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                UserLoginNode.LoginInfo info = App.GetLoginInfo();
                String strData;
                if (iTab == 0) {
                    strData = NeighborSaidZuiJinFaBuCodes.Request(LinJuShuoActivity.this, iPage, info.strCodew, info.strCodec,
                            info.strCodes, info.strCodea, "", info.strID);
                } else if (iTab == 1) {
                    Location location = App.GetLocation();
                    strData = NeighborSaidLiWoZuiJinNode.Request(LinJuShuoActivity.this, iPage,
                            location == null ? info.strLon : location.getLongitude() + "",
                            location == null ? info.strLat : location.getLatitude() + "", "", info.strID);
                } else {
                    strData = LinJuShuoWoDeXiaoQuNode.Request(LinJuShuoActivity.this, iPage, info.strCodew, "", info.strID);
                }
                mHandler.sendMessage(mHandler.obtainMessage(iTab, iPage, 0, strData));
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
            // 已切到别的列表或翻过页的旧回复
            if (msg.what != miTab || msg.arg1 != miPage) {
                return;
            }
            if (msg.obj == null) {
                Toast.makeText(LinJuShuoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            String strData = (String) msg.obj;
            List<?> list;
            if (msg.what == 0) {
                NeighborSaidZuiJinFaBuCodes node = new NeighborSaidZuiJinFaBuCodes();
                list = node.DecodeJson(strData) ? node.mNeighborSaidZuiJinFaBu : null;
            } else if (msg.what == 1) {
                NeighborSaidLiWoZuiJinNode node = new NeighborSaidLiWoZuiJinNode();
                list = node.DecodeJson(strData) ? node.mNeighborSaidZuiJinFaBu : null;
            } else {
                LinJuShuoWoDeXiaoQuNode node = new LinJuShuoWoDeXiaoQuNode();
                list = node.DecodeJson(strData) ? node.mLinJuShuoWoDeXiaoQu : null;
            }
            if (list != null) {
                mAdapter.SetItems(list, miPage > 1);
                // 每页15条，不满一页即到底
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(list.size() == NeighborSaidZuiJinFaBuCodes.PAGE_SIZE);
                miPage++;
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        SetTab(miTab);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        Request(miTab, miPage);
    }
}
