/*
 * Calls the home and community nodes directly, each through its static Request and its decode
 * method (DecodeJson, Decode or DecodJson, as each node names it), and checks the parsed lists and
 * fields against the seed data restored before every test. Several tests change data and read it
 * back through a fresh node: a like raises a count, a phone-book entry is added then edited, a
 * filed complaint joins its list. Some nodes answer an unknown id or user by returning false from
 * the decode, others decode an error code and return true, so each assertion follows what that
 * node does. The helpers boxesChosen, phoneBook and greenHome send a new request on each call, so
 * they read the backend's current state.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvozo.shequ.node.AiSheQuBSZNNode;
import com.welvozo.shequ.node.AiSheQuBSZNNodelist;
import com.welvozo.shequ.node.BoxSelectBoxNode;
import com.welvozo.shequ.node.BoxSelectBoxSelectNode;
import com.welvozo.shequ.node.CommunityZanNode;
import com.welvozo.shequ.node.ExaminePhoneNode;
import com.welvozo.shequ.node.GreenHomeZanNode;
import com.welvozo.shequ.node.HuanBaoJiaNode;
import com.welvozo.shequ.node.LongHuComplaintErrorNode;
import com.welvozo.shequ.node.LongHuComplaintNode;
import com.welvozo.shequ.node.MyCommunityNode;
import com.welvozo.shequ.node.NewsQuXianNode;
import com.welvozo.shequ.node.SQNewsViewJsonNode;
import com.welvozo.shequ.node.TongXunLuAddFenLeiNode;
import com.welvozo.shequ.node.TongXunLuCodes;
import com.welvozo.shequ.node.TongXunLuXiuGaiNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.WoDeXiaoQuJiuCuoNode;
import com.welvozo.shequ.node.WojiaAdvNode;
import com.welvozo.shequ.node.WojiaWeekNode;
import com.welvozo.shequ.util.FormFile;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The home and community nodes that no screen calls, each answered by the backend replacement. */
public class CommunityNodesTest extends AppTestBase {

    /**
     * Joins strIsChoose of each box in list order, so "110" means the first two boxes are chosen
     * and the third is not.
     */
    String boxesChosen(String uid) {
        BoxSelectBoxNode n = new BoxSelectBoxNode();
        assertTrue(n.DecodeJson(BoxSelectBoxNode.Request(app, uid)));
        StringBuilder sb = new StringBuilder();
        for (BoxSelectBoxNode.BoxSelectBox b : n.mBoxSelectBoxList) sb.append(b.strIsChoose);
        return sb.toString();
    }

    @Test
    public void homeBanners_andTheBoxesAUserChose() {
        WojiaAdvNode adv = new WojiaAdvNode();
        assertTrue(adv.Decode(WojiaAdvNode.Request(app)));
        assertEquals(3, adv.AdvList.size());
        assertEquals("http://files.example/files/top1.jpg", adv.AdvList.get(0).strPic);
        WojiaWeekNode week = new WojiaWeekNode();
        assertTrue(week.DecodJson(WojiaWeekNode.Request(app)));
        assertEquals("1", week.mWeekNode.strId);
        assertEquals("3", week.mWeekNode.strTtype);

        String uid = login(PHONE, PWD).strID;
        // The seed user starts with boxes one and two chosen.
        assertEquals("110", boxesChosen(uid));
        // Choosing "3" gives "101": box three becomes chosen, box two is dropped, and box one is
        // kept.
        assertTrue(new BoxSelectBoxSelectNode().DecodeJson(BoxSelectBoxSelectNode.Request(app, uid, "3")));
        assertEquals("101", boxesChosen(uid));   // the forced box stays chosen
        // An unknown box id or an unknown user makes the decode return false instead of decoding
        // an error code.
        assertFalse(new BoxSelectBoxSelectNode().DecodeJson(BoxSelectBoxSelectNode.Request(app, uid, "9")));
        assertFalse(new BoxSelectBoxNode().DecodeJson(BoxSelectBoxNode.Request(app, "99")));
    }

    @Test
    public void guidesOfMyCommunity_andOneGuide() {
        UserLoginNode.LoginInfo me = login(PHONE, PWD);
        AiSheQuBSZNNodelist list = new AiSheQuBSZNNodelist();
        // The page number and the four area codes of the logged-in user select the guides of that
        // user's community only.
        assertTrue(list.DecodeJson(AiSheQuBSZNNodelist.Request(app, 1, me.strCodew, me.strCodec, me.strCodes, me.strCodea)));
        assertEquals(1, list.mOfficeList.size());   // the other community's guide is left out
        assertEquals("居住证办理指南", list.mOfficeList.get(0).strTitle);
        assertEquals("1", list.mAdverList.get(0).strTtype);

        AiSheQuBSZNNode guide = new AiSheQuBSZNNode();
        // The id arrives as a string in the list, while the single-guide request takes an int.
        assertTrue(guide.DecodeJson(AiSheQuBSZNNode.Request(app, Integer.parseInt(list.mOfficeList.get(0).strId))));
        assertEquals("梧桐社区", guide.mOffice.strCname);
        assertEquals("32010101", guide.mOffice.strCcode);
        AiSheQuBSZNNode none = new AiSheQuBSZNNode();
        // An unknown guide still decodes as true; only the null id in mOffice shows that nothing
        // was found.
        assertTrue(none.DecodeJson(AiSheQuBSZNNode.Request(app, 99)));
        assertNull(none.mOffice.strId);
    }

    @Test
    public void communityNews_aLikeCountsOnce() {
        String uid = login(PHONE, PWD).strID;
        SQNewsViewJsonNode news = new SQNewsViewJsonNode();
        assertTrue(news.DecodeJson(SQNewsViewJsonNode.Requst(app, "1")));
        assertEquals("梧桐苑邻里节报名开始", news.mNews.strTitle);
        assertEquals("0", news.mNews.strZan);

        CommunityZanNode zan = new CommunityZanNode();
        assertTrue(zan.DecodeJson(CommunityZanNode.Request(app, uid, "1")));
        // The first like answers 0 and raises the count from "0" to "1".
        assertEquals(0, zan.miErrorCode);
        news = new SQNewsViewJsonNode();
        assertTrue(news.DecodeJson(SQNewsViewJsonNode.Requst(app, "1")));
        assertEquals("1", news.mNews.strZan);
        // The same user liking again answers 2, and the decode still succeeds.
        assertTrue(zan.DecodeJson(CommunityZanNode.Request(app, uid, "1")));
        assertEquals(2, zan.miErrorCode);
        // An unknown news id makes the decode fail.
        assertFalse(new SQNewsViewJsonNode().DecodeJson(SQNewsViewJsonNode.Requst(app, "99")));
    }

    @Test
    public void districtNews_mineAndAChosenDistrict() {
        UserLoginNode.LoginInfo me = login(PHONE, PWD);
        NewsQuXianNode mine = new NewsQuXianNode();
        assertTrue(mine.DecodeJson(NewsQuXianNode.Request(app, 1, me.strCodew, me.strCodec, me.strCodes, me.strCodea)));
        assertEquals(1, mine.mAreaNewsList.size());
        assertEquals("东湖街道老旧小区改造启动", mine.mAreaNewsList.get(0).strTitle);
        assertEquals(1, mine.mAdvList.size());
        NewsQuXianNode other = new NewsQuXianNode();
        // SelcetRequest picks a district by its code instead of by the user's area codes.
        assertTrue(other.DecodeJson(NewsQuXianNode.SelcetRequest(app, 1, "320102")));
        assertEquals("西园区图书馆周末延时开放", other.mAreaNewsList.get(0).strTitle);
    }

    TongXunLuCodes phoneBook(UserLoginNode.LoginInfo me) {
        TongXunLuCodes book = new TongXunLuCodes();
        assertTrue(book.DecodeJson(TongXunLuCodes.Request(app, 1, me.strCodew, me.strCodec, me.strCodes, me.strCodea)));
        return book;
    }

    @Test
    public void phoneBook_addAnEntryThenCorrectIt() {
        UserLoginNode.LoginInfo me = login(PHONE, PWD);
        // One entry exists in the seed data for the user's area before the add.
        assertEquals(1, phoneBook(me).mTongXunLuNodes.size());
        TongXunLuAddFenLeiNode add = new TongXunLuAddFenLeiNode();
        // Name, first phone, two empty phones, then the user's four area codes.
        assertTrue(add.DecodeJson(TongXunLuAddFenLeiNode.Request(app, "水电维修 老刘", "13900000000", "", "", me.strCodew, me.strCodec,
                me.strCodes, me.strCodea)));
        assertEquals(0, add.miErrorCode);
        TongXunLuCodes book = phoneBook(me);
        assertEquals(2, book.mTongXunLuNodes.size());
        // The new entry is appended after the seed one, at index 1.
        TongXunLuCodes.TongXunLuNode added = book.mTongXunLuNodes.get(1);
        assertEquals("水电维修 老刘", added.strName);

        TongXunLuXiuGaiNode fix = new TongXunLuXiuGaiNode();
        assertTrue(fix.DecodeJson(TongXunLuXiuGaiNode.Request(app, added.strId, "13900000001", "025-88881234", "")));
        assertEquals(0, fix.miErrorCode);
        // Each phoneBook call sends a new request, so both reads see the saved edit.
        assertEquals("13900000001", phoneBook(me).mTongXunLuNodes.get(1).strCalla);
        assertEquals("025-88881234", phoneBook(me).mTongXunLuNodes.get(1).strCallb);

        // With an empty phone and three of the four area codes empty, the add is refused with 1
        // while the decode still returns true.
        assertTrue(add.DecodeJson(TongXunLuAddFenLeiNode.Request(app, "没有电话", "", "", "", me.strCodew, "", "", "")));
        assertEquals(1, add.miErrorCode);
    }

    @Test
    public void myCommunity_reportAnError_andSendANoticeWithAPicture() throws Exception {
        // This user's village has no published notice, which the check after the upload relies on.
        String uid = login("13800000003", "111111").strID;   // of 青柳苑, which has no published notice
        WoDeXiaoQuJiuCuoNode fix = new WoDeXiaoQuJiuCuoNode();
        assertTrue(fix.DecodeJson(WoDeXiaoQuJiuCuoNode.Request(app, uid, "1", "0", "电话已经换了")));
        assertEquals(0, fix.miErrorCode);
        // An unknown target id "99" is refused with 1.
        assertTrue(fix.DecodeJson(WoDeXiaoQuJiuCuoNode.Request(app, uid, "99", "0", "电话已经换了")));
        assertEquals(1, fix.miErrorCode);

        Map<String, String> form = new HashMap<>();
        form.put("uid", uid);
        form.put("ccode", "3201010201");
        form.put("info", "三栋楼下新开了理发店");
        // Three bytes are enough here: only the upload and its answer are checked, not the
        // picture.
        File pic = File.createTempFile("notice", ".jpg");
        Files.write(pic.toPath(), new byte[] {1, 2, 3});
        ExaminePhoneNode send = new ExaminePhoneNode();
        // This request takes the form fields and files directly, without app; the file part is
        // named pic[].
        assertTrue(send.DecodeJson(ExaminePhoneNode.Request(form, new FormFile[] {new FormFile("notice.jpg", pic, "pic[]", "image/jpeg")})));
        assertEquals(0, send.miErrcode);
        // it waits to be examined, so the 小区 still has no notice to show
        assertFalse(new MyCommunityNode().DecodeJson(MyCommunityNode.Request(app, "3201010201")));
        // The same form with no files is refused with 1.
        assertTrue(send.DecodeJson(ExaminePhoneNode.Request(form, null)));
        assertEquals(1, send.miErrcode);
    }

    @Test
    public void aFiledComplaintHeadsTheList() {
        String uid = login(PHONE, PWD).strID;
        LongHuComplaintErrorNode file = new LongHuComplaintErrorNode();
        assertTrue(file.DecodeJson(LongHuComplaintErrorNode.Request(app, uid, 1, "1", "电梯停运", "二号楼电梯停了两天", "张三", PHONE)));
        assertEquals(0, file.errorcode);
        LongHuComplaintNode list = new LongHuComplaintNode();
        assertTrue(list.DecodeJson(LongHuComplaintNode.Request(app, 1, uid)));
        // The user had two complaints before; the new one comes first, matched by the id the
        // filing returned.
        assertEquals(3, list.mComplaintList.size());
        assertEquals(file.mstrID, list.mComplaintList.get(0).strID);
        assertEquals("电梯停运", list.mComplaintList.get(0).strTitle);

        LongHuComplaintErrorNode stranger = new LongHuComplaintErrorNode();
        // A user id with no account fails the decode and sets errorcode 11.
        assertFalse(stranger.DecodeJson(LongHuComplaintErrorNode.Request(app, "99", 1, "1", "电梯停运", "二号楼", "", "")));
        assertEquals(11, stranger.errorcode);
    }

    HuanBaoJiaNode.Content greenHome() {
        HuanBaoJiaNode n = new HuanBaoJiaNode();
        assertTrue(n.DecodeJson(HuanBaoJiaNode.Request(app, "1")));
        return n.mContentsList.get(0);
    }

    @Test
    public void greenHome_aLikeCountsOnce() {
        String uid = login(PHONE, PWD).strID;
        HuanBaoJiaNode.Content a = greenHome();
        assertEquals("垃圾分类从我做起", a.strTitle);
        assertEquals("2", a.strCommentNum);
        assertEquals("0", a.strZannum);
        GreenHomeZanNode zan = new GreenHomeZanNode();
        // The article id comes first, then the user id.
        assertTrue(zan.DecodeJson(GreenHomeZanNode.Requests(app, "1", uid)));
        assertEquals("0", zan.mstrErrorCode);
        assertEquals("1", greenHome().strZannum);
        // A repeated like answers "1" here, a string, unlike the 2 of the community news like.
        assertTrue(zan.DecodeJson(GreenHomeZanNode.Requests(app, "1", uid)));
        assertEquals("1", zan.mstrErrorCode);
    }
}
