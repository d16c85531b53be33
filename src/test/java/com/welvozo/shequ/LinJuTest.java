/*
 * Robolectric tests that drive the neighbours' board as a user would: posting with a picture,
 * liking, commenting and replying, searching, and the my-community, contacts and news-comment
 * screens. Each check is made against what the screens show and against what the backend `Store`
 * keeps. The helpers build on each other: `open`/`start` create activities, `type`, `click`,
 * `clickItem` and `pickDate` act on them, and `row` reads rendered rows back. `publish` chains the
 * board, the composer and `addPicture`. Several activities read static fields, so tests set those
 * before starting the screen, log in before any action that needs a user, and take each launched
 * intent from `nextStarted` in the order it was started.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionXiangXiActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionsActivity;
import com.welvozo.shequ.activity.mycommunity.MycommunityActivity;
import com.welvozo.shequ.activity.nanjingeye.CommentActivity;
import com.welvozo.shequ.activity.search.SearchActivity;
import com.welvozo.shequ.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;

import backend.Store;

/** The neighbours' board, posting and commenting through PingLunOrCanYuActivity, search, my community. */
public class LinJuTest extends AppTestBase {
    /** A 1x1 PNG, the picture a user picks. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // A null intent gets a fresh one aimed at `cls`. A given intent, such as one taken from
        // `nextStarted`, has its component reset to `cls` in place. `setup()` runs the activity up
        // to resumed, so tests can later call `pause().resume()` on the returned controller to
        // make the screen reload.
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent.setClass(app, cls)).setup();
    }

    /**
     * Throws `ClassCastException` if the id names a view that is not a `ListView`.
     */
    static ListView list(Activity a, int id) { return (ListView) a.findViewById(id); }

    /** The text a row of the list shows in view id (the header rows of the list are counted). */
    static String row(Activity a, int listId, int i, int id) {
        // The list's adapter is taken at call time, so a reload that swaps the adapter is seen by
        // the next call.
        ListAdapter adapter = list(a, listId).getAdapter();
        // Passing a null convert view makes the adapter build a new row for position `i`, so a row
        // can be read whether or not it is on screen. The row must contain a `TextView` with the
        // given id.
        return ((TextView) adapter.getView(i, null, list(a, listId)).findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        EditText et = a.findViewById(id);
        // The focus is recorded on the shadow, so any code that asks the activity for its current
        // focus gets this field.
        shadowOf(a).setCurrentFocus(et);   // the user taps it
        et.setText(text);
    }

    static void clickItem(Activity a, int id, int position) {
        AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
        // The position is also passed as the row id, and no row view is passed, so item listeners
        // get a null view.
        v.performItemClick(null, position, position);
    }

    /** Picks a date in the date dialog the view opens. */
    void pickDate(Activity a, int id, int iDaysFromNow) {
        // The click must open a `DatePickerDialog`; otherwise the cast below throws.
        click(a, id);
        Calendar c = Calendar.getInstance();
        // `iDaysFromNow` may be negative. `Calendar.add` carries over month and year ends, so one
        // day after 31 December is 1 January.
        c.add(Calendar.DAY_OF_MONTH, iDaysFromNow);
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `Calendar.MONTH` is zero-based, which is the month form `DatePickerDialog.updateDate`
        // takes.
        dlg.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();   // the dialog's button handler runs on the main looper
    }

    /** The add cell of the picture grid → ChoosePicActivity → the album → back with "imgs". */
    void addPicture(PingLunOrCanYuActivity pl) throws Exception {
        // The nano-time suffix gives each pick its own file name, since `publish` calls this once
        // per post and a test publishes up to five posts.
        File f = new File(app.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) { os.write(PNG); }
        // The add cell is the grid's last item, so its position is the item count minus one.
        clickItem(pl, R.id.gv_pnglunctivity, ((AdapterView<?>) pl.findViewById(R.id.gv_pnglunctivity)).getCount() - 1);
        Intent toChoose = nextStarted(pl);
        assertEquals(ChoosePicActivity.class.getName(), toChoose.getComponent().getClassName());
        ChoosePicActivity choose = start(ChoosePicActivity.class, toChoose);
        click(choose, R.id.choosepic_other);
        Intent album = nextStarted(choose);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The album hands back the file's Uri. `ChoosePicActivity` then finishes with result code
        // 1, as asserted next.
        shadowOf(choose).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertTrue(choose.isFinishing());
        assertEquals(1, shadowOf(choose).getResultCode());
        // `ChoosePicActivity`'s result, with code 1 and its result intent, is passed to the
        // composer against the intent that opened the chooser. This is how the picture reaches the
        // post being written.
        shadowOf(pl).receiveResult(toChoose, 1, shadowOf(choose).getResultIntent());
    }

    /** Publishes from the board as the user does; returns the stored post. */
    JSONObject publish(ActivityController<LinJuShuoActivity> board, int iType, String content, java.util.function.Consumer<PingLunOrCanYuActivity> fill)
            throws Exception {
        // The board's right-hand title button opens the composer. `nextStarted` yields that intent
        // for `start`.
        click(board.get(), R.id.tv_right);
        PingLunOrCanYuActivity pl = start(PingLunOrCanYuActivity.class, nextStarted(board.get()));
        // `iType` is a grid position, not the stored type. The tests below map position 0 to
        // basetype "0", 1 to "12", 2 to "13", 4 to "5" and 5 to "11".
        clickItem(pl, R.id.gv_linjushuofabutype, iType);
        // `fill` runs after the type is chosen, so it types into the fields of that type's form.
        fill.accept(pl);
        addPicture(pl);
        type(pl, R.id.et_info, content);
        click(pl, R.id.tv_right);
        // The send is asynchronous, so the wait polls until the composer finishes before the
        // success toast is checked.
        waitFor(pl::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the board reload. The wait then requires the new content in
        // row 0, which means the newest post is listed first.
        board.pause().resume();
        waitFor(() -> list(board.get(), R.id.linju_list).getCount() > 0 && row(board.get(), R.id.linju_list, 0, R.id.linjushuo_content).equals(content));
        JSONArray said = Store.list("linju", "said");
        // The post is taken as the last entry of the stored array, i.e. the one just appended.
        return said.getJSONObject(said.length() - 1);
    }

    @Test
    public void boardTabsListPosts() {
        login(PHONE, PWD);
        LinJuShuoActivity.blZUICINFABU = true;   // the home's "more" sets it
        ActivityController<LinJuShuoActivity> c = open(LinJuShuoActivity.class, null);
        LinJuShuoActivity board = c.get();
        // The flag is cleared when the board is created.
        assertFalse(LinJuShuoActivity.blZUICINFABU);
        // Six seeded posts are listed for the first tab. The "near me" tab also shows six, and "my
        // 小区" shows five.
        waitFor(() -> list(board, R.id.linju_list).getCount() == 6);
        assertEquals("孩子长大骑不了了，九成新，便宜转给邻居。", row(board, R.id.linju_list, 3, R.id.linjushuo_content));
        assertEquals("儿童自行车", row(board, R.id.linju_list, 3, R.id.linjushuo_title));
        assertEquals("评论 1", row(board, R.id.linju_list, 5, R.id.linjushuo_comment));
        click(board, R.id.linjushuo_tab1);   // near me: no location here, so every post
        waitFor(() -> list(board, R.id.linju_list).getCount() == 6);
        click(board, R.id.linjushuo_tab2);   // my 小区 only
        waitFor(() -> list(board, R.id.linju_list).getCount() == 5);
        assertEquals("张三 V  来自梧桐苑", row(board, R.id.linju_list, 3, R.id.linjushuo_name));
        // comment on a post of the list: its count goes up on return
        list(board, R.id.linju_list).getAdapter().getView(3, null, list(board, R.id.linju_list)).findViewById(R.id.linjushuo_comment).performClick();
        PingLunOrCanYuActivity pl = start(PingLunOrCanYuActivity.class, nextStarted(board));
        type(pl, R.id.et_info, "还要吗？");
        click(pl, R.id.tv_right);
        waitFor(pl::isFinishing);
        c.pause().resume();
        assertEquals("评论 1", row(board, R.id.linju_list, 3, R.id.linjushuo_comment));
    }

    @Test
    public void publishEachBasetypeWithAPicture() throws Exception {
        login(PHONE, PWD);
        ActivityController<LinJuShuoActivity> board = open(LinJuShuoActivity.class, null);
        // Type 1 takes a title plus start and end dates, here tomorrow and the day after.
        JSONObject p = publish(board, 1, "周六上午一起在中心广场跑步吧。", pl -> {
            type(pl, R.id.et_title, "周末晨跑");
            pickDate(pl, R.id.tv_hdtime, 1);
            pickDate(pl, R.id.tv_hdendtime, 2);
        });
        assertEquals("12", p.getString("basetype"));
        assertEquals("周末晨跑", p.getString("title"));
        // Adding 86400000 ms, one day, gives tomorrow's date. This matches `pickDate(..., 1)`,
        // which moved the calendar by one day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86400000L), p.getString("sdate"));
        assertTrue(p.getString("pic").startsWith("http://files.example/files/"));
        // Fetching the stored URL through the app's own `HttpUtil` shows the uploaded picture can
        // be read back.
        assertNotNull(HttpUtil.doGet(app, p.getString("pic"), null));   // the stored picture is served back
        p = publish(board, 2, "出一台九成新的电饭煲，自提。", pl -> {
            type(pl, R.id.et_name, "电饭煲");
            type(pl, R.id.tv_price, "60");
            type(pl, R.id.tv_chengse, "九成新");
        });
        assertEquals("13", p.getString("basetype"));
        assertEquals("60", p.getString("price"));
        p = publish(board, 4, "有谁需要帮忙搬家的吗，周末有空。", pl -> {
            click(pl, R.id.tv_helptype);
            // The popup is reached through the activity's field. Tapping that option sets the help
            // type shown below, which is stored as subtype "2".
            pl.mPopuphelpstyle.getContentView().findViewById(R.id.zhifubaozhifu).performClick();
            assertEquals("我要帮忙", text(pl, R.id.tv_helptype));
        });
        assertEquals("5", p.getString("basetype"));
        assertEquals("2", p.getString("subtype"));
        p = publish(board, 5, "一起拼单买进口牛奶，满两箱包邮。", pl -> {
            type(pl, R.id.tv_pindanname, "进口牛奶");
            type(pl, R.id.et_pindanpingtai, "网上超市");
            type(pl, R.id.tv_pindanprice, "120");
            pickDate(pl, R.id.tv_xiadantome, 1);
        });
        assertEquals("11", p.getString("basetype"));
        assertEquals("网上超市", p.getString("plat"));
        // Type 0 needs no extra fields, so `fill` does nothing. The stored uid "1" is the
        // logged-in user's.
        p = publish(board, 0, "今天小区门口的银杏叶全黄了，真好看。", pl -> { });
        assertEquals("0", p.getString("basetype"));
        assertEquals("1", p.getString("uid"));
        // Six seeded posts plus the five just published make 11.
        assertEquals(11, list(board.get(), R.id.linju_list).getCount());
    }

    @Test
    public void refusedWhenTooShortOrLoggedOut() {
        // not logged in: publishing leads to the login screen, a like to the login prompt
        PingLunOrCanYuActivity pl = start(PingLunOrCanYuActivity.class, new Intent().putExtra("标题", "发布").putExtra("评论邻居说", "发布邻居说"));
        type(pl, R.id.et_info, "这是一条足够长的邻居说内容。");
        click(pl, R.id.tv_right);
        assertEquals(LoginActivity.class.getName(), nextStarted(pl).getComponent().getClassName());
        // The detail screen takes the post id from this static field, so it must be set before the
        // activity starts.
        LinJuShuoXiangXiActivity.mstrSid = "1";
        LinJuShuoXiangXiActivity detail = start(LinJuShuoXiangXiActivity.class, null);
        waitFor(() -> text(detail, R.id.xiangxi_zan).equals("赞 1"));
        click(detail, R.id.xiangxi_zan);
        // A like while logged out only shows a dialog; the count shown stays at 1.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("赞 1", text(detail, R.id.xiangxi_zan));

        login(PHONE, PWD);
        PingLunOrCanYuActivity shortPl = start(PingLunOrCanYuActivity.class, new Intent().putExtra("标题", "发布").putExtra("评论邻居说", "发布邻居说"));
        // The text is three characters, under the ten-character minimum the toast names.
        type(shortPl, R.id.et_info, "太短了");
        click(shortPl, R.id.tv_right);
        assertEquals("内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        // an activity that started yesterday is refused too
        clickItem(shortPl, R.id.gv_linjushuofabutype, 1);
        type(shortPl, R.id.et_title, "晨跑");
        // A start date of yesterday fails the check that the start is not before now, even though
        // the end date is valid.
        pickDate(shortPl, R.id.tv_hdtime, -1);
        pickDate(shortPl, R.id.tv_hdendtime, 1);
        type(shortPl, R.id.et_info, "这是一条足够长的邻居说内容。");
        click(shortPl, R.id.tv_right);
        assertEquals("活动开始时间不能小于当前时间！", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(shortPl.isFinishing());
        // The store still holds its seeded count, so neither refused send and not the logged-out
        // one added a post.
        assertEquals(8, Store.list("linju", "said").length());
    }

    @Test
    public void openPostLikeCommentReplyAndReturnCounts() {
        login(PHONE, PWD);
        // as the home's neighbours' row does (request 13)
        LinJuShuoXiangXiActivity.mstrSid = "1";
        LinJuShuoXiangXiActivity.mstrSuid = "2";
        LinJuShuoXiangXiActivity.miPosition = 5;
        // With `misBACKHome` set, going back returns a result that includes `miPosition`, checked
        // at the end as "Position" 5.
        LinJuShuoXiangXiActivity.misBACKHome = true;
        ActivityController<LinJuShuoXiangXiActivity> c = open(LinJuShuoXiangXiActivity.class, null);
        LinJuShuoXiangXiActivity detail = c.get();
        // The list holds one row before the comments, so the post's single existing comment is at
        // position 1 and new ones follow at 2 and 3.
        waitFor(() -> text(detail, R.id.xiangxi_pinglun).equals("评论 1") && list(detail, R.id.linju_list).getCount() == 2);
        assertEquals("楼下的桂花开了，好香啊，大家有空下来走走。", text(detail, R.id.xiangxi_content));

        click(detail, R.id.xiangxi_zan);
        // The first like adds one to the seeded count and marks it as liked: "赞 1" becomes "已赞 2".
        waitFor(() -> text(detail, R.id.xiangxi_zan).equals("已赞 2"));
        click(detail, R.id.xiangxi_zan);
        // A second like is refused with a toast and does not change the count.
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        click(detail, R.id.xiangxi_pinglun);   // PL3
        PingLunOrCanYuActivity pl = start(PingLunOrCanYuActivity.class, nextStarted(detail));
        type(pl, R.id.et_info, "同感");
        click(pl, R.id.tv_right);
        waitFor(pl::isFinishing);
        // Tapping a comment row opens the composer as a reply to that comment's writer. The reply
        // is listed as "A 回复 B".
        clickItem(detail, R.id.linju_list, 1);   // reply to 王五's comment: PL4
        PingLunOrCanYuActivity reply = start(PingLunOrCanYuActivity.class, nextStarted(detail));
        type(reply, R.id.et_info, "一起去");
        click(reply, R.id.tv_right);
        waitFor(reply::isFinishing);

        c.pause().resume();
        // One existing comment plus the comment and the reply just sent make "评论 3", and four rows
        // counting the one before the comments.
        waitFor(() -> text(detail, R.id.xiangxi_pinglun).equals("评论 3") && list(detail, R.id.linju_list).getCount() == 4);
        assertEquals("张三", row(detail, R.id.linju_list, 2, R.id.linju_text_title));
        assertEquals("张三 回复 王五", row(detail, R.id.linju_list, 3, R.id.linju_text_title));

        click(detail, R.id.img_back);
        idle();
        assertTrue(detail.isFinishing());
        Intent result = shadowOf(detail).getResultIntent();
        // The result keys are read exactly as the detail screen writes them, "Coment" included.
        // The values are the comment and like counts from this test.
        assertEquals("3", result.getStringExtra("Coment"));
        assertEquals("2", result.getStringExtra("Zan"));
        assertEquals(5, result.getIntExtra("Position", -1));
    }

    @Test
    public void aCommentWithAnAmpersandArrivesWhole() {
        login(PHONE, PWD);
        LinJuShuoXiangXiActivity.mstrSid = "1";
        LinJuShuoXiangXiActivity.mstrSuid = "2";
        ActivityController<LinJuShuoXiangXiActivity> c = open(LinJuShuoXiangXiActivity.class, null);
        LinJuShuoXiangXiActivity detail = c.get();
        waitFor(() -> text(detail, R.id.xiangxi_pinglun).equals("评论 1") && list(detail, R.id.linju_list).getCount() == 2);
        click(detail, R.id.xiangxi_pinglun);
        PingLunOrCanYuActivity pl = start(PingLunOrCanYuActivity.class, nextStarted(detail));
        // In a form-encoded request an unescaped `&` would end the parameter. The check below is
        // that the text after it is stored and listed.
        type(pl, R.id.et_info, "桂花&茉莉都开了");
        click(pl, R.id.tv_right);
        waitFor(pl::isFinishing);
        c.pause().resume();
        waitFor(() -> list(detail, R.id.linju_list).getCount() == 3);
        // The info line is the comment text followed by two spaces and more text, so only the
        // prefix is compared.
        assertTrue(row(detail, R.id.linju_list, 2, R.id.linju_text_info).startsWith("桂花&茉莉都开了  "));
    }

    @Test
    public void aUsersPosts() {
        login(PHONE, PWD);
        // as the home's ticker does for a user
        MyNeighborSaidActivity.mstrUserid = "2";
        MyNeighborSaidActivity.mstrUname = "李四";
        // These statics select whose posts are listed and build the title, so they are set before
        // the activity opens.
        MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN = true;
        ActivityController<MyNeighborSaidActivity> c = open(MyNeighborSaidActivity.class, null);
        MyNeighborSaidActivity a = c.get();
        assertEquals("李四的邻居说", ((TextView) a.findViewById(R.id.head_title)).getText().toString());
        // The list for user 2 shows two rows, with the post at row 1.
        waitFor(() -> list(a, R.id.linju_list).getCount() == 2);
        assertEquals("楼下的桂花开了，好香啊，大家有空下来走走。", row(a, R.id.linju_list, 1, R.id.linjushuo_content));
        // comment on it from the list; the count goes up on return
        list(a, R.id.linju_list).getAdapter().getView(1, null, list(a, R.id.linju_list)).findViewById(R.id.linjushuo_comment).performClick();
        PingLunOrCanYuActivity pl = start(PingLunOrCanYuActivity.class, nextStarted(a));
        type(pl, R.id.et_info, "好香");
        click(pl, R.id.tv_right);
        waitFor(pl::isFinishing);
        c.pause().resume();
        // The post had one comment, so one more gives "评论 2" after the reload.
        assertEquals("评论 2", row(a, R.id.linju_list, 1, R.id.linjushuo_comment));
    }

    @Test
    public void searchAndCommentOnAResult() {
        login(PHONE, PWD);
        SearchActivity search = start(SearchActivity.class, null);
        type(search, R.id.search_edit, "苹果");
        click(search, R.id.tv_right);
        waitFor(() -> list(search, R.id.search_list).getCount() == 1);
        // A search result's title carries its category before " · ", here a product.
        assertEquals("商品 · 有机苹果", row(search, R.id.search_list, 0, R.id.linju_text_title));

        type(search, R.id.search_edit, "桂花");
        click(search, R.id.tv_right);
        // Both searches return one row, so the wait also checks the title's category. Without it,
        // the row of the previous search could pass the check.
        waitFor(() -> list(search, R.id.search_list).getCount() == 1 && row(search, R.id.search_list, 0, R.id.linju_text_title).startsWith("邻居说"));
        assertEquals("楼下的桂花开了，好香啊，大家有空下来走走。  评论 1", row(search, R.id.search_list, 0, R.id.linju_text_info));
        clickItem(search, R.id.search_list, 0);   // PL5
        Intent toPl = nextStarted(search);
        PingLunOrCanYuActivity pl = start(PingLunOrCanYuActivity.class, toPl);
        type(pl, R.id.et_info, "在哪一栋楼下？");
        click(pl, R.id.tv_right);
        waitFor(pl::isFinishing);
        // The composer finishes with result code 10 when started from search.
        assertEquals(10, shadowOf(pl).getResultCode());
        // The result has to be handed to the search screen by hand. Its row then shows the new
        // count without searching again.
        shadowOf(search).receiveResult(toPl, 10, shadowOf(pl).getResultIntent());
        assertEquals("楼下的桂花开了，好香啊，大家有空下来走走。  评论 2", row(search, R.id.search_list, 0, R.id.linju_text_info));
        // One seeded comment plus this one make two, so the comment was stored once, not once per
        // screen.
        assertEquals(2, Store.list("linju", "saidcom").length());   // sent once
    }

    @Test
    public void myCommunityAndItsContacts() {
        login(PHONE, PWD);
        // as the home opens it when a tapped neighbour has no posts
        MycommunityActivity my = start(MycommunityActivity.class, new Intent().putExtra("CurrentItem", 1));
        assertEquals(View.VISIBLE, my.findViewById(R.id.mycommunity_users).getVisibility());
        waitFor(() -> list(my, R.id.mycommunity_users).getCount() == 2 && list(my, R.id.mycommunity_news).getCount() == 2);
        assertEquals("李四", row(my, R.id.mycommunity_users, 1, R.id.linju_text_title));
        click(my, R.id.mycommunity_tab0);
        // Tab 0 hides the neighbours list and shows the community notice and contact line.
        assertEquals(View.GONE, my.findViewById(R.id.mycommunity_users).getVisibility());
        assertTrue(text(my, R.id.mycommunity_info).contains("电梯年检"));
        assertEquals("联系社区：梧桐苑物业服务中心 8:00-18:00  025-88886666", text(my, R.id.mycommunity_lx));
        clickItem(my, R.id.mycommunity_users, 1);
        assertEquals(MyNeighborSaidActivity.class.getName(), nextStarted(my).getComponent().getClassName());
        // A tapped neighbour's id goes through this static field, not through the intent.
        assertEquals("2", MyNeighborSaidActivity.mstrUserid);

        // contacts, as the home's ticker opens them after App.setType
        app.setType(0);
        AllFunctionsActivity contacts = start(AllFunctionsActivity.class, null);
        waitFor(() -> list(contacts, R.id.linju_list).getCount() == 2);
        assertEquals("物业", ((TextView) contacts.findViewById(R.id.head_title)).getText().toString());
        clickItem(contacts, R.id.linju_list, 0);
        Intent dial = nextStarted(contacts);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // `ACTION_DIAL` only fills in the dialer with a `tel:` Uri of the contact's number; it
        // does not place the call.
        assertEquals("tel:025-88886666", dial.getDataString());
        app.setType(3);
        AllFunctionsActivity shops = start(AllFunctionsActivity.class, null);
        waitFor(() -> list(shops, R.id.linju_list).getCount() == 1);
        clickItem(shops, R.id.linju_list, 0);
        Intent shop = nextStarted(shops);
        assertEquals(AllFunctionXiangXiActivity.class.getName(), shop.getComponent().getClassName());
        // Type 3 lists shops, and a tap opens the shop's detail with its id as a string extra.
        assertEquals("1", shop.getStringExtra("id"));
        // Nothing else was started, so the tap launched exactly one activity.
        assertNull(nextStarted(shops));
    }

    @Test
    public void myCommunityNews_aCommentWrittenIsListed_andANeighboursIsReportedAsType11() {
        login(PHONE, PWD);
        MycommunityActivity my = start(MycommunityActivity.class, null);
        waitFor(() -> list(my, R.id.mycommunity_news).getCount() == 2);
        // A news item opens its comment screen, and the intent is kept so the same screen can be
        // opened again later.
        clickItem(my, R.id.mycommunity_news, 0);
        Intent open = nextStarted(my);
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        CommentActivity c = start(CommentActivity.class, open);
        waitFor(() -> list(c, R.id.lv_comment).getCount() == 1);   // 李四's
        type(c, R.id.et_comment, "我家报名两个人");
        click(c, R.id.btn_comment_send);
        waitFor(() -> list(c, R.id.lv_comment).getCount() == 2);
        // The comment just sent is inserted at the top of the local list before any reload.
        assertEquals("我家报名两个人", row(c, R.id.lv_comment, 0, R.id.txt_comment));

        CommentActivity again = start(CommentActivity.class, open);   // now from the server, with its writer
        waitFor(() -> list(again, R.id.lv_comment).getCount() == 2);
        // Loaded from the server, the new comment now carries the logged-in user's name as author
        // and is still listed first.
        assertEquals("张三", row(again, R.id.lv_comment, 0, R.id.txt_comment_authorr));
        assertEquals("我家报名两个人", row(again, R.id.lv_comment, 0, R.id.txt_comment));
        assertEquals("李四", row(again, R.id.lv_comment, 1, R.id.txt_comment_authorr));
        ListView lv = list(again, R.id.lv_comment);
        // `performClick` returns true only when a click listener ran, so this checks the report
        // button is wired up.
        assertTrue(lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_jubao).performClick());
        Intent report = nextStarted(again);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        ReportActivity r = start(ReportActivity.class, report);
        type(r, R.id.et_report, "广告");
        click(r, R.id.btn_report);
        waitFor(() -> Store.list("news", "reports").length() == 1);
        JSONObject stored = Store.list("news", "reports").optJSONObject(0);
        assertEquals("1", stored.optString("fromid"));
        assertEquals("2", stored.optString("toid"));
        assertEquals("5", stored.optString("contentid"));
        // The report records the logged-in user as sender, the comment's writer as target and the
        // news id as content, with type "11".
        assertEquals("11", stored.optString("type"));
    }
}
