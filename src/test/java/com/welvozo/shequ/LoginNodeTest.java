/*
 * Checks login through the test base's login helper: a wrong password leaves the user logged out
 * with ID "0", the right one fills the login info and marks the application logged in. It then
 * creates a second application on the same base context and checks that it reads the saved login
 * back.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.node.UserLoginNode;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Logging in at the node level, and the login kept by the application. */
public class LoginNodeTest extends AppTestBase {
    @Test
    public void loginFillsTheUserAndPersistsIt_wrongPasswordIsRefused() {
        UserLoginNode.LoginInfo wrong = login(PHONE, "bad");
        assertTrue(wrong.miErrcode != 0);
        assertFalse(app.isLogin());
        assertEquals("0", app.GetLoginInfo().strID);

        UserLoginNode.LoginInfo info = login(PHONE, PWD);
        assertEquals(0, info.miErrcode);
        assertEquals("1", info.strID);
        assertEquals("张三", info.strNickName);
        assertEquals("3201010101", info.strCodew);
        assertTrue(app.isLogin());

        GlobApplication restarted = new GlobApplication();
        // attachBaseContext is protected, so it is called by reflection; this is the step that
        // lets the new application instance load the saved user.
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        assertEquals("1", restarted.GetLoginInfo().strID);
        assertEquals("张三", restarted.GetLoginInfo().strNickName);
    }
}
