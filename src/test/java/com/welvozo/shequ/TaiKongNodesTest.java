/*
 * Exercises the space-seed request nodes against BackendServer through AppTestBase's app. Each
 * node's static Request call sends a request and returns the reply, and DecodeJson parses it into
 * the node's public fields. The first test runs in a fixed order: it fetches the intro text,
 * enrols a student, likes a post, reads the leaderboard and searches. The later asserts there rely
 * on the enrolment and the like. The second test enrols the same student and then logs in with the
 * matching school code and with a different one.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvozo.shequ.node.TaiKongZhongZiDengLuNode;
import com.welvozo.shequ.node.TaiKongZhongZiLoginContentNode;
import com.welvozo.shequ.node.TaiKongZhongZiLoginNode;
import com.welvozo.shequ.node.TaiKongZhongZiZanNode;
import com.welvozo.shequ.node.TkzzScoreTopNode;
import com.welvozo.shequ.node.TkzzSearchStudentNode;

import org.junit.Test;

/** The space-seed nodes no screen calls: enrolling, logging in, the leaderboard, finding a student. */
public class TaiKongNodesTest extends AppTestBase {
    @Test
    public void anEnrolledStudentIsRankedByTheLikesOfHisPostsAndFound_anUnknownSchoolIsRefused() {
        TaiKongZhongZiLoginContentNode text = new TaiKongZhongZiLoginContentNode();
        assertTrue(text.DecodeJson(TaiKongZhongZiLoginContentNode.Request(app)));
        assertTrue(text.mTaiKongZhongZiLoginContent.mstrInfo.startsWith("太空种子计划"));

        TaiKongZhongZiDengLuNode enrol = new TaiKongZhongZiDengLuNode();
        assertTrue(enrol.DecodeJson(TaiKongZhongZiDengLuNode.Request(app, "13800000003", "王小明", "999")));
        // The reply to the unknown school code "999" still parses, so DecodeJson returns true; the
        // refusal shows only as errorCode 1.
        assertEquals(1, enrol.miErrorCode);
        enrol.DecodeJson(TaiKongZhongZiDengLuNode.Request(app, "13800000003", "王小明", "320101"));
        assertEquals(0, enrol.miErrorCode);
        assertEquals("王小明", enrol.strTname);
        assertEquals(1, enrol.miType);

        TaiKongZhongZiZanNode zan = new TaiKongZhongZiZanNode();
        // After this single like, the leaderboard asserts below expect three entries, with the
        // enrolled student (id "3") first at a count of "1".
        zan.DecodeJson(TaiKongZhongZiZanNode.Request(app, "1", "8", "", "3", "张三", ""));
        assertEquals(0, zan.miErrorCode);
        TkzzScoreTopNode top = new TkzzScoreTopNode();
        assertTrue(top.DecodeJson(TkzzScoreTopNode.RequestJftop(app, 1)));
        assertEquals(3, top.mTkzzScoreTopInfo.size());
        assertEquals("3", top.mTkzzScoreTopInfo.get(0).strID);
        assertEquals("王小明", top.mTkzzScoreTopInfo.get(0).strTname);
        assertEquals("1", top.mTkzzScoreTopInfo.get(0).strZcount);

        TkzzSearchStudentNode search = new TkzzSearchStudentNode();
        // The partial name "小明" yields one result. Its strName holds "青柳苑", while the student's
        // own name came back as strTname on the enrol node.
        assertTrue(search.DecodeJson(TkzzSearchStudentNode.RequestSearch(app, "小明")));
        assertEquals(1, search.mTkzzSerchStudentInfo.size());
        assertEquals("3", search.mTkzzSerchStudentInfo.get(0).strID);
        assertEquals("青柳苑", search.mTkzzSerchStudentInfo.get(0).strName);
    }

    @Test
    public void anEnrolledStudentLogsInWithHisSchoolCode_notWithAnother() {
        // Enrols first so the login has a student to match; this reply is not checked.
        new TaiKongZhongZiDengLuNode().DecodeJson(TaiKongZhongZiDengLuNode.Request(app, "13800000003", "王小明", "320101"));
        TaiKongZhongZiLoginNode login = new TaiKongZhongZiLoginNode();
        assertTrue(login.DecodeJson(TaiKongZhongZiLoginNode.Request(app, "13800000003", "王小明", "320101")));
        assertEquals(0, login.miErrorCode);
        // The same phone and name with school code "320102" give errorCode 1, so the login also
        // matches on the school code.
        login.DecodeJson(TaiKongZhongZiLoginNode.Request(app, "13800000003", "王小明", "320102"));
        assertEquals(1, login.miErrorCode);
    }
}
