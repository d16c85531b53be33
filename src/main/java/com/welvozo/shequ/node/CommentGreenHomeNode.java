/*
 * Fetches one page of comments for an item and parses it into HuanbaoCommentNode objects. Requset
 * puts the item id, page number and PAGE_SIZE into the query. DecodeJson reads "error" as text
 * and, when it is "0", reads totalpage, nowpage and the "lists" array from "data". IsEnd then
 * compares the number of parsed comments with PAGE_SIZE to tell whether another page may follow.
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

/**
 * 描述: 环保之家评论列表
 */

public class CommentGreenHomeNode {
    /**
     * Shared by the limit sent in Requset and the test in IsEnd, so changing it keeps the two in
     * step.
     */
    private static final int PAGE_SIZE = 15;
public CommentGreenHomeNode(){
}

    /**
     * One parsed comment. strId, strTime and strContent stay null when their keys are missing, and
     * the int fields stay 0. The string fields that have initializers default to "". DecodeJson
     * never fills strSex.
     */
    public class HuanbaoCommentNode{
        // 评论主信息
        public String strId;
        public int strEid;
        public int strStatus;
        public String strTime;
        public int strUid;
        public String strContent;

        //环保之家信息
        public String strTitle = "";

        //当前父评论用户信息
        public String strSex = "";
        public String strNickName = "";
        public String strHeadpic = "";
    }

    public String mStrError = "";
    public String mStrMsg = "";

    /**
     * Kept as text because getString turns numeric JSON values into strings, for example 3 into
     * "3".
     */
    public String mStrTotalPage = "";
    public String mStrNowPage = "";
    /**
     * Holds the "error" value as text. Because getString converts a numeric 0 to "0", the equals
     * test works whether the server sends a number or a string.
     */
    public String iRet = "";
    public List<HuanbaoCommentNode> mCommentNodes = new LinkedList<HuanbaoCommentNode>();

    /**
     * True whenever the page holds other than PAGE_SIZE comments: 15 comments gives false and 7
     * gives true. A last page of exactly 15 reports false, so the caller learns it has reached the
     * end only on the next request.
     */
    public boolean IsEnd(){
        return mCommentNodes.size() == PAGE_SIZE ? false : true;
    }

    /**
     * Returns true for error "0" and for any other code alike; it returns false only when an
     * exception is thrown. For a nonzero code, mCommentNodes keeps the previous page.
     */
    public boolean DecodeJson(String strData){
        try{
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            iRet = JsonRoot.getString("error");
            if(iRet.equals("0")){
                // Scanning the keys for "data" has the same effect as a has("data") check; JSON
                // keys are unique, so the body runs at most once.
                Iterator its = JsonRoot.keys();
                while (its.hasNext()) {
                    String tmp = its.next().toString();
                    if (!tmp.equals("data"))
                        continue;
                    JSONObject myNewsObject = JsonRoot.getJSONObject("data");

                    mStrTotalPage = myNewsObject.getString("totalpage");
                    mStrNowPage = myNewsObject.getString("nowpage");
                    if(myNewsObject.has("lists")){
                        JSONArray listArray = myNewsObject.getJSONArray("lists");
                        int iLen = listArray.length();
                        // The clear happens only when "lists" is present, so a reply without it
                        // leaves the earlier comments in place.
                        mCommentNodes.clear();
                        for(int i = 0; i < iLen; ++i){
                            JSONObject jsonObject = listArray.getJSONObject(i);
                            HuanbaoCommentNode node = new HuanbaoCommentNode();
                            if(jsonObject.has("id")){
                                // The id must parse as an int (getInt also accepts text such as
                                // "42"); anything else throws and aborts the whole decode.
                                node.strId = String.valueOf(jsonObject.getInt("id"));
                                node.strId = node.strId.toString();
                            }
                            if(jsonObject.has("eid")){
                                node.strEid = jsonObject.getInt("eid");
                            }
                            if(jsonObject.has("status")){
                                node.strStatus = jsonObject.getInt("status");
                            }
                            if(jsonObject.has("time")){
                                // Time is read as an int and stored as its decimal text, so a
                                // value outside the int range fails the decode.
                                node.strTime = String.valueOf(jsonObject.getInt("time"));
                                node.strTime = node.strTime.toString();
                            }
                            if(jsonObject.has("content")){
                                node.strContent = jsonObject.getString("content");
                            }
                            if(jsonObject.has("uid")){
                                node.strUid = jsonObject.getInt("uid");
                            }
                            if(jsonObject.has("title")){
                                node.strTitle = jsonObject.getString("title");
                            }
                            if(jsonObject.has("nickname")){
                                node.strNickName = jsonObject.getString("nickname");
                            }
                            if(jsonObject.has("headpic")){
                                node.strHeadpic = jsonObject.getString("headpic");
                            }
                            mCommentNodes.add(node);
                        }
                    }
                }

                return true;
            }
            if(iRet.equals("11")){

            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds the query with the page number and PAGE_SIZE. For example, id "5" and page 2 give
     * "...&id=5&page=2&limit=15". The id goes into the query exactly as passed.
     */
    public static String Requset(Context context,String mstrNid,int iPage){
        String strRequestCommunity = String.format("m=sqcomment&c=index&a=commentlist&id=%s&page=%d&limit=%d" ,mstrNid,iPage,PAGE_SIZE);
        return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/shequ/index.php",strRequestCommunity);
    }
}
