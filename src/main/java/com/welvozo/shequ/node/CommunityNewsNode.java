/*
 * Fetches one page of community news, PAGE_SIZE items at a time, and decodes the reply into an
 * advertisement list and a news list. DecodeJson walks the root keys and rebuilds a list only when
 * its key appears, so a reply without "adver" keeps the previous adverts. After a decode, IsEnd
 * compares the news list size with PAGE_SIZE to decide whether paging should stop.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityNewsNode {
    /**
     * Sent as pageSize by Requset and used by IsEnd; a page with any count other than 6 marks the
     * end.
     */
    private static final int PAGE_SIZE = 6;
    public List<CommunityNewsAdversNode> mAdversList = new LinkedList<CommunityNewsAdversNode>();
    public List<CommunityNode> mNJEyeNodesList = new LinkedList<CommunityNode>();
    public CommunityNewsNode() {
    }
    /**
     * DecodeJson fills only ttype, tid, pic and url, so the other fields keep their empty
     * defaults.
     */
    public class CommunityNewsAdversNode  {
        public String strId = "";
        public String strPic = "";
        public String strUrl = "";
        public String strTop = "";
        public String strTtype = "";
        public String strTid = "";
        public String strPtype = "";
        public String strPtitle = "";
        public String strAtype = "";
        public String strCcode = "";
        public String strCdate = "";
        public String strEnddate = "";
        public String strStatus = "";
    }

    /**
     * DecodeJson fills id, title, info, piclittle, pic, type, cdate, cname, comment and zan; the
     * remaining fields stay empty strings.
     */
    public class CommunityNode  {
        public String strId = "";//ID
        public String strTitle = "";//标题
        public String strPiclittle = "";//图标
        public String strType = "";//类别
        public String strCdate = "";//时间
        public String strTname = "";
        public String strComment = "";//评论数
        public String strPic = "";//大图
        public String strInfo = "";//详情
        public String strCname = "";//名字
        public String strZan = "";//赞数

        public String strShare = "";//分享
        public String strLevel = "";//头衔
        public String strStatus = "";//是否已点赞
        public String strTop = "";//是否已置顶
        public String strContent = "";//详细信息
    }
    public boolean IsEnd(){
        return mNJEyeNodesList.size() != PAGE_SIZE;
    }
    /**
     * Returns true only when errorCode is 0 and every read succeeds. Each item key is read with
     * getString, which throws when the key is absent. One incomplete entry therefore makes the
     * decode return false, with the list being rebuilt left partly filled.
     */
    public boolean DecodeJson(String strData){

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            int errorCode = JsonRoot.getInt("errorCode");
            if (errorCode == 0) {// 解析成功
                // Walking the keys means any unrecognised key is skipped, and the two lists are
                // handled in whatever order the object reports them.
                Iterator it= JsonRoot.keys();
                while(it.hasNext()) {
                    String strKey = it.next().toString();
                    if (strKey.equals("adver")) {
                        JSONArray AdversArray = JsonRoot.getJSONArray("adver");
                        int iLen = AdversArray.length();
                        JSONObject Adver = null;
                        mAdversList.clear();
                        for (int i = 0; i < iLen; i++) {
                            Adver = AdversArray.getJSONObject(i);
                            CommunityNewsAdversNode node = new CommunityNewsAdversNode();
                            node.strTtype = Adver.getString("ttype");
                            node.strTid = Adver.getString("tid");
                            node.strPic = Adver.getString("pic");
                            node.strUrl = Adver.getString("url");
                            mAdversList.add(node);
                        }
                    } else if (strKey.equals("communitynews")) {
                        JSONArray CommunityNewsArray = JsonRoot.getJSONArray("communitynews");
                        int iLen = CommunityNewsArray.length();
                        JSONObject community = null;

                        CommunityNode node = null;
                        mNJEyeNodesList.clear();
                        for (int i = 0; i < iLen; i++) {
                            community = CommunityNewsArray.getJSONObject(i);
                            node = new CommunityNode();

                            node.strId = community.getString("id");
                            node.strTitle = community.getString("title");
                            node.strInfo = community.getString("info");
                            node.strPiclittle = community.getString("piclittle");
                            node.strPic = community.getString("pic");
                            node.strType = community.getString("type");
                            node.strCdate = community.getString("cdate");
                            node.strCname = community.getString("cname");
                            node.strComment = community.getString("comment");
                            node.strZan = community.getString("zan");
                            mNJEyeNodesList.add(node);
                        }
                    }
                }
            }
            return errorCode == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For example, page 3 with community code c1 gives currPage=3&pageSize=6&ccode=c1.
     */
    public static String Requset(Context context, int iRequestPage,String strccode) {
        String strRequestCommunity = String.format("currPage=%d&pageSize=%d&ccode=%s",
                iRequestPage, PAGE_SIZE, strccode);
        return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/communitynews/communitynewspagejson", strRequestCommunity);
    }
}
