/*
 * Calls the request nodes directly, with no screens: each helper passes the result of a node's
 * static Request to that node's DecodeJson, asserts the decode succeeded and returns the parsed
 * error code or fields. The tests cover signing up to activity 1 against its places, points for
 * joining it and for a purchase added to the user's score, the server clock and whether goods have
 * a flash sale.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvozo.shequ.node.AddPlayJiFenNode;
import com.welvozo.shequ.node.AddSiGuanJiaJiFenNode;
import com.welvozo.shequ.node.FuWuTimeNode;
import com.welvozo.shequ.node.IsQiangGouNode;
import com.welvozo.shequ.node.PlayPayNode;
import com.welvozo.shequ.node.PlayPlayNode;
import com.welvozo.shequ.node.UserScoreNode;

import org.junit.Test;

/** The server's clock, a flash sale's stock, signing up for an activity and the points for it and for a purchase. */
public class ShopPlayNodesTest extends AppTestBase {
    /**
     * Signs up for activity 1 with a fixed name, price, note and payment method; only the user,
     * the number of places and the order code vary, and the node's error code is returned.
     */
    int signUp(String uid, String pcount, String ordercode) {
        PlayPayNode node = new PlayPayNode();
        assertTrue(node.DecodeJson(PlayPayNode.Request(app, "1", uid, "张三", PHONE, "50", pcount, "带孩子", ordercode, "1", "支付宝")));
        return node.miErrorCode;
    }

    /**
     * Asks for the joining points for the sign-up with this order code and returns the parsed
     * result.
     */
    AddPlayJiFenNode.AddPlayJiFen pointsForJoining(String uid, String ordercode) {
        AddPlayJiFenNode node = new AddPlayJiFenNode();
        assertTrue(node.DecodeJson(AddPlayJiFenNode.Request(app, uid, "1", "周末亲子烧烤", ordercode)));
        return node.mAddPlayJiFenNode;
    }

    /**
     * Returns the user's score as the backend's string.
     */
    String score(String uid) {
        UserScoreNode node = new UserScoreNode();
        assertTrue(node.DecodeJson(UserScoreNode.Request(app, uid)));
        return node.mUserScoreInfo.strScore;
    }

    @Test
    public void signUp_thenPointsForJoiningOnce_andForABuy() {
        String uid = login(PHONE, PWD).strID;
        assertEquals(0, signUp(uid, "2", "P1001"));
        PlayPlayNode play = new PlayPlayNode();
        assertTrue(play.DecodeJson(PlayPlayNode.Request(app, 1, "1")));
        assertEquals("7", play.mPlay.strIncount);   // 5 seeded + 2

        AddPlayJiFenNode.AddPlayJiFen joined = pointsForJoining(uid, "P1001");
        assertEquals(0, joined.miErrcode);
        // Joining gives 5 points, so the score moves from 100 to 105.
        assertEquals("5", joined.strScore);
        assertEquals("105", score(uid));
        assertEquals(2, pointsForJoining(uid, "P1001").miErrcode);   // counted once
        assertEquals(1, pointsForJoining(uid, "P9999").miErrcode);   // no such sign-up
        assertEquals(2, signUp(uid, "1", "P1002"));                    // already signed up

        AddSiGuanJiaJiFenNode bought = new AddSiGuanJiaJiFenNode();
        assertTrue(bought.DecodeJson(AddSiGuanJiaJiFenNode.Request(app, uid, "1", "有机苹果")));
        assertEquals(0, bought.mAddSiGuanJiaJiFen.miErrcode);
        // A purchase adds 10 more: 105 + 10 = 115.
        assertEquals("10", bought.mAddSiGuanJiaJiFen.strScore);
        assertEquals("115", score(uid));
    }

    @Test
    public void signUpIsRefused_forAnUnknownUserOrTooFewPlaces() {
        assertEquals(11, signUp("999", "1", "P1003"));
        // 15 places are free, so 16 is refused and 15 fills the activity exactly.
        assertEquals(3, signUp("2", "16", "P1004"));   // 5 of 20 places taken
        assertEquals(0, signUp("2", "15", "P1005"));
    }

    @Test
    public void serverClock_andFlashSaleStock() {
        FuWuTimeNode time = new FuWuTimeNode();
        assertTrue(time.DecodeJson(FuWuTimeNode.Request(app)));
        assertEquals(0, time.mFuWuTimeInfo.miErrcode);
        // The server time is in seconds and must be within a minute of the local clock.
        assertTrue(Math.abs(Long.parseLong(time.mFuWuTimeInfo.strTime) - System.currentTimeMillis() / 1000) < 60);

        IsQiangGouNode on = new IsQiangGouNode(), none = new IsQiangGouNode();
        assertTrue(on.DecodeJson(IsQiangGouNode.Request(app, 1)));
        assertEquals(0, on.mIsQiangGouInfo.miErrcode);
        assertTrue(none.DecodeJson(IsQiangGouNode.Request(app, 2)));   // goods 2 has no flash sale
        assertEquals(1, none.mIsQiangGouInfo.miErrcode);
    }
}
