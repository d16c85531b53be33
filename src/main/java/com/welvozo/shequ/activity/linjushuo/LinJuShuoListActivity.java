/*
 * Shared base for the post lists. InitList connects a LinJuShuoAdapter to the list view: a tap on
 * a row's comment button goes to PingLun, and a tap on a row opens the detail page. Subclasses
 * supply PingLunKey and may override Suid. ShowPage loads one decoded page into the adapter and
 * reports whether it was the last.
 */
package com.welvozo.shequ.activity.linjushuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.LinJuShuoAdapter;
import com.welvozo.shequ.base.PagedRequestActivity;

import java.util.List;

/**
 * 说说列表页(邻居说、一个邻居的说说)的共同部分：点"评论 n"评论这条说说，点一条看详情(请求码13)，
 * 评论成功后更新这条的评论数
 */
abstract class LinJuShuoListActivity extends PagedRequestActivity {
    static final int XIANGXI_REQUEST = 13;

    LinJuShuoAdapter mAdapter;

    /** 评论这条说说时节点记在PingLunOrCanYuActivity的哪个键下 */
    abstract String PingLunKey(Object node);

    /** 详情页的发布人id */
    String Suid(Object node) {
        return LinJuShuoAdapter.Get(node, "strUid");
    }

    void InitList() {
        InitPull(R.id.linju_pull);
        mAdapter = new LinJuShuoAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag is read as the row position, which is used to look up the post.
                PingLun(mAdapter.getItem((Integer) v.getTag()));
            }
        });
        ListView listView = findViewById(R.id.linju_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object node = mAdapter.getItem(position);
                // The detail page copies these statics in its onCreate, so they must be set before
                // it starts. misBACKHome is cleared because this list does not need counts sent
                // back.
                LinJuShuoXiangXiActivity.mstrSid = LinJuShuoAdapter.Get(node, "strID");
                LinJuShuoXiangXiActivity.mstrSuid = Suid(node);
                LinJuShuoXiangXiActivity.miPosition = position;
                LinJuShuoXiangXiActivity.misBACKHome = false;
                startActivityForResult(new Intent(LinJuShuoListActivity.this, LinJuShuoXiangXiActivity.class), XIANGXI_REQUEST);
            }
        });
    }

    /** 评论一条说说 */
    void PingLun(Object node) {
        ((GlobApplication) getApplicationContext()).SetActivityIntent(PingLunKey(node), node);
        Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
        intent.putExtra("活动的id", LinJuShuoAdapter.Get(node, "strID"));
        intent.putExtra(PingLunOrCanYuActivity.PINGLUNORCANYUACTIVITY_TYPE, PingLunOrCanYuActivity.PINGLUNORCANYUTYPE_LINJUSHUO);
        startActivity(intent);
    }

    /** 评论成功时评论页在strKey下记的"说说id|评论条数" */
    void AddComment(String strKey) {
        String str = (String) ((GlobApplication) getApplicationContext()).GetActivityIntent(strKey);
        if (str != null && str.contains("|")) {
            // The stored text has the form "post id|count"; for example "88|5" passes id 88 and
            // count 5 to the adapter. Text without a bar is ignored.
            mAdapter.AddComment(str.split("\\|")[0], Integer.parseInt(str.split("\\|")[1]));
        }
    }

    /** 一页说说：第一页替换，之后追加 */
    void ShowPage(List<?> list, boolean blEnd) {
        // The append flag is miPage > 1, so page 1 replaces the rows and later pages are added
        // after them.
        mAdapter.SetItems(list, miPage > 1);
        PageDone(blEnd);
    }
}
