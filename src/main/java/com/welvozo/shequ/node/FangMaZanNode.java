/*
 * Sends a like request with user, post, head image, poster, title and nickname as a GET query,
 * then reads errorCode and score from the reply into the instance fields.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FangMaZanNode {

	/** 赞的错误码   1需要登录     2赞成功*/
	public int miErrorCode;
	
	/** 赞几个*/
	public int miZanCode;
	
	public 	boolean	 DecodeJson( String strData )
	{
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		
						
					    // Both keys are required: if score is missing, getInt throws and the
					    // result is false, but miErrorCode has already been set from this reply.
					    miErrorCode = JsonRoot.getInt("errorCode");
					    miZanCode = JsonRoot.getInt("score");
					    
				
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
        return bRet;
               
	}	 
	
	
	/**
	 * 请求范马赞
	 * 
	 * @param
	 *            context
	 * @param strUid  当前用户id   
	 * @param strPid  帖子id
	 * @param strUhead  用户头像
	 * @param strPuid  点赞用户id
	 * @param strTitle  点赞内容
	 * @return
	 */
	public static  String Request(Context context, String strUid,String strPid,String strUhead,String strPuid,String strTitle,String strNickName)
	{
			    	// All six values are URL-encoded, and a null one is sent as the text null
			    	// because String.valueOf turns null into "null".
			    	String strRequest = String.format("uid=%s&pid=%s&uhead=%s&puid=%s&title=%s&nickname=%s",encodeParam(strUid),encodeParam(strPid),encodeParam(strUhead),encodeParam(strPuid),encodeParam(strTitle),encodeParam(strNickName));
					return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/public/zplay/zjson",strRequest);
	}

	private static String encodeParam(String strValue)
	{
		String strText = String.valueOf(strValue);
		try {
			return URLEncoder.encode(strText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return strText;
		}
	}
}
