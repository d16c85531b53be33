/*
 * Exercises the registration, password-reset, phone-change and village nodes. Each test builds a
 * node's request with its static Request method, decodes the backend's answer with DecodeJson and
 * reads the error code from the node's info object. Codes come back in a code node's mstrCode and
 * are handed to the node that checks them, so a test must ask for a code before it can use one.
 * Store.reset in the base set-up restores the seed data before every test, which keeps NEW_PHONE
 * unregistered at the start of each one. A refused code or registration still decodes as true;
 * only the error code tells 0 (done) from 1 (refused).
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvozo.shequ.node.BackPwdCodeJsonNode;
import com.welvozo.shequ.node.BackPwdJsonNode;
import com.welvozo.shequ.node.CommitMessageNode;
import com.welvozo.shequ.node.EditAccountCodeJsonNode;
import com.welvozo.shequ.node.RegistCodeNode;
import com.welvozo.shequ.node.RegistjsonNode;
import com.welvozo.shequ.node.UpDcodesJsonNoNode;
import com.welvozo.shequ.node.UpDcodesJsonNode;
import com.welvozo.shequ.node.YanMaYaZhenCodeNode;

import org.junit.Test;

/** The account nodes no screen calls: registering, a forgotten password, a new phone, the village. */
public class AccountNodesTest extends AppTestBase {
    /**
     * Not an account in the seed data: a login with it answers 1, the same code the old phone gets
     * once its account has moved away.
     */
    static final String NEW_PHONE = "13900000009";

    @Test
    public void aCodeRegistersAUserWhoThenLogsIn_aWrongCodeIsRefused() {
        RegistCodeNode code = new RegistCodeNode();
        assertTrue(code.DecodeJson(RegistCodeNode.Request(app, NEW_PHONE)));
        assertEquals(0, code.mGetYanzhInfo.miErrcode);
        YanMaYaZhenCodeNode check = new YanMaYaZhenCodeNode();
        // A made-up code is refused with 1, yet the decode itself succeeds.
        assertTrue(check.DecodeJson(YanMaYaZhenCodeNode.Request(app, NEW_PHONE, "000000x")));
        assertEquals(1, check.yanMaYaZhenCodeInfo.miErrcode);
        // The same check node is decoded again, so its info now holds the answer for the code
        // actually issued.
        check.DecodeJson(YanMaYaZhenCodeNode.Request(app, NEW_PHONE, code.mGetYanzhInfo.mstrCode));
        assertEquals(0, check.yanMaYaZhenCodeInfo.miErrcode);

        RegistjsonNode wrong = new RegistjsonNode();
        assertTrue(wrong.DecodeJson(RegistjsonNode.Request(app, NEW_PHONE, "abc123", "小明", "000000x", "", "")));
        assertEquals(1, wrong.mRegistInfo.miErrcode);
        // The refused registration left no account behind, so login still answers 1.
        assertEquals(1, login(NEW_PHONE, "abc123").miErrcode);
        RegistjsonNode reg = new RegistjsonNode();
        assertTrue(reg.DecodeJson(RegistjsonNode.Request(app, NEW_PHONE, "abc123", "小明", code.mGetYanzhInfo.mstrCode, "", "")));
        assertEquals(0, reg.mRegistInfo.miErrcode);
        assertEquals(NEW_PHONE, reg.mRegistInfo.mstrAccount);

        assertEquals(0, login(NEW_PHONE, "abc123").miErrcode);
        // The base login helper stores the info in app only on error code 0, so these reads see
        // the new user.
        assertEquals(reg.mRegistInfo.mstrID, app.GetLoginInfo().strID);
        assertEquals("小明", app.GetLoginInfo().strNickName);
        RegistCodeNode again = new RegistCodeNode();
        // A second registration code for a phone that now has an account is refused.
        again.DecodeJson(RegistCodeNode.Request(app, NEW_PHONE));
        assertEquals(1, again.mGetYanzhInfo.miErrcode);
    }

    @Test
    public void aPasswordWithAPlusSignRegistersAndLogsIn() {
        RegistCodeNode code = new RegistCodeNode();
        code.DecodeJson(RegistCodeNode.Request(app, NEW_PHONE));
        RegistjsonNode reg = new RegistjsonNode();
        // In form encoding an unescaped plus reads back as a space, so the login below fails
        // unless the password travels intact both at registration and at login.
        reg.DecodeJson(RegistjsonNode.Request(app, NEW_PHONE, "abc+123", "小明", code.mGetYanzhInfo.mstrCode, "", ""));
        assertEquals(0, reg.mRegistInfo.miErrcode);
        assertEquals(0, login(NEW_PHONE, "abc+123").miErrcode);
    }

    @Test
    public void aPasswordResetWithTheCodeWorksAtTheNextLogin_aWrongCodeChangesNothing() {
        BackPwdCodeJsonNode code = new BackPwdCodeJsonNode();
        assertTrue(code.DecodeJson(BackPwdCodeJsonNode.Request(app, PHONE)));
        assertEquals(0, code.mGetYanzhInfo.miErrcode);
        BackPwdJsonNode reset = new BackPwdJsonNode();
        reset.DecodeJson(BackPwdJsonNode.Request(app, PHONE, "newpwd1", "000000x"));
        assertEquals(1, reset.mCommitNewPswInfo.miErrcode);
        // The refused reset kept the seed password working.
        assertEquals(0, login(PHONE, PWD).miErrcode);

        reset.DecodeJson(BackPwdJsonNode.Request(app, PHONE, "newpwd1", code.mGetYanzhInfo.mstrCode));
        assertEquals(0, reset.mCommitNewPswInfo.miErrcode);
        // The old password now gives 2, a wrong password, rather than 1, an unknown account.
        assertEquals(2, login(PHONE, PWD).miErrcode);
        assertEquals(0, login(PHONE, "newpwd1").miErrcode);
    }

    @Test
    public void theAccountPhoneChangesOnlyWithTheCodeSentToTheNewPhone() {
        // Logs in as the seed user, whose id "1" is the account that RequestAccount moves and that
        // the last check expects.
        login(PHONE, PWD);
        EditAccountCodeJsonNode code = new EditAccountCodeJsonNode();
        assertTrue(code.DecodeJson(EditAccountCodeJsonNode.Request(app, NEW_PHONE)));
        assertEquals(0, code.mEditAccountCodeJsonInfo.miErrcode);
        CommitMessageNode change = new CommitMessageNode();
        change.DecodeJson(CommitMessageNode.RequestAccount(app, NEW_PHONE, "1", "000000x"));
        assertEquals(1, change.mCommitMessageInfo.miErrcode);

        change.DecodeJson(CommitMessageNode.RequestAccount(app, NEW_PHONE, "1", code.mEditAccountCodeJsonInfo.mstrCode));
        assertEquals(0, change.mCommitMessageInfo.miErrcode);
        // The old phone no longer names an account, while the new one logs into the same id.
        assertEquals(1, login(PHONE, PWD).miErrcode);
        assertEquals("1", login(NEW_PHONE, PWD).strID);
    }

    @Test
    public void aVillageCodeIsLookedUpAndTheUserMovesThere_anUnknownCodeIsRefused() {
        UpDcodesJsonNoNode look = new UpDcodesJsonNoNode();
        assertTrue(look.DecodeJson(UpDcodesJsonNoNode.Request(app, "3201010201")));
        assertEquals(0, look.mUpDcodesJsonNoInfo.miErrcode);
        assertEquals("青柳苑", look.mUpDcodesJsonNoInfo.mstrWname);
        // The community code answered is the first eight digits of the ten-digit village code.
        assertEquals("32010102", look.mUpDcodesJsonNoInfo.mstrCCode);
        look = new UpDcodesJsonNoNode();
        look.DecodeJson(UpDcodesJsonNoNode.Request(app, "999"));
        assertEquals(1, look.mUpDcodesJsonNoInfo.miErrcode);
        // An unknown code leaves mtrCodes as an empty string rather than null.
        assertEquals("", look.mUpDcodesJsonNoInfo.mtrCodes);

        UpDcodesJsonNode move = new UpDcodesJsonNode();
        assertTrue(move.DecodeJson(UpDcodesJsonNode.Request(app, "1", "3201010201")));
        assertEquals(0, move.mUpDcodesJsonInfo.miErrcode);
        assertEquals("青柳社区", move.mUpDcodesJsonInfo.mstrCname);
        // Logs in again so the login info held by app is reloaded and shows the village just moved
        // to.
        login(PHONE, PWD);
        assertEquals("3201010201", app.GetLoginInfo().strWcode);
        assertEquals("青柳苑", app.GetLoginInfo().strWname);
    }
}
