/*
 * Service detail page, filled entirely from string extras under the MORESHOPSDETAILS_* keys. A buy
 * tap that passes the login check fetches the default address through the base class. When Address
 * yields one, the handler forwards selected extras, the quantity and the address to
 * PayTeSeServiceActivity.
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
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.NeedLogin;
import com.welvozo.shequ.node.PayDefaultAdressNode;

/**
 * 服务详情：MoreShopsAdapter把一项服务的字段放在MORESHOPSDETAILS_*里传来。选数量后购买：
 * 要登录和默认地址，然后带上服务、数量和地址打开PayTeSeServiceActivity(新订单)。
 */
public class MoreShopsDetailsActivity extends BuyCountActivity {
    /**
     * Extra keys for the service fields. The same keys are used again when forwarding to
     * PayTeSeServiceActivity.
     */
    public static final String MORESHOPSDETAILS_ID = "MORESHOPSDETAILS_ID";
    public static final String MORESHOPSDETAILS_SNAME = "MORESHOPSDETAILS_SNAME";
    public static final String MORESHOPSDETAILS_THUMB = "MORESHOPSDETAILS_THUMB";
    public static final String MORESHOPSDETAILS_DETAIL = "MORESHOPSDETAILS_DETAIL";
    public static final String MORESHOPSDETAILS_PRICEE = "MORESHOPSDETAILS_PRICEE";
    public static final String MORESHOPSDETAILS_UNIT = "MORESHOPSDETAILS_UNIT";
    public static final String MORESHOPSDETAILS_SNUM = "MORESHOPSDETAILS_SNUM";
    public static final String MORESHOPSDETAILS_HOTLINE = "MORESHOPSDETAILS_HOTLINE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_shangpinxiangqing, "服务详情", true, true);
        // Every field comes from a string extra. A missing extra shows as "null" inside the
        // concatenated texts.
        Intent in = getIntent();
        ((TextView) findViewById(R.id.spxq_name)).setText(in.getStringExtra(MORESHOPSDETAILS_SNAME));
        ((TextView) findViewById(R.id.spxq_price)).setText("￥" + in.getStringExtra(MORESHOPSDETAILS_PRICEE) + "元/"
                + in.getStringExtra(MORESHOPSDETAILS_UNIT));
        ((TextView) findViewById(R.id.spxq_sellnum)).setText("剩余" + in.getStringExtra(MORESHOPSDETAILS_SNUM));
        ((TextView) findViewById(R.id.spxq_detail)).setText(in.getStringExtra(MORESHOPSDETAILS_DETAIL));
        ((TextView) findViewById(R.id.spxq_hotline)).setText("客服电话：" + in.getStringExtra(MORESHOPSDETAILS_HOTLINE));
        UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.spxq_thumb),
                in.getStringExtra(MORESHOPSDETAILS_THUMB), R.drawable.wqmorenpic);
        InitButtons(R.id.spxq_buy);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The address is fetched fresh on every buy tap that passes the login check; nothing is
        // cached.
        if (v.getId() == R.id.spxq_buy && NeedLogin.Check(this))
            RequestAddress(mHandler, 0);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                Toast.makeText(MoreShopsDetailsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            // Address() already shows a toast when there is no default address.
            PayDefaultAdressNode node = Address((String) msg.obj);
            if (node == null)
                return;
            Intent in = getIntent(), intent = new Intent(MoreShopsDetailsActivity.this, PayTeSeServiceActivity.class);
            // Only these five extras are forwarded. The detail, unit and stock count stay on this
            // page.
            for (String strKey : new String[] {MORESHOPSDETAILS_ID, MORESHOPSDETAILS_SNAME, MORESHOPSDETAILS_THUMB,
                    MORESHOPSDETAILS_PRICEE, MORESHOPSDETAILS_HOTLINE})
                intent.putExtra(strKey, in.getStringExtra(strKey));
            // The quantity and the address id travel as strings, e.g. a quantity of 3 becomes "3".
            intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_TOTALNUM, "" + miCount);
            intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ADDRESSID, "" + node.mDefaultAdress.iAid);
            intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ADDRESS, node.mDefaultAdress.strAdress);
            intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_UNAME, node.mDefaultAdress.strUname);
            startActivity(intent);
        }
    };
}
