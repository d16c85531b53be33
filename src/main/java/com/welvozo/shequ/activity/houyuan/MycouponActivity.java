/*
 * Lists the user's coupons for one status at a time. Load marks the chosen tab, installs a fresh
 * adapter and fetches page 1 for that status on a worker thread. The reply returns to mHandler on
 * the main thread with the status in arg1. That value is compared with miStatus, so only the
 * latest tab's reply fills the list.
 */
package com.welvozo.shequ.activity.houyuan;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.MycouponAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.MyCouponNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 我的优惠券：未使用(status 1)和已使用(status 2)两个标签，各取第一页。
 * MycouponAdapter的数据是静态的，所以一次只显示一个标签，换标签时重取。
 */
public class MycouponActivity extends BaseActivity {
    MycouponAdapter mAdapter;
    /**
     * Tab whose reply is currently wanted, 1 for unused and 2 for used; it starts at 1 to match
     * the Load(1) in onCreate.
     */
    int miStatus = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_mycoupon, "我的优惠券", true, true);
        findViewById(R.id.mycoupon_weishiyong).setOnClickListener(this);
        findViewById(R.id.mycoupon_yishiyong).setOnClickListener(this);
        Load(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mycoupon_weishiyong)
            Load(1);
        else if (v.getId() == R.id.mycoupon_yishiyong)
            Load(2);
    }

    void Load(final int iStatus) {
        miStatus = iStatus;
        ((TextView) findViewById(R.id.mycoupon_weishiyong)).setTextColor(Color.parseColor(iStatus == 1 ? "#28B4B3" : "#333333"));
        ((TextView) findViewById(R.id.mycoupon_yishiyong)).setTextColor(Color.parseColor(iStatus == 2 ? "#28B4B3" : "#333333"));
        mAdapter = new MycouponAdapter(iStatus);
        // Clearing right after construction empties rows left by the other tab, so the list stays
        // blank until the reply arrives.
        mAdapter.RemoveAll();
        ((ListView) findViewById(R.id.mycoupon_list)).setAdapter(mAdapter);
        final GlobApplication App = (GlobApplication) getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed request yields a null result, which the handler reports as a network
                // error.
                mHandler.sendMessage(mHandler.obtainMessage(0, iStatus, 0,
                        MyCouponNode.Request(MycouponActivity.this, App.GetLoginInfo().strID, iStatus, 1)));
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 换过标签后，前一个标签的回复不要
            if (msg.arg1 != miStatus)
                return;
            MyCouponNode node = new MyCouponNode();
            if (msg.obj == null) {
                Toast.makeText(MycouponActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            } else if (node.DecodeJson((String) msg.obj)) {
                // An expired login, iRet "11", opens the login popup and leaves the list empty; a
                // JSON that fails to decode shows nothing at all.
                if ("11".equals(node.iRet)) {
                    ToastUtil.initPopupLogion(MycouponActivity.this);
                    return;
                }
                mAdapter.RemoveAll();
                mAdapter.AddItemsAllList(node.mMyCouponsNode);
            }
        }
    };
}
