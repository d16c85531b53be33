/*
 * Fetches and parses a page of comments from the "newsnjcom" array into NewsJson objects. Request
 * sends the news id, a page size of 15 and the page number to the path in CommentNewsNjYComent.
 * DecodeJson clears mNewsJsonList once errorCode has parsed, fills the list only when that code is
 * 0, and stores the code in iErrorCode for the caller.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 评论列表
 */

public class CommentNode {
    /**
     * Path appended to the base address in Request; it is not final, so a reassignment changes
     * every later request.
     */
    private static String  CommentNewsNjYComent = "newsnjcom/commentjson";
    public  CommentNode(){
    }

    /**
     * Code from the last successful parse. DecodeJson returns true for both 0 and 11, so callers
     * read this field to tell them apart.
     */
    public int iErrorCode;
    public class NewsJson{
            public String strId;
            public String strInfo;
            public String strCdate;
            public String strNickName;
            public String strHeadpic;
            public String strUid;
            public String strSex;
    }
    public List<NewsJson> mNewsJsonList = new ArrayList<NewsJson>();
    /**
     * Returns false only when parsing throws. Every readable errorCode returns true, and a nonzero
     * code leaves mNewsJsonList empty.
     */
    public Boolean DecodeJson(String strDate){
        try{
            JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
            iErrorCode = RootJson.getInt("errorCode");
            mNewsJsonList.clear();
            if(iErrorCode ==0){
                if(RootJson.has("newsnjcom")){
                    JSONArray Arry = RootJson.getJSONArray("newsnjcom");
                    int len = Arry.length();
                    for(int i =0;i<len;i++){
                        JSONObject Json = Arry.getJSONObject(i);
                        NewsJson node = new NewsJson();
                        if(Json.has("id")){
                            node.strId = Json.getString("id");
                        }
                        if(Json.has("info")){
                            node.strInfo = Json.getString("info");
                        }
                        if(Json.has("cdate")){
                            node.strCdate = Json.getString("cdate");
                        }
                        if(Json.has("nickname")){
                            node.strNickName = Json.getString("nickname");
                        }
                        if(Json.has("headpic")){
                            node.strHeadpic = Json.getString("headpic");
                        }
                        if(Json.has("uid")){
                            node.strUid = Json.getString("uid");
                        }
                        if(Json.has("sex")){
                            node.strSex = Json.getString("sex");
                        }
                        mNewsJsonList.add(node);
                    }
                }
            }
            else if(iErrorCode ==11){
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String Request(Context context,String strNid,int iCurrpage){
        // Page size is local to this method, so changing how many comments a page holds means
        // editing this line.
        int iCurrPage_Size =15;
        String strRequest = String.format("nid=%s&dataSize=%d&currPage=%d",
                strNid,iCurrPage_Size,iCurrpage);

        return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/"
                +CommentNewsNjYComent,strRequest);
    }
}
