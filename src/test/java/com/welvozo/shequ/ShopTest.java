/*
 * Buys goods, services and home cleaning through the real screens, pays with the WeChat and Alipay
 * SDK classes, whose setPaid switch decides the outcome, and then checks each order's status on
 * the backend. To read a status, status() sends the Alipay notice without a success flag for the
 * order number held by the pay screen and takes the digit after "status" from the answer. next
 * moves from screen to screen by the intent each one starts, pickCoupon taps a coupon row once it
 * has been laid out, and payFailed tells the result pop-ups apart by their title's drawable. The
 * last test calls nodes and endpoints directly to check that wrong input is refused.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.houyuan.MycouponActivity;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;
import com.welvozo.shequ.activity.siguanjia.EjiaZhenActivity;
import com.welvozo.shequ.activity.siguanjia.GetCouponsActivity;
import com.welvozo.shequ.activity.siguanjia.MoreShopsActivity;
import com.welvozo.shequ.activity.siguanjia.MoreShopsDetailsActivity;
import com.welvozo.shequ.activity.siguanjia.PaySiGuanJiaActivity;
import com.welvozo.shequ.activity.siguanjia.PayTeSeServiceActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenSuccessActivity;
import com.welvozo.shequ.node.MyCouponNode;
import com.welvozo.shequ.node.PaySiGuanJiaNode;
import com.welvozo.shequ.node.YuYueJiaZhenNode;
import com.welvozo.shequ.util.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Store;

/** Goods, services and home cleaning bought and paid, coupons taken and used. */
@Config(qualifiers = "h900dp")   // a phone tall enough for the pay screens' coupon rows
public class ShopTest extends AppTestBase {
    /**
     * Base address for the direct HTTP calls made to the backend.
     */
    static final String API = "http://api.community.example/SheQuApi3.0/shequ/";

    /**
     * Both pay switches are static, so they are reset after each test to keep one test's paid
     * state out of the next.
     */
    @After
    public void unpaid() {
        WXAPIFactory.setPaid(false);
        PayTask.setPaid(false);
    }

    /** Waits for the screen to start another one, checks which, and starts it with that intent. */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peeks first so that polling does not consume the intent, then takes it with nextStarted.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * getCount counts adapter items, not laid-out rows.
     */
    static int count(Activity a, int list) { return ((ListView) a.findViewById(list)).getCount(); }

    /** Picks a coupon in the pay screen's list as a tap does. */
    void pickCoupon(Activity pay, int position) {
        ListView list = pay.findViewById(R.id.listyouhuiquan);
        waitFor(() -> {   // the screen marks the rows it finds laid out, so let a frame pass
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() > position;
        });
        // The laid-out row is passed as the tapped view, and its position also serves as the id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Waits for the pay result pop-up and answers whether it is the failure one. */
    boolean payFailed() {
        // Waits for a showing pop-up that contains the result layout, so the payment-method pop-up
        // is not taken for the result.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing()
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tihibuju) != null);
        View title = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.title);
        // The failure pop-up is known by its title's background resource.
        return shadowOf(title.getBackground()).getCreatedFromResId() == R.drawable.zhifupayfailed;
    }

    /** Pays with Alipay: the payment method pop-up, then the pay button. */
    void payByAlipay(Activity pay) {
        click(pay, R.id.zhifustyle);
        // The latest pop-up is the method list the click above just opened; performClick returns
        // true only if the Alipay option has a listener.
        PopupWindow methods = shadowOf(app).getLatestPopupWindow();
        assertTrue(methods.getContentView().findViewById(R.id.zhifubaozhifu).performClick());
        click(pay, R.id.imgzhifu);
    }

    /** The order's status as an Alipay notice without a success answers it: 0 unpaid, 1 paid. */
    String status(String notify, Activity pay) {
        // The cleaning booking screen and the other pay screens keep the order number in fields
        // with different names.
        String no = ReflectionHelpers.getField(pay, pay instanceof YuYueEjiaZhenSuccessActivity ? "mstrOrdernum" : "mstrOrderNum");
        String r = HttpUtil.doGet(app, API + "index.php", notify + "&out_trade_no=" + no);
        // Takes the first digit after "status": in the answer; if that text is missing, the whole
        // answer comes back and the assert fails.
        return r.replaceFirst(".*\"status\":(\\d).*", "$1");
    }

    @Test
    public void goodsItem_buyTwoWithCoupon_weChatUnpaidFails_paidSucceeds() {
        login(PHONE, PWD);
        ShangPinXiangQingActivity item = start(ShangPinXiangQingActivity.class,   // as the home's ttype 7
                new Intent().putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, 1));
        waitFor(() -> text(item, R.id.spxq_name).equals("有机苹果"));
        // Plus raises the quantity to 2.
        click(item, R.id.spxq_jia);
        click(item, R.id.spxq_buy);
        PaySiGuanJiaActivity pay = next(item, PaySiGuanJiaActivity.class);
        assertEquals("2", text(pay, R.id.tpcountcount));
        // 2 × 20.00 = 40.00 before any coupon.
        assertEquals("40.00", text(pay, R.id.ttotalpricecount));
        assertEquals("梧桐苑3栋201室", text(pay, R.id.sadress));
        waitFor(() -> count(pay, R.id.listyouhuiquan) == 2);   // 新人5元券 and 满30减10 (its threshold met)
        pickCoupon(pay, 1);
        // The 10 coupon takes 40.00 down to 30.00.
        assertEquals("30.00", text(pay, R.id.ttotalpricecount));

        // Pressing pay without choosing a method uses WeChat; with the switch off the payment
        // fails and the order stays at status 0.
        click(pay, R.id.imgzhifu);
        assertTrue(payFailed());
        String notify = "m=user&c=index&a=put_order_success_alipay";
        assertEquals("0", status(notify, pay));

        // Closing the result pop-up lets the same screen pay again, now with WeChat set to pay.
        assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wozhidaole).performClick());
        WXAPIFactory.setPaid(true);
        click(pay, R.id.imgzhifu);
        assertFalse(payFailed());
        assertEquals("1", status(notify, pay));
        // the coupon is used now: it is gone from the usable ones
        String usable = HttpUtil.doGet(app, API + "index.php", "m=coupon&c=index&a=getAllCoupons&uid=1&servicetype=1&serviceid=1&price=40");
        assertTrue(usable.contains("新人5元券") && !usable.contains("满30减10"));
    }

    @Test
    public void goodsItemAt4_99_weChatPaysTheWholeAmount() throws Exception {
        login(PHONE, PWD);
        // 4.99 has no exact binary value; the notice check below shows the amount sent to WeChat
        // still came out as the full 499 fen.
        Store.find(Store.list("shop", "goods"), "gid", "1").put("price", 4.99);
        ShangPinXiangQingActivity item = start(ShangPinXiangQingActivity.class,
                new Intent().putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, 1));
        waitFor(() -> text(item, R.id.spxq_name).equals("有机苹果"));
        click(item, R.id.spxq_buy);
        PaySiGuanJiaActivity pay = next(item, PaySiGuanJiaActivity.class);
        assertEquals("4.99", text(pay, R.id.ttotalpricecount));
        WXAPIFactory.setPaid(true);
        click(pay, R.id.imgzhifu);
        assertFalse(payFailed());
        assertEquals("1", status("m=user&c=index&a=put_order_success_alipay", pay));   // 499 fen, not 498
    }

    @Test
    public void goodsItem_couponWorth2_5_isTaken() throws Exception {
        login(PHONE, PWD);
        Store.find(Store.list("shop", "coupons"), "id", "1").put("value", "2.5");   // 新人5元券 worth 2.50
        ShangPinXiangQingActivity item = start(ShangPinXiangQingActivity.class,
                new Intent().putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, 1));
        waitFor(() -> text(item, R.id.spxq_name).equals("有机苹果"));
        click(item, R.id.spxq_buy);
        PaySiGuanJiaActivity pay = next(item, PaySiGuanJiaActivity.class);
        // One unit costs 20.00, below the threshold of the 30 coupon, so only one coupon is
        // offered.
        waitFor(() -> count(pay, R.id.listyouhuiquan) == 1);
        pickCoupon(pay, 0);
        // 20.00 − 2.50 = 17.50, so the fractional coupon value is kept.
        assertEquals("17.50", text(pay, R.id.ttotalpricecount));
    }

    @Test
    public void flashSaleItem_paidWhileOn_expiredOnceSoldOut() throws Exception {
        login(PHONE, PWD);
        ShangPinXiangQingActivity item = start(ShangPinXiangQingActivity.class,
                new Intent().putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, 1));   // 有机苹果, on sale all day
        waitFor(() -> text(item, R.id.spxq_name).equals("有机苹果"));
        click(item, R.id.spxq_buy);
        PaySiGuanJiaActivity pay = next(item, PaySiGuanJiaActivity.class);
        PayTask.setPaid(true);
        payByAlipay(pay);
        assertFalse(payFailed());
        String notify = "m=user&c=index&a=put_order_success_alipay";
        assertEquals("1", status(notify, pay));

        assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wozhidaole).performClick());
        // With no flash-sale stock left, paying again is refused as expired and the screen gets a
        // new, unpaid order number.
        Store.find(Store.list("home", "flashsale"), "gid", "1").put("crazynum", 0);   // sold out
        String paid = ReflectionHelpers.getField(pay, "mstrOrderNum");
        click(pay, R.id.imgzhifu);
        waitFor(() -> "该订单已经失效!".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(paid, ReflectionHelpers.getField(pay, "mstrOrderNum"));
        assertEquals("0", status(notify, pay));
    }

    @Test
    public void convenienceShop_itemToAlipayPaid_moreServices() {
        login(PHONE, PWD);
        BianLiShopActivity shop = start(BianLiShopActivity.class, null);   // as the home's ttype 9
        waitFor(() -> count(shop, R.id.bianli_list) == 2);   // 生鲜水果: 有机苹果, 鲜牛奶
        ViewGroup banners = shop.findViewById(R.id.bianli_adver);
        waitFor(() -> banners.getChildCount() == 3);   // two banners and their dots
        assertTrue(banners.getChildAt(1).performClick());   // the second banner shows goods 3
        assertEquals(3, nextStarted(shop).getIntExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, 0));
        // The second tab switches the list to its own category.
        assertTrue(((ViewGroup) shop.findViewById(R.id.bianli_tabs)).getChildAt(1).performClick());
        waitFor(() -> count(shop, R.id.bianli_list) == 1);   // 日用百货: 抽纸
        ((ListView) shop.findViewById(R.id.bianli_list)).performItemClick(null, 0, 0);
        ShangPinXiangQingActivity item = next(shop, ShangPinXiangQingActivity.class);
        waitFor(() -> text(item, R.id.spxq_name).equals("抽纸"));
        click(item, R.id.spxq_buy);
        PaySiGuanJiaActivity pay = next(item, PaySiGuanJiaActivity.class);
        assertEquals("15.00", text(pay, R.id.ttotalpricecount));
        PayTask.setPaid(true);
        payByAlipay(pay);
        assertFalse(payFailed());
        assertEquals("1", status("m=user&c=index&a=put_order_success_alipay", pay));

        // The title's right button opens the list of more shops.
        click(shop, R.id.tv_right);
        next(shop, MoreShopsActivity.class);
    }

    @Test
    public void moreShops_serviceBought_unpaid() {
        login(PHONE, PWD);
        MoreShopsActivity list = start(MoreShopsActivity.class, null);
        waitFor(() -> count(list, R.id.moreshops_list) == 2);
        ListView rows = list.findViewById(R.id.moreshops_list);
        // The row's button is clicked on the laid-out child, so both rows must be laid out first.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.getChildCount() == 2;
        });
        assertTrue(rows.getChildAt(0).findViewById(R.id.finditem).performClick());   // 空调清洗 60.00/台
        MoreShopsDetailsActivity detail = next(list, MoreShopsDetailsActivity.class);
        assertEquals("空调清洗", text(detail, R.id.spxq_name));
        click(detail, R.id.spxq_jia);
        click(detail, R.id.spxq_buy);
        PayTeSeServiceActivity pay = next(detail, PayTeSeServiceActivity.class);
        // 2 × 60.00 = 120.00, and the 20 service coupon brings it to 100.00.
        assertEquals("120.00", text(pay, R.id.ttotalpricecount));
        waitFor(() -> count(pay, R.id.listyouhuiquan) == 2);   // 新人5元券 and 空调清洗立减20
        pickCoupon(pay, 1);
        assertEquals("100.00", text(pay, R.id.ttotalpricecount));
        click(pay, R.id.imgzhifu);
        assertTrue(payFailed());
        // Services have their own notice path, and the WeChat failure left this order unpaid.
        assertEquals("0", status("m=services&c=index&a=put_order_success_alipay", pay));
    }

    @Test
    public void homeCleaningBooked_forTwo_paidByAlipay() {
        login(PHONE, PWD);
        EjiaZhenActivity book = start(EjiaZhenActivity.class, null);   // as the home's ttype 15
        // The address, name and hotline load separately, so the wait covers all three.
        waitFor(() -> text(book, R.id.ejz_address).equals("梧桐苑3栋201室") && text(book, R.id.ejz_name).length() > 0
                && text(book, R.id.ejz_hotline).equals("025-80000003"));
        click(book, R.id.spxq_jia);
        ((RadioButton) book.findViewById(R.id.ejz_pm)).setChecked(true);
        click(book, R.id.ejz_submit);
        YuYueEjiaZhenSuccessActivity pay = next(book, YuYueEjiaZhenSuccessActivity.class);
        assertEquals("2", text(pay, R.id.goodcount));
        assertTrue(text(pay, R.id.fuwushijian).endsWith("下午14:00-18:00"));
        // 2 × 30.00 = 60.00, and the 5 coupon brings it to 55.00.
        assertEquals("60.00", text(pay, R.id.ttotalpricecount));
        waitFor(() -> count(pay, R.id.listyouhuiquan) == 1);   // 新人5元券
        pickCoupon(pay, 0);
        assertEquals("55.00", text(pay, R.id.ttotalpricecount));
        PayTask.setPaid(true);
        payByAlipay(pay);
        assertFalse(payFailed());
        // Cleaning bookings use their own pay notice path.
        assertEquals("1", status("m=hkjz&c=index&a=pay_order_alipay", pay));
    }

    @Test
    public void couponTakenOnce_thenInMyCoupons() {
        login(PHONE, PWD);
        GetCouponsActivity take = start(GetCouponsActivity.class, null);   // as the home's ttype 20
        waitFor(() -> count(take, R.id.getcoupons_list) == 4);
        ListView list = take.findViewById(R.id.getcoupons_list);
        // Row 3 is the cleaning coupon; tapping it a second time is refused with a toast.
        list.performItemClick(null, 3, 3);   // 保洁8元券
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        list.performItemClick(null, 3, 3);
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        MycouponActivity mine = start(MycouponActivity.class, null);   // as the home's coupon pop-up
        // My coupons now has 4 rows, with the coupon just taken at position 3.
        waitFor(() -> count(mine, R.id.mycoupon_list) == 4);
        ListView rows = mine.findViewById(R.id.mycoupon_list);
        assertEquals("保洁8元券", ((MyCouponNode.MyCouponsNode) rows.getItemAtPosition(3)).strName);
        // The used tab lists only the coupon used before this test.
        click(mine, R.id.mycoupon_yishiyong);
        waitFor(() -> count(mine, R.id.mycoupon_list) == 1);   // the used 满30减10
    }

    @Test
    public void notLoggedIn_buyAndTakeLeadToLogin() {
        ShangPinXiangQingActivity item = start(ShangPinXiangQingActivity.class,
                new Intent().putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, 3));
        waitFor(() -> text(item, R.id.spxq_name).equals("抽纸"));
        click(item, R.id.spxq_buy);
        Intent login = nextStarted(item);
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent from the goods screen carries activityid 1.
        assertEquals(1, login.getIntExtra("activityid", 0));
        EjiaZhenActivity book = start(EjiaZhenActivity.class, null);
        waitFor(() -> text(book, R.id.ejz_name).length() > 0);
        click(book, R.id.ejz_submit);
        assertEquals(LoginActivity.class.getName(), nextStarted(book).getComponent().getClassName());
    }

    @Test
    public void ordersAndNotices_refuseWrongInput() {
        login(PHONE, PWD);
        // 满30减10 on an order of 8.50 is refused; without it the order is taken
        PaySiGuanJiaNode order = new PaySiGuanJiaNode();
        order.DecodeJson(PaySiGuanJiaNode.Request(app, "user", "index", "put_order", 1, 1, 8.5f, 2, 1, 2, "", "鲜牛奶", "10.0", "2"));
        // iRet is 1 when the order is refused and 0 when it is taken.
        assertEquals(1, order.iRet);
        order.DecodeJson(PaySiGuanJiaNode.Request(app, "user", "index", "put_order", 1, 1, 8.5f, 2, 1, 2, "", "鲜牛奶", "0.0", ""));
        assertEquals(0, order.iRet);
        // a success notice for another amount leaves it unpaid; the amount due pays it
        String notice = "out_trade_no=" + order.mPaySiGuanJia.strOrdernum + "&result_code=SUCCESS&total_fee=";
        assertTrue(HttpUtil.doPost(app, API + "wxpay30/index.php", notice + "800").contains("\"status\":0"));
        assertTrue(HttpUtil.doPost(app, API + "wxpay30/index.php", notice + "850").contains("\"status\":1"));
        // a cleaning booking for a time gone by is refused
        YuYueJiaZhenNode booking = new YuYueJiaZhenNode();
        booking.DecodeJson(YuYueJiaZhenNode.Request(app, 1, "1", 1, PHONE, "1420070400", "1420084800", "", "30.00", "0.0", ""));
        assertEquals(1, booking.mYuYueJiaZhenInfo.miErrcode);
    }
}
