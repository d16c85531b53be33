/*
 * Sends a uid and sid to "public/zshop/zjson" and reads the reply's "errorCode" and "score" into
 * two public int fields. Request is static and returns the raw reply, which DecodeJson on an
 * instance then reads.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ZhouBianShopZanNode {
	public int miErrorCode;
	public int miZanCode;
	/**
	 * Both keys are required. If "score" is missing, miErrorCode has already been updated but the
	 * method returns false.
	 */
	public boolean DecodeJson(String strData)
	{
		try 
		{	JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			miErrorCode=JsonRoot.getInt("errorCode");
			miZanCode=JsonRoot.getInt("score");
		} 
		catch (Exception e) 
		{	e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static String Request(Context context,String strUid, String strSid) 
	{
		String strGetYanzhUrl = "public/zshop/zjson";

		// Both ids are encoded, so "a b" is sent as "a+b".
		String strRequestData = String.format("uid=%s&sid=%s",encodeParam(strUid),encodeParam(strSid));

		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/" + strGetYanzhUrl, strRequestData);
	}

	/**
	 * A null argument becomes the text "null".
	 */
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
