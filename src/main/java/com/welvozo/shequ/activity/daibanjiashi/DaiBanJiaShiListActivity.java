/*
 * Shows a paged list of items grouped by month in an ExpandableListView. Network requests run on
 * new threads and post their raw reply strings to mHandler, which routes each one by its message
 * code back on the UI thread. A header refresh sets miNextPage to 1 and rebuilds the adapter, a
 * footer refresh appends the next page, and clicking an empty group fetches that month's items.
 * miNextPage and mListsList are shared by these paths, and onResume reloads the list when another
 * screen has left a "type:id" string in the application.
 */
package com.welvozo.shequ.activity.daibanjiashi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.DaiBanJiaShiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.node.GetUsermentionListNode;
import com.welvozo.shequ.node.GetUsermentionListNode.First;
import com.welvozo.shequ.node.GetUsermentionListNode.Lists;
import com.welvozo.shequ.node.GetUsermentionMonthNode;
import com.welvozo.shequ.node.GetUsermentionMonthNode.MonthItem;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DaiBanJiaShiListActivity extends BaseActivity implements OnHeaderRefreshListener,
        OnFooterRefreshListener, OnClickListener
{
    /**
     * These codes are used both as the request type and as msg.what, so each reply is routed back
     * to the handler that matches the request that produced it.
     */
    static final int DAIBANJIASHI_HEADFRESH = 1;
    static final int DAIBANJIASHI_FOOTFRESH = 2;
    static final int DAIBANJIASHI_MONTHREQUEST = 3;

    /**
     * Key under which another screen leaves a "type:id" string in the application; onResume reads
     * it.
     */
    public static final String DAIBBANJIASHILISTACTIVITY = "DAIBBANJIASHILISTACTIVITY";

    ExpandableListView mExpandableListView;
    DaiBanJiaShiListAdapter mAdapter;


    /**
     * Month summaries from every decoded page. A group click uses them to turn a month label into
     * the strMtime value sent with the month request. Only a header refresh clears this list.
     */
    public List<GetUsermentionListNode.Lists> mListsList = new LinkedList<GetUsermentionListNode.Lists>();

    /**
     * Page number for the next list request. It is set to 1 before each header request and
     * incremented after each successful decode.
     */
    int miNextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_daibanjiashilist, "待办家事儿", false, true);
        InitController();
        // The worker thread reads miNextPage when it runs, so the counter must be set before the
        // request starts.
        miNextPage = 1;
        RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
    }

    void InitController() {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);

        mExpandableListView = findViewById(R.id.elv_main);
        mAdapter = new DaiBanJiaShiListAdapter();
        mAdapter.SetParent(this);
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnGroupClickListener(mOnGroupClickListener);
        mExpandableListView.setOnChildClickListener(mOnChildClickListener);

        ((PullToRefreshView) findViewById(R.id.PullToRefreshView)).setOnHeaderRefreshListener(this);
        ((PullToRefreshView) findViewById(R.id.PullToRefreshView)).setOnFooterRefreshListener(this);
    }

    OnChildClickListener mOnChildClickListener = new OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
            // The child view's tag must hold a First. Any other tag makes this cast throw a
            // ClassCastException.
            First item = (First) v.getTag();
            System.out.println(item.strContent);
            System.out.println(item.strID);
            System.out.println(item.strMtime);
            // The id reaches the detail screen through a static field rather than an intent extra.
            // parseInt throws if strID is not numeric.
            DaiBanJiaShiDetailActivity.miImgId = Integer.parseInt(item.strID);
            Intent intent = new Intent(DaiBanJiaShiListActivity.this,
                    DaiBanJiaShiDetailActivity.class);
            startActivity(intent);

            return false;
        }
    };

    OnGroupClickListener mOnGroupClickListener = new OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Group keys are labels in the form year.month, built by GetMonth. If no Lists entry
            // matches, strTime stays as the label itself.
            String strTime = (String) mAdapter.getGroup(groupPosition);
            for (int i = 0; i < mListsList.size(); i++) {
                Lists item = mListsList.get(i);
                if (item.strMonths.equals(strTime)) {
                    strTime = item.strMtime;
                    break;
                }
            }
            // Only empty groups trigger a fetch, so the month filled from the first page is not
            // fetched again. Each click on a group that is still empty starts another request.
            if (mAdapter.getChildrenCount(groupPosition) == 0) {
                RequestGetUsermentionMonth(DAIBANJIASHI_MONTHREQUEST, strTime);
            }
            // Returning false keeps the default expand and collapse behaviour.
            return false;
        }
    };

    /**
     * This handler is created as a field of the activity, so handleMessage runs on the main
     * thread, where the views may be changed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DAIBANJIASHI_HEADFRESH:
                    ((PullToRefreshView) findViewById(R.id.PullToRefreshView)).onHeaderRefreshComplete();
                    OnHeadRefresh(msg);
                    break;
                case DAIBANJIASHI_FOOTFRESH:
                    ((PullToRefreshView) findViewById(R.id.PullToRefreshView)).onFooterRefreshComplete();
                    OnFootRefresh(msg);
                    break;
                case DAIBANJIASHI_MONTHREQUEST:
                    OnMonthRequestAck(msg);
                    break;
                default:
                    break;
            }
        }
    };

    void OnHeadRefresh(Message msg) {
        String strRet = (String) msg.obj;
        GetUsermentionListNode node = new GetUsermentionListNode();
        if (!node.DecodeJson((String) msg.obj)) {
            // Error code "11" shows the login popup; any other failure shows a generic toast.
            if ("11".equals(GetUsermentionListNode.strError)) {
                ToastUtil.initPopupLogion(this);
            } else {
                Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        } else if (node.DecodeJson(strRet)) {
            // A header refresh replaces everything: the adapter and the month cache are both
            // cleared before the page is rebuilt.
            mAdapter.RemoveAll();

            mListsList.clear();

            // LinkedHashMap keeps insertion order, so the first-item month comes first, followed
            // by the summary months in server order.
            Map<String, List<First>> ItemMap = new LinkedHashMap<String, List<First>>();
            if (node.mFirstList.size() > 0) {
                findViewById(R.id.iv_moren).setVisibility(View.GONE);
                // The key comes from the first item's timestamp only, and the whole mFirstList
                // goes under that key.
                String strKey = GetMonth(Tools.TimeStampToDate(node.mFirstList.get(0).strMtime, ""));
                ItemMap.put(strKey, node.mFirstList);
            } else {
                // With no first items, the placeholder image is shown instead.
                findViewById(R.id.iv_moren).setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < node.mListsList.size(); i++) {
                Lists item = node.mListsList.get(i);
                mListsList.add(item);
                String strMonthKey = item.strMonths;
                // A month already in the map keeps its populated list. Every other month gets an
                // empty list, which is filled later on a group click.
                if (!ItemMap.containsKey(strMonthKey)) {
                    List<First> ListsList = new LinkedList<GetUsermentionListNode.First>();
                    ItemMap.put(strMonthKey, ListsList);
                }
            }

            mAdapter.AddItems(ItemMap);
            miNextPage++;
            // After the adapter is reset, the first group is expanded and pull-up loading is
            // re-enabled; a footer page with no items may have disabled it.
            mExpandableListView.setAdapter(mAdapter);
            mExpandableListView.expandGroup(0);
            ((PullToRefreshView) findViewById(R.id.PullToRefreshView)).setEnablePullLoadMoreDataStatus(true);
        }
    }

    void OnFootRefresh(Message msg) {
        String strRet = (String) msg.obj;
        GetUsermentionListNode node = new GetUsermentionListNode();
        if (!node.DecodeJson((String) msg.obj)) {
            if ("11".equals(GetUsermentionListNode.strError)) {
                ToastUtil.initPopupLogion(this);
            } else {
                Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        } else if (node.DecodeJson(strRet)) {
            Map<String, List<First>> ItemMap = new LinkedHashMap<String, List<First>>();

            // An empty footer page turns off pull-up loading and returns before mListsList or
            // miNextPage change, so the counter does not move past the last page.
            if (node.mFirstList.size() == 0) {
                ((PullToRefreshView) findViewById(R.id.PullToRefreshView)).setEnablePullLoadMoreDataStatus(false);
                return;
            }
            // Same grouping as the header path, but the groups are appended to the adapter instead
            // of replacing its contents.
            String strKey = GetMonth(Tools.TimeStampToDate(node.mFirstList.get(0).strMtime, ""));
            ItemMap.put(strKey, node.mFirstList);
            for (int i = 0; i < node.mListsList.size(); i++) {
                Lists item = node.mListsList.get(i);
                mListsList.add(item);
                String strMonthKey = item.strMonths;
                if (!ItemMap.containsKey(strMonthKey)) {
                    List<First> ListsList = new LinkedList<GetUsermentionListNode.First>();
                    ItemMap.put(strMonthKey, ListsList);
                }
            }
            mAdapter.AddItems(ItemMap);
            miNextPage++;
        }
    }

    void OnMonthRequestAck(Message msg) {
        String strRet = (String) msg.obj;
        GetUsermentionMonthNode node = new GetUsermentionMonthNode();
        if (!node.DecodeJson((String) msg.obj)) {
            if ("11".equals(GetUsermentionListNode.strError)) {
                ToastUtil.initPopupLogion(this);
            } else {
                Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        } else if (node.DecodeJson(strRet)) {
            Map<String, List<First>> ItemMap = new LinkedHashMap<String, List<First>>();
            List<First> ListsList = new LinkedList<GetUsermentionListNode.First>();
            for (int i = 0; i < node.mMonthItemList.size(); i++) {
                MonthItem MonthItem = node.mMonthItemList.get(i);
                // Each MonthItem is copied into a First so the adapter receives the same type as
                // the list pages. The inner class needs an outer instance to be created.
                First item = new GetUsermentionListNode().new First();
                item.strID = MonthItem.strID;
                item.strContent = MonthItem.strContent;
                item.strMtime = MonthItem.strMtime;
                item.strMname = MonthItem.strMname;
                ListsList.add(item);
            }
            // An empty reply adds nothing, so the group stays empty and the next click retries the
            // request.
            if (ListsList.size() > 0) {
                String strKey = GetMonth(Tools.TimeStampToDate(ListsList.get(0).strMtime, ""));
                ItemMap.put(strKey, ListsList);
                mAdapter.AddItems(ItemMap);
            }
        }
    }

    /**
     * The thread sends the reply string undecoded; iType decides which handler branch parses it.
     */
    void RequestGetUsermentionList(final int iType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRet = GetUsermentionListNode.Request(DaiBanJiaShiListActivity.this,
                        App.GetUserId(), miNextPage);
                Message message = new Message();
                message.what = iType;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    void RequestGetUsermentionMonth(final int iType, final String strMonth) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRet = GetUsermentionMonthNode.Request(DaiBanJiaShiListActivity.this,
                        Integer.parseInt(App.GetLoginInfo().strID), strMonth);
                Message message = new Message();
                message.what = iType;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The input must be dash-separated, for example "a-b-c" gives "a.b". A string without a dash
     * makes str[1] throw.
     */
    String GetMonth(String strTime) {
        String[] str = strTime.split("-");
        return String.format("%s.%s", str[0], str[1]);
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the NBS trace before it is handled.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer request uses the current miNextPage without resetting it, so it asks for the
        // page after the last one decoded.
        RequestGetUsermentionList(DAIBANJIASHI_FOOTFRESH);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header refresh starts again from the first page.
        miNextPage = 1;
        RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending change handed over by another screen, formatted as "type:id"
        String strInfo = (String) ((GlobApplication) getApplicationContext()).GetActivityIntent(DAIBBANJIASHILISTACTIVITY);
        if (strInfo != null && strInfo.length() > 0) {
            // The string must contain a colon, or index 1 throws. strType must be an integer.
            String strType = strInfo.split(":")[0];
            String strID = strInfo.split(":")[1];
            int iType = Integer.parseInt(strType);
            switch (iType) {
                case 0:
                    // Type 0 removes the item locally and reloads from page 1 only when DelItem
                    // reports a removal. Types 1 and 2 always reload, and any other type is
                    // ignored.
                    if (mAdapter.DelItem(strID)) {
                        miNextPage = 1;
                        RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
                    }
                    break;
                case 1:
                    miNextPage = 1;
                    RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
                    break;
                case 2:
                    miNextPage = 1;
                    RequestGetUsermentionList(DAIBANJIASHI_HEADFRESH);
                    break;
                default:
                    break;
            }
            // Redraws the list after a possible local deletion, before the reload reply arrives.
            mAdapter.notifyDataSetChanged();
        }
    }

}
