/*
 * Submits a comment through a GET request and reads back only the reply's errorCode. Request
 * builds a query from three URL-encoded values for the path in NEWSNJCOM, and Decodejson stores
 * the code.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 评论
 */

public class CommentsNode {

    /**
     * Static, so every CommentsNode instance shares it and it holds the code from the most recent
     * Decodejson call on any instance.
     */
    public static int iErrorCode ;
    public static String NEWSNJCOM  = "newsnjcom/addcommentjson";

    public CommentsNode(){
    }
    /**
     * Only JSONException is caught; any other runtime exception reaches the caller instead of
     * producing false.
     */
    public  Boolean Decodejson(String strData){
        try {
            JSONObject json=NBSJSONObjectInstrumentation.init(strData);
            iErrorCode = json.getInt("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Encodes nid, uid and info and sends them as query parameters to the path in NEWSNJCOM.
     */
    public	static String Request(Context context,String strnid,String strUid,String strInfo){

        String strRequest=String.format("nid=%s&uid=%s&info=%s",
                encodeParam(strnid),encodeParam(strUid),encodeParam(strInfo));
        return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/" + NEWSNJCOM,strRequest);
    }

    /**
     * Null passes through unchanged. Any other value is percent-encoded as UTF-8, so characters
     * like '&' or '=' in a comment cannot break the query.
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
