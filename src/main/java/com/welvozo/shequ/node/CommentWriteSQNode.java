/*
 * Submits a comment on a community news item as a GET with three URL-encoded values, then parses
 * "errorCode" and "status" from the reply. Request sends the query, and DecodeJson fills the two
 * public fields.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 描述: 发表社区新闻评论
 */

public class CommentWriteSQNode {
public CommentWriteSQNode(){
}
    public int iErrorCode;
    public String strStatus;

    /**
     * True only when both "errorCode" and "status" are read. An exception after the first read
     * leaves iErrorCode updated while the method returns false.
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
     * Example: info "hi there" is encoded to "hi+there", giving "nid=...&uid=...&info=hi+there".
     */
    public static String Request(Context context,String strNid,String strUid,String strInfo){
        String strRequestData = String.format("nid=%s&uid=%s&info=%s",
                encodeParam(strNid),encodeParam(strUid),encodeParam(strInfo));
        return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/communitynewscom/addcommentjson",strRequestData);
    }

    /**
     * Passes null through unchanged and percent-encodes anything else as UTF-8.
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
