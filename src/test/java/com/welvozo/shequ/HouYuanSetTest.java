/*
 * Exercises the settings screen under Robolectric. Each test logs in, opens the personal centre,
 * taps its settings entry and starts HouYuanSetActivity from the intent that tap produced. Views
 * are then driven by id, and the checks cover toasts, started intents, web views and the backend
 * Store. Network-bound results are awaited with waitFor polls. The password test wraps the backend
 * handler for one path to record the HTTP method, and reinstalls the previous handler in a finally
 * block so later tests see normal behaviour.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanSetActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanUseHelpActivity;
import com.welvozo.shequ.node.VersionJsonNode;
import com.welvozo.shequ.util.HttpUtil;
import com.welvozo.shequ.util.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import backend.Store;

/** The settings screen (HouYuanSetActivity), opened from the personal centre. */
public class HouYuanSetTest extends AppTestBase {

    /**
     * Login must come first so the personal centre opens for a logged-in user. The settings screen
     * is started with the intent the tap produced rather than a blank one, so it receives whatever
     * that tap put there.
     */
    HouYuanSetActivity openSettings() {
        login(PHONE, PWD);
        HouYuanActivity h = start(HouYuanActivity.class, null);
        click(h, R.id.houyuan_set);
        return start(HouYuanSetActivity.class, nextStarted(h));
    }

    /**
     * Returns the class name of the activity that a last asked to start, so navigation can be
     * asserted in one line.
     */
    static String next(HouYuanSetActivity a) { return nextStarted(a).getComponent().getClassName(); }

    @Test
    public void versionIsCheckedOnOpeningAndOnTap() {
        HouYuanSetActivity a = openSettings();
        // The version label is filled in only after the version request answers, so the test waits
        // until it is non-empty.
        waitFor(() -> text(a, R.id.tv_version).length() > 0);
        VersionJsonNode v = new VersionJsonNode();
        assertTrue(v.DecodeJson(VersionJsonNode.Request(app)));
        // Recomputes the screen's decision independently. An update is offered only when the
        // server reports a non-empty version code and a version name different from the installed
        // one. For example, a server name equal to Tools.getVersionName(app) expects "已经是最新版本".
        boolean bNew = !v.mVersionJsonInfo.strVcode.isEmpty() && !v.mVersionJsonInfo.strVname.equals(Tools.getVersionName(app));
        assertEquals(bNew ? "更新至" + v.mVersionJsonInfo.strVname + "版本" : "已经是最新版本", text(a, R.id.tv_version));
        click(a, R.id.rl_update);
        // Tapping the update row either opens a dialog when a newer version exists, or toasts
        // "已是最新版本". The toast wording differs from the label's "已经是最新版本".
        waitFor(() -> bNew ? ShadowAlertDialog.getLatestAlertDialog() != null : "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePassword_wrongOldRefused_newOneWorksAtNextLogin() {
        HouYuanSetActivity a = openSettings();
        click(a, R.id.rl_changepsw);
        // The change-password form stays hidden until its row is tapped.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_changepsw).getVisibility());
        ((EditText) a.findViewById(R.id.oldpsw)).setText("000000");
        ((EditText) a.findViewById(R.id.newpsw)).setText("abc12");
        ((EditText) a.findViewById(R.id.surenewpsw)).setText("abc12");
        click(a, R.id.sure_change);
        // "abc12" has five characters, so the length rule of 6 to 16 refuses it locally. This
        // happens before any request, so the old password is not checked yet.
        assertEquals("新密码请输入（6~16）位英文字母或数字！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.newpsw)).setText("abc123");
        ((EditText) a.findViewById(R.id.surenewpsw)).setText("abc123");
        click(a, R.id.sure_change);
        // With a valid new password, the wrong old one reaches the server and is refused; the
        // stored password must still be PWD.
        waitFor(() -> "原密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PWD, Store.user("1").optString("pwd"));

        // One-element arrays let the lambda record the method and reach the handler that answer
        // returned. The wrapper delegates to that handler so the real change still happens, and
        // the finally block reinstalls it.
        String[] method = new String[1];
        BackendServer.Handler[] change = new BackendServer.Handler[1];
        change[0] = answer("public/user/editpwdjson", r -> {
            method[0] = r.method;
            return change[0].handle(r);
        });
        try {
            ((EditText) a.findViewById(R.id.oldpsw)).setText(PWD);
            click(a, R.id.sure_change);
            // The screen finishes only after a successful change, so this wait also proves the
            // request succeeded.
            waitFor(a::isFinishing);
        } finally {
            answer("public/user/editpwdjson", change[0]);
        }
        assertEquals("POST", method[0]);   // the passwords go in the body, not in the address
        assertEquals("密码修改成功请重新登录！", ShadowToast.getTextOfLatestToast());
        // On success the screen starts LoginActivity instead of returning to the personal centre.
        Intent relogin = nextStarted(a);
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertFalse(start(LoginActivity.class, relogin).isFinishing());   // the form shows, though the old login is kept
        // The old password now fails and the new one logs in, which shows that the backend stored
        // the change and not just the screen.
        assertTrue(login(PHONE, PWD).miErrcode != 0);
        assertEquals(0, login(PHONE, "abc123").miErrcode);
    }

    @Test
    public void aboutAndStatementPagesAreServed_backReturnsToTheList() {
        HouYuanSetActivity a = openSettings();
        // Each entry pairs a menu row id, its web view id and a phrase the served page must
        // contain. The ids are kept as strings only so that all three fit one String[][].
        String[][] pages = {{"" + R.id.about_shming, "" + R.id.wb_aboutshequ, "关于我们家"}, {"" + R.id.shequ_shming, "" + R.id.wb_shequshming, "我们家声明"}};
        for (String[] p : pages) {
            click(a, Integer.parseInt(p[0]));
            WebView web = a.findViewById(Integer.parseInt(p[1]));
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.ll_shezhi).getVisibility());
            // Robolectric's WebView records the URL without rendering it, so the last loaded URL
            // is fetched again over HTTP to check that the backend serves the expected page text.
            assertTrue(HttpUtil.doGet(app, shadowOf(web).getLastLoadedUrl(), "").contains(p[2]));
            // While a page is open, back closes it and shows the settings list ll_shezhi again,
            // instead of leaving the screen.
            click(a, R.id.img_back);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_shezhi).getVisibility());
        }
        click(a, R.id.img_back);    // from the list back to the personal centre
        // A second back, with only the list showing, starts HouYuanActivity and finishes settings.
        assertEquals(HouYuanActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackIsStored_emptyRefused() {
        HouYuanSetActivity a = openSettings();
        click(a, R.id.rl_fankui);
        // The contact field is pre-filled with the logged-in phone number.
        assertEquals(PHONE, text(a, R.id.et_phonenb));
        click(a, R.id.tv_tijiaofanlui);
        // Empty content is refused with a toast, and the screen stays open.
        assertEquals("请填写提交意见！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_fankuicontent)).setText("小区路灯坏了 请修理");
        click(a, R.id.tv_tijiaofanlui);
        waitFor(a::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // A successful submit finishes the screen and starts HouYuanSetActivity again.
        assertEquals(HouYuanSetActivity.class.getName(), next(a));
        // Reading row 0 only finds the new text if the feedback list held no earlier rows in this
        // test.
        assertEquals("小区路灯坏了 请修理", Store.list("houyuan", "feedback").optJSONObject(0).optString("content"));
    }

    @Test
    public void feedbackWithAnAmpersandIsStoredWhole() {
        HouYuanSetActivity a = openSettings();
        click(a, R.id.rl_fankui);
        ((EditText) a.findViewById(R.id.et_fankuicontent)).setText("路灯&门禁坏了");
        click(a, R.id.tv_tijiaofanlui);
        waitFor(a::isFinishing);
        assertEquals("路灯&门禁坏了", Store.list("houyuan", "feedback").optJSONObject(0).optString("content"));
    }

    @Test
    public void cacheSizeShownAndCleared_shareAndHelpOpen() throws Exception {
        File dir = new File(app.getCacheDir(), "urlimages");
        dir.mkdirs();
        // 1048576 bytes is exactly 1 MiB, which the screen shows as "1.00M". Clearing must both
        // reset the label to "0.00M" and delete the file from urlimages.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "img"))) { out.write(new byte[1048576]); }
        HouYuanSetActivity a = openSettings();
        assertEquals("1.00M", text(a, R.id.huanc_size));
        click(a, R.id.rl_huancun);
        assertEquals("0.00M", text(a, R.id.huanc_size));
        assertEquals(0, dir.list().length);

        click(a, R.id.rl_shareminehome);
        Intent share = nextStarted(a);
        // Sharing opens SharedActivity with the title 我们家 and some redirect URL; only its presence
        // is checked.
        assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("我们家", share.getStringExtra("title"));
        assertNotNull(share.getStringExtra("redirecturl"));
        click(a, R.id.rl_help);
        assertEquals(HouYuanUseHelpActivity.class.getName(), next(a));
        // The help screen starts without extras, and its text must mention 积分商城.
        HouYuanUseHelpActivity help = start(HouYuanUseHelpActivity.class, null);
        assertTrue(text(help, R.id.houyuanusehelp_text).contains("积分商城"));
    }

    @Test
    public void logoutLeadsBackToLogin() {
        HouYuanSetActivity a = openSettings();
        click(a, R.id.btn_tuichu);
        // Logout first asks in a popup window; clicking the confirm view inside the latest popup
        // triggers it.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(popup.findViewById(R.id.tvv_tuichu).performClick());
        assertEquals(LoginActivity.class.getName(), next(a));
        // Confirming clears the app's login state, starts LoginActivity and finishes settings.
        assertFalse(app.isLogin());
        assertTrue(a.isFinishing());
    }
}
