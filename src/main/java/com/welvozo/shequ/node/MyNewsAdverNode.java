/*
 * Holds one news item looked up by id. SelcetRequest builds the "id=" query and returns the raw
 * reply from HttpUtil.doGet, and DecodeJson reads that reply into strErrorCode and the single
 * NewsMy kept in mNewsMy. The NewsMy object is created once in the constructor and refilled in
 * place, so a field missing from a later reply keeps the value from an earlier decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 社区圈自己发布的新闻广告解析类
 */
public class MyNewsAdverNode {
    /**
     * Set from "errorCode" on each parse that gets that far; if the root has no such key, getInt
     * throws and this field keeps its previous value.
     */
    public int strErrorCode;
    /**
     * Never replaced after construction; every DecodeJson call writes into this same instance.
     */
    public NewsMy mNewsMy;

    public MyNewsAdverNode(){
        mNewsMy = new NewsMy();
    }

    /**
     * 自己发布的新闻广告类
     */
    public class NewsMy{
        public String strId;        //id
        public String strTitle;     //标题
        public String strInfo;      //简介
        public String strPiclittle; //小图
        public String strComment;   //评论数量
        public String strZan;       //赞
        public String strUid;       //用户id

        /**
         * Empty strings rather than null, so callers can read any field before a decode or when
         * the reply omits that key.
         */
        public NewsMy() {
            strId = "";
            strTitle = "";
            strInfo = "";
            strPiclittle = "";
            strComment = "";
            strZan = "";
            strUid = "";
        }
    }//end class

    //解析新闻广告返回的结果，errorCode不为0时返回false
    public boolean DecodeJson(String strData) {

        boolean bRet = false;
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            strErrorCode = JsonRoot.getInt("errorCode");
            // Only errorCode 0 counts as success, and a reply of {"errorCode":0} with no "newsmy"
            // object still returns true and leaves mNewsMy unchanged.
            if (strErrorCode == 0) {
                if(JsonRoot.has("newsmy")){
                    JSONObject jsonObject = JsonRoot.getJSONObject("newsmy");
                    if(jsonObject.has("id")){
                        mNewsMy.strId = jsonObject.getString("id");
                    }
                    if(jsonObject.has("title")){
                        mNewsMy.strTitle = jsonObject.getString("title");
                    }
                    if(jsonObject.has("info")){
                        mNewsMy.strInfo = jsonObject.getString("info");
                    }
                    if(jsonObject.has("piclittle")){
                        mNewsMy.strPiclittle = jsonObject.getString("piclittle");
                    }
                    if(jsonObject.has("comment")){
                        mNewsMy.strComment = jsonObject.getString("comment");
                    }
                    if(jsonObject.has("zan")){
                        mNewsMy.strZan = jsonObject.getString("zan");
                    }
                    if(jsonObject.has("uid")){
                        mNewsMy.strUid = jsonObject.getString("uid");
                    }
                }
                bRet = true;
            }

        } catch (Exception e) {
            // Malformed text, a missing errorCode or a "newsmy" value that is not an object all
            // end here, and the method returns false.
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * 根据id查询该条新闻信息的请求
     */
    public static String SelcetRequest(Context context, String strId) {
        // strId is inserted as-is with no URL encoding, so "12" gives the query "id=12".
        String strRequest = String.format("id=%s", strId);

        return HttpUtil.doGet(
                context,
                "http://www.shequ.example/SheQuApi3.0/public/newsmy/newsviewjson",
                strRequest);
    }

}
