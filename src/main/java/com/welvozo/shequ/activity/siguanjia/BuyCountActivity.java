/*
 * Shared base for pages where a quantity is picked before buying. Subclasses call InitButtons so
 * that the minus and plus buttons, and their own buttons, reach onClick. onClick keeps miCount at
 * 1 or more and shows it in spxq_count. To buy, a subclass calls RequestAddress with its own
 * handler and passes the reply to Address, which returns the decoded default address or shows a
 * toast and returns null.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.PayDefaultAdressNode;

/**
 * 选数量后购买的页面(商品详情、服务详情、E家诊)的共同部分：spxq_jian、spxq_jia加减数量(至少1)，取默认收货地址
 */
abstract class BuyCountActivity extends BaseActivity {
    /**
     * Quantity chosen on the page. It starts at 1, and onClick never lets it fall below 1.
     */
    int miCount = 1;

    /** 数量加减和ids这些按钮的点击交给onClick */
    void InitButtons(int... ids) {
        findViewById(R.id.spxq_jian).setOnClickListener(this);
        findViewById(R.id.spxq_jia).setOnClickListener(this);
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.spxq_jian || v.getId() == R.id.spxq_jia) {
            // spxq_jia adds 1 and spxq_jian subtracts 1, with a floor of 1. From 1, jian gives
            // max(1, 0) = 1; from 3, jia gives 4.
            miCount = Math.max(1, miCount + (v.getId() == R.id.spxq_jia ? 1 : -1));
            ((TextView) findViewById(R.id.spxq_count)).setText("" + miCount);
        }
    }

    /** 工作线程里取默认收货地址，回复以iWhat交给handler */
    void RequestAddress(final Handler handler, final int iWhat) {
        final GlobApplication App = (GlobApplication) getApplicationContext();
        // The request runs off the main thread. Its return value becomes msg.obj under iWhat, so
        // the caller's handler can tell this reply apart from its others.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(iWhat, PayDefaultAdressNode.Request(BuyCountActivity.this, "user",
                        "index", "get_default_address", Integer.parseInt(App.GetLoginInfo().strID))));
            }
        }).start();
    }

    /** 默认地址的回复；没有默认地址时提示并返回null */
    PayDefaultAdressNode Address(String strData) {
        PayDefaultAdressNode node = new PayDefaultAdressNode();
        // An address id of 0 counts as having no default address, the same as a reply that fails
        // to decode.
        if (node.DecodeJson(strData) && node.mDefaultAdress.iAid != 0)
            return node;
        Toast.makeText(this, "请先设置默认收货地址", Toast.LENGTH_SHORT).show();
        return null;
    }
}
