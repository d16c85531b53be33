/*
 * Tests the personal-centre screen and the screens it leads to: calendar, to-do lists, profile,
 * messages and score shop. All of them run against the local backend, and rows are seeded straight
 * into Store lists where a test needs more than the defaults. Static helpers write to-dos and
 * sign-ins, and search a calendar's view tree for a given day's cell so assertions can read its
 * text and background colour. Most checks poll with waitFor because the screens load over the
 * network. Where a test swaps a backend handler, it reinstalls the previous one in finally.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.daibanjiashi.DaiBanJiaShiDayListAcitivity;
import com.welvozo.shequ.activity.daibanjiashi.DaiBanJiaShiDetailActivity;
import com.welvozo.shequ.activity.daibanjiashi.DaiBanJiaShiListActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanMineMessageActivity;
import com.welvozo.shequ.activity.houyuan.PersonalGoodsDetailsActivity;
import com.welvozo.shequ.activity.houyuan.PersonalMessageActivity;
import com.welvozo.shequ.activity.houyuan.ScoreShopActivity;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/** The personal centre (后院), its calendar, to-dos, profile, messages and score shop. */
public class HouYuanTest extends AppTestBase {

    /** The root screens' bar opens the personal centre as RootBaseActivity does. */
    HouYuanActivity openHouYuan() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT mimics the bottom bar. Waiting until the score label
        // matches user 1's stored score means the screen's load has finished before the caller
        // asserts anything.
        HouYuanActivity a = start(HouYuanActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        waitFor(() -> text(a, R.id.houyuan_score).equals("积分：" + Store.user("1").optInt("score")));
        return a;
    }

    /**
     * Adds a to-do for user 1 of type mid "1", named 缴费. mtime is whole seconds since the epoch as
     * a string: a Calendar at 1426852800000 ms gives "1426852800".
     */
    static void todo(String id, Calendar day, String content) throws Exception {
        Store.list("houyuan", "todos").put(new JSONObject().put("id", id).put("uid", "1").put("content", content)
                .put("mtime", String.valueOf(day.getTimeInMillis() / 1000)).put("mid", "1").put("mname", "缴费"));
    }

    static void sign(Calendar day) throws Exception {
        // The date is formatted as yyyy-MM-dd in the default time zone, the same zone the Calendar
        // arguments use.
        Store.list("home", "signs").put(new JSONObject().put("uid", "1").put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
    }

    /** The cell of a day of the month a calendar shows (other months' days are grey). */
    static TextView cell(View calendar, int day) {
        // A cell's text is the day number, optionally followed by a line break and a count such as
        // "15\n1件", so only the first line is compared. Light-grey cells belong to a neighbouring
        // month and are skipped, so looking for day 1 never matches a trailing cell of the
        // previous month.
        if (calendar instanceof TextView) {
            TextView tv = (TextView) calendar;
            return tv.getText().toString().split("\n")[0].equals(String.valueOf(day)) && tv.getCurrentTextColor() != Color.LTGRAY ? tv : null;
        }
        // The search is depth-first and returns the first match; a view that is neither a TextView
        // nor a ViewGroup yields null.
        for (int i = 0; calendar instanceof ViewGroup && i < ((ViewGroup) calendar).getChildCount(); i++) {
            TextView tv = cell(((ViewGroup) calendar).getChildAt(i), day);
            if (tv != null) return tv;
        }
        return null;
    }

    static boolean signed(TextView cell) {
        // A signed day is recognised by a ColorDrawable background of #D8F5D0. A cell with any
        // other kind of background makes the cast throw, which fails the test instead of returning
        // false.
        return ((ColorDrawable) cell.getBackground()).getColor() == Color.parseColor("#D8F5D0");
    }

    @Test
    public void bottomBarOpensThePersonalCentre_headAndEntries() {
        // A guest sees the login prompt as the nickname, and tapping the head goes to
        // LoginActivity.
        HouYuanActivity guest = start(HouYuanActivity.class, null);
        assertEquals("未登录，点击登录", text(guest, R.id.houyuan_nickname));
        click(guest, R.id.houyuan_head);
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        login(PHONE, PWD);
        // The order count set here must appear in the entry label, e.g. 2 gives "宅洁士订单（2）".
        app.setOrdersZJZ(2);
        HouYuanActivity a = openHouYuan();
        assertEquals("张三", text(a, R.id.houyuan_nickname));
        assertEquals("宅洁士订单（2）", text(a, R.id.houyuan_order_zjz));
        assertTrue(a.findViewById(R.id.root_tab_houyuan).isSelected());
        click(a, R.id.root_tab_home);
        Intent home = nextStarted(a);
        assertEquals(WoJiaActivity.class.getName(), home.getComponent().getClassName());
        // Switching tabs reuses an existing WoJiaActivity through REORDER_TO_FRONT rather than
        // stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        click(a, R.id.houyuan_head);
        assertEquals(PersonalMessageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.houyuan_scoreshop);
        assertEquals(ScoreShopActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.houyuan_daiban);
        assertEquals(DaiBanJiaShiListActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void calendarMarksToDosAndSignIns_switchesModeAndMonth_tapOpensTheDay() throws Exception {
        login(PHONE, PWD);
        Calendar today = Calendar.getInstance(), next = Calendar.getInstance();
        // Moving to the 15th before adding a month avoids month-end clamping. On 31 January the
        // order gives 15 January, then 15 February, so next always lands on the 15th of the
        // following month.
        next.set(Calendar.DAY_OF_MONTH, 15);
        next.add(Calendar.MONTH, 1);
        todo("901", today, "交电费");
        todo("902", next, "体检");
        sign(today);
        sign(next);
        HouYuanActivity a = openHouYuan();
        int iDay = today.get(Calendar.DAY_OF_MONTH);
        View week = a.findViewById(R.id.calendar_bodySmall), month = a.findViewById(R.id.calendar_body);
        // Today's to-do makes the label count 1, and the week cell then shows the day number and
        // "1件" on two lines.
        waitFor(() -> text(a, R.id.houyuan_daiban).equals("待办家事儿（今日1件）"));
        waitFor(() -> signed(cell(week, iDay)));
        assertEquals(iDay + "\n1件", cell(week, iDay).getText().toString());
        assertEquals(View.GONE, month.getVisibility());

        // The header tap toggles the week and month bodies, so exactly one of them is visible at a
        // time.
        click(a, R.id.calendar_head);    // week → month
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(View.GONE, week.getVisibility());
        assertTrue(signed(cell(month, iDay)));
        click(a, R.id.calendarRight);
        // Only the year prefix is checked, so this holds in December too, when the next month
        // falls in a new year.
        assertTrue(text(a, R.id.calendarCenter).startsWith(String.valueOf(next.get(Calendar.YEAR))));
        waitFor(() -> cell(month, 15).getText().toString().equals("15\n1件") && signed(cell(month, 15)));
        // Days 1 to 28 exist in every month. Only the 15th may be signed, so today's sign-in from
        // the previous month must not be carried over.
        for (int d = 1; d <= 28; d++)
            assertTrue(d == 15 || !signed(cell(month, d)));    // only that month's sign-ins
        click(a, R.id.calendarLeft);
        waitFor(() -> signed(cell(month, iDay)));
        click(a, R.id.calendar_head);
        assertEquals(View.VISIBLE, week.getVisibility());

        assertTrue(cell(week, iDay).performClick());
        Intent day = nextStarted(a);
        assertEquals(DaiBanJiaShiDayListAcitivity.class.getName(), day.getComponent().getClassName());
        // Tapping a day passes that date as "yyyy-MM-dd 00:00:00" in the extra "time".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()) + " 00:00:00", day.getStringExtra("time"));
    }

    @Test
    public void monthTheServerFailsToAnswer_isAskedAgainLater_whileTheScreenAnswers() throws Exception {
        login(PHONE, PWD);
        Calendar today = Calendar.getInstance();
        todo("901", today, "交电费");
        AtomicInteger asked = new AtomicInteger();
        // Every monthly-marks request now throws and is counted in asked. month holds the handler
        // that answer returned, which is reinstalled later.
        BackendServer.Handler month = answer("idx:user/get_usermention_month", r -> {
            asked.incrementAndGet();
            throw new IllegalStateException("server error");
        });
        try {
            HouYuanActivity a = openHouYuan();
            waitFor(() -> asked.get() > 0);
            // For 1.5 seconds the main looper is idled repeatedly, and each idle must return
            // within one second. Repeated attempts at the failing request therefore must not block
            // the main thread.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                long start = System.currentTimeMillis();
                idle();
                assertTrue("the screen hung", System.currentTimeMillis() - start < 1000);
                Thread.sleep(20);
            }
            answer("idx:user/get_usermention_month", month);   // the server is back
            // After the handler is back, idling the main looper for up to three seconds lets a
            // pending repeat run. Today's cell should then show its count.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            int iDay = today.get(Calendar.DAY_OF_MONTH);
            waitFor(() -> (iDay + "\n1件").equals(cell(a.findViewById(R.id.calendar_bodySmall), iDay).getText().toString()));
        } finally {
            // Reinstalling here as well keeps the throwing handler from outliving a failed
            // assertion.
            answer("idx:user/get_usermention_month", month);
        }
    }

    @Test
    public void dayListShowsItsToDosAndAddsOne_withANewType() {
        login(PHONE, PWD);
        // The seeded timestamp is rendered in the default time zone, so strDay is whatever local
        // day the seeded row falls on. The screen reads "time" as that date plus " 00:00:00".
        String strDay = Tools.TimeStampToDate("1426852800", "yyyy-MM-dd");    // seeded 交物业费
        DaiBanJiaShiDayListAcitivity a = start(DaiBanJiaShiDayListAcitivity.class,
                new Intent().putExtra("time", strDay + " 00:00:00"));
        ListView list = a.findViewById(R.id.daibanjiashiday_list);
        RadioGroup types = a.findViewById(R.id.daibanjiashiday_types);
        // The seeded data gives this day one to-do and three type buttons.
        waitFor(() -> list.getAdapter().getCount() == 1 && types.getChildCount() == 3);

        click(a, R.id.daibanjiashiday_add);
        // Adding with empty content is refused with a toast before any request.
        assertEquals("请输入要办的事", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.daibanjiashiday_newtype)).setText("快递");
        click(a, R.id.daibanjiashiday_addtype);
        // A newly added type appears as a fourth radio button, and it is the one the following add
        // records as mname.
        waitFor(() -> types.getChildCount() == 4);
        ((EditText) a.findViewById(R.id.daibanjiashiday_content)).setText("取快递 & 寄信");
        click(a, R.id.daibanjiashiday_add);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject added = Store.find(Store.list("houyuan", "todos"), "content", "取快递 & 寄信");
        assertEquals("快递", added.optString("mname"));
        assertEquals(strDay, Tools.TimeStampToDate(added.optString("mtime"), "yyyy-MM-dd"));
    }

    @Test
    public void toDoListGroupsByMonthAndPages_opensOneAndDeletesIt() {
        login(PHONE, PWD);
        // The controller is kept so the test can pause and resume the same list later.
        ActivityController<DaiBanJiaShiListActivity> c = Robolectric.buildActivity(DaiBanJiaShiListActivity.class).setup();
        DaiBanJiaShiListActivity a = c.get();
        ExpandableListView elv = a.findViewById(R.id.elv_main);
        PullToRefreshView pull = a.findViewById(R.id.PullToRefreshView);
        // To-dos are grouped by month label in yyyy.MM form, and the first load shows three
        // groups.
        waitFor(() -> elv.getExpandableListAdapter().getGroupCount() == 3);
        // Expected labels are derived from the seeded timestamps with the same format, so they
        // match whatever the default time zone is.
        String m1 = Tools.TimeStampToDate("1426852800", "yyyy.MM"), m2 = Tools.TimeStampToDate("1423915200", "yyyy.MM"),
                m3 = Tools.TimeStampToDate("1421409600", "yyyy.MM");
        assertEquals(m1, elv.getExpandableListAdapter().getGroup(0));
        assertEquals(m3, elv.getExpandableListAdapter().getGroup(2));
        assertEquals(2, elv.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(elv.isGroupExpanded(0));

        // A footer refresh loads the next page, which fills the second month's group with its one
        // to-do.
        a.onFooterRefresh(pull);    // the next page is the next month
        waitFor(() -> elv.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(m2, elv.getExpandableListAdapter().getGroup(1));
        // Clicking the third group's header fetches that month's rows, even though paging has not
        // reached that group yet.
        elv.performItemClick(elv.getExpandableListAdapter().getGroupView(2, false, null, elv), elv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 0);
        waitFor(() -> elv.getExpandableListAdapter().getChildrenCount(2) == 1);    // a month is fetched when opened
        a.onFooterRefresh(pull);
        // The private miNextPage is read by reflection; after the third page it holds 4.
        waitFor(() -> (Integer) ReflectionHelpers.getField(a, "miNextPage") == 4);
        a.onFooterRefresh(pull);
        // A refresh past the last month turns off load-more on the pull view.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(pull, "mbEnableLoadMore"));    // past the last month

        View child = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
        elv.performItemClick(child, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals(DaiBanJiaShiDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // The tapped to-do's id, 11, is handed over through the static miImgId, which is why the
        // detail screen below is started without extras.
        assertEquals(11, DaiBanJiaShiDetailActivity.miImgId);
        DaiBanJiaShiDetailActivity d = start(DaiBanJiaShiDetailActivity.class, null);
        waitFor(() -> text(d, R.id.daibanjiashidetail_content).equals("交物业费"));
        assertEquals("缴费", text(d, R.id.daibanjiashidetail_mname));
        // tv_right deletes the to-do and finishes the detail screen, and Store then has no row
        // with id "11".
        click(d, R.id.tv_right);
        waitFor(d::isFinishing);
        assertNull(Store.find(Store.list("houyuan", "todos"), "id", "11"));

        c.pause().resume();    // back on the list, which drops it
        // After the resume the first month holds a single to-do, 修水龙头.
        waitFor(() -> elv.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals("修水龙头", ((TextView) elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv)
                .findViewById(R.id.daibanjiashilistadapter_content)).getText().toString());
    }

    @Test
    public void profileEditsAreShownAfterReopening_avatarUploaded() throws Exception {
        login(PHONE, PWD);
        PersonalMessageActivity a = start(PersonalMessageActivity.class, new Intent().putExtra("WOJIAACTIVITY", true));
        assertEquals("张三", text(a, R.id.personal_nickname));
        ((EditText) a.findViewById(R.id.personal_nickname)).setText("张小三");
        click(a, R.id.personal_savenick);
        // Saving the nickname updates the app's cached login info; Store is checked below as well.
        waitFor(() -> "张小三".equals(app.GetLoginInfo().strNickName));
        a.findViewById(R.id.personal_woman).performClick();
        // Choosing the woman button stores sex "1".
        waitFor(() -> "1".equals(app.GetLoginInfo().strSex));
        assertEquals("张小三", Store.user("1").optString("nickname"));
        assertEquals("1", Store.user("1").optString("sex"));

        File pic = new File(Constants.SD_ROOT, "album.jpg");
        pic.getParentFile().mkdirs();
        // A four-byte file stands for the picked album image, and the popup offers camera, album
        // and cancel.
        try (FileOutputStream out = new FileOutputStream(pic)) { out.write(new byte[] {1, 2, 3, 4}); }
        click(a, R.id.personal_avatar);    // 拍照 / 相册 / 取消
        assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.custom_camera_album).performClick());
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Intent crop = nextStarted(a);
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // Result code 1 equals Activity.RESULT_FIRST_USER. Sent back from the crop screen with no
        // data, it leads to an upload whose URL becomes strHeadPic and the stored headpic.
        shadowOf(a).receiveResult(crop, 1, null);
        waitFor(() -> app.GetLoginInfo().strHeadPic.length() > 0);
        assertEquals(app.GetLoginInfo().strHeadPic, Store.user("1").optString("headpic"));

        // A fresh instance without extras must show the saved nickname and sex.
        PersonalMessageActivity again = start(PersonalMessageActivity.class, null);
        assertEquals("张小三", text(again, R.id.personal_nickname));
        assertEquals(R.id.personal_woman, ((RadioGroup) again.findViewById(R.id.personal_sex)).getCheckedRadioButtonId());
    }

    @Test
    public void messagesAreListedAndCleared() {
        login(PHONE, PWD);
        HouYuanMineMessageActivity a = start(HouYuanMineMessageActivity.class, null);
        ListView list = a.findViewById(R.id.minemessage_list);
        // User 1 has two comment rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        click(a, R.id.tv_right);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.minemessage_empty).getVisibility());
        // Clearing removes only user 1's comments; the other user's row stays in Store.
        assertEquals(1, Store.list("houyuan", "comments").length());    // another user's stays

        click(a, R.id.minemessage_tab_zan);
        // The zan tab lists a single row for user 1, and clearing it empties the list as well.
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(a, R.id.tv_right);
        waitFor(() -> list.getAdapter().getCount() == 0);
        click(a, R.id.minemessage_tab_notice);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The notice tab lists two rows and hides the clear button.
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());

        HouYuanMineMessageActivity again = start(HouYuanMineMessageActivity.class, null);
        // A new instance opens on an empty list, so the clearing was stored by the backend and not
        // only on screen.
        waitFor(() -> again.findViewById(R.id.minemessage_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scoreShopExchangeLowersTheScore_tooFewPointsRefused() {
        login(PHONE, PWD);
        ScoreShopActivity a = start(ScoreShopActivity.class, new Intent().putExtra("HOME", true));
        ListView list = a.findViewById(R.id.scoreshop_list);
        // Three goods are listed and the starting score is 100.
        waitFor(() -> list.getAdapter().getCount() == 3 && text(a, R.id.scoreshop_score).equals("我的积分：100"));
        // The row view comes straight from the adapter, so its button can be clicked without
        // scrolling. Exchanging the 80-point item leaves 100 - 80 = 20.
        View row = list.getAdapter().getView(1, null, list);    // 保温杯, 80 points
        click(row, R.id.btn_duihuannowww);
        waitFor(() -> text(a, R.id.scoreshop_score).equals("我的积分：20"));
        assertEquals(20, Store.user("1").optInt("score"));
        // A second exchange needs 80 but only 20 remain, so it is refused and the stored score
        // stays 20.
        click(row, R.id.btn_duihuannowww);
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, Store.user("1").optInt("score"));

        assertTrue(row.performClick());
        assertEquals(PersonalGoodsDetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        PersonalGoodsDetailsActivity d = start(PersonalGoodsDetailsActivity.class, null);
        waitFor(() -> text(d, R.id.goodsdetails_name).equals("保温杯"));
        // The details screen reports the remaining stock after the exchange as 4.
        assertTrue(text(d, R.id.goodsdetails_info).contains("剩余4件"));
        HouYuanActivity h = openHouYuan();
        // The personal centre shows the reduced score.
        assertEquals("积分：20", text(h, R.id.houyuan_score));
    }

    /**
     * Asserting performClick's result makes a view without a click listener fail the test rather
     * than pass silently.
     */
    static void click(View parent, int id) { assertTrue(parent.findViewById(id).performClick()); }
}
