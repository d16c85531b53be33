/*
 * Drives the detail screens for a group activity, a shared post, a space-seed board and a nearby
 * shop under Robolectric, checking likes, comments and replies as the user sees them. Each test
 * opens a screen with the extras its caller would pass. A click on the comment button or a list
 * row then starts PingLunOrCanYuActivity: pingLun checks that started intent, pauses the kept
 * screen and starts the comment screen from it, and submit types, publishes, waits for it to
 * finish and resumes the screen. Because pingLun and submit act on mScreen, open must have been
 * called for the screen they work with.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionXiangXiActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedPlanActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** 一起玩, 我要晒, 太空种子 and 周边好店 details, with comments and replies through PingLunOrCanYuActivity. */
public class PlayTest extends AppTestBase {
    /**
     * Controller of the most recently opened screen; pingLun pauses it and submit resumes it, so
     * the screen sees the same lifecycle as when the comment screen covers it and then closes.
     */
    ActivityController<? extends Activity> mScreen;

    /** Starts a screen as its caller does and keeps it, so that it can come back after PingLunOrCanYuActivity. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The component is set here so callers pass only extras; setup() drives create through
        // resume, so views are in place before they are read.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup();
        mScreen = c;
        return c.get();
    }

    /** The rows the screen lists, as "name|text". */
    static List<String> rows(Activity a, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = ((ListView) a.findViewById(id)).getAdapter();
        // Each adapter item must be a String array holding name then text, or the cast throws; an
        // item {"A", "hello"} becomes "A|hello".
        for (int i = 0; i < ad.getCount(); i++) out.add(((String[]) ad.getItem(i))[0] + "|" + ((String[]) ad.getItem(i))[1]);
        return out;
    }

    /**
     * Clicks the row whose "name|text" equals row, failing with that string as the message when it
     * is not listed.
     */
    static void clickRow(Activity a, int id, String row) {
        ListView lv = a.findViewById(id);
        int i = rows(a, id).indexOf(row);
        assertTrue(row, i >= 0);
        // performItemClick needs a row view, so one is built from the adapter at position i; i is
        // passed as both position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** PingLunOrCanYuActivity as the screen started it (the parked object is read in its onCreate). */
    PingLunOrCanYuActivity pingLun(Activity screen, String... extras) {
        Intent i = nextStarted(screen);
        assertEquals(PingLunOrCanYuActivity.class.getName(), i.getComponent().getClassName());
        // Extras come as key, value pairs: ("活动的id", "1") checks getStringExtra("活动的id") is "1";
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k], extras[k + 1], i.getStringExtra(extras[k]));
        // The caller is paused before the comment screen starts, as when a real activity is
        // covered.
        mScreen.pause();
        return start(PingLunOrCanYuActivity.class, i);
    }

    /** Writes the text and presses 发布, as the user does; then the screen is back. */
    void submit(PingLunOrCanYuActivity pl, String text) {
        ((EditText) pl.findViewById(R.id.et_info)).setText(text);
        click(pl, R.id.tv_right);
        // The screen finishes itself after publishing; resuming the caller only then lets it
        // reload with the new row.
        waitFor(pl::isFinishing);
        mScreen.resume();
    }

    @Test
    public void play_detail_like_comment_reply() {
        login(PHONE, PWD);
        Activity a = open(YiQiWanXiangXiActivity.class, new Intent().putExtra("id", "1"));   // as WoJiaActivity.Jump type 3
        // Loading is asynchronous, so the test polls until the title and both existing comments
        // are shown.
        waitFor(() -> "周末亲子烧烤".equals(text(a, R.id.play_title)) && rows(a, R.id.play_lv).size() == 2);
        assertEquals(List.of("李四|回复王五：欢迎欢迎！", "王五|报名了，带两个孩子。"), rows(a, R.id.play_lv));

        click(a, R.id.play_zan);
        waitFor(() -> "赞 4".equals(text(a, R.id.play_zan)));
        // A second like by the same user does not count again; only a toast appears.
        click(a, R.id.play_zan);
        waitFor(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.play_pinglun);
        PingLunOrCanYuActivity pl = pingLun(a, "活动的id", "1", "一起玩的标题", "周末亲子烧烤");
        // The object the detail screen parks for the comment screen must have arrived; a reply
        // parks a different one, checked below.
        assertNotNull(ReflectionHelpers.getField(pl, "mPlayPlayPlay"));
        submit(pl, "好活动，我也报名。");
        waitFor(() -> rows(a, R.id.play_lv).contains("张三|好活动，我也报名。") && "评论 3".equals(text(a, R.id.play_pinglun)));

        clickRow(a, R.id.play_lv, "王五|报名了，带两个孩子。");
        pl = pingLun(a, "活动的id", "1");
        assertNotNull(ReflectionHelpers.getField(pl, "mPlaycomComment"));
        submit(pl, "一起去");
        waitFor(() -> rows(a, R.id.play_lv).contains("张三|回复王五：一起去"));
        // Two seeded comments plus the new comment and the reply make four stored rows.
        assertEquals(4, Store.list("play", "playcom").length());
    }

    @Test
    public void shai_fromHomeBanner_comment_reply() {
        login(PHONE, PWD);
        Bundle b = new Bundle();
        b.putString("评论邻居说", "我要晒");
        // The Bundle's extras are merged into the same intent as the id.
        Activity a = open(ShaiXiangXiActivity.class, new Intent().putExtra("id", "1").putExtras(b));   // as Jump type 18
        waitFor(() -> "晒晒我家的年夜饭".equals(text(a, R.id.play_title)) && rows(a, R.id.play_lv).size() == 1);

        click(a, R.id.play_pinglun);
        submit(pingLun(a, "评论邻居说", "我要晒", "活动的id", "1", "被评论人的id", "2"), "我家是火锅！");
        waitFor(() -> rows(a, R.id.play_lv).contains("张三|我家是火锅！") && "评论 2".equals(text(a, R.id.play_pinglun)));
        // Commenting on a shared post sets this static flag on LinJuShuoActivity.
        assertTrue(LinJuShuoActivity.blHeadViewFresh);

        clickRow(a, R.id.play_lv, "王五|红烧肉、鱼和饺子！");
        submit(pingLun(a, "评论邻居说", "我要晒", "被评论人的id", "3"), "看着就好吃");
        waitFor(() -> rows(a, R.id.play_lv).contains("张三|回复王五：看着就好吃"));
    }

    @Test
    public void spaceSeed_lists_publish_open_comment_reply() {
        login(PHONE, PWD);
        Activity a = open(SpaceSeedPlanActivity.class, new Intent());   // as Jump type 10
        // The school tab is visible only once the logged-in user has a school code; the
        // not-logged-in test sees it hidden.
        waitFor(() -> rows(a, R.id.tkzz_lv).size() == 2 && a.findViewById(R.id.tkzz_xuexiao).getVisibility() == View.VISIBLE);
        assertEquals(List.of("王五|我们班的种子", "李四|种子发芽了"), rows(a, R.id.tkzz_lv));   // the board's posts are not listed
        click(a, R.id.tkzz_xuexiao);
        waitFor(() -> rows(a, R.id.tkzz_lv).equals(List.of("李四|种子发芽了")));

        click(a, R.id.tv_right);
        PingLunOrCanYuActivity pl = pingLun(a, "标题", "发布", "评论邻居说", "太空种子最新发布");
        // Publishing a new post is expected to set publish type 1 on the comment screen.
        assertEquals(1, (int) ReflectionHelpers.getField(pl, "miFaBuType"));
        submit(pl, "今天给种子浇了水，长高了一厘米");
        waitFor(() -> rows(a, R.id.tkzz_lv).equals(List.of("张三|今天给种子浇了水，长高了一厘米", "李四|种子发芽了")));

        clickRow(a, R.id.tkzz_lv, "李四|种子发芽了");
        Intent post = nextStarted(a);
        String sid = post.getStringExtra("sid");
        // Opening the post screen replaces mScreen, so the following pingLun and submit pause and
        // resume the post screen, not the list.
        Activity p = open(SpaceSeedPlanActivity.class, post);
        waitFor(() -> "种子发芽了".equals(text(p, R.id.play_info)) && "评论 0".equals(text(p, R.id.play_pinglun)));
        click(p, R.id.play_pinglun);
        pl = pingLun(p, "活动的id", sid);
        assertNotNull(ReflectionHelpers.getField(pl, "mTaiKongZhongZiHead"));
        // Logging in as another account before publishing makes the comment appear under that
        // account's name, so the reply below has someone to answer.
        login("13800000003", "111111");   // 王五 comments
        submit(pl, "真快");
        waitFor(() -> rows(p, R.id.play_lv).equals(List.of("王五|真快")) && "评论 1".equals(text(p, R.id.play_pinglun)));

        clickRow(p, R.id.play_lv, "王五|真快");
        pl = pingLun(p, "活动的id", sid);
        assertNotNull(ReflectionHelpers.getField(pl, "mTaiKongZhongZiXiangXi"));
        // Back to the first account, whose reply then shows as an answer to that comment.
        login(PHONE, PWD);
        submit(pl, "是啊");
        waitFor(() -> rows(p, R.id.play_lv).contains("张三|回复王五：是啊"));
    }

    @Test
    public void nearbyShop_like_review() {
        login(PHONE, PWD);
        Activity a = open(AllFunctionXiangXiActivity.class, new Intent().putExtra("id", "1"));   // as AllFunctionsActivity opens a shop
        waitFor(() -> "老王面馆".equals(text(a, R.id.play_title)) && rows(a, R.id.play_lv).size() == 1);
        assertEquals("赞 4", text(a, R.id.play_zan));
        click(a, R.id.play_zan);
        waitFor(() -> "赞 5".equals(text(a, R.id.play_zan)));
        click(a, R.id.play_zan);
        waitFor(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.play_pinglun);
        submit(pingLun(a, "评论邻居说", "评论周边好店", "活动的id", "1", "被评论人的id", "2"), "牛肉面很好吃");
        // The new review is listed first and the label counts reviews as 点评, not 评论.
        waitFor(() -> rows(a, R.id.play_lv).get(0).equals("张三|牛肉面很好吃") && "点评 2".equals(text(a, R.id.play_pinglun)));
    }

    @Test
    public void notLoggedIn_likeOpensLogin_noSchoolTab_unknownShop() {
        Activity a = open(AllFunctionXiangXiActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> "老王面馆".equals(text(a, R.id.play_title)));
        // Without a login the like opens the login screen and the count stays at its seeded value.
        click(a, R.id.play_zan);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("赞 4", text(a, R.id.play_zan));

        Activity s = open(SpaceSeedPlanActivity.class, new Intent());   // no school code: no 我的学校 tab
        assertEquals(View.GONE, s.findViewById(R.id.tkzz_xuexiao).getVisibility());

        // An id with no shop behind it ends in an error toast.
        open(AllFunctionXiangXiActivity.class, new Intent().putExtra("id", "99"));
        waitFor(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
