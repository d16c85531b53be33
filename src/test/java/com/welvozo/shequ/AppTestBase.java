package com.welvozo.shequ;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.node.UserLoginNode;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** Shared set-up of the screen tests: the backend replacement from its seed data, and the app of the manifest. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000001", PWD = "123456";
    protected GlobApplication app;

    @Before
    public void startBackend() {
        BackendServer.start();
        Store.reset();
        app = (GlobApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs in through the app's own login node, as LoginActivity does. */
    protected UserLoginNode.LoginInfo login(String phone, String pwd) {
        UserLoginNode node = new UserLoginNode();
        assertTrue(node.DecodeJson(UserLoginNode.Request(app, phone, pwd, 0, 0, "")));
        if (node.mLoginInfo.miErrcode == 0) app.SetLoginInfo(node.mLoginInfo);
        return node.mLoginInfo;
    }

    /** Has the backend answer key with handler; answers the handler it had, to put back. */
    protected static BackendServer.Handler answer(String key, BackendServer.Handler handler) {
        Map<String, BackendServer.Handler> routes = ReflectionHelpers.getStaticField(BackendServer.class, "ROUTES");
        BackendServer.Handler old = routes.get(key);
        BackendServer.route(key, handler);
        return old;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent.setClass(app, cls)).setup().get();
    }

    /** Runs the main looper while worker threads answer, until the condition holds (10 s at most). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        throw new AssertionError("timed out waiting");
    }

    protected void idle() { waitFor(() -> true); }

    protected static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    protected static void click(Activity a, int id) { assertTrue(a.findViewById(id).performClick()); }

    /** The activity the screen started last, or null. */
    protected static Intent nextStarted(Activity a) { return shadowOf(a).getNextStartedActivity(); }
}
