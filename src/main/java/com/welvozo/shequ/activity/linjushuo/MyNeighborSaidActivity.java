package com.welvozo.shequ.activity.linjushuo;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.LinJuShuoAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.MyNeighborSaidNode;

/**
 * 一个邻居发的说说（调用者先设mstrUserid、mstrUname）
 */
public class MyNeighborSaidActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    public static String mstrUserid = "";
    public static String mstrUname = "";
    /** 从离我最近的邻居进入 */
    public static boolean BLLINJUSHUOLIWOZUIJIN = false;

    String mstrUid;
    LinJuShuoAdapter mAdapter;
    PullToRefreshView mPullToRefreshView;
    int miPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mstrUid = mstrUserid;
        SetBodyView(R.layout.activity_linju_list, mstrUname + "的邻居说", true, true);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.linju_pull);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mAdapter = new LinJuShuoAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评论这条说说
                Object node = mAdapter.getItem((Integer) v.getTag());
                ((GlobApplication) getApplicationContext()).SetActivityIntent(
                        PingLunOrCanYuActivity.NEIGHBORSAIDGERENSHUOSHUO_INFO, node);
                Intent intent = new Intent(MyNeighborSaidActivity.this, PingLunOrCanYuActivity.class);
                intent.putExtra("活动的id", LinJuShuoAdapter.Get(node, "strID"));
                intent.putExtra(PingLunOrCanYuActivity.PINGLUNORCANYUACTIVITY_TYPE, PingLunOrCanYuActivity.PINGLUNORCANYUTYPE_LINJUSHUO);
                startActivity(intent);
            }
        });
        ListView listView = (ListView) findViewById(R.id.linju_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object node = mAdapter.getItem(position);
                LinJuShuoXiangXiActivity.mstrSid = LinJuShuoAdapter.Get(node, "strID");
                LinJuShuoXiangXiActivity.mstrSuid = mstrUid;
                LinJuShuoXiangXiActivity.miPosition = position;
                LinJuShuoXiangXiActivity.misBACKHome = false;
                startActivityForResult(new Intent(MyNeighborSaidActivity.this, LinJuShuoXiangXiActivity.class), 13);
            }
        });
        Request(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 评论成功："说说id|评论条数"
        String str = (String) ((GlobApplication) getApplicationContext()).GetActivityIntent("MYNEIGHBORSAIDACTIVITY_PINGLUN");
        if (str != null && str.contains("|")) {
            mAdapter.AddComment(str.split("\\|")[0], Integer.parseInt(str.split("\\|")[1]));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情里可能赞过、评论过
        miPage = 1;
        Request(1);
    }

    void Request(final int iPage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                Location location = App.GetLocation();
                String strData = MyNeighborSaidNode.Request(MyNeighborSaidActivity.this, iPage,
                        location == null ? "" : location.getLongitude() + "", location == null ? "" : location.getLatitude() + "",
                        mstrUid, App.GetLoginInfo().strID);
                mHandler.sendMessage(mHandler.obtainMessage(0, iPage, 0, strData));
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
            if (msg.obj == null) {
                Toast.makeText(MyNeighborSaidActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            MyNeighborSaidNode node = new MyNeighborSaidNode();
            if (msg.arg1 == miPage && node.DecodeJson((String) msg.obj)) {
                mAdapter.SetItems(node.mMyNeighborSaids, miPage > 1);
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
                miPage++;
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        miPage = 1;
        Request(1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        Request(miPage);
    }
}
