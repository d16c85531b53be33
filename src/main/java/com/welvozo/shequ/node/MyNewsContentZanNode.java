/*
 * Sends a like for a news item and reads back the result. Request builds a query from the ids, the
 * title and a URL-encoded nickname, then returns the HttpUtil.doGet reply. DecodeJson stores the
 * reply's errorCode and score in miErrorCode and miScore.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我的赞noed类
 */
public class MyNewsContentZanNode {
   public int miErrorCode;
    public int miScore;

    //解析新闻数据返回的结果
    public boolean DecodeJson(String strData) {

        // Returns true whenever both integers parse, whatever errorCode holds, so callers must
        // check miErrorCode. If "score" is missing, getInt throws after miErrorCode is already
        // set, so the field holds the new code while the method returns false.
        boolean bRet = true;
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            miErrorCode = JsonRoot.getInt("errorCode");
            miScore = JsonRoot.getInt("score");
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取我的赞数据的请求
     * @param context
     * @param strID 主键id
     * @param strNewId 我发的新闻id
     * @param strHeadPic 我的头像
     * @param strTitle 我发的新闻标题
     * @param strUid 我发的新闻者id
     * @param strNickName 我的昵称（备注）
     * @return
     */
    public static String Request(Context context, String strID,
                                 String strNewId,String strHeadPic,
                                 String strTitle,String strUid,
                                 String strNickName) {
        // strID goes into uid, strNewId into nid and strUid into nuid. Only the nickname is
        // URL-encoded, so "a b" becomes "a+b", and a null nickname comes back from encode as null
        // and is formatted as the text "null".
        String strRequestData = String.format("uid=%s&nid=%s&title=%s&nuid=%s&nickname=%s", strID, strNewId,strTitle,strUid,encode(strNickName));
        return HttpUtil.doGet(context,
                "http://www.shequ.example/SheQuApi3.0/public/znewsmy/zjson", strRequestData);
    }

    /**
     * Returns null for null input, and falls back to the raw string if UTF-8 is unsupported. Every
     * Java platform must support UTF-8, so that branch is not expected to run.
     */
    private static String encode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

}
