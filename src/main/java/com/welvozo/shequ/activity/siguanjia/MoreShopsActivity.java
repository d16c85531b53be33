/*
 * Shows the service list. It makes one worker-thread request on creation; mHandler decodes the
 * reply on the main thread and replaces the adapter's items with the result.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.MoreShopsAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.MoreShopsNode;

/**
 * 更多服务(特色服务)的列表，便利商店标题栏右边的"更多服务"打开。一行打开MoreShopsDetailsActivity。
 */
public class MoreShopsActivity extends BaseActivity {
    MoreShopsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_moreshops, "更多服务", true, true);
        mAdapter = new MoreShopsAdapter(this);
        mAdapter.SetActivity(this);
        ((ListView) findViewById(R.id.moreshops_list)).setAdapter(mAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is the only request on the page, so the handler ignores msg.what.
                mHandler.sendMessage(mHandler.obtainMessage(0,
                        MoreShopsNode.Request(MoreShopsActivity.this, "services", "index", "get_services_list")));
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MoreShopsNode node = new MoreShopsNode();
            // A null reply shows a network error. A reply that fails to decode leaves the list as
            // it was.
            if (msg.obj == null) {
                Toast.makeText(MoreShopsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            } else if (node.DecodeJson((String) msg.obj)) {
                // Each decoded reply replaces the whole list, and notifyDataSetChanged then
                // redraws it.
                mAdapter.RemoveAll();
                mAdapter.AddItems(node.mMoreShopsInfo);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
