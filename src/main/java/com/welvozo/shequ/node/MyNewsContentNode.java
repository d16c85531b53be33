/*
 * Fetches one news reply and parses it into a list. Request sends "id=" to the same newsviewjson
 * endpoint that MyNewsAdverNode.SelcetRequest uses, and DecodeJson turns the reply's "news" array
 * into NewsListNode entries in mNewsListNodes. The list is cleared only when a "news" key is
 * found, so a reply without one leaves the previous entries in place. Each entry starts with
 * empty-string fields and takes only the keys present in its JSON object.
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

public class MyNewsContentNode {
    /**
     * Filled by DecodeJson, with entries appended in the order of the JSON array.
     */
    public List<NewsListNode> mNewsListNodes;
    public MyNewsContentNode(){
        mNewsListNodes = new LinkedList<NewsListNode>();
    }

    /**
     * 新闻数据类
     */
    public class NewsListNode{
        public String strId;        //id
        public String strTitle;     //标题
        public String strPic;       //大图
        public String strPiclittle; //小图
        public String strInfo;      //简介
        public String strCdate;      //创建时间
        public String strCname;      //分类名称
        public String strZan;        //赞数量
        public String strComment;    //评论数量
        public String strShare;     //分享数量
        public String strLevel;     //等级
        public String strStatus;    //状态
        public String strTop;       //推荐
        public String strType;      //新闻类别
        public String strErrorCode;
        public String strUid;   //用户id

        /**
         * Empty-string defaults make a key absent from the JSON read as "" instead of null.
         */
        public NewsListNode() {
            strId = "";
            strTitle = "";
            strPic = "";
            strPiclittle = "";
            strInfo = "";
            strCdate = "";
            strCname = "";
            strZan = "";
            strComment = "";
            strShare = "";
            strLevel = "";
            strStatus = "";
            strTop = "";
            strType = "";
            strErrorCode = "";
            strUid = "";
        }
    }//end class NewsListNode

    //解析新闻数据返回的结果
    public boolean DecodeJson(String strData) {

        // Starts as true, so a nonzero errorCode still returns true with the list untouched; only
        // an exception makes the result false.
        boolean bRet = true;
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            int iErrorCode = JsonRoot.getInt("errorCode");
            if (iErrorCode == 0) {
                @SuppressWarnings("rawtypes")
                Iterator iKeys = JsonRoot.keys();
                while (iKeys.hasNext()) {
                    String SKey = iKeys.next().toString();
                    if (SKey.equals("news")) {
                        JSONArray AdversArray = JsonRoot.getJSONArray("news");
                        int iLen = AdversArray.length();
                        // The list is cleared right before filling, so a failure partway through
                        // leaves a partial list: if the element at index 2 of five is not an
                        // object, nodes 0 and 1 stay in the list and the method returns false.
                        mNewsListNodes.clear();
                        for (int i = 0; i < iLen; i++) {
                            JSONObject jsonObject = AdversArray.getJSONObject(i);
                            NewsListNode Node = new NewsListNode();
                            // Each key is copied only if present; any other key in the element is
                            // ignored.
                            if (jsonObject.has("id")) {
                                Node.strId = jsonObject.getString("id");
                            }
                            if (jsonObject.has("title")) {
                                Node.strTitle = jsonObject.getString("title");
                            }
                            if (jsonObject.has("piclittle")) {
                                Node.strPiclittle = jsonObject.getString("piclittle");
                            }
                            if (jsonObject.has("info")) {
                                Node.strInfo = jsonObject.getString("info");
                            }
                            if (jsonObject.has("cdate")) {
                                Node.strCdate = jsonObject.getString("cdate");
                            }
                            if (jsonObject.has("cname")) {
                                Node.strCname = jsonObject.getString("cname");
                            }
                            if (jsonObject.has("zan")) {
                                Node.strZan = jsonObject.getString("zan");
                            }
                            if (jsonObject.has("comment")) {
                                Node.strComment = jsonObject.getString("comment");
                            }
                            if (jsonObject.has("share")) {
                                Node.strShare = jsonObject.getString("share");
                            }
                            if (jsonObject.has("status")) {
                                Node.strStatus = jsonObject.getString("status");
                            }
                            if (jsonObject.has("top")) {
                                Node.strTop = jsonObject.getString("top");
                            }
                            if (jsonObject.has("type")) {
                                Node.strType = jsonObject.getString("type");
                            }
                            if (jsonObject.has("pic")) {
                                Node.strPic = jsonObject.getString("pic");
                            }
                            if (jsonObject.has("uid")) {
                                Node.strUid = jsonObject.getString("uid");
                            }
                            // The node is added only after all of its fields have been read, so a
                            // node that throws during its own reads is never added.
                            mNewsListNodes.add(Node);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取我的新闻数据的请求
     */
    public static String Request(Context context, String newId) {
        // newId is placed into the query unencoded, exactly as SelcetRequest does with its id.
        String strRequest = String.format(
                "id=%s", newId);
        return HttpUtil.doGet(context,
                "http://www.shequ.example/SheQuApi3.0/public/newsmy/newsviewjson", strRequest);
    }

}
