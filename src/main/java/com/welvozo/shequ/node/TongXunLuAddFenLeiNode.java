/*
 * Adds an entry to the contact list through the community API and reads back the result code.
 * Request URL-encodes the name, three phone fields and four codes into one GET query and returns
 * the raw reply. DecodeJson then stores that reply's errorCode in miErrorCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TongXunLuAddFenLeiNode
{
	public int miErrorCode;
	/**
	 * errorCode is required: if it is missing, the method returns false and miErrorCode keeps its
	 * previous value, 0 on a new node.
	 */
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			miErrorCode = RootJson .getInt("errorCode");
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strName, String strCalla, String strCallb,
			String strCallc, String strWcode, String strCcode, String strScode, String strAcode)
	{
		// Parameter names differ from query keys: strWcode goes out as codew, strCcode as codec,
		// strScode as codes and strAcode as codea.
		String strRequestData = String.format("name=%s&calla=%s&callb=%s&callc=%s&codew=%s&codec=%s&codes=%s&codea=%s", 
				encodeParam(strName), encodeParam(strCalla), encodeParam(strCallb), encodeParam(strCallc),
				encodeParam(strWcode), encodeParam(strCcode), encodeParam(strScode), encodeParam(strAcode));
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/comlist/addcomjson",  strRequestData);
	}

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
