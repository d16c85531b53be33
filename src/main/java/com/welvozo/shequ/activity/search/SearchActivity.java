/*
 * A search screen whose header-right button starts a background search. That search fetches goods
 * and posts, merges both into one SearchNode, and posts it to mHandler. The handler copies the
 * results into mList, and Show rebuilds mRows in the same order, so a clicked position indexes
 * both. Open sends goods to the detail page and other results to the comment screen. A returned
 * result code of 10 to 12 adds one to the matching item's comment count and redraws the list.
 */
package com.welvozo.shequ.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.NodeSearch;
import com.welvozo.shequ.node.SearchNode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索：商品、邻居说、晒、一起玩。点一条说说（晒、一起玩）即评论它，评论成功后评论数加一（结果码10、11、12）
 */
public class SearchActivity extends BaseActivity {
    /**
     * mList and mRows are parallel by index. The SimpleAdapter holds mRows itself, so it is
     * cleared and refilled in place rather than replaced.
     */
    List<NodeSearch> mList = new ArrayList<NodeSearch>();
    List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
    SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_search, "搜索", true, true);
        SetHeadRightText("搜索");
        mAdapter = new SimpleAdapter(this, mRows, R.layout.adapter_linju_text, new String[] { "title", "info" },
                new int[] { R.id.linju_text_title, R.id.linju_text_info });
        ListView listView = findViewById(R.id.search_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Open(mList.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_right) {
            // A trimmed, empty query shows a toast and sends no request.
            final String strText = ((EditText) findViewById(R.id.search_edit)).getText().toString().trim();
            if (strText.length() == 0) {
                Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SearchNode node = new SearchNode();
                    try {
                        // The query is URL-encoded as UTF-8 once and used for both requests.
                        String strWord = URLEncoder.encode(strText, "UTF-8");
                        // 商品的解析会先清空列表，所以先读商品
                        String strGoods = SearchNode.RequestShangPin(SearchActivity.this, strWord);
                        String strSaid = SearchNode.Request(SearchActivity.this, strWord,
                                ((GlobApplication) getApplicationContext()).GetUserId());
                        // Each part is decoded only if its request returned data.
                        if (strGoods != null)
                            node.DecodeJsonShangpin(strGoods);
                        if (strSaid != null)
                            node.DecodeJson(strSaid);
                        else if (strGoods == null)
                            node = null;
                    } catch (Exception e) {
                        // After an exception, the node as filled so far is still posted, not null.
                        e.printStackTrace();
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(0, node));
                }
            }).start();
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On failure, the previous results stay on screen.
            if (msg.obj == null) {
                Toast.makeText(SearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            mList.clear();
            // Copies the items, so mList does not share the node's list.
            mList.addAll(((SearchNode) msg.obj).mSearchList);
            Show();
            if (mList.isEmpty()) {
                Toast.makeText(SearchActivity.this, "没有搜索到相关内容", Toast.LENGTH_SHORT).show();
            }
        }
    };

    void Show() {
        mRows.clear();
        for (NodeSearch node : mList) {
            Map<String, String> row = new HashMap<String, String>();
            // Types are matched exactly as "said", "shai" and "paly". Any other type, including an
            // unknown one, is drawn as a goods row.
            if ("said".equals(node.strType)) {
                row.put("title", "邻居说 · " + node.strSNickname);
                row.put("info", node.strSContent + "  评论 " + node.strSComment);
            } else if ("shai".equals(node.strType)) {
                row.put("title", "我要晒 · " + node.strShTitle);
                row.put("info", node.strShInfo + "  评论 " + node.strShComcount);
            } else if ("paly".equals(node.strType)) {
                row.put("title", "一起玩 · " + node.strPTitle);
                row.put("info", node.strPInfo + "  评论 " + node.strPComcount);
            } else {
                row.put("title", "商品 · " + node.strGGname);
                row.put("info", "¥" + node.strGPrice);
            }
            mRows.add(row);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 商品看详情；说说、晒、一起玩去评论 */
    void Open(NodeSearch node) {
        // Only "good" opens the detail page, and strGGid must be numeric or parseInt throws. In
        // the branches below, anything that is not "said" or "shai" falls into the play branch.
        if ("good".equals(node.strType)) {
            Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
            intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, Integer.parseInt(node.strGGid));
            startActivity(intent);
            return;
        }
        ((GlobApplication) getApplicationContext()).SetActivityIntent(PingLunOrCanYuActivity.LINJUSHUOSARCHNODE, node.strType);
        Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
        if ("said".equals(node.strType)) {
            intent.putExtra("活动的id", node.strSId);
        } else if ("shai".equals(node.strType)) {
            intent.putExtra("评论邻居说", "我要晒");
            intent.putExtra("活动的id", node.strShId);
            intent.putExtra("一起玩的标题", node.strShTitle);
            intent.putExtra("被评论人的id", node.strShUId);
        } else {
            intent.putExtra("评论邻居说", "一起玩列表");
            intent.putExtra("活动的id", node.strPId);
            intent.putExtra("一起玩的标题", node.strPTitle);
            intent.putExtra("被评论人的id", node.strPUid);
        }
        // The request code is not checked on return, and results are recognised by resultCode
        // alone.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 10, 11 and 12 count as a successful comment, and data must be present.
        if (data == null || resultCode < 10 || resultCode > 12) {
            return;
        }
        // 评论成功：10说说，11晒，12一起玩，ID是评论的那一条
        String strId = data.getStringExtra("ID");
        for (NodeSearch node : mList) {
            // Every item matching both the type and the id is bumped, not only the first.
            if (resultCode == 10 && "said".equals(node.strType) && node.strSId.equals(strId)) {
                node.strSComment = AddOne(node.strSComment);
            } else if (resultCode == 11 && "shai".equals(node.strType) && node.strShId.equals(strId)) {
                node.strShComcount = AddOne(node.strShComcount);
            } else if (resultCode == 12 && "paly".equals(node.strType) && node.strPId.equals(strId)) {
                node.strPComcount = AddOne(node.strPComcount);
            }
        }
        Show();
    }

    /**
     * Adds one to a numeric string, so "7" becomes "8". A null or non-numeric value throws
     * NumberFormatException, which yields "1".
     */
    static String AddOne(String str) {
        try {
            return String.valueOf(Integer.parseInt(str) + 1);
        } catch (NumberFormatException e) {
            return "1";
        }
    }
}
