/*
 * Submits a comment on an item by sending a GET to hintcom/addcommentjson, then reads back only
 * whether the server accepted it.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoLanComentNode {

	
	
	/**
	 * Returns true only when errorCode is exactly 0. Any other code, a missing key or malformed
	 * JSON gives false.
	 */
	public Boolean Decodejson(String strData){
		try {
		JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
		int iErrorCode = RootJson.getInt("errorCode");		
		if(iErrorCode == 0)
		  return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	public static String GONGGAOCOMENT_URL = "hintcom/addcommentjson";
	public static String Request(Context context ,String strnid ,String strUid,String strInfo){
		// Only the comment text is URL-encoded, so "a&b c" becomes "a%26b+c" and cannot split the
		// query. hid and uid are inserted as given.
		String strRequest = String.format("hid=%s&uid=%s&info=%s", strnid, strUid ,encodeParam(strInfo));
		
		return HttpUtil.doGet(context, "http://www.service.example/SheQuApi3.0/public/"+GONGGAOCOMENT_URL, strRequest);
	}
	
	/**
	 * A null value passes through as null, and String.format then writes it as the text "null".
	 */
	private static String encodeParam(String strValue){
		if(strValue == null)
			return null;
		try {
			return URLEncoder.encode(strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only wraps a checked
			// exception that the encode call declares.
			throw new IllegalStateException(e);
		}
	}
	
}
