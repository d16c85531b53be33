/*
 * Sends a like for a topic (uid, tid) to "public/ztophint/zjson" and reads the reply's "errorCode"
 * into iErrorCode. Request is static and returns the raw reply. DecodeJson on an instance stores
 * the code and reports whether it is 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunZanNode {
	public static String ZIXUN_URL = "ztophint/zjson";//点赞
	/**
	 * Keeps its previous value when parsing fails before the assignment.
	 */
	public int iErrorCode;
	/**
	 * Stores "errorCode" in iErrorCode. Returns true for 0; any other code, or a JSONException,
	 * gives false.
	 */
	public boolean DecodeJson(String strDate) 
	{	
		// Only JSONException is caught, so any other runtime exception from parsing propagates to
		// the caller.
		try 
		{	JSONObject RootJson= NBSJSONObjectInstrumentation.init(strDate);
		     //errorCode = 0  成功
		     iErrorCode=RootJson.getInt("errorCode");
		     if(0==iErrorCode) return true;
		     else return false;
		    
		}
		catch (JSONException e) 
		{	e.printStackTrace();
			return false;
		}		
	}
	
	public static String Request(Context context, String strUid, String strTid)
	{		
		// Both ids are URL-encoded. A null argument is sent as "null".
		String strRequest = String.format("uid=%s&tid=%s",encodeParam(strUid),encodeParam(strTid));
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/" + ZIXUN_URL, strRequest);
	}

	private static String encodeParam(String strValue)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return String.valueOf(strValue);
		}
	}
}
