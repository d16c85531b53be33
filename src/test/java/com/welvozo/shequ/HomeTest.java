/*
 * Drives the start screens and the home screen under Robolectric, on a screen tall enough that the
 * home list lays out all its rows at once. openHome logs in if needed, starts WoJiaActivity and
 * waits until the adapter has data for its first eight positions and eleven items with twelve
 * children; row then maps an adapter position to the list child one after it, past the header.
 * Screens the home opens are checked through the intents it starts, built from those intents, and
 * their results fed back with receiveResult. Tests shape the seed data through Store before
 * opening the home, or swap a backend route and put it back in finally, because the routes are
 * static and later tests share them. Replies arrive on worker threads, so checks on them go
 * through waitFor, which keeps idling the main looper.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.houyuan.MycouponActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionsActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.siguanjia.EjiaZhenActivity;
import com.welvozo.shequ.activity.siguanjia.GetCouponsActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedPlanActivity;
import com.welvozo.shequ.activity.webview.ZhanWaiWebActivity;
import com.welvozo.shequ.activity.webview.ZiXunContentActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.WoJiaAdapter;
import com.welvozo.shequ.custom.PullToRefreshView1;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.ConsulTingNode;
import com.welvozo.shequ.node.MyCouponNode;
import com.welvozo.shequ.service.NotificationService;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;
import com.welvozo.shequ.util.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import backend.BackendServer;
import backend.Store;

/** The start (launcher, login) and the home screen's jobs. A tall screen lays out every home row. */
@Config(qualifiers = "w360dp-h4000dp")
public class HomeTest extends AppTestBase {
    /**
     * Set by each openHome call; a second call replaces them with the new screen's views.
     */
    WoJiaActivity home;
    WoJiaAdapter adapter;
    ListView list;

    /** Opens the home (after a login, unless already logged in) and waits until every row has its data and the first news page. */
    WoJiaActivity openHome() {
        // Keeps an existing login, so a test that has logged in as another user opens that user's
        // home.
        if (!app.isLogin()) login(PHONE, PWD);
        home = start(WoJiaActivity.class, null);
        list = home.findViewById(R.id.wojia_lv);
        // The list has a header, so its adapter is a HeaderViewListAdapter; unwrapping it reaches
        // the home adapter and its items.
        adapter = (WoJiaAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> {
            // Positions 0 to 7 are the fixed rows, which fill in as their replies arrive; eleven
            // items are those eight plus a first page of three news rows, and twelve children are
            // the header plus those eleven.
            for (int i = 0; i < 8; i++) if (adapter.getItem(i) == null) return false;
            return adapter.getCount() == 11 && list.getChildCount() == 12;
        });
        return home;
    }

    /** The home list's row at an adapter position, as laid out on the screen (the list header is child 0). */
    View row(int position) {
        // Runs pending looper work first, so the row reflects the latest adapter change.
        idle();
        return list.getChildAt(position + 1);
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** Every text under v (a ticker holds its rows, one shown at a time), one per line. */
    static String texts(View v) {
        // A TextView ends the recursion; any other view that is not a group adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** A finger drag on v from (x0,y0) to (x1,y1). */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // All four events share one down time; the end point is sent twice as a move before the
        // finger is lifted there.
        for (Object[] e : new Object[][] {{MotionEvent.ACTION_DOWN, x0, y0}, {MotionEvent.ACTION_MOVE, x1, y1},
                {MotionEvent.ACTION_MOVE, x1, y1}, {MotionEvent.ACTION_UP, x1, y1}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], (float) e[1], (float) e[2], 0));
    }

    static ShadowActivity.IntentForResult nextForResult(Activity a) { return shadowOf(a).getNextStartedActivityForResult(); }

    @Test
    public void launchAndLogin_wrongInputStays_goodLoginOpensHome_loggedInSkipsLogin() {
        LoginActivity login = start(LoginActivity.class, null);
        // An empty phone stops the login before any request, with a toast.
        click(login, R.id.login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_pwd)).setText("bad");
        click(login, R.id.login_btn);
        // The wrong-password answer is handled after a worker thread replies, so the toast is
        // waited for.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_phone)).setText("13900000000");
        click(login, R.id.login_btn);
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(app.isLogin());

        ((EditText) login.findViewById(R.id.login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(PWD);
        click(login, R.id.login_btn);
        // A good login finishes the login screen, which has started the notification service and
        // the home.
        waitFor(login::isFinishing);
        assertEquals(NotificationService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
        assertEquals(WoJiaActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("张三", app.GetLoginInfo().strNickName);

        // the next launch goes straight on to the home
        LoginActivity again = start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        // The app is still logged in from the step before, so a launcher start finishes at once
        // and goes on to the home.
        assertTrue(again.isFinishing());
        assertEquals(WoJiaActivity.class.getName(), nextStarted(again).getComponent().getClassName());

        // opened from inside the app (activityid 1, filled in): after login it only closes
        LoginActivity inner = start(LoginActivity.class, new Intent().putExtra("activityid", 1)
                .putExtra("userphone", PHONE).putExtra("userpwd", PWD));
        // The phone passed in the intent is filled into its field.
        assertEquals(PHONE, text(inner, R.id.login_phone));
        click(inner, R.id.login_btn);
        waitFor(inner::isFinishing);
        // With activityid 1 the screen only closes after the login and starts no other screen.
        assertNull(nextStarted(inner));
    }

    @Test
    public void homeShowsUserBannersToolGridNoticePlayPagesPostsAndNews() {
        openHome();
        assertEquals("梧桐苑", text(home, R.id.head_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_zhanzhang).getVisibility());
        // The head's left image is the iv_manpic resource.
        assertEquals(R.drawable.iv_manpic, shadowOf(((ImageView) home.findViewById(R.id.home_left)).getDrawable()).getCreatedFromResId());
        // the user's default address is fetched and kept
        waitFor(() -> "梧桐苑3栋201室".equals(app.GetLoginInfo().strAddress));

        for (int id : new int[] {R.id.gondthing_one, R.id.gondthing_two, R.id.gondthing_three})
            assertEquals(View.VISIBLE, row(1).findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.wojia_juhuasuan).getVisibility());
        assertEquals("积分商城 万能修 洗车 投票", text(row(2), R.id.tool_textfive) + " " + text(row(2), R.id.tool_textsix) + " "
                + text(row(2), R.id.tool_textseven) + " " + text(row(2), R.id.tool_texteight));
        // the flash sale of the first tile counts down to its end
        waitFor(() -> row(2).findViewById(R.id.time_show_lin).getVisibility() == View.VISIBLE && text(row(2), R.id.tv_seconds).matches("\\d\\d"));
        // The notice row joins a label and the newest notice title, each with leading spaces.
        assertEquals("  小区公告    小区停水通知", text(row(3), R.id.gonggao_content));
        ViewPagerLayout play = row(4).findViewById(R.id.wojia_playpage);
        // The pager has one child beyond its pages, so seven children hold six pages; its current
        // item counts from 1.
        assertEquals(6, play.getChildCount() - 1);
        assertEquals(1, play.GetCurrentItem());

        String[] posts = {"小区门口新开了一家面包店", "谁家有梯子借用一下？", "周末有人一起打羽毛球吗？"};
        for (int i = 0; i < 3; i++) assertEquals(posts[i], text(row(5 + i), R.id.linli_content));
        assertEquals("李四", text(row(5), R.id.linli_name));
        assertEquals("来自 梧桐苑", text(row(5), R.id.linli_from));
        assertEquals("6", text(row(5), R.id.linli_zan));

        // the news rows are the newest notices and news items of every kind, with their text and counts
        String[] news = {"梧桐苑邻里节", "冬季用电安全提示", "小区停水通知"};
        for (int i = 0; i < 3; i++) assertEquals(news[i], text(row(8 + i), R.id.zixun_title));
        // Like and comment counts of the third news row, joined by a space.
        assertEquals("1 1", text(row(10), R.id.zixun_zan) + " " + text(row(10), R.id.zixun_pinlun));
        assertEquals("取暖器不要长时间无人看管，插座不要超负荷。", text(row(9), R.id.zixun_content));
        // Only the first news row shows the section title; the next one hides it.
        assertEquals(View.VISIBLE, row(8).findViewById(R.id.lin_wojia_zixun_title).getVisibility());
        assertEquals(View.GONE, row(9).findViewById(R.id.lin_wojia_zixun_title).getVisibility());
    }

    @Test
    public void pullDownShowsANewNoticeAndALikeOnItsRow_pullUpPagesToTheEndOfTheNews() throws Exception {
        openHome();
        // the 资讯 row opens its item; a like there is on the row after a pull-down
        assertTrue(((ViewGroup) row(9).findViewById(R.id.wojia_item)).getChildAt(0).performClick());
        // The tap on the row's content, the first child of wojia_item, opens the item for a
        // result.
        ShadowActivity.IntentForResult open = nextForResult(home);
        assertEquals(ZiXunContentActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("1", open.intent.getStringExtra("id"));
        ZiXunContentActivity detail = Robolectric.buildActivity(ZiXunContentActivity.class, open.intent).setup().get();
        click(detail, R.id.l_njc_zuo);
        // The like made on the detail screen is saved by the backend, and the count there becomes
        // 1.
        waitFor(() -> "1".equals(text(detail, R.id.txt_njc_zan)));
        // Adds a new notice straight into the store, for the pull-down to find.
        Store.list("news", "hint").put(new JSONObject("{\"id\":9,\"title\":\"电梯年检\",\"info\":\"周一电梯年检\",\"cdate\":\"2015-01-09 09:00:00\","
                + "\"piclittle\":\"\",\"sort\":\"4\",\"ccode\":\"3201010101\",\"zan\":0,\"comment\":0}"));
        PullToRefreshView1 pull = home.findViewById(R.id.wojia_pulltorefreshview);
        // A downward drag refreshes from the first page.
        drag(pull, 100, 100, 100, 400);
        // The new notice heads both the notice row and the news rows, pushing the others down, so
        // the item liked before is now row 10 with its count of 1.
        waitFor(() -> text(row(3), R.id.gonggao_content).endsWith("电梯年检") && "电梯年检".equals(text(row(8), R.id.zixun_title)));
        assertEquals("冬季用电安全提示", text(row(10), R.id.zixun_title));
        assertEquals("1", text(row(10), R.id.zixun_zan));
        // A refresh replaces the news rather than adding to it, so the count stays at eleven.
        assertEquals(11, adapter.getCount());

        for (int n = 14; n <= 20; n += 3) {   // twelve items: three more full pages
            // An upward drag loads the next page; each page adds three items, taking the count
            // from 11 to 14, 17 and 20.
            drag(pull, 100, 400, 100, 100);
            // The loop variable changes, so the lambda gets an effectively final copy.
            int count = n;
            waitFor(() -> adapter.getCount() == count);
        }
        // Position 19 is the last item of the last full page.
        assertEquals("平台升级公告", ((ConsulTingNode.TophinNode) adapter.getItem(19)).strTitle);
        // the next page is empty, the last: pulling up again loads nothing
        drag(pull, 100, 400, 100, 100);
        // After the empty page the view turns load-more off; the private flag is read by
        // reflection.
        waitFor(() -> !(boolean) ReflectionHelpers.getField(pull, "mbEnableLoadMore"));
        drag(pull, 100, 400, 100, 100);
        idle();
        // The footer still reads its default text, and no request adds items.
        assertEquals("上拉加载更多", ((TextView) pull.getChildAt(pull.getChildCount() - 1)).getText().toString());
        assertEquals(20, adapter.getCount());
    }

    @Test
    public void signInOnceForScore_againSaysAlreadySigned_notLoggedInGoesToLogin() {
        openHome();
        // A first sign-in hides the button and shows the toast's second layout.
        click(home, R.id.home_qiandao);
        waitFor(() -> home.findViewById(R.id.home_qiandao).getVisibility() == View.GONE);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(View.VISIBLE, toast.findViewById(R.id.toast_two).getVisibility());
        assertEquals("恭喜你成功获得5个积分！", text(toast, R.id.toast_score));
        // The backend added five points to the seed score of 100.
        assertEquals(105, Store.user("1").optInt("score"));

        openHome();
        // A new home reads the new score into the ticker line.
        assertTrue(text(home.findViewById(R.id.gangbo), R.id.gangbo).endsWith("您当前积分值为105分！"));
        click(home, R.id.home_qiandao);
        waitFor(() -> home.findViewById(R.id.home_qiandao).getVisibility() == View.GONE);
        toast = ShadowToast.getLatestToast().getView();
        // A second sign-in shows the first layout instead and adds nothing to the score.
        assertEquals(View.VISIBLE, toast.findViewById(R.id.toast_one).getVisibility());
        assertEquals(View.GONE, toast.findViewById(R.id.toast_two).getVisibility());
        assertEquals(105, Store.user("1").optInt("score"));

        // With no login the sign-in button opens the login screen instead, with activityid 1, so
        // that screen only closes after logging in.
        app.SetLoginInfo(null);
        home = start(WoJiaActivity.class, null);
        click(home, R.id.home_qiandao);
        Intent login = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("activityid", 0));
    }

    /** The backend answers key with a busy server's page (status 200) until the returned handler is put back. */
    static BackendServer.Handler busyPage(String key) {
        // The handler ignores the request and answers an HTML page instead of JSON.
        return answer(key, r -> "<html><body>系统繁忙，请稍后再试</body></html>");
    }

    @Test
    public void signInAnsweredByABusyPage_saysItFailedAndKeepsTheButton() {
        openHome();
        // The old handler is kept and put back in finally, since the route table is static and
        // later tests share it.
        BackendServer.Handler sign = busyPage("public/sign/signjson");
        try {
            click(home, R.id.home_qiandao);
            waitFor(() -> "签到失败...".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendServer.route("public/sign/signjson", sign);
        }
        // A failed sign-in keeps the button and leaves the score at 100.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_qiandao).getVisibility());
        assertEquals(100, Store.user("1").optInt("score"));
    }

    @Test
    public void scoreAnsweredByABusyPage_homeStillOpensWithoutAScore() {
        BackendServer.Handler score = busyPage("public/user/wholemessage");
        try {
            openHome();
            // Gives the score reply half a second to be handled while the looper keeps idling.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end);   // the score reply is handled meanwhile
        } finally {
            BackendServer.route("public/user/wholemessage", score);
        }
        // The unreadable reply leaves the score line empty, and the home still opens.
        assertEquals("", text(home, R.id.gangbo));
    }

    @Test
    public void backgroundPhotoFromTheGallery_isCroppedUploadedAndShown() throws Exception {
        openHome();
        click(home, R.id.home_photographic_btn);
        PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        // The album item of the chooser popup starts a pick for result.
        assertTrue(chooser.getContentView().findViewById(R.id.custom_camera_album).performClick());
        ShadowActivity.IntentForResult pick = nextForResult(home);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the gallery hands back a 300x200 picture
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a 300x200 JPEG as the picture the gallery returns.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Handing back the file Uri makes the home start the cropper on the file at SD_TEMPIMG.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = nextForResult(home);
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Constants.SD_TEMPIMG, crop.intent.getStringExtra("file"));
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        // Confirming the crop writes a square of the shorter side: 300x200 becomes 200x200.
        click(cropper, R.id.tv_right);
        assertTrue(cropper.isFinishing());
        Bitmap square = BitmapFactory.decodeFile(Constants.SD_TEMPIMG);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        // The cropper's result starts the upload; the store gets the photo URL first, and the
        // login info later gets the same URL.
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> !Store.user("1").optString("backimg").isEmpty());
        String url = Store.user("1").optString("backimg");
        waitFor(() -> url.equals(app.GetLoginInfo().strBackimg));
        // The background image now holds a bitmap.
        assertTrue(((ImageView) home.findViewById(R.id.home_photographic)).getDrawable() instanceof BitmapDrawable);
        // the backend serves the stored photo back
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            in.transferTo(got);
            // The served bytes must equal the cropped file's bytes.
            assertArrayEquals(Files.readAllBytes(new File(Constants.SD_TEMPIMG).toPath()), got.toByteArray());
        }
    }

    /** Opens the news row; the detail screen shows new counts (as its like and comment would) and goes back. */
    void openNewsAndReturn(int position, Class<? extends Activity> screen, String id) {
        // the row's content (inside the list item's wojia_item) takes the tap
        assertTrue(((ViewGroup) row(position).findViewById(R.id.wojia_item)).getChildAt(0).performClick());
        // The detail screen is opened for a result with request code 0 and the item's id.
        ShadowActivity.IntentForResult open = nextForResult(home);
        assertEquals(screen.getName(), open.intent.getComponent().getClassName());
        assertEquals(id, open.intent.getStringExtra("id"));
        assertEquals(0, open.requestCode);
        // Built from the intent the home started; its two count views are then set as a like and a
        // comment would set them.
        Activity detail = Robolectric.buildActivity(screen, open.intent).setup().get();
        ((TextView) detail.findViewById(R.id.txt_my_meg)).setText("9");
        ((TextView) detail.findViewById(R.id.txt_njc_zan)).setText("8");
        // The back key finishes the screen with a result, which the home receives and copies onto
        // the row.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        shadowOf(home).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("9", text(row(position), R.id.zixun_pinlun));
        assertEquals("8", text(row(position), R.id.zixun_zan));
    }

    @Test
    public void newsOfTypes6And5And3OpenTheirItems_andTheirCountsComeBack() {
        openHome();
        openNewsAndReturn(8, MyNewsContentActivity.class, "1");
        // Only the opened row changed; the next row keeps its count.
        assertEquals("0", text(row(9), R.id.zixun_zan));
        openNewsAndReturn(10, GongGaoContentActivity.class, "1");
        drag(home.findViewById(R.id.wojia_pulltorefreshview), 100, 400, 100, 100);   // the next page: 南京 news first
        // The loaded page takes the count from 11 to 14.
        waitFor(() -> adapter.getCount() == 14);
        assertEquals("南京地铁新线开通", text(row(11), R.id.zixun_title));
        openNewsAndReturn(11, NanJingXinWenContentActivity.class, "1");
        // Loading a page keeps the counts set earlier on other rows.
        assertEquals("9", text(row(8), R.id.zixun_pinlun));
    }

    @Test
    public void postPictureOpensThePhotoViewer_swipeShowsTheNext() {
        openHome();
        // Tapping a post's picture opens the photo viewer on its pictures.
        assertTrue(row(5).findViewById(R.id.linli_pic).performClick());
        Intent open = nextStarted(home);
        assertEquals(PhotoSwitchActivity.class.getName(), open.getComponent().getClassName());
        PhotoSwitchActivity viewer = start(PhotoSwitchActivity.class, open);
        ViewPagerLayout pager = viewer.findViewById(R.id.photoswitch_pager);
        // Two pictures: three children, with current item 1.
        assertEquals(2, pager.getChildCount() - 1);
        assertEquals(1, pager.GetCurrentItem());
        // A leftward drag moves to item 2; child i shows item i+1, so child 0 hides and child 1
        // shows.
        drag(pager, 300, 100, 100, 100);
        assertEquals(2, pager.GetCurrentItem());
        assertEquals(View.GONE, pager.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
    }

    @Test
    public void webBannerOpensThePage_andSharesIt_playPagesOpenTheirScreens() throws Exception {
        openHome();
        // The first banner is a web page: the web screen takes its title and loads its URL.
        assertTrue(row(1).findViewById(R.id.gondthing_one).performClick());
        Intent open = nextStarted(home);
        assertEquals(ZhanWaiWebActivity.class.getName(), open.getComponent().getClassName());
        ZhanWaiWebActivity web = start(ZhanWaiWebActivity.class, open);
        String url = "http://www.community.example/SheQuApi3.0/shequ/html/activity/spring.html";
        assertEquals("春季邻里节", text(web, R.id.head_title));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.zhanwai_web)).getLastLoadedUrl());
        // The backend serves that page, which holds the banner's title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("春季邻里节"));
        }
        // The share button opens the share screen, which starts a chooser with title, description
        // and URL joined by spaces and then finishes.
        click(web, R.id.tv_right);
        SharedActivity share = start(SharedActivity.class, nextStarted(web));
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("春季邻里节 邻里节报名开始啦 " + url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());

        ViewPagerLayout play = row(4).findViewById(R.id.wojia_playpage);
        // The first play page opens its detail with id 1.
        assertTrue(play.getChildAt(0).performClick());
        open = nextStarted(home);
        assertEquals(YiQiWanXiangXiActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        // the other pages lead to the space seed plan, 我要晒, home cleaning and taking coupons
        Class<?>[] screens = {SpaceSeedPlanActivity.class, ShaiXiangXiActivity.class, EjiaZhenActivity.class, GetCouponsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Children 2 to 5 each open their own screen; the one for 我要晒 also passes id 2.
            assertTrue(play.getChildAt(2 + i).performClick());
            open = nextStarted(home);
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            if (i == 1) assertEquals("2", open.getStringExtra("id"));
        }
    }

    @Test
    public void playPageWithQuotesInItsTitle_opensItsScreen() throws Exception {
        // A title with double quotes must not stop the page from opening its screen.
        Store.list("home", "indexadver").getJSONObject(0).put("ptitle", "周末\"亲子\"烘焙");
        openHome();
        assertTrue(((ViewPagerLayout) row(4).findViewById(R.id.wojia_playpage)).getChildAt(0).performClick());
        Intent open = nextStarted(home);
        assertEquals(YiQiWanXiangXiActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
    }

    @Test
    public void scoreBarAndTicker_itemsOpenTheirScreens() throws Exception {
        // Makes the newest contact type 3, whose ticker entry then opens the functions screen with
        // that type.
        Store.list("home", "contacts").getJSONObject(0).put("type", "3");   // a 周边好店 contact
        openHome();
        // The line joins the community's member count and the user's score.
        assertEquals("本小区已有2人加入我们家,您当前积分值为100分！", text(home, R.id.gangbo));
        assertEquals("100", text(row(0), R.id.tv_curScore));
        // The score view keeps its percent in a private field, read by reflection.
        assertEquals(100, (int) ReflectionHelpers.getField(row(0).findViewById(R.id.view_score), "miPercent"));
        ViewGroup ticker = row(0).findViewById(R.id.wojia_wodexiaoqu);
        // The ticker holds its four entries and a position line, "1/4".
        assertEquals("邻居张三添加了周边好店电话，为小区建设作出了贡献，站方奖励积分10.\n"
                + "邻居李四加入了“我们家”，去查看他的动态吧!\n邻居李四发布了一条“热点”，快去看看.\n邻居张三发布了一条“求助”，快去看看.\n1/4\n", texts(ticker));

        assertTrue(ticker.getChildAt(0).performClick());
        assertEquals(AllFunctionsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // The type is kept on the app, not passed in the intent.
        assertEquals(3, app.getType());   // the contacts of its type
        assertTrue(ticker.getChildAt(2).performClick());
        assertEquals(LinJuShuoXiangXiActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // The target is kept in a static field of the screen, not in the intent.
        assertEquals("6", LinJuShuoXiangXiActivity.mstrSid);
        // a neighbour with posts: his posts are asked for, then his board opens
        assertTrue(ticker.getChildAt(1).performClick());
        // This entry first asks for the neighbour's posts, so the start is waited for.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(MyNeighborSaidActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("2", MyNeighborSaidActivity.mstrUserid);

        assertTrue(row(0).findViewById(R.id.tv_doScore).performClick());
        assertEquals(ZhanWaiWebActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("奉献", ZhanWaiWebActivity.mstrTitle);

        // in 青柳苑 the newest contact is a nearby shop: its entry opens the nearby shops
        login("13800000003", "111111");
        // Opens the second user's home; openHome keeps that login.
        openHome();
        ticker = row(0).findViewById(R.id.wojia_wodexiaoqu);
        assertTrue(texts(ticker).startsWith("邻居王五添加了"));
        assertTrue(ticker.getChildAt(0).performClick());
        assertEquals(AllFunctionsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(3, app.getType());
    }

    @Test
    public void firstLoginShowsTheCouponsOnce_aLaterStartChecksTheVersion() throws Exception {
        // started by the login screen (the task's first screen), as after a login
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose base is the login screen makes the home act as after a first login.
        task.baseActivity = new ComponentName(app, LoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        openHome();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow coupon = shadowOf(app).getLatestPopupWindow();
        View v = coupon.getContentView();
        // The popup joins the coupon's name, value and text.
        assertEquals("恭喜您获得新人通用券 10 通券", text(v, R.id.youhuijuan_name) + " " + text(v, R.id.youhuijuan_value) + " " + text(v, R.id.youhuijuan_info));
        assertTrue(v.findViewById(R.id.youhuijuan_look_img).performClick());
        // Its look button dismisses the popup and opens the user's coupons.
        assertFalse(coupon.isShowing());
        Intent look = nextStarted(home);
        assertEquals(MycouponActivity.class.getName(), look.getComponent().getClassName());
        ListView mine = start(MycouponActivity.class, look).findViewById(R.id.mycoupon_list);   // it is the user's now
        // The new coupon is the fourth in the list, so the user now owns it.
        waitFor(() -> mine.getCount() == 4);
        assertEquals("新人通用券", ((MyCouponNode.MyCouponsNode) mine.getItemAtPosition(3)).strName);

        openHome();
        idle();
        // A second home start shows no new popup: the latest one is still the first.
        assertSame(coupon, shadowOf(app).getLatestPopupWindow());

        // started otherwise (the app already logged in): a newer version is offered
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // With the task list emptied, the home checks the version instead; a version with code 2
        // in the store makes it offer that version, showing its name and info.
        Store.list("home", "versions").put(new JSONObject("{\"vcode\":\"2\",\"vname\":\"1.1\",\"vinfo\":\"修复问题\",\"check\":\"0\"}"));
        openHome();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本1.1\n修复问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
