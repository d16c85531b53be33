/*
 * Submits a "put_hkjz_common" order to the community API and reads the reply's error code and
 * order number. Request is static: it URL-encodes each string argument, builds the query and
 * returns the raw reply from HttpUtil.doGet. DecodeJson runs on an instance and writes into
 * mYuYueJiaZhenInfo, so a reply that lacks a key leaves that field holding its earlier value.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class YuYueJiaZhenNode {
	public YuYueJiaZhenInfo mYuYueJiaZhenInfo=new YuYueJiaZhenInfo();
	public class YuYueJiaZhenInfo
	{
		public int miErrcode;
		public String mstrOrdernum="";
	}
	/**
	 * Returns false only when parsing throws. A reply without "error" or "data" still returns true
	 * and leaves the fields unchanged.
	 */
	public boolean DecodeJson(String strData) 
	{	try 
		{	JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			if (JsonRoot.has("error"))
			{
				mYuYueJiaZhenInfo.miErrcode=JsonRoot.getInt("error");
			}
			
			// The empty-string check lets a reply with "data":"" skip getJSONObject, which would
			// throw on a string and make the method return false.
			if (JsonRoot.has("data")&&!"".equals(JsonRoot.getString("data")))
			{
				JSONObject JsonSub=JsonRoot.getJSONObject("data");
				
				if (JsonSub.has("ordernum"))
				{
					mYuYueJiaZhenInfo.mstrOrdernum=JsonSub.getString("ordernum");
				}
				
			}
		} 
		catch (Exception e) 
		{	e.printStackTrace();						
			return false;
		}
		return true;		
	}
	
	public static String Request(Context context,int iId,String strNum,int iAid,String strMobile,String strStime,String strEtime,
			String strContent,String strPrice,String strCvalue,String strCid)
	{
		final String SHANGCHENG_URL = "shequ/index.php";//接口
		String strGetYanzhUrl = SHANGCHENG_URL;

		// The two int ids go in through %d without encoding, and every string goes through
		// encodeParam. For iId 5 and strNum "2", the query begins
		// "m=hkjz&c=index&a=put_hkjz_common&uid=5&num=2".
		String strRequestData = String.format("m=%s&c=%s&a=%s&uid=%d&num=%s&aid=%d&mobile=%s&" +
				"stime=%s&etime=%s&content=%s&price=%s&cvalue=%s&cuid=%s",
				"hkjz","index","put_hkjz_common",iId,encodeParam(strNum),iAid,encodeParam(strMobile),
				encodeParam(strStime),encodeParam(strEtime),encodeParam(strContent),encodeParam(strPrice),
				encodeParam(strCvalue),encodeParam(strCid));

		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/" + strGetYanzhUrl, strRequestData);
	}

	/**
	 * String.valueOf turns a null argument into the text "null" before encoding. Java guarantees
	 * UTF-8 support, so the catch branch is not expected to run.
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
