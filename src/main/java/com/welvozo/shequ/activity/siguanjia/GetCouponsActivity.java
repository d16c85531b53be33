/*
 * Lists the coupons fetched when the page opens and requests one when a row is tapped. A worker
 * thread runs each request and posts the reply to mHandler with REQUEST_LIST or REQUEST_TAKE. The
 * list reply is decoded into mNode and copied into the adapter. The take reply is decoded into a
 * fresh CouponReceiveNode, and its outcome is shown. Tapping a row requires NeedLogin.Check to
 * pass.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.YouHuiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.NeedLogin;
import com.welvozo.shequ.node.CouponReceiveNode;
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 领券：列出还能领的优惠券，点一张领取(CouponReceiveNode)，提示服务器的结果。
 */
public class GetCouponsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * msg.what codes that tell the handler whether a reply is the list or a take result.
     */
    final int REQUEST_LIST = 0;
    final int REQUEST_TAKE = 1;
    YouHuiListAdapter mAdapter;
    GetcouponNode mNode = new GetcouponNode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_getcoupons, "领取优惠券", true, true);
        mAdapter = new YouHuiListAdapter(this);
        ListView list = findViewById(R.id.getcoupons_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is fetched once, on a worker thread, when the page opens.
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_LIST, GetcouponNode.Requset(GetCouponsActivity.this)));
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NeedLogin.Check(this))
            return;
        final GlobApplication App = (GlobApplication) getApplicationContext();
        // position indexes mNode.mCouponNode directly. This works because the list handler refills
        // the adapter from that same list. strId holds an int id here.
        final int iCid = mNode.mCouponNode.get(position).strId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each tap starts its own request, so tapping twice sends two requests.
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_TAKE,
                        CouponReceiveNode.Request(GetCouponsActivity.this, App.GetLoginInfo().strID, iCid)));
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                Toast.makeText(GetCouponsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            } else if (msg.what == REQUEST_LIST) {
                if (mNode.DecodeJson((String) msg.obj)) {
                    // Cleared before adding, so a repeated list reply replaces the items instead
                    // of appending to them.
                    mAdapter.RemoveAll();
                    mAdapter.AddItems(mNode.mCouponNode);
                }
            } else {
                CouponReceiveNode node = new CouponReceiveNode();
                // A reply that fails to decode shows a failure toast. Error "11" opens the popup
                // from ToastUtil.initPopupLogion. Any other decoded reply shows the server's
                // mstrMsg.
                if (!node.DecodeJson((String) msg.obj))
                    Toast.makeText(GetCouponsActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
                else if ("11".equals(node.mstrError))
                    ToastUtil.initPopupLogion(GetCouponsActivity.this);
                else
                    Toast.makeText(GetCouponsActivity.this, node.mstrMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
