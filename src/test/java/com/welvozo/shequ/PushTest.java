/*
 * Tests NotificationService against an in-process PushServer. run starts or restarts the service
 * and waits until the server maps the phone to this device's id, after which PushServer.push
 * delivers items that the tests read back as notifications from Robolectric's shadow
 * NotificationManager. mService is created once per test and destroyed after it, so a later run in
 * the same test only sends another start command. Tests cover the login start, each pushed kind's
 * screen, a repeated message id, long text, a push for a phone that logged in earlier, the
 * heartbeat's order and message counts, and the screen-unlock start.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.falvhelp.YzjlContentActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.webview.ZiXunContentActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.node.HouYuanNewMessageNode;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.service.HeartBeatThread;
import com.welvozo.shequ.service.NotificationReceiver;
import com.welvozo.shequ.service.NotificationService;
import com.welvozo.shequ.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import backend.PushServer;
import backend.Store;

/** The push service, its connection to the push server, the notifications of pushed items, the heartbeat's counts. */
public class PushTest extends AppTestBase {
    static final String PHONE2 = "13800000002", PWD2 = "654321";
    ServiceController<NotificationService> mService;

    /** Runs the service's start as the login screen makes it, until the push server knows this device as the phone's. */
    NotificationService run(Intent intent, String phone) {
        // The service is created only on the first run in a test; later runs reuse that instance,
        // so a second login restarts the same service.
        if (mService == null) mService = Robolectric.buildService(NotificationService.class, intent).create();
        // With no intent given, an explicit one to the service class is used, as the login screen
        // sends.
        mService.withIntent(intent == null ? new Intent(app, NotificationService.class) : intent).startCommand(0, 1);
        // Waiting for the device registration means every push sent after run returns has a
        // connected service to reach.
        waitFor(() -> Tools.GetID(app).equals(PushServer.device(phone)));
        return mService.get();
    }

    @After
    public void stopService() {
        // Destroying the service after each test stops its connection and threads from running
        // into the next test.
        if (mService != null) mService.destroy();
    }

    ShadowNotificationManager shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void loginStartsServiceThatLogsInToPushServer() {
        LoginActivity a = start(LoginActivity.class, null);
        ((EditText) a.findViewById(R.id.login_phone)).setText(PHONE);
        ((EditText) a.findViewById(R.id.login_pwd)).setText(PWD);
        click(a, R.id.login_btn);
        Intent[] started = new Intent[1];
        // The one-slot array lets the polling lambda store the intent it found, since lambdas may
        // only capture effectively final variables.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(NotificationService.class.getName(), started[0].getComponent().getClassName());
        run(started[0], PHONE);
    }

    @Test
    public void pushedItemsShowNotificationsOpeningTheirScreens() throws Exception {
        login(PHONE, PWD);
        run(null, PHONE);
        // Kinds and screens are paired by index; item i uses message id 100 + i and notification
        // id 20 + i.
        int[] kinds = { NotificationReceiver.GONGGAO, NotificationReceiver.NANJINGXINWEN, NotificationReceiver.YIQIWAN,
                NotificationReceiver.WOXINWEN, NotificationReceiver.ZIXUN, NotificationReceiver.FALVEYUANZHU };
        Class<?>[] screens = { GongGaoContentActivity.class, NanJingXinWenContentActivity.class, YiQiWanXiangXiActivity.class,
                MyNewsContentActivity.class, ZiXunContentActivity.class, YzjlContentActivity.class };
        for (int i = 0; i < kinds.length; i++) {
            int tid = 20 + i;
            assertEquals(1, PushServer.push(PHONE, 100 + i, kinds[i], tid, "标题" + i, "内容" + i));
            waitFor(() -> shown().getNotification(tid) != null);
            Notification n = shown().getNotification(tid);
            assertEquals("标题" + i, shadowOf(n).getContentTitle());
            assertEquals("内容" + i, shadowOf(n).getContentText());
            // Sending the content intent stands in for tapping the notification; the opened screen
            // must receive the item's id as a string.
            n.contentIntent.send();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            assertEquals(String.valueOf(tid), open.getStringExtra("id"));
        }
    }

    @Test
    public void messagePushedTwiceShowsOnce() throws Exception {
        login(PHONE, PWD);
        run(null, PHONE);
        assertEquals(1, PushServer.push(PHONE, 15, NotificationReceiver.GONGGAO, 1, "停水通知", "明天停水"));
        waitFor(() -> shown().size() == 1);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();   // the user clears it
        assertEquals(1, PushServer.push(PHONE, 15, NotificationReceiver.GONGGAO, 1, "停水通知", "明天停水"));
        assertEquals(1, PushServer.push(PHONE, 5, NotificationReceiver.GONGGAO, 2, "停电通知", "后天停电"));   // an id that ends 15
        // Pushes arrive in order, so once notification 2 shows, the repeated message has been
        // handled and notification 1 must be absent.
        waitFor(() -> shown().getNotification(2) != null);
        assertNull(shown().getNotification(1));
    }

    @Test
    public void longMessageThatArrivesInPiecesIsShown() throws Exception {
        login(PHONE, PWD);
        run(null, PHONE);
        // Fourteen characters repeated forty times gives 560 characters, long enough to arrive in
        // pieces; the whole text must be shown intact.
        String text = "东门道路施工，车辆请走北门。".repeat(40);
        assertEquals(1, PushServer.push(PHONE, 9, NotificationReceiver.GONGGAO, 3, "施工通知", text));
        waitFor(() -> shown().getNotification(3) != null);
        assertEquals(text, shadowOf(shown().getNotification(3)).getContentText());
    }

    @Test
    public void messageForAnotherPhoneIsRefused() throws Exception {
        // The device is registered first for the second phone and then for the first, so the
        // server still holds the older mapping.
        login(PHONE2, PWD2);   // another account logged in on this device before
        run(null, PHONE2);
        login(PHONE, PWD);
        run(null, PHONE);
        assertEquals(1, PushServer.push(PHONE2, 1, NotificationReceiver.GONGGAO, 1, "给别人", "不显示"));   // the server still sends it here
        assertEquals(1, PushServer.push(PHONE, 2, NotificationReceiver.GONGGAO, 2, "给我", "显示"));
        waitFor(() -> shown().getNotification(2) != null);
        // Only the notification for the phone now logged in is shown.
        assertEquals(1, shown().size());
    }

    /**
     * Six order counts, then the personal centre's message, like and comment counts, in the order
     * the lists below follow.
     */
    int[] counts() {
        HouYuanNewMessageNode.HouYuanNews n = app.getHouYuanNews();
        return new int[] { app.getOrdersForGoods(), app.getOrdersJXFW(), app.getOrdersWNX(), app.getOrdersZJZ(), app.getOrdersYXC(),
                app.getOrdersWash(), n.miMsgcount, n.miZancount, n.miComcount };
    }

    @Test
    public void heartbeatStoresNewOrderCounts() throws Exception {
        login(PHONE, PWD);
        NotificationService service = run(null, PHONE);
        HeartBeatThread beat = ReflectionHelpers.getField(service, "mHeartBeatThread");
        // A TIMED_WAITING state is taken as the thread sleeping after its first beat, so the
        // counts read now are the baseline.
        waitFor(() -> beat.getState() == Thread.State.TIMED_WAITING);   // its first beat done
        int[] before = counts();
        // per count, in counts()'s order: where the rows are and whose they are
        String[][] lists = { { "orders", "goods", "uid" }, { "orders", "services", "uid" }, { "orders", "wnx", "uid" },
                { "orders", "hkjz", "uid" }, { "orders", "xyxc", "uid" }, { "orders", "laundry", "account" },
                { "houyuan", "msgs", "touid" }, { "houyuan", "zans", "touid" }, { "houyuan", "comments", "touid" } };
        for (String[] l : lists) {
            JSONArray rows = Store.list(l[0], l[1]);
            // The laundry rows are keyed by phone, the others by user id; "1" is treated as this
            // user and "2" as someone else.
            String me = l[2].equals("account") ? PHONE : "1", other = l[2].equals("account") ? PHONE2 : "2";
            rows.put(new JSONObject().put(l[2], me).put("status", "0"));     // a new order / message
            rows.put(new JSONObject().put(l[2], other).put("status", "0"));  // someone else's
            // Of the three rows per list only the first is new and this user's, so each count
            // should rise by exactly one.
            rows.put(new JSONObject().put(l[2], me).put("status", "2"));     // done
        }
        // Calling the check directly avoids waiting for the thread's next timed beat.
        beat.CheckHouYuanNotify();   // the next beat
        int[] after = counts();
        for (int i = 0; i < before.length; i++)
            assertEquals("count " + i, before[i] + 1, after[i]);
        HouYuanActivity centre = start(HouYuanActivity.class, null);   // the personal centre shows them
        // The personal centre shows the stored counts inside full-width parentheses.
        assertEquals("宅洁士订单（" + after[3] + "）", text(centre, R.id.houyuan_order_zjz));
        assertEquals("洗衣订单（" + after[5] + "）", text(centre, R.id.houyuan_order_wash));
        assertEquals("商品订单（" + after[0] + "）", text(centre, R.id.houyuan_order_goods));
        assertEquals("洗车订单（" + after[4] + "）", text(centre, R.id.houyuan_order_xiche));
    }

    @Test
    public void screenUnlockStartsService() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // idle lets the registered receiver handle the broadcast before the started service is
        // read.
        idle();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
