/*
 * Goods detail page. On creation it fetches the item for the SHANGPINXIANGQING_ID extra, and the
 * reply fills mNode and the views. A buy tap needs a loaded item and a login, then fetches the
 * default address. When Address returns one, mNode, the quantity and the address fields are stored
 * in GlobApplication and PaySiGuanJiaActivity is opened. Both replies arrive in mHandler, told
 * apart by REQUEST_DETAIL and REQUEST_ADDRESS.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.NeedLogin;
import com.welvozo.shequ.node.PayDefaultAdressNode;
import com.welvozo.shequ.node.SiGuanJiaShouYeNode;

/**
 * 商品详情：int extra SHANGPINXIANGQING_ID 的商品，选数量后购买。购买要登录和默认收货地址，
 * 然后把商品、数量和地址放进GlobApplication，打开PaySiGuanJiaActivity(新订单)。
 */
public class ShangPinXiangQingActivity extends BuyCountActivity {
    public static final String SHANGPINXIANGQING_ID = "SHANGPINXIANGQING_ID";

    /**
     * msg.what codes for the item reply and the address reply.
     */
    final int REQUEST_DETAIL = 0;
    final int REQUEST_ADDRESS = 1;
    SiGuanJiaShouYeNode mNode = new SiGuanJiaShouYeNode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_shangpinxiangqing, "商品详情", true, true);
        InitButtons(R.id.spxq_buy);
        // A missing extra gives 0. The request is still sent, and the handler shows 商品不存在 if the
        // reply carries no gid.
        final int iGid = getIntent().getIntExtra(SHANGPINXIANGQING_ID, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Send(REQUEST_DETAIL, SiGuanJiaShouYeNode.Request(ShangPinXiangQingActivity.this, "goods", "index",
                        "get_goods_info", iGid));
            }
        }).start();
    }

    /**
     * Called from the worker thread so that the reply is handled on the main thread.
     */
    void Send(int iWhat, String strResult) {
        mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 商品没取到时不能买
        if (v.getId() == R.id.spxq_buy && mNode.mGuanJiaShouYe.iGid != 0 && NeedLogin.Check(this))
            RequestAddress(mHandler, REQUEST_ADDRESS);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reply to either request is shown as a network error.
            if (msg.obj == null) {
                Toast.makeText(ShangPinXiangQingActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.what) {
            case REQUEST_DETAIL:
                // 商品不存在时回复里没有gid，iGid留在0
                if (!mNode.DecodeJson((String) msg.obj) || mNode.mGuanJiaShouYe.iGid == 0) {
                    Toast.makeText(ShangPinXiangQingActivity.this, "商品不存在", Toast.LENGTH_SHORT).show();
                    // The fields stay blank and iGid stays 0, which keeps the buy button from
                    // doing anything.
                    break;
                }
                // %.2f always prints two decimals, e.g. a price of 12.5 shows as ￥12.50.
                SiGuanJiaShouYeNode.SiGuanJiaShouYe info = mNode.mGuanJiaShouYe;
                ((TextView) findViewById(R.id.spxq_name)).setText(info.strGname);
                ((TextView) findViewById(R.id.spxq_price)).setText(String.format("￥%.2f", info.dPrice));
                ((TextView) findViewById(R.id.spxq_sellnum)).setText("已售" + info.iSellnum + "件");
                ((TextView) findViewById(R.id.spxq_detail)).setText(info.strDetail);
                ((TextView) findViewById(R.id.spxq_hotline)).setText("客服电话：" + info.strHotLine);
                UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.spxq_thumb), info.strThumb,
                        R.drawable.wqmorenpic);
                break;
            case REQUEST_ADDRESS:
                // Address() shows a toast and yields null when there is no default address, so no
                // order page opens.
                PayDefaultAdressNode node = Address((String) msg.obj);
                if (node == null)
                    break;
                GlobApplication App = (GlobApplication) getApplicationContext();
                // The order data goes through GlobApplication under PaySiGuanJiaActivity keys as
                // objects, not as Intent extras, and mNode itself is handed over. All six entries
                // must be set before startActivity.
                App.SetActivityIntent(PaySiGuanJiaActivity.PAYSIGUANJIA_INFO, mNode);
                App.SetActivityIntent(PaySiGuanJiaActivity.PAYSIGUANJIA_COUNT, Integer.valueOf(miCount));
                App.SetActivityIntent(PaySiGuanJiaActivity.PAYSIGUANJIA_ADDR, node);
                App.SetActivityIntent(PaySiGuanJiaActivity.PAYSIGUANJIA_SHOUYEADRESS, node.mDefaultAdress.strAdress);
                App.SetActivityIntent(PaySiGuanJiaActivity.PAYSIGUANJIA_SHOUYEUNAME, node.mDefaultAdress.strUname);
                App.SetActivityIntent(PaySiGuanJiaActivity.PAYSIGUANJIA_SHOUYEMOBILE, node.mDefaultAdress.strMobile);
                startActivity(new Intent(ShangPinXiangQingActivity.this, PaySiGuanJiaActivity.class));
                break;
            }
        }
    };
}
