/*
 * Submits a car-wash order ("put_xyxc_common") and reads the reply's error code and order number
 * into mYuYueXiCheInfo. Request is static: it URL-encodes the string fields, appends them to a
 * fixed query and returns the raw reply. DecodeJson only overwrites fields whose keys are present,
 * so values from an earlier decode can remain.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class YuYueXiCheNode {
	public YuYueXiCheInfo mYuYueXiCheInfo=new YuYueXiCheInfo();
	public class YuYueXiCheInfo
	{
		public int miErrcode;
		public String mstrOrdernum="";
	}
	
	/**
	 * Only a parse exception gives false. A nonzero "error" still returns true, so callers must
	 * check miErrcode.
	 */
	public boolean DecodeJson(String strData) 
	{
		try 
		{	JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			if (JsonRoot.has("error"))
			{
				mYuYueXiCheInfo.miErrcode=JsonRoot.getInt("error");
			}
			
			// A "data" value of "" is skipped here instead of failing in getJSONObject.
			if (JsonRoot.has("data")&&!"".equals(JsonRoot.getString("data")))
			{
				JSONObject JsonSub=JsonRoot.getJSONObject("data");
				
				if (JsonSub.has("ordernum"))
				{
					mYuYueXiCheInfo.mstrOrdernum=JsonSub.getString("ordernum");
				}
				
			}
		} 
			catch (Exception e) 
		{	e.printStackTrace();						
			return false;
		}
		return true;		
	}
	
	public static String Request(Context context,int iId,String strAddress,String strMobile,
		String strPlatenum,String strWorkdate,String strSlot,String strPrice)
	{
		final String SHANGCHENG_URL = "shequ/index.php";//接口
		String strGetYanzhUrl = SHANGCHENG_URL;

		// For iId 7 and strSlot "am", the query contains "uid=7" and "slot=am". Text with spaces
		// or "&" arrives percent-encoded, so it cannot split into extra parameters.
		String strRequestData = String.format("m=%s&c=%s&a=%s&uid=%d&address=%s&mobile=%s&" +
				"platenum=%s&workdate=%s&slot=%s&price=%s",
				"xyxc","index","put_xyxc_common",iId,encodeParam(strAddress),encodeParam(strMobile),
				encodeParam(strPlatenum),encodeParam(strWorkdate),encodeParam(strSlot),encodeParam(strPrice));
		
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/" + strGetYanzhUrl, strRequestData);
	}

	/**
	 * A null argument is sent as the text "null".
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
