/*
 * Drives the personal-centre request nodes directly against the local backend, with no screen
 * involved. Each check builds a node, passes the response of that node's static Request call to
 * DecodeJson, and then reads the decoded info fields. The exchange test changes backend state in a
 * fixed order: add, a refused delete, then a real delete. It re-reads user 1's history through the
 * history helper after each step. The second test only reads seeded rows for the ids "1", "2" and
 * "3".
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvozo.shequ.node.AddJfshopNoteJsonNode;
import com.welvozo.shequ.node.AdressShouHuoNode;
import com.welvozo.shequ.node.DaiBanShiNumNode;
import com.welvozo.shequ.node.DelJfshopNotejsonNode;
import com.welvozo.shequ.node.HouYuanMineActivityNode;
import com.welvozo.shequ.node.HouYuanMineHuoDongNode;
import com.welvozo.shequ.node.HouYuanMineNewsNode;
import com.welvozo.shequ.node.HouYuanMineTaiKongNode;
import com.welvozo.shequ.node.JiFenDuiHuanNode;
import com.welvozo.shequ.node.MyNewsContentNode;

import org.junit.Test;

/** The personal-centre nodes no screen calls: to-dos of a day, exchange history, my lists. */
public class HouYuanNodesTest extends AppTestBase {
    /**
     * Fetches user uid's exchange history with the fixed arguments 1 and an empty string.
     * Asserting DecodeJson's result makes a failed decode stop the test here, rather than showing
     * up later as an empty list.
     */
    JiFenDuiHuanNode history(String uid) {
        JiFenDuiHuanNode node = new JiFenDuiHuanNode();
        assertTrue(node.DecodeJson(JiFenDuiHuanNode.Request(app, 1, "", uid)));
        return node;
    }

    @Test
    public void anExchangeShowsInTheHistoryUntilItIsCleared_anUnknownUserIsRefused() {
        AddJfshopNoteJsonNode add = new AddJfshopNoteJsonNode();
        // The add's DecodeJson result is not asserted; the errcode check below carries the success
        // condition instead.
        add.DecodeJson(AddJfshopNoteJsonNode.Request(app, "1", "1"));
        assertEquals(0, add.mAddJfshopNoteJsonInfo.miErrcode);
        JiFenDuiHuanNode before = history("1");
        // Exactly one row afterwards means user 1 has no exchange rows before the add. The goods
        // name and the 30-point score checked next come from backend data, not from anything in
        // the request.
        assertEquals(1, before.mJiFenDuiHuanInfoList.size());
        assertEquals("环保购物袋", before.mJiFenDuiHuanInfoList.get(0).mstrGoods);
        assertEquals("30", before.mJiFenDuiHuanInfoList.get(0).mstrScore);

        DelJfshopNotejsonNode del = new DelJfshopNotejsonNode();
        // The delete with "99" still decodes, so DecodeJson returns true, but the backend answers
        // errcode 11. The history is re-read to show that the failed delete removed nothing.
        assertTrue(del.DecodeJson(DelJfshopNotejsonNode.Request(app, "99")));
        assertEquals(11, del.mDelJfshopNotejsonInfo.miErrcode);
        assertEquals(1, history("1").mJiFenDuiHuanInfoList.size());
        // A successful delete answers errcode 0 together with a non-empty mtrDeldate, and user 1's
        // history is empty again afterwards.
        del.DecodeJson(DelJfshopNotejsonNode.Request(app, "1"));
        assertEquals(0, del.mDelJfshopNotejsonInfo.miErrcode);
        assertTrue(del.mDelJfshopNotejsonInfo.mtrDeldate.length() > 0);
        assertEquals(0, history("1").mJiFenDuiHuanInfoList.size());
    }

    @Test
    public void theMineListsHoldTheUsersOwnRows() {
        DaiBanShiNumNode num = new DaiBanShiNumNode();
        // The count is asked for the timestamp 1426852800, the day the to-do tests use for their
        // seeded 交物业费 row. miData arrives as the string "1", not a number.
        assertTrue(num.DecodeJson(DaiBanShiNumNode.Request(app, "1426852800", 1)));
        assertEquals("1", num.mDaiBanShiNumInfo.miData);

        HouYuanMineNewsNode news = new HouYuanMineNewsNode();
        assertTrue(news.DecodeJson(HouYuanMineNewsNode.Request(app, "1", 1)));
        assertEquals(1, news.mHouYuanMineNewsInfoList.size());
        assertEquals("楼道清理志愿活动", news.mHouYuanMineNewsInfoList.get(0).mstrTitle);
        MyNewsContentNode item = new MyNewsContentNode();
        // The detail request reuses the id decoded from the list, so it only succeeds when the
        // list decode above did. The detail's strUid "1" matches the id the list was asked for.
        assertTrue(item.DecodeJson(MyNewsContentNode.Request(app, news.mHouYuanMineNewsInfoList.get(0).mstrId)));
        assertEquals("楼道清理志愿活动", item.mNewsListNodes.get(0).strTitle);
        assertEquals("1", item.mNewsListNodes.get(0).strUid);

        HouYuanMineActivityNode shai = new HouYuanMineActivityNode();
        // Argument order differs between nodes: this one and HouYuanMineTaiKongNode take the int
        // first and the id string second. HouYuanMineNewsNode and HouYuanMineHuoDongNode take the
        // string first.
        assertTrue(shai.DecodeJson(HouYuanMineActivityNode.Request(app, 1, "3")));
        assertEquals("晒晒我家的年夜饭", shai.mHouYuanMineActivityInfoList.get(0).mstrTitle);
        assertEquals("2025-02-10", shai.mHouYuanMineActivityInfoList.get(0).mstrShaiend);

        HouYuanMineHuoDongNode plays = new HouYuanMineHuoDongNode();
        assertTrue(plays.DecodeJson(HouYuanMineHuoDongNode.Request(app, "3", 1)));
        assertEquals(1, plays.mHouYuanMineHuoDongInfoList.size());
        assertEquals("周末亲子烧烤", plays.mHouYuanMineHuoDongInfoList.get(0).mstrTitle);
        // Besides the title, the row for id "3" also carries mstrUname 李四.
        assertEquals("李四", plays.mHouYuanMineHuoDongInfoList.get(0).mstrUname);

        HouYuanMineTaiKongNode seeds = new HouYuanMineTaiKongNode();
        assertTrue(seeds.DecodeJson(HouYuanMineTaiKongNode.Request(app, 1, "2")));
        assertEquals(1, seeds.mHouYuanMineTaiKongInfoList.size());
        assertEquals("种子发芽了", seeds.mHouYuanMineTaiKongInfoList.get(0).mstrCotent);

        AdressShouHuoNode addresses = new AdressShouHuoNode();
        // The address list is asked with the single int 1 and holds exactly one seeded address.
        assertTrue(addresses.DecodeJson(AdressShouHuoNode.Request(app, 1)));
        assertEquals(1, addresses.mAdressShouHuoInfoList.size());
        assertEquals("梧桐苑3栋201室", addresses.mAdressShouHuoInfoList.get(0).strAdress);
    }
}
