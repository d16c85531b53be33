/*
 * Drives the community-service screens under Robolectric and checks them against the backend
 * tables, which the tests read and change directly through Store: voting for and signing up to an
 * entry, asking a chosen lawyer and reading an answer, browsing and paging complaints, reporting
 * and posting green-home comments, and opening items listed in my community. Each test starts a
 * screen, polls with waitFor until the asynchronous load has shown, then checks views, toasts, the
 * intents the screen started and the rows that were stored. The helpers read list adapters and
 * build rows from them, and waitStarted takes the next started intent and checks its target class.
 * Some screens hand data over in static fields, so tests clear those before they act and read them
 * after a click.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.aishequ.BMFWContentActivity;
import com.welvozo.shequ.activity.falvhelp.FalvhelpActivity;
import com.welvozo.shequ.activity.falvhelp.YzjlContentActivity;
import com.welvozo.shequ.activity.falvhelp.ZixunQuestionActivity;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.greenhome.CommentGreenHomeActivity;
import com.welvozo.shequ.activity.greenhome.GreenHomeReportActivity;
import com.welvozo.shequ.activity.longhumingsheng.ComplaintContentActivity;
import com.welvozo.shequ.activity.longhumingsheng.LongHutousuListActivity;
import com.welvozo.shequ.activity.mycommunity.MycommunityActivity;
import com.welvozo.shequ.activity.votetool.ParticipateActivity;
import com.welvozo.shequ.activity.votetool.VoteToolActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Store;

/** Vote and sign-up, legal help, complaints, green-home comment reports, a convenience service (from my community). */
public class ServiceTest extends AppTestBase {

    /**
     * Returns 0 while the list has no adapter yet, so a waitFor condition can poll before the
     * first load arrives without a null pointer.
     */
    static int count(Activity a, int id) {
        ListView lv = a.findViewById(id);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
     * current data even when the ListView has not laid out that row; it throws if no adapter is
     * set yet.
     */
    static View row(Activity a, int id, int i) { ListView lv = a.findViewById(id); return lv.getAdapter().getView(i, null, lv); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * The live table of that name in the "service" group, so rows a test appends here are seen by
     * the screens' later requests.
     */
    static JSONArray rows(String name) { return Store.list("service", name); }

    /**
     * Takes the row at the end of the table as the newest one; on an empty table the index is -1
     * and optJSONObject gives null.
     */
    static JSONObject last(String name) { JSONArray a = rows(name); return a.optJSONObject(a.length() - 1); }

    /**
     * Calling equals on s keeps the check false rather than throwing while no toast has been shown
     * yet.
     */
    void waitToast(String s) { waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())); }

    /**
     * The one-element array lets the polling lambda hand back the intent it found, because a
     * lambda can only capture effectively final locals.
     */
    Intent waitStarted(Activity a, Class<?> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        // The component's class name is compared, so a start aimed at any other screen fails here.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    @Test
    public void homeVote_likeAnEntryOnce_signUpWithTextAndAPicture() throws Exception {
        login(PHONE, PWD);
        // the home's router, type 17: WoJiaActivity.Jump puts the tile's tid in "ID"
        VoteToolActivity v = start(VoteToolActivity.class, new Intent().putExtra("ID", "1"));
        // The list and the title can arrive separately, so the wait covers both before any row is
        // read.
        waitFor(() -> count(v, R.id.vote_list) == 2 && text(v, R.id.head_title).equals("最美阳台评选"));
        assertEquals("No.1  王五", text(row(v, R.id.vote_list, 0), R.id.vote_item_title));   // most votes first
        // Votes on the second row, which is then expected to show 2 votes.
        row(v, R.id.vote_list, 1).findViewById(R.id.vote_item_btn).performClick();
        waitToast("投票成功");
        assertEquals("2票", text(row(v, R.id.vote_list, 1), R.id.vote_item_zan));
        // A second vote on the same row must be refused with a toast, and the stored count for
        // entry 1 must stay at 2.
        row(v, R.id.vote_list, 1).findViewById(R.id.vote_item_btn).performClick();
        waitToast("您已经投过票了");
        assertEquals(2, Store.find(rows("entries"), "id", "1").optInt("zan"));

        // The sign-up intent must carry the vote's id and the label for the second field.
        click(v, R.id.vote_baoming);
        Intent signUp = waitStarted(v, ParticipateActivity.class);
        assertEquals("1", signUp.getStringExtra("ID"));
        assertEquals("手机", signUp.getStringExtra("Title2"));
        ParticipateActivity p = start(ParticipateActivity.class, signUp);
        assertEquals("最美阳台评选", text(p, R.id.head_title));
        assertEquals(View.GONE, p.findViewById(R.id.part_lin3).getVisibility());
        type(p, R.id.participate_name2, "13800000001");
        type(p, R.id.edt_applycontent, "阳台上养了一排多肉。");
        // The phone and the text are filled but the name is not; the toast is read without
        // waiting, so this check is synchronous.
        click(p, R.id.tv_right);
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
        type(p, R.id.participate_name1, "张三");
        // the grid's add cell opens the chooser; it answers as the system hands its result back
        GridView grid = p.findViewById(R.id.participate_pic);
        // Position 0 is the grid's add cell.
        grid.performItemClick(null, 0, 0);
        Intent choose = waitStarted(p, ChoosePicActivity.class);
        // A real 8×8 JPEG is written so that whatever reads the picked file gets a decodable
        // image.
        File pic = File.createTempFile("balcony", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", pic);
        // Request code 1 and the "imgs" extra holding the file path are what the sign-up screen
        // gets back from the chooser.
        shadowOf(p).receiveResult(choose, 1, new Intent().putExtra("imgs", pic.getPath()));
        // Two cells: the picked picture plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        click(p, R.id.tv_right);
        // A successful submit finishes the screen; the toast is checked only after that.
        waitFor(p::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JSONObject e = last("entries");
        assertEquals("张三", e.getString("title1"));
        assertEquals("阳台上养了一排多肉。", e.getString("content1"));
        String url = e.getString("filepath");
        // The stored picture path is a URL under the backend's files location, which shows the
        // picture was uploaded rather than stored as a local path.
        assertTrue(url.startsWith("http://files.example/files/"));
        // Calling the pull-down handler directly reloads the list, as a pull would.
        v.onHeaderRefresh(null);   // the new entry is listed
        waitFor(() -> count(v, R.id.vote_list) == 3);
    }

    @Test
    public void legalHelp_askAChosenLawyer_theQuestionIsListed() throws Exception {
        login(PHONE, PWD);
        // The chosen lawyer's id is static; clearing it keeps a value left by another test from
        // passing the check after the tap.
        ZixunQuestionActivity.mstrlvshiid = "";
        MycommunityActivity community = start(MycommunityActivity.class, null);   // legal help is opened from my community
        click(community, R.id.mycommunity_falv);
        FalvhelpActivity f = start(FalvhelpActivity.class, nextStarted(community));
        waitFor(() -> count(f, R.id.falv_list) == 2);
        View lawyer = row(f, R.id.falv_list, 1);
        assertEquals("刘律师", text(lawyer, R.id.txt_lvshi));
        lawyer.findViewById(R.id.zixun).performClick();
        // the lawyer list picks the lawyer and reopens legal help, which goes on to the question
        assertEquals("2", ZixunQuestionActivity.mstrlvshiid);
        assertTrue(f.isFinishing());
        // Built with a controller rather than start() so the test can pause and resume this same
        // screen later.
        ActivityController<FalvhelpActivity> c = Robolectric.buildActivity(FalvhelpActivity.class, waitStarted(f, FalvhelpActivity.class)).setup();
        FalvhelpActivity f2 = c.get();
        // The new legal-help screen sees the stored lawyer id and starts the question screen by
        // itself.
        Intent ask = waitStarted(f2, ZixunQuestionActivity.class);
        waitFor(() -> count(f2, R.id.falv_list) == 2);   // my questions
        ZixunQuestionActivity z = start(ZixunQuestionActivity.class, ask);
        // Submitting an empty question is refused with a toast.
        click(z, R.id.tv_right);
        assertEquals("请输入要咨询的问题", ShadowToast.getTextOfLatestToast());
        type(z, R.id.zixun_question, "公司不给签劳动合同怎么办？");
        click(z, R.id.tv_right);
        waitFor(z::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // The stored question carries the chosen lawyer's id as lid.
        assertEquals("2", last("quiz").getString("lid"));
        // Pausing and resuming makes legal help reload, so the list grows to 3 with the new
        // question in row 0.
        c.pause().resume();   // back on legal help
        waitFor(() -> count(f2, R.id.falv_list) == 3);
        assertEquals("公司不给签劳动合同怎么办？", text(row(f2, R.id.falv_list, 0), android.R.id.text1));
    }

    @Test
    public void legalHelp_openAnAnsweredQuestion() {
        login(PHONE, PWD);
        FalvhelpActivity f = start(FalvhelpActivity.class, null);
        // The record tab lists questions; the wait checks that the second row's text has loaded,
        // not only the count.
        click(f, R.id.falv_tab_record);
        waitFor(() -> count(f, R.id.falv_list) == 2 && text(row(f, R.id.falv_list, 1), android.R.id.text1).equals("父母的房子怎么继承"));
        ListView list = f.findViewById(R.id.falv_list);
        list.performItemClick(null, 1, 1);
        // The list tap passes the question's id as "id", the extra the answer screen reads.
        Intent open = waitStarted(f, YzjlContentActivity.class);   // as the legal-help push does, with "id"
        assertEquals("1", open.getStringExtra("id"));
        YzjlContentActivity y = start(YzjlContentActivity.class, open);
        waitFor(() -> text(y, R.id.yzjl_title).length() > 0);
        assertEquals("陈律师", text(y, R.id.yzjl_lname));
        assertTrue(text(y, R.id.yzjl_answer).startsWith("没有遗嘱时按法定继承"));
    }

    @Test
    public void complaints_listedAndOneOpened() {
        login(PHONE, PWD);
        MycommunityActivity community = start(MycommunityActivity.class, null);   // complaints are opened from my community
        click(community, R.id.mycommunity_tousu);
        LongHutousuListActivity l = start(LongHutousuListActivity.class, nextStarted(community));
        waitFor(() -> count(l, R.id.tousu_list) == 2);
        View first = row(l, R.id.tousu_list, 0);
        assertEquals("夜间施工噪音扰民", text(first, R.id.complaint_title));
        // The date text as the row formats it from the stored time.
        assertEquals("2015年1月8日   09 : 05发布", text(first, R.id.complaint_date));
        first.performClick();
        Intent open = waitStarted(l, ComplaintContentActivity.class);
        assertEquals("1", open.getStringExtra("id"));
        ComplaintContentActivity c = start(ComplaintContentActivity.class, open);
        waitFor(() -> text(c, R.id.complaintc_title).length() > 0);
        assertEquals("三栋旁工地每晚十点后仍在施工。", text(c, R.id.complaintc_info));
        assertEquals("回复（1）", text(c, R.id.complaintc_count));
        // Child 4 of the body container is the first reply; changing the order of views in that
        // container breaks this lookup.
        View reply = ((android.view.ViewGroup) c.findViewById(R.id.complaintc_body)).getChildAt(4);
        assertTrue(((TextView) reply).getText().toString().startsWith("社区居委会：已联系施工方"));
    }

    @Test
    public void greenHome_reportAComment_andWriteOne() throws Exception {
        login(PHONE, PWD);
        // Started with the same "id" and "title" extras that my community's green-home list puts
        // in the intent.
        CommentGreenHomeActivity g = start(CommentGreenHomeActivity.class, new Intent().putExtra("id", "1").putExtra("title", "垃圾分类从我做起"));
        waitFor(() -> count(g, R.id.greenhome_list) == 2);
        View first = row(g, R.id.greenhome_list, 0);   // newest first
        assertEquals("希望多放几个回收箱。", text(first, R.id.txt_comment));
        // The report icon on a comment row passes the comment id and the author's user id through
        // the report screen's static fields, not through the intent.
        first.findViewById(R.id.iv_jubao).performClick();
        Intent report = waitStarted(g, GreenHomeReportActivity.class);
        assertEquals("2", GreenHomeReportActivity.mstrContentId);
        assertEquals(3, GreenHomeReportActivity.miToId);
        GreenHomeReportActivity r = start(GreenHomeReportActivity.class, report);
        assertEquals("举报 王五 的这条评论？", text(r, R.id.greenhome_report_person));
        // A confirmed report finishes the screen and stores a row naming the comment as cid.
        click(r, R.id.greenhome_report);
        waitFor(r::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", last("ghreports").getString("cid"));

        // Posting goes back to the first screen; the list reloads to 3 rows with the new comment
        // first and stored with uid 1.
        type(g, R.id.et_comment, "楼下新放了旧衣回收箱。");
        click(g, R.id.btn_comment_send);
        waitFor(() -> count(g, R.id.greenhome_list) == 3);
        assertEquals("楼下新放了旧衣回收箱。", text(row(g, R.id.greenhome_list, 0), R.id.txt_comment));
        assertEquals("1", last("ghcomments").optString("uid"));
    }

    @Test
    public void myCommunity_opensAGreenHomeArticlesComments_andAConvenienceService() {
        login(PHONE, PWD);
        MycommunityActivity my = start(MycommunityActivity.class, null);
        // Waits for both lists, since each has its own request.
        waitFor(() -> count(my, R.id.mycommunity_greenhome) == 1 && count(my, R.id.mycommunity_bmfw) == 1);
        assertEquals("垃圾分类从我做起", text(row(my, R.id.mycommunity_greenhome, 0), R.id.linju_text_title));
        ((ListView) my.findViewById(R.id.mycommunity_greenhome)).performItemClick(null, 0, 0);
        Intent comments = waitStarted(my, CommentGreenHomeActivity.class);
        assertEquals("垃圾分类从我做起", comments.getStringExtra("title"));
        CommentGreenHomeActivity g = start(CommentGreenHomeActivity.class, comments);
        waitFor(() -> count(g, R.id.greenhome_list) == 2);
        assertEquals("希望多放几个回收箱。", text(row(g, R.id.greenhome_list, 0), R.id.txt_comment));

        assertEquals("社区便民维修点", text(row(my, R.id.mycommunity_bmfw, 0), R.id.linju_text_title));
        ((ListView) my.findViewById(R.id.mycommunity_bmfw)).performItemClick(null, 0, 0);
        // Cleared after the tap but before the screen starts, so the URL checked at the end must
        // have been set by this screen's load.
        BMFWContentActivity.mStrPicc = "";
        BMFWContentActivity b = start(BMFWContentActivity.class, waitStarted(my, BMFWContentActivity.class));
        waitFor(() -> text(b, R.id.bmfw_title).length() > 0);
        assertEquals("社区便民维修点", text(b, R.id.bmfw_title));
        assertTrue(text(b, R.id.bmfw_info).startsWith("修鞋、配钥匙"));
        assertEquals("http://files.example/files/bmfw1.jpg", BMFWContentActivity.mStrPicc);
        // The picture view is shown once a picture URL has loaded.
        assertEquals(View.VISIBLE, b.findViewById(R.id.bmfw_pic).getVisibility());
    }

    @Test
    public void notLoggedIn_votingSigningUpAndAskingGoToLogin() {
        // No login here, so every action that needs a user must start the login screen instead.
        VoteToolActivity v = start(VoteToolActivity.class, new Intent().putExtra("ID", "1"));
        waitFor(() -> count(v, R.id.vote_list) == 2 && text(v, R.id.head_title).equals("最美阳台评选"));
        row(v, R.id.vote_list, 0).findViewById(R.id.vote_item_btn).performClick();
        waitStarted(v, LoginActivity.class);
        click(v, R.id.vote_baoming);
        waitStarted(v, LoginActivity.class);
        // Entry 2's stored vote count is still 3, so the tap recorded nothing.
        assertEquals(3, Store.find(rows("entries"), "id", "2").optInt("zan"));

        ZixunQuestionActivity.mstrlvshiid = "";
        FalvhelpActivity f = start(FalvhelpActivity.class, null);
        type(f, R.id.falv_question, "物业费可以拒交吗？");
        click(f, R.id.falv_ask);
        waitStarted(f, LoginActivity.class);
        click(f, R.id.falv_tab_record);
        waitStarted(f, LoginActivity.class);
        // The question table still has 3 rows, so the typed question was not stored.
        assertEquals(3, rows("quiz").length());
    }

    @Test
    public void complaintList_pagesToItsEnd() throws Exception {
        // Adds 10 copies of complaint 2 with ids 100 to 109; the round trip through toString gives
        // each copy its own object.
        for (int i = 0; i < 10; i++)
            rows("complaints").put(new JSONObject(Store.find(rows("complaints"), "id", "2").toString()).put("id", 100 + i));
        LongHutousuListActivity l = start(LongHutousuListActivity.class, null);
        // The first page stops at 10 rows and a full page leaves load-more on; the flag is read by
        // reflection from the pull view.
        waitFor(() -> count(l, R.id.tousu_list) == 10);
        Object pull = l.findViewById(R.id.tousu_pull);
        assertTrue((boolean) ReflectionHelpers.getField(pull, "mbEnableLoadMore"));
        // The next page brings only 2 rows, 12 in all, and a short page turns load-more off.
        l.onFooterRefresh(null);
        waitFor(() -> count(l, R.id.tousu_list) == 12);
        assertFalse((boolean) ReflectionHelpers.getField(pull, "mbEnableLoadMore"));
        assertNotNull(row(l, R.id.tousu_list, 11));
    }
}
