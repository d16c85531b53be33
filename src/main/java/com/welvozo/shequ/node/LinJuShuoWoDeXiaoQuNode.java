/*
 * Pages through neighbour posts for one community code and parses each post into a
 * LinJuShuoWoDeXiaoQu record. Three static request builders hit different endpoints: the
 * said-by-code list, hot posts and help posts. All three share the currPage/pageSize/ccode/myuid
 * query shape, so one DecodeJson reads replies from any of them as long as the reply carries
 * errorCode and a said array. The caller requests a page, decodes it into an instance and uses
 * IsEnd to learn whether the page was short. Both classes are Serializable, so a decoded instance
 * can be passed whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取邻居说相关信息
 */
public class LinJuShuoWoDeXiaoQuNode implements Serializable {

    /**
     * Fixed serial version. Changing the fields of either class while keeping it can break reading
     * back instances stored under the old layout.
     */
    private static final long serialVersionUID = 1L;

    // 一页15条数据
    public static final int PAGE_SIZE = 15;

    /**
     * This is a non-static inner class, so serializing a record also serializes its enclosing
     * instance. That requires the outer class to be Serializable as well, as it is.
     */
    public class LinJuShuoWoDeXiaoQu implements Serializable {
        private static final long serialVersionUID = 1L;

        public String strID = "";// 说的记录ID
        public String strUid = "";// 发表说的ID
        public String strComcount = "";// 评论数
        public String strContent = "";// 说的内容
        public String strZan = "";// 赞数
        public String strPic = "";// 说的图
        public String strPicbig = "";// 说的大图
        public String strCdate = "";// 创建日期
        public String strLongitude = "";// 经度
        public String strLatitude = "";// 纬度
        public String strBasetype = "";// 基础类型
        public String strSubtype = "";// 原始类型
        public String strTitle = "";// 原贴标题
        public String strSdate = "";// 开始时间
        public String strEdate = "";// 结束时间
        public String strPdate = "";
        public String strPlat = "";
        public String strPrice = "";// 原贴价格
        public String strLevel = "";// 乐居等级
        public String strCodew = "";// 庭号
        public String strSex = "";// 热心居民性别
        public String strNickname = "";// 热心居民名称
        public String strHeadpic = "";// 热心居民头像
        public String strName = "";// 贴子发布者名称
        public String strIszan = "";// 是否赞了还是没有赞：0：还没有赞,1：赞过了
        public String strMyuid = "";// 我的ID
        public String strMn = "";// 表示是否是会员
    }

    /**
     * Holds the records from the most recent successful decode. They are replaced, not appended,
     * on each page.
     */
    public List<LinJuShuoWoDeXiaoQu> mLinJuShuoWoDeXiaoQu = new LinkedList<LinJuShuoWoDeXiaoQu>();;

    /**
     * Only a page of exactly PAGE_SIZE records counts as not ended: 15 gives false, while 14 or 0
     * gives true.
     */
    public boolean IsEnd() {
        return mLinJuShuoWoDeXiaoQu.size() != PAGE_SIZE;
    }

    public boolean DecodeJson(String strData) {
        boolean bFlag = true;

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            int iRet = JsonRoot.getInt("errorCode");
            // A nonzero errorCode returns true without touching the list, so the caller still sees
            // the previous page's records.
            if (iRet == 0) {
                JSONArray MshaiyArray = JsonRoot.getJSONArray("said");
                MshaiyArray.length();
                int iLen = MshaiyArray.length();

                // The list is cleared only after the said array is found, so a reply missing it
                // throws and keeps the old list instead of emptying it.
                mLinJuShuoWoDeXiaoQu.clear();
                for (int i = 0; i < iLen; i++) {
                    JSONObject shai = MshaiyArray.getJSONObject(i);

                    LinJuShuoWoDeXiaoQu node = new LinJuShuoWoDeXiaoQu();
                    if (shai.has("id"))
                        node.strID = shai.getString("id");
                    if (shai.has("uid"))
                        node.strUid = shai.getString("uid");
                    if (shai.has("content"))
                        node.strContent = shai.getString("content");
                    // The comment count arrives under the key comment, not comcount.
                    if (shai.has("comment"))
                        node.strComcount = shai.getString("comment");
                    if (shai.has("zan"))
                        node.strZan = shai.getString("zan");
                    if (shai.has("pic"))
                        node.strPic = shai.getString("pic");
                    if (shai.has("picbig"))
                        node.strPicbig = shai.getString("picbig");
                    if (shai.has("cdate"))
                        node.strCdate = shai.getString("cdate");
                    // Each key is copied only when present. Missing ones keep the empty-string
                    // default.
                    if (shai.has("latitude"))
                        node.strLatitude = shai.getString("latitude");
                    if (shai.has("longitude"))
                        node.strLongitude = shai.getString("longitude");
                    if (shai.has("basetype"))
                        node.strBasetype = shai.getString("basetype");
                    if (shai.has("title"))
                        node.strTitle = shai.getString("title");
                    if (shai.has("subtype"))
                        node.strSubtype = shai.getString("subtype");
                    if (shai.has("sdate"))
                        node.strSdate = shai.getString("sdate");
                    if (shai.has("edate"))
                        node.strEdate = shai.getString("edate");
                    if (shai.has("pdate"))
                        node.strPdate = shai.getString("pdate");
                    if (shai.has("plat"))
                        node.strPlat = shai.getString("plat");
                    if (shai.has("price"))
                        node.strPrice = shai.getString("price");
                    if (shai.has("level"))
                        node.strLevel = shai.getString("level");
                    if (shai.has("codew"))
                        node.strCodew = shai.getString("codew");
                    if (shai.has("sex"))
                        node.strSex = shai.getString("sex");
                    if (shai.has("nickname"))
                        node.strNickname = shai.getString("nickname");
                    if (shai.has("headpic"))
                        node.strHeadpic = shai.getString("headpic");
                    if (shai.has("name"))
                        node.strName = shai.getString("name");
                    if (shai.has("iszan"))
                        node.strIszan = shai.getString("iszan");
                    if (shai.has("myuid"))
                        node.strMyuid = shai.getString("myuid");
                    if (shai.has("mn"))
                        node.strMn = shai.getString("mn");
                    mLinJuShuoWoDeXiaoQu.add(node);
                }
            }
        } catch (Exception e) {
            // An exception in the loop leaves the list holding only the records parsed before the
            // failing item.
            e.printStackTrace();
            bFlag = false;
        }

        return bFlag;
    }

    /*
     * 第一页1，第二页2...以此类推
     */
    public static String Request(Context cx, int iRequestPage, String strCcode,
            String strBasetype, String strMyUid) {

        // %d requires an int page. For example, page 2, ccode "c1", basetype "1" and myuid "u9"
        // give "currPage=2&pageSize=15&ccode=c1&basetype=1&myuid=u9".
        String strRequest = String.format(
                "currPage=%d&pageSize=%d&ccode=%s&basetype=%s&myuid=%s",
                iRequestPage, PAGE_SIZE, strCcode, strBasetype, strMyUid);

        return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/said/saidbycodeajson",
                strRequest);
    }
    /*
     * 获取我的热门信息
     */
    public static String RequestWoDeHot(Context cx, int iRequestPage, String strCcode,
            String strMyUid) {

        // Same query as Request without basetype, sent to the hot-post endpoint. The reply is
        // decoded by the same DecodeJson.
        String strRequest = String.format(
                "currPage=%d&pageSize=%d&ccode=%s&myuid=%s",
                iRequestPage, PAGE_SIZE, strCcode, strMyUid);
        
        return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/said/hotsaidjson",
                strRequest);
    }
    /*
     * 获取求助信息
     */
    public static String RequestWoDeHelp(Context cx, int iRequestPage, String strCcode,
            String strMyUid) {

        // Same query as RequestWoDeHot, differing only in the endpoint path for help posts.
        String strRequest = String.format(
                "currPage=%d&pageSize=%d&ccode=%s&myuid=%s",
                iRequestPage, PAGE_SIZE, strCcode, strMyUid);
        
        return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/said/helpsaidjson",
                strRequest);
    }
}
