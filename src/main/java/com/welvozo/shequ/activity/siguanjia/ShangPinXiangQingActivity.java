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
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.PayDefaultAdressNode;
import com.welvozo.shequ.node.SiGuanJiaShouYeNode;

/**
 * 商品详情：int extra SHANGPINXIANGQING_ID 的商品，选数量后购买。购买要登录和默认收货地址，
 * 然后把商品、数量和地址放进GlobApplication，打开PaySiGuanJiaActivity(新订单)。
 */
public class ShangPinXiangQingActivity extends BaseActivity {
    public static final String SHANGPINXIANGQING_ID = "SHANGPINXIANGQING_ID";

    final int REQUEST_DETAIL = 0;
    final int REQUEST_ADDRESS = 1;
    SiGuanJiaShouYeNode mNode = new SiGuanJiaShouYeNode();
    int miCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_shangpinxiangqing, "商品详情", true, true);
        findViewById(R.id.spxq_jian).setOnClickListener(this);
        findViewById(R.id.spxq_jia).setOnClickListener(this);
        findViewById(R.id.spxq_buy).setOnClickListener(this);
        final int iGid = getIntent().getIntExtra(SHANGPINXIANGQING_ID, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Send(REQUEST_DETAIL, SiGuanJiaShouYeNode.Request(ShangPinXiangQingActivity.this, "goods", "index",
                        "get_goods_info", iGid));
            }
        }).start();
    }

    void Send(int iWhat, String strResult) {
        mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.spxq_jian:
            if (miCount > 1)
                miCount--;
            ((TextView) findViewById(R.id.spxq_count)).setText("" + miCount);
            break;
        case R.id.spxq_jia:
            miCount++;
            ((TextView) findViewById(R.id.spxq_count)).setText("" + miCount);
            break;
        case R.id.spxq_buy:
            // 商品没取到时不能买
            if (mNode.mGuanJiaShouYe.iGid == 0)
                break;
            final GlobApplication App = (GlobApplication) getApplicationContext();
            if (!App.isLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("activityid", 1);
                startActivity(intent);
                break;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Send(REQUEST_ADDRESS, PayDefaultAdressNode.Request(ShangPinXiangQingActivity.this, "user", "index",
                            "get_default_address", Integer.parseInt(App.GetLoginInfo().strID)));
                }
            }).start();
            break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                Toast.makeText(ShangPinXiangQingActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.what) {
            case REQUEST_DETAIL:
                // 商品不存在时回复里没有gid，iGid留在0
                if (!mNode.DecodeJson((String) msg.obj) || mNode.mGuanJiaShouYe.iGid == 0) {
                    Toast.makeText(ShangPinXiangQingActivity.this, "商品不存在", Toast.LENGTH_SHORT).show();
                    break;
                }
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
                PayDefaultAdressNode node = new PayDefaultAdressNode();
                if (!node.DecodeJson((String) msg.obj) || node.mDefaultAdress.iAid == 0) {
                    Toast.makeText(ShangPinXiangQingActivity.this, "请先设置默认收货地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                GlobApplication App = (GlobApplication) getApplicationContext();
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
