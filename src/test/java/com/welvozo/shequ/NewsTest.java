/*
 * Drives the notice, Nanjing news, my-news and ZiXun screens against the backend store, checking
 * both what the screens show and what the store records. Small helpers find list views, build rows
 * through their adapters, wait for toasts or started activities, and fetch a web view's last
 * loaded URL. likeTwice, share and comment bundle the steps that the detail-screen tests have in
 * common. Several tests set static fields on a detail activity before starting it, as the list
 * screens would, then read the result intent after the back button to get the counts passed back.
 * Every test except the logged-out, font-size and Nanjing-list ones logs in first.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvozo.shequ.activity.GonggaoLan.GongGaoComentActivity;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoLanActivity;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanMineXinWenActivity;
import com.welvozo.shequ.activity.mynews.CommentMyNewsActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.CommentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingEyeActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.webview.ZiXunContentActivity;
import com.welvozo.shequ.node.NewsMyPageNode;
import com.welvozo.shequ.node.NewsNJPageNode;
import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/** Notices and news lists, the detail screens' like / share / comment / font jobs, reports. */
public class NewsTest extends AppTestBase {

    static ListView list(Activity a, int id) { return (ListView) a.findViewById(id); }

    /**
     * Uses the adapter's item count rather than the list's child views, so it reflects the loaded
     * data whether or not the list has been laid out.
     */
    static int count(Activity a, int id) { return list(a, id).getAdapter().getCount(); }

    /**
     * Builds a fresh row from the adapter with no recycled view, so its text and click listeners
     * come from the adapter's own binding for position i.
     */
    static View row(Activity a, int id, int i) { ListView lv = list(a, id); return lv.getAdapter().getView(i, null, lv); }

    /**
     * Looks up a record in the store's "news" data by kind ("hint", "newsnj", "newsmy" or
     * "tophint") and id, so screen counts can be compared with stored ones.
     */
    static JSONObject item(String kind, String id) { return Store.find(Store.list("news", kind), "id", id); }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text does not satisfy
     * the wait.
     */
    void waitToast(String s) { waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())); }

    Intent waitStarted(Activity a, Class<?> cls) {
        // A one-element array lets the polling lambda keep the intent it found, because a local
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        // Compares class names, so a start of any other screen fails here rather than later.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The page the screen's web view loads, fetched from the backend. */
    String page(Activity a, int id) {
        // The shadowed web view only records the URL, so the page is fetched here with
        // HttpUtil.doGet to check its text.
        String url = shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
        return HttpUtil.doGet(app, url, null);
    }

    /** Like twice: the count goes up once, the second like is refused. */
    void likeTwice(Activity a, String kind, String id, String shown, String refused) {
        // l_njc_zuo is the like button. For example, the notice starts with one like, so shown is
        // "2" and the stored zan must become 2.
        click(a, R.id.l_njc_zuo);
        waitFor(() -> text(a, R.id.txt_njc_zan).equals(shown));
        assertEquals(Integer.parseInt(shown), item(kind, id).optInt("zan"));
        // The second like must be refused with the given toast and leave both the screen and the
        // store unchanged.
        click(a, R.id.l_njc_zuo);
        waitToast(refused);
        assertEquals(shown, text(a, R.id.txt_njc_zan));
        assertEquals(Integer.parseInt(shown), item(kind, id).optInt("zan"));
    }

    void share(Activity a, String title) {
        // The share button must start SharedActivity with the item's title and a redirect URL that
        // contains "newsview?key=".
        click(a, R.id.l_njc_center_fx2);
        Intent share = waitStarted(a, SharedActivity.class);
        assertEquals(title, share.getStringExtra("title"));
        assertTrue(share.getStringExtra("redirecturl").contains("newsview?key="));
    }

    /** On a comment screen: one seeded comment listed, an empty one refused, a new one listed first. */
    void comment(Activity c, String text) {
        // The screen must list exactly one seeded comment before anything is sent.
        waitFor(() -> count(c, R.id.lv_comment) == 1);
        click(c, R.id.btn_comment_send);
        // The empty-comment toast is read without waiting, so the screen must reject the empty
        // send before making any request.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_comment)).setText(text);
        click(c, R.id.btn_comment_send);
        // After a send the list reloads to two rows, with the new comment at position 0.
        waitFor(() -> count(c, R.id.lv_comment) == 2);
        assertEquals(text, ((TextView) row(c, R.id.lv_comment, 0).findViewById(R.id.txt_comment)).getText().toString());
    }

    @Test
    public void noticeListPagesUpAndDown_aRowOpensTheNotice() throws Exception {
        login(PHONE, PWD);
        JSONArray hints = Store.list("news", "hint");
        // The ids run from 100 to 114. Only the first 14 share the logged-in user's estate code,
        // so only they can join the list.
        for (int i = 0; i < 15; i++)   // 14 more for the user's estate, one for another estate
            hints.put(new JSONObject().put("id", 100 + i).put("title", "通知" + i).put("sort", "4")
                    .put("ccode", i < 14 ? "3201010101" : "3201010201").put("zan", 0).put("comment", 0));
        GongGaoLanActivity a = start(GongGaoLanActivity.class, null);   // home's notice bar "more"
        // The first page holds 15 rows, and one footer refresh brings the rest, for 17 in all.
        waitFor(() -> count(a, R.id.gonggao_list) == 15);
        a.onFooterRefresh(null);
        waitFor(() -> count(a, R.id.gonggao_list) == 17);
        a.onFooterRefresh(null);   // past the end: nothing more
        // miCurrent reaching 4 is the sign that this past-the-end load has been handled; the row
        // count must stay at 17.
        waitFor(() -> (int) ReflectionHelpers.getField(a, "miCurrent") == 4);
        assertEquals(17, count(a, R.id.gonggao_list));
        // A header refresh reloads from the first page, which drops the list back to 15 rows.
        a.onHeaderRefresh(null);
        waitFor(() -> count(a, R.id.gonggao_list) == 15);

        View first = row(a, R.id.gonggao_list, 0);
        assertEquals("小区停水通知", ((TextView) first.findViewById(R.id.gonggaoadapter_title)).getText().toString());
        // Opening a notice passes its id as the "id" extra and sets GongGaoContentActivity's
        // static like and comment counts from the row.
        first.performClick();
        Intent open = waitStarted(a, GongGaoContentActivity.class);
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("1", GongGaoContentActivity.mstrZanContent);
        assertEquals("1", GongGaoContentActivity.mstrCommentContent);
    }

    @Test
    public void notice_likeOnce_share_comment_countBack() {
        login(PHONE, PWD);
        GongGaoContentActivity.miPosition = 3;   // as the home's news list sets them (type 5)
        GongGaoContentActivity.mstrCommentContent = "1";
        GongGaoContentActivity.mstrZanContent = "1";
        GongGaoContentActivity a = start(GongGaoContentActivity.class, new Intent().putExtra("id", "1"));
        // The notice page is fetched from the URL the web view loaded and must carry the notice's
        // title.
        assertTrue(page(a, R.id.wv_nj).contains("小区停水通知"));
        // The static like count is "1", so one like shows "2".
        likeTwice(a, "hint", "1", "2", "已经赞过...");
        share(a, "小区停水通知");

        click(a, R.id.l_njc_you);
        // The comment screen is started for real from the intent the detail screen fired, so its
        // own code runs.
        GongGaoComentActivity c = start(GongGaoComentActivity.class, waitStarted(a, GongGaoComentActivity.class));
        comment(c, "已经储好水了");
        // The detail screen's comment count follows the new comment: 1 seeded plus 1 new gives
        // "2", which the store must also hold.
        assertEquals("2", text(a, R.id.txt_my_meg));
        assertEquals(2, item("hint", "1").optInt("comment"));

        // Back finishes the screen with the "Coment", "Zan" and "Position" extras, and Position
        // echoes the static miPosition of 3.
        click(a, R.id.img_back);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2", result.getStringExtra("Coment"));
        assertEquals("2", result.getStringExtra("Zan"));
        assertEquals(3, result.getIntExtra("Position", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void nanJingNews_likeOnce_share_comment_countBack() {
        login(PHONE, PWD);
        NanJingXinWenContentActivity.miPosition = 4;   // as the home's news list sets it (type 3)
        NanJingXinWenContentActivity a = start(NanJingXinWenContentActivity.class, new Intent().putExtra("id", "1"));
        // The Nanjing screen sets its URL only after loading, so the test waits for a URL before
        // fetching the page.
        waitFor(() -> shadowOf((WebView) a.findViewById(R.id.wv_nj)).getLastLoadedUrl() != null);
        assertTrue(page(a, R.id.wv_nj).contains("南京地铁新线开通"));
        // This item has no likes yet, so a single like shows "1".
        likeTwice(a, "newsnj", "1", "1", "已经赞过...");
        share(a, "南京地铁新线开通");

        click(a, R.id.l_njc_you);
        CommentActivity c = start(CommentActivity.class, waitStarted(a, CommentActivity.class));
        comment(c, "坐过了，很快");
        assertEquals("2", text(a, R.id.txt_my_meg));

        click(a, R.id.img_back);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2", result.getStringExtra("Coment"));
        assertEquals("1", result.getStringExtra("Zan"));
        assertEquals(4, result.getIntExtra("Position", -1));
    }

    @Test
    public void myNews_likeOnce_share_comment_countBack() {
        login(PHONE, PWD);
        MyNewsContentActivity.mbIsHome = true;   // as the home's news list sets them (type 6)
        MyNewsContentActivity.miPosition = 2;
        MyNewsContentActivity a = start(MyNewsContentActivity.class, new Intent().putExtra("id", "1"));
        // The my-news screen loads its counts from the backend rather than from statics, so the
        // test waits for 1 comment and 0 likes before liking.
        waitFor(() -> text(a, R.id.txt_my_meg).equals("1") && text(a, R.id.txt_njc_zan).equals("0"));
        assertTrue(page(a, R.id.wv_nj).contains("梧桐苑邻里节"));
        // This screen refuses a repeat like with "已赞" rather than the text the other screens use.
        likeTwice(a, "newsmy", "1", "1", "已赞");
        share(a, "梧桐苑邻里节");

        click(a, R.id.l_njc_you);
        CommentMyNewsActivity c = start(CommentMyNewsActivity.class, waitStarted(a, CommentMyNewsActivity.class));
        comment(c, "下次还来");
        assertEquals("2", text(a, R.id.txt_my_meg));

        click(a, R.id.img_back);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2", result.getStringExtra("Coment"));
        assertEquals("1", result.getStringExtra("Zan"));
        assertEquals(2, result.getIntExtra("Position", -1));
    }

    @Test
    public void ziXun_likeOnce_share_comment_countBack() {
        login(PHONE, PWD);
        // ZiXun gets its title, summary, counts and list position through these statics.
        ZiXunContentActivity.mstrZanContent = "0";   // as the home's news list sets them (type 0)
        ZiXunContentActivity.mstrCommentContent = "1";
        ZiXunContentActivity.mstrTitle = "冬季用电安全提示";
        ZiXunContentActivity.mstrInfoStr = "取暖器不要长时间无人看管";
        ZiXunContentActivity.miPosition = 5;
        ZiXunContentActivity a = start(ZiXunContentActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(page(a, R.id.wv_zixun).contains("冬季用电安全提示"));
        likeTwice(a, "tophint", "1", "1", "已经赞过...");
        share(a, "冬季用电安全提示");
        // ZiXun hosts its own comment box and list, so comment() runs on the detail activity
        // itself.
        comment(a, "家里的插座换新了");
        assertEquals("2", text(a, R.id.txt_my_meg));
        assertEquals(2, item("tophint", "1").optInt("comment"));

        // There is no back click here: the screen must already have set its result with the
        // updated counts.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2", result.getStringExtra("Coment"));
        assertEquals("1", result.getStringExtra("Zan"));
        assertEquals(5, result.getIntExtra("Position", -1));
    }

    @Test
    public void ziXunCommentsReloadedFromABusyServer_stayListed() {
        login(PHONE, PWD);
        ZiXunContentActivity a = start(ZiXunContentActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> count(a, R.id.lv_comment) == 1);
        AtomicInteger asked = new AtomicInteger();
        // answer swaps in a handler that returns an HTML busy page for the comment list request
        // and hands back the previous handler, which finally puts back.
        BackendServer.Handler comments = answer("public/tophintcom/commentjson", r -> {
            asked.incrementAndGet();
            return "<html><body>系统繁忙，请稍后再试</body></html>";
        });
        try {
            ((EditText) a.findViewById(R.id.et_comment)).setText("家里的插座换新了");
            click(a, R.id.btn_comment_send);
            // Waiting for the request to arrive proves that the reload after sending was
            // attempted.
            waitFor(() -> asked.get() > 0);
            // A further 500 ms lets the non-JSON reply be processed; the list must still hold its
            // one row afterwards.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end);   // the busy page is handled meanwhile
        } finally {
            answer("public/tophintcom/commentjson", comments);
        }
        // This only checks that the reply, which is not JSON, leaves the listed comment in place.
        assertEquals(1, count(a, R.id.lv_comment));
    }

    /** Taps the font button and then "big" in the pop-up; answers the page's text zoom. */
    int bigFont(Activity a, String popupField) {
        // tv_right opens the font pop-up. The pop-up sits in a private field whose name differs by
        // screen, so it is read by reflection.
        click(a, R.id.tv_right);
        PopupWindow popup = ReflectionHelpers.getField(a, popupField);
        assertTrue(popup.isShowing());
        // performClick returning true means a listener is set, and that listener must close the
        // pop-up.
        assertTrue(popup.getContentView().findViewById(R.id.img_font_big).performClick());
        assertFalse(popup.isShowing());
        return ((WebView) a.findViewById(R.id.wv_nj)).getSettings().getTextZoom();
    }

    @Test
    public void fontSizeSwitchOnTheDetailPages() {
        // No login is needed to change the font size.
        GongGaoContentActivity g = start(GongGaoContentActivity.class, new Intent().putExtra("id", "1"));
        assertEquals(200, bigFont(g, "mPopupMenu"));   // WebSettings.TextSize.LARGEST
        NanJingXinWenContentActivity n = start(NanJingXinWenContentActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> shadowOf((WebView) n.findViewById(R.id.wv_nj)).getLastLoadedUrl() != null);
        // On the Nanjing screen, "big" gives a text zoom of 150 rather than 200.
        assertEquals(150, bigFont(n, "mPopupMenu"));
        MyNewsContentActivity m = start(MyNewsContentActivity.class, new Intent().putExtra("id", "1"));
        assertEquals(150, ((WebView) m.findViewById(R.id.wv_nj)).getSettings().getTextZoom());   // starts at LARGER
        assertEquals(200, bigFont(m, "mPopupWindow"));
    }

    @Test
    public void reportACommentOfMyNews() {
        login(PHONE, PWD);
        MyNewsContentActivity a = start(MyNewsContentActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> text(a, R.id.txt_my_meg).equals("1"));
        click(a, R.id.l_njc_you);
        CommentMyNewsActivity c = start(CommentMyNewsActivity.class, waitStarted(a, CommentMyNewsActivity.class));
        waitFor(() -> count(c, R.id.lv_comment) == 1);
        // The report icon on the seeded comment opens ReportActivity and sets its statics to type
        // "12", target user "2" and content id "3".
        assertTrue(row(c, R.id.lv_comment, 0).findViewById(R.id.iv_jubao).performClick());
        Intent open = waitStarted(c, ReportActivity.class);
        assertEquals("12", ReportActivity.mstrType);
        assertEquals("2", ReportActivity.mstrToId);
        assertEquals("3", ReportActivity.mstrContentId);

        ReportActivity r = start(ReportActivity.class, open);
        // The person being reported is shown by name.
        assertTrue(text(r, R.id.tv_report_person).contains("李四"));
        // An empty reason must be refused at once, with no report stored.
        click(r, R.id.btn_report);
        assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Store.list("news", "reports").length());
        ((EditText) r.findViewById(R.id.et_report)).setText("广告 & 骚扰");
        // The reason contains "&" and must reach the store unchanged, so the way the request
        // encodes the value is checked too.
        click(r, R.id.btn_report);
        waitFor(r::isFinishing);
        JSONObject report = Store.list("news", "reports").optJSONObject(0);
        // fromid must be the logged-in user, whose id is "1".
        assertEquals("1", report.optString("fromid"));
        assertEquals("2", report.optString("toid"));
        assertEquals("3", report.optString("contentid"));
        assertEquals("12", report.optString("type"));
        assertEquals("广告 & 骚扰", report.optString("info"));
    }

    @Test
    public void notLoggedIn_likeAndCommentLeadToLogin() {
        GongGaoContentActivity g = start(GongGaoContentActivity.class, new Intent().putExtra("id", "1"));
        // Without a login, the like button on each detail screen must start LoginActivity.
        click(g, R.id.l_njc_zuo);
        waitStarted(g, LoginActivity.class);
        NanJingXinWenContentActivity n = start(NanJingXinWenContentActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> shadowOf((WebView) n.findViewById(R.id.wv_nj)).getLastLoadedUrl() != null);
        click(n, R.id.l_njc_zuo);
        waitStarted(n, LoginActivity.class);
        MyNewsContentActivity m = start(MyNewsContentActivity.class, new Intent().putExtra("id", "1"));
        click(m, R.id.l_njc_zuo);
        waitStarted(m, LoginActivity.class);
        ZiXunContentActivity z = start(ZiXunContentActivity.class, new Intent().putExtra("id", "1"));
        click(z, R.id.l_njc_zuo);
        waitStarted(z, LoginActivity.class);
        ((EditText) z.findViewById(R.id.et_comment)).setText("看看");
        // Sending a comment on ZiXun while logged out also leads to login.
        click(z, R.id.btn_comment_send);
        waitStarted(z, LoginActivity.class);
        // The store must show that neither the likes nor the comment went through.
        assertEquals(0, item("newsnj", "1").optInt("zan"));
        assertEquals(1, item("tophint", "1").optInt("comment"));
    }

    @Test
    public void myNewsListOpensItsItems_countsComeBack() {
        login(PHONE, PWD);
        HouYuanMineXinWenActivity a = start(HouYuanMineXinWenActivity.class, null);   // from the personal centre
        waitFor(() -> count(a, R.id.news_list) == 2);   // the user's estate only
        // Row 1 is item id 2. Clicking it passes the id and sets MyNewsContentActivity's static
        // title.
        assertTrue(row(a, R.id.news_list, 1).performClick());
        Intent open = waitStarted(a, MyNewsContentActivity.class);
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("楼道清理志愿活动", MyNewsContentActivity.mstrTitle);

        MyNewsContentActivity d = start(MyNewsContentActivity.class, open);
        waitFor(() -> text(d, R.id.txt_njc_zan).equals("0"));
        click(d, R.id.l_njc_zuo);
        waitFor(() -> text(d, R.id.txt_njc_zan).equals("1"));
        click(d, R.id.img_back);
        // Robolectric does not pass results between activities by itself, so the detail screen's
        // result is fed to the list by hand. The list's row 1 must then show 1 like.
        shadowOf(a).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("1", ((NewsMyPageNode.MyNewsNode) list(a, R.id.news_list).getAdapter().getItem(1)).strZan);
    }

    @Test
    public void nanJingNewsListFromTheNewsTitle_opensItsItems_countsComeBack() {
        NanJingXinWenContentActivity n = start(NanJingXinWenContentActivity.class, new Intent().putExtra("id", "2"));
        waitFor(() -> shadowOf((WebView) n.findViewById(R.id.wv_nj)).getLastLoadedUrl() != null);
        // Tapping the title bar of a Nanjing item opens the Nanjing news list.
        click(n, R.id.head_title);
        NanJingEyeActivity a = start(NanJingEyeActivity.class, waitStarted(n, NanJingEyeActivity.class));
        waitFor(() -> count(a, R.id.news_list) == 3);
        // With load-more off, all three items come in one page.
        assertFalse((boolean) ReflectionHelpers.getField(a.findViewById(R.id.news_pulltorefreshview), "mbEnableLoadMore"));
        row(a, R.id.news_list, 0).performClick();
        Intent open = waitStarted(a, NanJingXinWenContentActivity.class);
        assertEquals("1", open.getStringExtra("id"));
        // A made-up result with result code 0 must still update row 0's comment count to "5".
        shadowOf(a).receiveResult(open, 0, new Intent().putExtra("Coment", "5").putExtra("Position", 0));
        assertEquals("5", ((NewsNJPageNode.NJEyeNode) list(a, R.id.news_list).getAdapter().getItem(0)).strComment);
    }
}
