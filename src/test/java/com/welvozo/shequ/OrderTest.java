/*
 * Walks the order screens for cleaning, special services, repair, car wash, goods and laundry:
 * booking, listing, paying, cancelling, rating and refund requests, all checked against the
 * backend store. PayTask and WXAPIFactory have setPaid switches that decide whether a payment
 * answers as paid. The @After resets PayTask, and the WeChat test resets WXAPIFactory in finally.
 * List screens are built through ActivityController so that tests can pause and resume them to
 * force a reload. Other screens are started from the intent the previous screen fired, after next
 * checks its class. Pay screens report through a pop-up whose button drawable tells paid (sure)
 * from unpaid (qdfailed).
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingJiaOrderActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.activity.houyuan.OrderAListGoodsActivity;
import com.welvozo.shequ.activity.houyuan.OrderAListWrActivity;
import com.welvozo.shequ.activity.houyuan.OrderAListXiCheActivity;
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenActivity;
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenDetailActivity;
import com.welvozo.shequ.activity.houyuan.OrderJinPinServiceActivity;
import com.welvozo.shequ.activity.houyuan.OrderJinPinServiceDetailActivity;
import com.welvozo.shequ.activity.houyuan.PayMrOrderActivity;
import com.welvozo.shequ.activity.houyuan.PayMrOrderYiFuMoneyActivity;
import com.welvozo.shequ.activity.siguanjia.MRWannengxiuActivity;
import com.welvozo.shequ.activity.siguanjia.PaySiGuanJiaActivity;
import com.welvozo.shequ.activity.siguanjia.PayTeSeServiceActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.siguanjia.XiCheActivity;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenSuccessActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.xiyi.OrderAListActivity;
import com.welvozo.shequ.activity.xiyi.PayActivity;
import com.welvozo.shequ.activity.xiyi.PayZhiFuBaoActivity;
import com.welvozo.shequ.util.Tools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The order lists and their pay screens, repair, car wash and laundry, through the real screens. */
public class OrderTest extends AppTestBase {
    /**
     * Alipay answers unpaid again after each test, so a test that set it to paid cannot affect the
     * next one.
     */
    @After
    public void unpaid() { PayTask.setPaid(false); }


    <T extends Activity> ActivityController<T> list(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume. A null intent becomes a
        // plain explicit intent for the class.
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup();
    }

    static ListView listView(Activity a, int id) { return (ListView) a.findViewById(id); }

    /**
     * Every order list shares the lv_order id, so one counter serves them all.
     */
    static int count(Activity a) { return listView(a, R.id.lv_order).getAdapter().getCount(); }

    static View row(Activity a, int id, int pos) { ListView lv = listView(a, id); return lv.getAdapter().getView(pos, null, lv); }

    static View row(Activity a, int pos) { return row(a, R.id.lv_order, pos); }

    /**
     * Reads a TextView inside a row view rather than in an activity.
     */
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    /** The screen started next, checked to be of the class given. */
    static Intent next(Activity a, Class<?> cls) {
        // Does not wait. Where a start happens only after a network load, callers first wait on
        // peekNextStartedActivity.
        Intent i = nextStarted(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits for the pay screens' result pop-up: its button wears qdfailed for the unpaid answer, sure when paid. */
    void waitForPayPopup(int iButton) {
        // Polls the application's latest pop-up window and matches its wozhidaole button's
        // background resource against iButton.
        waitFor(() -> {
            PopupWindow p = shadowOf(app).getLatestPopupWindow();
            return p != null && p.isShowing() && shadowOf(((ImageView) p.getContentView().findViewById(R.id.wozhidaole))
                    .getBackground()).getCreatedFromResId() == iButton;
        });
    }

    @Test
    public void cleaningOrders_unpaidDetail_payAnswersUnpaid_cancelDropsIt() {
        login(PHONE, PWD);
        // The controller is kept so the list can be paused and resumed after the cancel.
        ActivityController<OrderHaoKaiJiaZhenActivity> c = list(OrderHaoKaiJiaZhenActivity.class, null);
        OrderHaoKaiJiaZhenActivity orders = c.get();
        waitFor(() -> count(orders) == 2);
        row(orders, 0).findViewById(R.id.ll_mrdetail).performClick();   // HK102: 200 with a coupon of 20
        OrderHaoKaiJiaZhenDetailActivity coupon = start(OrderHaoKaiJiaZhenDetailActivity.class, next(orders, OrderHaoKaiJiaZhenDetailActivity.class));
        waitFor(() -> "HK102".equals(text(coupon, R.id.tv_ordernum)));
        // The price shows 200 and the amount actually paid shows 200 − 20 = 180.0, each formatted
        // differently.
        assertEquals("¥200.00 180.0", text(coupon, R.id.tv_price) + " " + text(coupon, R.id.tv_shifukuan));
        View unpaid = row(orders, 1);
        assertEquals("HK101", text(unpaid, R.id.tv_mrordernumber));
        assertEquals("¥120.00", text(unpaid, R.id.tv_mrordermomey));
        assertEquals("待付款", text(unpaid, R.id.tv_mrorderstatus));
        unpaid.findViewById(R.id.ll_mrdetail).performClick();

        OrderHaoKaiJiaZhenDetailActivity detail = start(OrderHaoKaiJiaZhenDetailActivity.class, next(orders, OrderHaoKaiJiaZhenDetailActivity.class));
        waitFor(() -> "HK101".equals(text(detail, R.id.tv_ordernum)));
        assertEquals("¥120.00", text(detail, R.id.tv_price));
        // With no coupon, the amount paid equals the price, 120.
        assertEquals("¥120.0", text(detail, R.id.tv_shifukuan));
        String time = text(detail, R.id.tv_servicetime);
        // The expected text is built with the same Tools.TimeStampToDate helper, so the time zone
        // matches: the date, then the start and end times.
        assertTrue(time, time.startsWith(Tools.TimeStampToDate("1768035600", "yyyy-MM-dd"))
                && time.endsWith(Tools.TimeStampToDate("1768035600", "HH:mm") + "-" + Tools.TimeStampToDate("1768046400", "HH:mm")));
        // The pay section is visible only for an unpaid order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_iszhifu).getVisibility());

        click(detail, R.id.ll_zhifu);
        YuYueEjiaZhenSuccessActivity pay = start(YuYueEjiaZhenSuccessActivity.class, next(detail, YuYueEjiaZhenSuccessActivity.class));
        assertEquals("120.00", text(pay, R.id.ttotalpricecount));
        click(pay, R.id.imgzhifu);
        // Neither pay SDK is set to paid here, so the pop-up shows the unpaid button.
        waitForPayPopup(R.drawable.qdfailed);

        // Cancelling from the detail screen finishes it. The pause and resume then make the list
        // reload, down to one row.
        click(detail, R.id.ll_cancel);
        waitFor(detail::isFinishing);
        c.pause().resume();
        waitFor(() -> count(orders) == 1);
        row(orders, 0).findViewById(R.id.ll_deleteorder).performClick();   // the row's cancel asks first
        // Confirming the dialog's positive button removes the last order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(orders) == 0);
    }

    @Test
    public void serviceOrders_payUnpaid_rateDone_askRefund() {
        login(PHONE, PWD);
        ActivityController<OrderJinPinServiceActivity> c = list(OrderJinPinServiceActivity.class, null);
        OrderJinPinServiceActivity orders = c.get();
        waitFor(() -> count(orders) == 2);
        View done = row(orders, 1);
        assertEquals("服务已完成", text(done, R.id.shangpin_status));
        // Rating a finished order opens PingJiaOrderActivity and tells it which list it came from.
        done.findViewById(R.id.order_pingjia).performClick();
        Intent rate = next(orders, PingJiaOrderActivity.class);
        assertEquals("JPFWACTIVITY", rate.getStringExtra(PingJiaOrderActivity.FROMACTIVITY));
        PingJiaOrderActivity pingjia = start(PingJiaOrderActivity.class, rate);
        // Submitting without a rating must give the toast and stay open.
        click(pingjia, R.id.tv_right);
        assertEquals("请选择评分！", ShadowToast.getTextOfLatestToast());
        ((RatingBar) pingjia.findViewById(R.id.rb_level)).setRating(4);
        // The note contains "&", so the submitted text must survive encoding.
        type(pingjia, R.id.et_note, "师傅很专业 & 准时");
        click(pingjia, R.id.tv_right);
        waitFor(pingjia::isFinishing);
        // After the resume, both rows must be listed again and the rated one must show "已评价".
        c.pause().resume();
        waitFor(() -> count(orders) == 2 && "已评价".equals(text(row(orders, 1), R.id.shangpin_status)));

        row(orders, 1).performClick();
        Intent open = next(orders, OrderJinPinServiceDetailActivity.class);
        assertEquals("FW102", open.getStringExtra(OrderJinPinServiceDetailActivity.ORDERJINPINSERVICEDETAIL_ORDERNUM));
        OrderJinPinServiceDetailActivity detail = start(OrderJinPinServiceDetailActivity.class, open);
        waitFor(() -> "服务完成".equals(text(detail, R.id.tv_status)));
        assertEquals("管道疏通", text(detail, R.id.tv_sname));
        // A refund needs a reason, so the first tap only gives the toast.
        click(detail, R.id.tv_tuikuan);
        assertEquals("请填写退款原因！", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_reason, "不需要了");
        click(detail, R.id.tv_tuikuan);
        // After the request the status changes and the refund panel is hidden.
        waitFor(() -> "申请退款".equals(text(detail, R.id.tv_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_tuikuan).getVisibility());
        // Tab 2 must list the one order awaiting its refund.
        click(orders, R.id.tv_tab2);
        waitFor(() -> count(orders) == 1 && "申请退款".equals(text(row(orders, 0), R.id.shangpin_status)));

        click(orders, R.id.tv_tab1);
        waitFor(() -> count(orders) == 1);
        row(orders, 0).performClick();   // an unpaid row loads its address, then opens the pay screen
        // The pay screen starts only after the address loads, so the test waits for the start
        // before next.
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        PayTeSeServiceActivity pay = start(PayTeSeServiceActivity.class, next(orders, PayTeSeServiceActivity.class));
        // The pay screen shows the unpaid order's total, 90.00.
        assertEquals("90.00", text(pay, R.id.ttotalpricecount));
        click(pay, R.id.imgzhifu);
        waitForPayPopup(R.drawable.qdfailed);
    }

    @Test
    public void serviceOrderWhosePictureAddressIsPercentEncoded_isListed() throws Exception {
        // The picture URL holds percent escapes, and the order must still be listed under its
        // name.
        Store.list("orders", "services").getJSONObject(1).put("thumb", "http://files.example/files/%E7%AE%A1%E9%81%93.jpg");
        login(PHONE, PWD);
        OrderJinPinServiceActivity orders = list(OrderJinPinServiceActivity.class, null).get();
        waitFor(() -> count(orders) == 2);
        assertEquals("管道疏通", text(row(orders, 1), R.id.shuangpin_name));
    }

    @Test
    public void repair_book_thenPayAnAmountOrSayPaidInCash() {
        login(PHONE, PWD);
        MRWannengxiuActivity book = start(MRWannengxiuActivity.class, null);   // as WoJiaActivity.Jump ttype 14
        // The form is submitted only after both adverts have loaded.
        waitFor(() -> ((LinearLayout) book.findViewById(R.id.ll_adver)).getChildCount() == 2);
        // An empty description must be refused before anything is sent.
        click(book, R.id.tv_submit);
        assertEquals("请描述需要维修的内容！", ShadowToast.getTextOfLatestToast());
        type(book, R.id.et_content, "卫生间下水道堵了");
        type(book, R.id.et_address, "梧桐苑3栋101");
        click(book, R.id.tv_submit);
        // A successful booking finishes the form and opens the repair order list.
        waitFor(book::isFinishing);

        OrderAListWrActivity orders = list(OrderAListWrActivity.class, next(book, OrderAListWrActivity.class)).get();
        // The new order is row 0 of two and is waiting for service.
        waitFor(() -> count(orders) == 2);
        View mine = row(orders, 0);
        assertEquals("待服务", text(mine, R.id.tv_mrorderstatus));
        assertEquals("梧桐苑3栋101", text(mine, R.id.tv_mrorderaddress));
        String num = text(mine, R.id.tv_mrordernumber);
        // The pay button passes the row's order number to the pay screen.
        mine.findViewById(R.id.ll_zhifuorder).performClick();
        Intent payIntent = next(orders, PayMrOrderActivity.class);
        assertEquals(num, payIntent.getStringExtra(PayMrOrderActivity.PAYMRORDER_ORDERNUM));

        PayMrOrderActivity pay = start(PayMrOrderActivity.class, payIntent);
        // An empty amount is refused, and so is 0; 50 gets as far as a payment, which answers
        // unpaid.
        click(pay, R.id.paynow);
        assertEquals("请输入您的服务金额！", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_money, "0");
        click(pay, R.id.paynow);
        assertEquals("您输入的金额有误！", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_money, "50");
        click(pay, R.id.paynow);
        waitForPayPopup(R.drawable.qdfailed);

        click(pay, R.id.tv_right);   // 我已现金支付
        PayMrOrderYiFuMoneyActivity cash = start(PayMrOrderYiFuMoneyActivity.class, next(pay, PayMrOrderYiFuMoneyActivity.class));
        click(cash, R.id.tv_right);
        assertEquals("请输入您支付金额！", ShadowToast.getTextOfLatestToast());
        // "0.00" is refused too, so the check is on the value rather than on the text.
        type(cash, R.id.et_money, "0.00");
        click(cash, R.id.tv_right);
        assertEquals("您输入的金额有误！", ShadowToast.getTextOfLatestToast());
        // 80 is accepted. The list then shows the cash-paid-awaiting-confirmation status, ¥80.00
        // and no Processing view.
        type(cash, R.id.et_money, "80");
        click(cash, R.id.tv_right);
        waitFor(cash::isFinishing);

        OrderAListWrActivity after = list(OrderAListWrActivity.class, next(cash, OrderAListWrActivity.class)).get();
        waitFor(() -> count(after) == 2);
        View paid = row(after, 0);
        assertEquals("现金已付，待确认", text(paid, R.id.tv_mrorderstatus));
        assertEquals("¥80.00", text(paid, R.id.tv_mrordermomey));
        assertEquals(View.GONE, paid.findViewById(R.id.Processing).getVisibility());
    }

    @Test
    public void repairPaidByWeChat_isChargedTheAmountTyped() {
        login(PHONE, PWD);
        // WeChat answers paid for this test only, and finally restores it.
        WXAPIFactory.setPaid(true);
        try {
            OrderAListWrActivity repairs = list(OrderAListWrActivity.class, null).get();
            waitFor(() -> count(repairs) == 1);   // WX101, to serve
            row(repairs, 0).findViewById(R.id.ll_zhifuorder).performClick();
            PayMrOrderActivity pay = start(PayMrOrderActivity.class, next(repairs, PayMrOrderActivity.class));
            // The charged amount is the typed 2.35, shown as ¥2.35 in a freshly built list.
            type(pay, R.id.et_money, "2.35");
            click(pay, R.id.paynow);   // WeChat is checked
            waitForPayPopup(R.drawable.sure);
            OrderAListWrActivity paid = list(OrderAListWrActivity.class, null).get();
            waitFor(() -> count(paid) == 1 && "已付款".equals(text(row(paid, 0), R.id.tv_mrorderstatus)));
            assertEquals("¥2.35", text(row(paid, 0), R.id.tv_mrordermomey));
        } finally {
            WXAPIFactory.setPaid(false);
        }
    }

    @Test
    public void repairAndLaundryPaidByAlipay_showPaidInTheirOrderLists() {
        login(PHONE, PWD);
        // The @After resets Alipay to unpaid.
        PayTask.setPaid(true);
        OrderAListWrActivity repairs = list(OrderAListWrActivity.class, null).get();
        waitFor(() -> count(repairs) == 1);   // WX101, to serve
        row(repairs, 0).findViewById(R.id.ll_zhifuorder).performClick();
        PayMrOrderActivity pay = start(PayMrOrderActivity.class, next(repairs, PayMrOrderActivity.class));
        // "45.5" is listed as ¥45.50, so the list formats amounts to two decimals.
        type(pay, R.id.et_money, "45.5");
        // R_zhi selects Alipay in place of the default WeChat.
        click(pay, R.id.R_zhi);
        click(pay, R.id.paynow);
        waitForPayPopup(R.drawable.sure);
        OrderAListWrActivity paidRepairs = list(OrderAListWrActivity.class, null).get();
        waitFor(() -> count(paidRepairs) == 1 && "已付款".equals(text(row(paidRepairs, 0), R.id.tv_mrorderstatus)));
        assertEquals("WX101 ¥45.50", text(row(paidRepairs, 0), R.id.tv_mrordernumber) + " " + text(row(paidRepairs, 0), R.id.tv_mrordermomey));

        OrderAListActivity washes = list(OrderAListActivity.class, null).get();
        waitFor(() -> count(washes) == 2);   // XY101, 16.00 to pay; XY100 paid
        row(washes, 0).findViewById(R.id.ll_zhifuorder).performClick();
        PayActivity payWash = start(PayActivity.class, next(washes, PayActivity.class));
        payWash.findViewById(R.id.R_zhi).performClick();
        // payNow and pay are the layouts' onClick methods, so they are called directly.
        payWash.payNow(null);
        PayZhiFuBaoActivity confirm = start(PayZhiFuBaoActivity.class, next(payWash, PayZhiFuBaoActivity.class));
        confirm.pay(null);
        waitFor(confirm::isFinishing);
        OrderAListActivity paidWashes = list(OrderAListActivity.class, null).get();
        // A fresh list instance loads XY101 as paid.
        waitFor(() -> count(paidWashes) == 2 && "已付款".equals(text(row(paidWashes, 0), R.id.tv_mrorderstatus)));
        assertEquals("XY101", text(row(paidWashes, 0), R.id.tv_mrordernumber));
    }

    @Test
    public void carWashBookedAndGoodsBought_foundInThePersonalCentresOrderLists() {
        login(PHONE, PWD);
        XiCheActivity xiche = start(XiCheActivity.class, null);   // as WoJiaActivity.Jump ttype 16
        RadioGroup types = xiche.findViewById(R.id.rg_type);
        // The form is used only after both wash types and both areas have loaded.
        waitFor(() -> types.getChildCount() == 2 && ((Spinner) xiche.findViewById(R.id.sp_area)).getCount() == 2);
        click(xiche, R.id.tv_submit);
        assertEquals("请选择洗车类型！", ShadowToast.getTextOfLatestToast());
        // Choosing the second wash type shows its price, ￥60.
        types.getChildAt(1).performClick();
        assertEquals("￥60", text(xiche, R.id.tv_price));
        click(xiche, R.id.tv_submit);
        // The submit is refused while the plate number, phone or date is missing.
        assertEquals("请填写车牌号、电话和洗车日期！", ShadowToast.getTextOfLatestToast());
        type(xiche, R.id.et_platenum, "苏A12345");
        type(xiche, R.id.et_address, "B12");
        // The date field is filled by default, so its text is kept to compare with the listed
        // time.
        String date = text(xiche, R.id.et_workdate);
        click(xiche, R.id.tv_submit);
        waitFor(xiche::isFinishing);
        // Success finishes the form and shows a toast carrying the new order number, which starts
        // with "XC".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("预约成功，订单号：XC"));

        // goods bought (WeChat answers unpaid, so the order stays unpaid)
        ShangPinXiangQingActivity item = start(ShangPinXiangQingActivity.class,
                new Intent().putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, 2));
        waitFor(() -> text(item, R.id.spxq_name).equals("鲜牛奶"));
        click(item, R.id.spxq_buy);
        // The pay screen starts only after a load, so the test waits for the start first.
        waitFor(() -> shadowOf(item).peekNextStartedActivity() != null);
        PaySiGuanJiaActivity pay = start(PaySiGuanJiaActivity.class, next(item, PaySiGuanJiaActivity.class));
        // The address must be filled before paying, or the pay attempt runs without one.
        waitFor(() -> text(pay, R.id.sadress).length() > 0);
        click(pay, R.id.imgzhifu);
        // Any showing pop-up is enough here, because WeChat answers unpaid.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());

        // both in the personal centre's order lists
        HouYuanActivity centre = start(HouYuanActivity.class, null);
        click(centre, R.id.houyuan_order_xiche);
        OrderAListXiCheActivity washes = list(OrderAListXiCheActivity.class, next(centre, OrderAListXiCheActivity.class)).get();
        waitFor(() -> count(washes) == 1);
        View wash = row(washes, 0);
        // The address cell joins the area chosen in the spinner with the typed "B12".
        assertEquals("待服务|" + date + " 上午|精洗 苏A12345 梧桐苑停车场B12|¥60", text(wash, R.id.tv_mrorderstatus) + "|"
                + text(wash, R.id.tv_mrordertime) + "|" + text(wash, R.id.tv_mrorderaddress) + "|" + text(wash, R.id.tv_mrordermomey));
        click(centre, R.id.houyuan_order_goods);
        OrderAListGoodsActivity goods = list(OrderAListGoodsActivity.class, next(centre, OrderAListGoodsActivity.class)).get();
        waitFor(() -> count(goods) == 1);
        View milk = row(goods, 0);
        // The goods order stays unpaid: one milk at ¥8.50.
        assertEquals("待付款|鲜牛奶×1|¥8.50", text(milk, R.id.tv_mrorderstatus) + "|" + text(milk, R.id.tv_mrordertime) + "|"
                + text(milk, R.id.tv_mrordermomey));
        click(goods, R.id.tv_tab1);   // paid ones: none
        waitFor(() -> count(goods) == 0);
    }

    @Test
    public void laundry_order_payByWeChatOrAlipay_thenCancelInMyOrders() {
        login(PHONE, PWD);
        LhHouseActivity house = start(LhHouseActivity.class, null);   // as WoJiaActivity.Jump ttype 8
        // Four clothing items and both areas must load before anything is picked.
        waitFor(() -> listView(house, R.id.lv_clothes).getAdapter().getCount() == 4
                && ((Spinner) house.findViewById(R.id.sp_area)).getCount() == 2);
        click(house, R.id.tv_submit);
        // Submitting with no clothes picked is refused.
        assertEquals("请选择衣物！", ShadowToast.getTextOfLatestToast());
        // Two of row 0 and one of row 2 come to 28.00 after the discount, against 32.00 at full
        // price.
        row(house, R.id.lv_clothes, 0).findViewById(R.id.tv_plus).performClick();
        row(house, R.id.lv_clothes, 0).findViewById(R.id.tv_plus).performClick();
        row(house, R.id.lv_clothes, 2).findViewById(R.id.tv_plus).performClick();
        assertEquals("合计：￥28.00（原价￥32.00）", text(house, R.id.tv_total));
        type(house, R.id.et_address, "梧桐苑3栋101");
        click(house, R.id.tv_submit);
        waitFor(() -> shadowOf(house).peekNextStartedActivity() != null);
        Intent payIntent = next(house, PayActivity.class);

        PayActivity wx = start(PayActivity.class, payIntent);
        // The pay screen shows both the order amount and the discounted amount due.
        assertEquals("￥32.00", text(wx, R.id.clothh_ddje));
        assertEquals("￥28.00", text(wx, R.id.clothh_yfje));
        wx.payNow(null);   // the layout's onClick; WeChat is checked: unpaid, the screen stays
        // idle lets the WeChat attempt finish; its unpaid answer must leave the screen open.
        idle();
        assertFalse(wx.isFinishing());

        // The same intent is started again to try Alipay.
        PayActivity zfb = start(PayActivity.class, payIntent);
        zfb.findViewById(R.id.R_zhi).performClick();
        zfb.payNow(null);
        PayZhiFuBaoActivity confirm = start(PayZhiFuBaoActivity.class, next(zfb, PayZhiFuBaoActivity.class));
        assertEquals("￥28.00", text(confirm, R.id.product_price));
        confirm.pay(null);   // the layout's onClick
        // Alipay answers unpaid, so the confirm screen shows the failure toast.
        waitFor(() -> "支付失败...".equals(ShadowToast.getTextOfLatestToast()));

        ActivityController<OrderAListActivity> c = list(OrderAListActivity.class, null);
        OrderAListActivity orders = c.get();
        // The unpaid new order joins the two seeded ones at row 0.
        waitFor(() -> count(orders) == 3);
        View mine = row(orders, 0);
        assertEquals("待付款", text(mine, R.id.tv_mrorderstatus));
        assertEquals("衬衫×2 西裤×1", text(mine, R.id.tv_mrorderaddress));
        assertEquals("¥28.00", text(mine, R.id.tv_mrordermomey));
        // Cancelling asks for confirmation, then leaves XY101 first in this tab.
        mine.findViewById(R.id.ll_deleteorder).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(orders) == 2 && "XY101".equals(text(row(orders, 0), R.id.tv_mrordernumber)));
        click(orders, R.id.tv_tab1);
        // After the cancel, tab 1 lists two orders with a "已取消" order at row 0.
        waitFor(() -> count(orders) == 2 && "已取消".equals(text(row(orders, 0), R.id.tv_mrorderstatus)));
    }

    @Test
    public void laundry_addOnFeeDue_paidFromMyOrders() {
        login(PHONE, PWD);
        OrderAListActivity orders = list(OrderAListActivity.class, null).get();
        waitFor(() -> count(orders) == 2);
        View paid = row(orders, 1);
        // XY100 is paid but still owes a ¥5.00 add-on fee, so its pay button shows and its cancel
        // button is hidden.
        assertEquals("XY100 已付款 羽绒服×1 毛领另洗 ¥35.00 附加费¥5.00", text(paid, R.id.tv_mrordernumber) + " " + text(paid, R.id.tv_mrorderstatus)
                + " " + text(paid, R.id.tv_mrorderaddress) + " " + text(paid, R.id.tv_mrordermomey));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_zhifuorder).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.ll_deleteorder).getVisibility());
        // The pay button opens the Alipay confirm screen for the add-on fee alone.
        paid.findViewById(R.id.ll_zhifuorder).performClick();
        PayZhiFuBaoActivity unpaid = start(PayZhiFuBaoActivity.class, next(orders, PayZhiFuBaoActivity.class));
        assertEquals("洗衣附加费用订单 ￥5.00", text(unpaid, R.id.product_note) + " " + text(unpaid, R.id.product_price));
        unpaid.pay(null);
        waitFor(() -> "支付失败...".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = Store.find(Store.list("orders", "laundry"), "ocode", "XY100");
        // The unpaid answer leaves the fee's pstatus at "0".
        assertEquals("0", order.optString("pstatus"));

        // Once Alipay answers paid, pstatus becomes "1" and the reloaded row no longer shows
        // Processing.
        PayTask.setPaid(true);
        unpaid.pay(null);
        waitFor(unpaid::isFinishing);
        assertEquals("1", order.optString("pstatus"));
        OrderAListActivity again = list(OrderAListActivity.class, null).get();
        waitFor(() -> count(again) == 2);
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.Processing).getVisibility());
    }

    @Test
    public void notLoggedIn_orderListAsksToLogIn() {
        // Without a login, the list stays empty and a dialog asks the user to log in.
        OrderHaoKaiJiaZhenActivity orders = list(OrderHaoKaiJiaZhenActivity.class, null).get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, count(orders));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle lets the dialog's click start the next screen before it is checked.
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
    }
}
