/*
 * Booking page for a home-visit service. On creation it shows tomorrow's date and fetches the
 * service info and the hotline on a worker thread. onResume fetches the default address once the
 * user is logged in. Every reply arrives in mHandler on the main thread, keyed by REQUEST_*, and
 * fills mNode, mAddressNode and the text views. Submit needs a login, loaded info and an address
 * with a non-zero id. It then turns the chosen day and slot into start and end times and hands
 * everything to YuYueEjiaZhenSuccessActivity.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.NeedLogin;
import com.welvozo.shequ.node.JiaZhenPhoneNode;
import com.welvozo.shequ.node.PayDefaultAdressNode;
import com.welvozo.shequ.node.SiGuanJiaShouYeNode;
import com.welvozo.shequ.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * E家诊：预约上门保洁。选日期(默认明天)、上午或下午、人数，地址是默认收货地址；
 * 预约把单价、服务、地址、起止时间和备注交给YuYueEjiaZhenSuccessActivity，在那里下单支付。
 */
public class EjiaZhenActivity extends BuyCountActivity {
    /**
     * Message codes for mHandler, one for each kind of reply.
     */
    final int REQUEST_INFO = 0;
    final int REQUEST_TEL = 1;
    final int REQUEST_ADDRESS = 2;
    SiGuanJiaShouYeNode mNode = new SiGuanJiaShouYeNode();
    PayDefaultAdressNode mAddressNode = new PayDefaultAdressNode();
    /**
     * Service date. It starts as the current time, and onCreate moves it forward one day.
     */
    Calendar mDate = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_ejiazhen, "E家诊", true, true);
        // Calendar.add rolls over the month and year, so the last day of a month becomes the first
        // day of the next.
        mDate.add(Calendar.DAY_OF_MONTH, 1);
        ShowDate();
        InitButtons(R.id.ejz_date, R.id.ejz_submit);
        // Both requests run one after the other on a single worker thread. Each reply is posted on
        // its own, so the info and the hotline fill in independently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Send(REQUEST_INFO, SiGuanJiaShouYeNode.Request(EjiaZhenActivity.this, "hkjz", "index", "get_hkjz_info", 0));
                Send(REQUEST_TEL, JiaZhenPhoneNode.Request(EjiaZhenActivity.this));
            }
        }).start();
    }

    //地址要登录后才有，从登录页回来时再取
    @Override
    protected void onResume() {
        super.onResume();
        GlobApplication App = (GlobApplication) getApplicationContext();
        ((TextView) findViewById(R.id.ejz_phone)).setText(App.GetLoginInfo().strAccount);
        // Fetched on each resume while logged in and while no address is held yet, so coming back
        // from the login page picks it up.
        if (App.isLogin() && mAddressNode.mDefaultAdress == null)
            RequestAddress(mHandler, REQUEST_ADDRESS);
    }

    /**
     * Called from worker threads. It hands the reply to mHandler so that the views are touched
     * only on the main thread.
     */
    void Send(int iWhat, String strResult) {
        mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
    }

    void ShowDate() {
        ((TextView) findViewById(R.id.ejz_date)).setText(new SimpleDateFormat("yyyy-MM-dd").format(mDate.getTime()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ejz_date:
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // DatePicker and Calendar both count months from 0, so the month is passed
                    // straight through.
                    mDate.set(year, month, day);
                    ShowDate();
                }
            }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH)).show();
            break;
        case R.id.ejz_submit:
            Submit();
            break;
        }
    }

    void Submit() {
        if (!NeedLogin.Check(this))
            return;
        GlobApplication App = (GlobApplication) getApplicationContext();
        // A zero iGid means no service info has been loaded, and submitting then does nothing.
        if (mNode.mGuanJiaShouYe.iGid == 0)
            return;
        if (mAddressNode.mDefaultAdress == null || mAddressNode.mDefaultAdress.iAid == 0) {
            Toast.makeText(this, "请先设置默认服务地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // 上午 08:00-12:00，下午 14:00-18:00；起止时间按秒交给下单
        boolean blAm = ((RadioGroup) findViewById(R.id.ejz_slot)).getCheckedRadioButtonId() == R.id.ejz_am;
        String strDay = ((TextView) findViewById(R.id.ejz_date)).getText().toString();
        String strStart = blAm ? "08:00" : "14:00", strEnd = blAm ? "12:00" : "18:00";
        // The price, id, address id, times and remark go through static fields of
        // YuYueEjiaZhenSuccessActivity, not through the Intent. They must be set before
        // startActivity so the next page can read them.
        YuYueEjiaZhenSuccessActivity.mstrPrice = "" + mNode.mGuanJiaShouYe.dPrice;
        YuYueEjiaZhenSuccessActivity.mstrid = "" + mNode.mGuanJiaShouYe.iGid;
        YuYueEjiaZhenSuccessActivity.miAdressId = mAddressNode.mDefaultAdress.iAid;
        // For an afternoon slot, the start string is the day followed by " 14:00:00" and the end
        // string is the day followed by " 18:00:00".
        YuYueEjiaZhenSuccessActivity.mstrTiJiaoStartTime = "" + Tools.GetTimeSec(strDay + " " + strStart + ":00");
        YuYueEjiaZhenSuccessActivity.mstrTiJiaoEndTime = "" + Tools.GetTimeSec(strDay + " " + strEnd + ":00");
        YuYueEjiaZhenSuccessActivity.mstrInfo = ((EditText) findViewById(R.id.ejz_content)).getText().toString();
        Intent intent = new Intent(this, YuYueEjiaZhenSuccessActivity.class);
        intent.putExtra("YUYUEEJIAZHENG_SERVICEPRICE", "" + miCount);// 读作人数
        intent.putExtra("YUYUEEJIAZHENG_SERVICEADDRESS", mAddressNode.mDefaultAdress.strAdress);
        // Display text has the form of the day, then 上午 or 下午, then the slot range, e.g.
        // 上午08:00-12:00.
        intent.putExtra("YUYUEEJIAZHENG_SERVICETIME", strDay + (blAm ? "上午" : "下午") + strStart + "-" + strEnd);
        intent.putExtra("YUYUEEJIAZHENG_PHONE", App.GetLoginInfo().strAccount);
        intent.putExtra("YUYUEEJIAZHENG_GOODSNAME", mNode.mGuanJiaShouYe.strGname);
        startActivity(intent);
    }

    /**
     * Built with the default constructor while the activity is created on the main thread, so
     * replies posted from worker threads are handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reply to any request is shown as a network error, and nothing else changes.
            if (msg.obj == null) {
                Toast.makeText(EjiaZhenActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.what) {
            case REQUEST_INFO:
                if (mNode.DecodeJson((String) msg.obj)) {
                    ((TextView) findViewById(R.id.ejz_name)).setText(mNode.mGuanJiaShouYe.strGname);
                    ((TextView) findViewById(R.id.ejz_price)).setText(String.format("￥%.2f/人", mNode.mGuanJiaShouYe.dPrice));
                }
                break;
            case REQUEST_TEL:
                JiaZhenPhoneNode tel = new JiaZhenPhoneNode();
                // The hotline is shown only when the reply decodes and its error code is 0.
                if (tel.DecodeJson((String) msg.obj) && tel.mJiaZhenPhoneInfo.miErrcode == 0)
                    ((TextView) findViewById(R.id.ejz_hotline)).setText(tel.mJiaZhenPhoneInfo.strData);
                break;
            case REQUEST_ADDRESS:
                // Submit later checks the address decoded into mAddressNode here. A failed decode
                // leaves the address text unchanged.
                if (mAddressNode.DecodeJson((String) msg.obj))
                    ((TextView) findViewById(R.id.ejz_address)).setText(mAddressNode.mDefaultAdress.strAdress);
                break;
            }
        }
    };
}
