/*
 * Sends changed phone numbers for a contact list entry to the community API and keeps the reply's
 * errorCode. Request URL-encodes cid and the three phone fields into the query and returns the raw
 * reply, which DecodeJson then reads into miErrorCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TongXunLuXiuGaiNode
{
	public int miErrorCode;
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			// A reply without errorCode returns false and leaves miErrorCode at its earlier value.
			miErrorCode = RootJson .getInt("errorCode");
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strCid, String strCalla, String strCallb, String strCallc)
	{
		String strRequestData = String.format("cid=%s&calla=%s&callb=%s&callc=%s", 
				encodeParam(strCid), encodeParam(strCalla), encodeParam(strCallb), encodeParam(strCallc));
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/comlistnote/addcomnotejson",  strRequestData);
	}

	/**
	 * A null value stays null and is written as the text null by String.format.
	 */
	private static String encodeParam(String strValue)
	{
		if (strValue == null)
		{
			return null;
		}
		try
		{
			return URLEncoder.encode(strValue, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return strValue;
		}
	}
}
