/*
 * Submits a comment through a GET request with URL-encoded values and parses the reply's "error"
 * code and "msg" text into public fields. RequestWrite builds and sends the query, and DecodeJson
 * fills iErrorCode and strMsg from the returned string.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 描述: 环保之家发表评论
 */

public class CommentWriteGreenHomeNode {
public CommentWriteGreenHomeNode(){
}
    public int iErrorCode;
    public String strMsg;

    /**
     * Returns true only when both "error" and "msg" parse. If "msg" is missing, iErrorCode is
     * already set but the method returns false.
     */
    public boolean DecodeJson(String strData){
        try{
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            iErrorCode = JsonRoot.getInt("error");
            strMsg = JsonRoot.getString("msg");
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each value is URL-encoded before it goes into the query, so content such as "a b&c" is sent
     * as "a+b%26c" and cannot split the query into extra parameters.
     */
    public static String RequestWrite(Context context,String strId,String strContent
            ,String strUid, String strTitle){
        String strRequestData = String.format("m=sqcomment&c=index&a=get_comment&id=%s&content=%s&uid=%s&title=%s",
                encodeParam(strId),encodeParam(strContent),encodeParam(strUid),encodeParam(strTitle));
        return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/shequ/index.php",strRequestData);
    }

    /**
     * Returns null for null input, and String.format then writes the text "null". Every Java
     * platform supports UTF-8, so the catch converts a checked exception that cannot occur into an
     * unchecked one.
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
