/*
 * Shows one service order, chosen by the order number in the launching intent, and lets the user
 * pay for it or cancel it. onCreate calls InitController, which reads the order number, wires the
 * clicks and starts CommentDetail. That method fetches the detail on a new thread and posts the
 * response string to the handler, which decodes it into detailJsonNode and fills the views on the
 * main thread. Cancelling goes the same way through CancelOrder and the SHANCHUORDER case. The pay
 * click reads detailJsonNode, so it relies on the detail having already been decoded.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenSuccessActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderHaoKaiJiaZhenDetailNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class OrderHaoKaiJiaZhenDetailActivity extends BaseActivity {

    public static String mstryingfukuan = "139";
    /**
     * Intent extra key that InitController reads the order number from, so callers must put the
     * order number under this name.
     */
    public static String ORDERDETAIL_ORDER = "ORDERDETAIL_ORDER";
    /**
     * Filled from the intent in InitController and then used by both requests and by the pay
     * intent; it becomes null if the extra is absent.
     */
    public String mstrordernum = "";
    /**
     * One instance shared by the handler, which writes it through DecodeJson, and by the pay
     * click, which reads its fields.
     */
    OrderHaoKaiJiaZhenDetailNode detailJsonNode = new OrderHaoKaiJiaZhenDetailNode();
    /**
     * Message codes: each worker thread sets one and the handler switches on it, so the two sides
     * must agree.
     */
    final int DETAIL = 0;
    final int SHANCHUORDER = 4;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views posted from the worker threads.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DETAIL:
                    // A null response string is shown as a network error; the early return skips
                    // the rest of the case.
                    if (msg.obj == null) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // When decoding fails the progress view stays visible, because it is hidden
                    // only on success.
                    if (!detailJsonNode.DecodeJson((String) msg.obj)) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The error code is compared as a string here: "0" fills the page, "11" opens
                    // the login popup, and any other value shows a failure toast.
                    if ("0".equals(detailJsonNode.mDetailJsonInfo.miErrcode)) {
                        findViewById(R.id.progressview).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.tv_ordernum)).setText(detailJsonNode.mDetailJsonInfo.mstrOrdernum);

                        try {
                            // The period label comes from the end time alone: an end of "12:00"
                            // adds 上午 and "18:00" adds 下午, so a 09:00 to 12:00 booking shows the
                            // date followed by 上午09:00-12:00. Any other end time adds no label.
                            String strStartTime = Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrStime, "HH:mm");
                            String strEndTime = Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrEtime, "HH:mm");
                            String strShangXiaWu = "";
                            if ("12:00".equals(strEndTime))
                                strShangXiaWu = "上午";
                            else if ("18:00".equals(strEndTime))
                                strShangXiaWu = "下午";

                            ((TextView) findViewById(R.id.tv_servicetime)).setText(Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrStime, "yyyy-MM-dd") + strShangXiaWu + strStartTime + "-" + strEndTime);
                        } catch (Exception e) {
                            // A bad timestamp leaves the service time unset, but the remaining
                            // fields are still filled.
                            e.printStackTrace();
                        }
                        ((TextView) findViewById(R.id.tv_address)).setText(detailJsonNode.mDetailJsonInfo.mstrAddress);
                        ((TextView) findViewById(R.id.tv_phone)).setText(detailJsonNode.mDetailJsonInfo.mstrMobile);
                        ((TextView) findViewById(R.id.tv_fuwurenshu)).setText(detailJsonNode.mDetailJsonInfo.mstrNum);
                        // An empty coupon name is shown as 无.
                        if (detailJsonNode.mDetailJsonInfo.mstrYouHuiQuan.equals("")){
                            ((TextView) findViewById(R.id.tv_youhuiquanname)).setText("无");
                        }else {
                            ((TextView) findViewById(R.id.tv_youhuiquanname)).setText(detailJsonNode.mDetailJsonInfo.mstrYouHuiQuan);
                        }
                        // The shown price is Price to two decimals, so "120" shows "¥120.00". Only
                        // the exact string "0" skips parsing.
                        if (!detailJsonNode.mDetailJsonInfo.Price.equals("0")) {
                            ((TextView) findViewById(R.id.tv_price)).setText("¥" + String.format("%.2f", Float.parseFloat(detailJsonNode.mDetailJsonInfo.Price)));
                        } else {
                            ((TextView) findViewById(R.id.tv_price)).setText("¥0.00");
                        }
                        // Without a coupon price, the paid amount is Price with Float's toString, so
                        // "120" shows as "¥120.0". With a coupon, it is Price minus the coupon value,
                        // shown without the ¥ sign: "200" with mfValue 20.0 shows "180.0".
                        if (detailJsonNode.mDetailJsonInfo.mstrCouPonPrice.equals("0") || detailJsonNode.mDetailJsonInfo.mstrCouPonPrice.equals("")) {
                            // A coupon price of "0" or "" counts as no coupon.
                            if (!detailJsonNode.mDetailJsonInfo.Price.equals("0")) {
                                ((TextView) findViewById(R.id.tv_shifukuan)).setText("¥" + Float.parseFloat(detailJsonNode.mDetailJsonInfo.Price));
                            } else {
                                ((TextView) findViewById(R.id.tv_shifukuan)).setText("¥0.00");
                            }
                        } else {
                            // With a coupon and a price of "0", the text is "0.00" with no ¥ sign.
                            if (detailJsonNode.mDetailJsonInfo.Price.equals("0")){
                                ((TextView) findViewById(R.id.tv_shifukuan)).setText("0.00");
                            }else {
                                ((TextView) findViewById(R.id.tv_shifukuan)).setText((Float.parseFloat(detailJsonNode.mDetailJsonInfo.Price) - detailJsonNode.mDetailJsonInfo.mfValue) + "");
                            }
                        }

                        // A payment state of "0" shows the ll_iszhifu section; any other value
                        // hides it.
                        if (detailJsonNode.mDetailJsonInfo.mstrZhiFuStates.equals("0")) {
                            findViewById(R.id.ll_iszhifu).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_iszhifu).setVisibility(View.GONE);
                        }
                        ((TextView) findViewById(R.id.tv_content)).setText(detailJsonNode.mDetailJsonInfo.mstrContent);
                        ((TextView) findViewById(R.id.tv_xiadantime)).setText("下单时间：" + Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrOtime, "yyyy-MM-dd HH:mm"));

                    } else if ("11".equals(detailJsonNode.mDetailJsonInfo.miErrcode)) {
                        // Error code 11 prompts the user to log in again instead of showing a
                        // toast.
                        ToastUtil.initPopupLogion(OrderHaoKaiJiaZhenDetailActivity.this);
                    } else {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case SHANCHUORDER:
                    // A new node is made for each cancel response, unlike the single reused detail
                    // node.
                    AdressDeleteNode adressDeleteNode = new AdressDeleteNode();

                    if (msg.obj == null) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!adressDeleteNode.DecodeJson((String) msg.obj)) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Here the error code is an int, unlike the string code in the detail node.
                    if (adressDeleteNode.mAdressDeleteInfo.miErrcode == 0) {
                        Toast.makeText(OrderHaoKaiJiaZhenDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                        ((GlobApplication) getApplicationContext()).SetActivityIntent("MORESHOP_GOODINFO", "");
                        // Before closing, the application-level value "MORESHOP_GOODINFO" is
                        // cleared to an empty string. Codes other than 0 and 11 give no feedback.
                        finish();
                    } else if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode) {
                        ToastUtil.initPopupLogion(OrderHaoKaiJiaZhenDetailActivity.this);
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets this screen's layout and its title 宅洁士 through the base class.
        SetBodyView(R.layout.activity_orderhaokaijiazhendetail, "宅洁士", false, true);
        SetHeadLeft(R.drawable.back);
        InitController();
    }

    void InitController() {
        // Must run before CommentDetail, since the request thread reads mstrordernum.
        mstrordernum = getIntent().getStringExtra(ORDERDETAIL_ORDER);

        findViewById(R.id.img_back).setOnClickListener(mClickListener);
        findViewById(R.id.ll_zhifu).setOnClickListener(mClickListener);
        findViewById(R.id.ll_cancel).setOnClickListener(mClickListener);
        // The spinner stays up until a response with error code "0" arrives.
        findViewById(R.id.progressview).setVisibility(View.VISIBLE);
        // The argument is not used by CommentDetail, which always posts DETAIL.
        CommentDetail(DETAIL);


    }

    //    详情
    public void CommentDetail(final int miFresh) {
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                // The login ID string is parsed with Integer.parseInt, so it has to be numeric.
                // The call blocks, which is why it runs off the main thread.
                String strResult = OrderHaoKaiJiaZhenDetailNode.Request(OrderHaoKaiJiaZhenDetailActivity.this, Integer.parseInt(App.GetLoginInfo().strID), mstrordernum);

                Message message = new Message();
                message.what = DETAIL;
                message.obj = strResult;
                // Hands the result to the main thread; the worker itself never touches views.
                handler.sendMessage(message);

            }
        }).start();
    }

    //    取消
    public void CancelOrder(final String strnum) {
        new Thread(new Runnable() {
            public void run() {

                GlobApplication App = (GlobApplication) getApplicationContext();
                // Unlike the detail request, the user ID is passed here as the raw string.
                String strRequest = AdressDeleteNode.RequestCancelZhaiJiaZheng(OrderHaoKaiJiaZhenDetailActivity.this, strnum, App.GetLoginInfo().strID);

                Message message = new Message();
                message.what = SHANCHUORDER;
                message.obj = strRequest;
                handler.sendMessage(message);

            }
        }).start();
    }
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Each click is reported to NBSEventTrace before it is handled.
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.ll_zhifu:
                    GlobApplication App = (GlobApplication) getApplicationContext();
                    Intent intent = new Intent();
                    intent.setClass(OrderHaoKaiJiaZhenDetailActivity.this, YuYueEjiaZhenSuccessActivity.class);
                    // Unit price is Price divided by mstrNum: a Price of "200" with mstrNum "2"
                    // gives "100.0". It is written to a static field before startActivity so that
                    // the next screen can read it.
                    YuYueEjiaZhenSuccessActivity.mstrPrice=(Float.parseFloat(detailJsonNode.mDetailJsonInfo.Price)/Integer.parseInt(detailJsonNode.mDetailJsonInfo.mstrNum)) + "";
                    intent.putExtra("YUYUEEJIAZHENG_ORDERNUMBER", mstrordernum);
                    intent.putExtra("YUYUEEJIAZHENG_SERVICEADDRESS", detailJsonNode.mDetailJsonInfo.mstrAddress);
                    // The service time is copied from the TextView as displayed, so it includes
                    // the period label built in the handler.
                    intent.putExtra("YUYUEEJIAZHENG_SERVICETIME", ((TextView) findViewById(R.id.tv_servicetime)).getText().toString().trim());
                    intent.putExtra("YUYUEEJIAZHENG_GOODSNAME", detailJsonNode.mDetailJsonInfo.mstrGoodName);
                    intent.putExtra("YUYUEEJIAZHENG_PHONE", detailJsonNode.mDetailJsonInfo.mstrMobile);
                    intent.putExtra("YUYUEEJIAZHENG_SERVICEPRICE", detailJsonNode.mDetailJsonInfo.mstrNum);
                    // The coupon ID, value and name go through the application-level store, not
                    // through intent extras.
                    App.SetActivityIntent("YOUHUIQUAN_ID", detailJsonNode.mDetailJsonInfo.mstrCuid);
                    App.SetActivityIntent("YOUHUIQUAN_VALUE", detailJsonNode.mDetailJsonInfo.mfValue + "");
                    App.SetActivityIntent("YOUHUIQUAN_MESSAGE", detailJsonNode.mDetailJsonInfo.mstrYouHuiQuan);
                    intent.putExtra("goactivity","HouYuanActivity");
                    // The order ID is also handed over through a static field, not an intent
                    // extra.
                    YuYueEjiaZhenSuccessActivity.mstrid=detailJsonNode.mDetailJsonInfo.mstrID;
                    startActivity(intent);
                    break;
                case R.id.ll_cancel:
                    // Cancels at once with no confirmation; the result arrives in the handler's
                    // SHANCHUORDER case.
                    CancelOrder(mstrordernum);
                    break;
                default:
                    break;
            }
        }
    };

}
