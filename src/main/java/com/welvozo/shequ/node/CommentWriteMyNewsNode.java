/*
 * Submits a comment on a news item with seven URL-encoded query values, then reads "errorCode" and
 * the new "status" text from the reply. Request sends the GET, and DecodeJson stores both values
 * in public fields for the caller.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 描述: 发表我的评论
 */

public class CommentWriteMyNewsNode {
    public CommentWriteMyNewsNode(){
    }

    public int iErrorCode;
    public String strStatus;

    /**
     * Returns true only when both keys parse. A missing "status" leaves iErrorCode set while the
     * method returns false, so callers should check the return value before the fields.
     */
    public boolean DecodeJson(String strData){
        try{
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            iErrorCode = JsonRoot.getInt("errorCode");
//            status	(string) //最新的状态值
            strStatus = JsonRoot.getString("status");
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The values are encoded in the same order as the placeholders. Reordering the arguments
     * without changing the format string would send values under the wrong names.
     */
    public static String Request(Context context, String strNid, String strUid, String strInfo,
                                 String strTitle, String strUhead, String strNickName, String strNuid){
        String strRequestData = String.format("nid=%s&uid=%s&info=%s&title=%s&uhead=%s&nickname=%s&nuid=%s",
                encodeParam(strNid),encodeParam(strUid),encodeParam(strInfo),encodeParam(strTitle),
                encodeParam(strUhead),encodeParam(strNickName),encodeParam(strNuid));
        return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/newsmycom/addcommentjson",strRequestData);
    }

    /**
     * Null stays null, which String.format prints as "null". Otherwise the value is
     * percent-encoded as UTF-8, with spaces turned into "+".
     */
    private static String encodeParam(String value){
        if(value == null){
            return null;
        }
        try{
            return URLEncoder.encode(value, "UTF-8");
        }catch (UnsupportedEncodingException e){
            throw new IllegalStateException(e);
        }
    }
}
