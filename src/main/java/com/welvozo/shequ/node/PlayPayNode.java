/*
 * Submits an activity sign-up payment and reads back its result code. Request builds the query for
 * playin/addplayinjson and returns the raw reply from HttpUtil.doGet. DecodeJson stores
 * "errorCode" in miErrorCode and returns true whenever that key could be read, whatever its value.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlayPayNode {
	public int miErrorCode;

	public boolean DecodeJson(String strData) {
		boolean ret = true;

		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			miErrorCode = JsonRoot.getInt("errorCode");

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		// A true result only means the reply parsed. Callers check miErrorCode for the outcome.
		return ret;
	}

	/**
	 * 活动付费操作
	 * 
	 * @param strPid
	 * @param mstrPrice
	 * @param strOrdercode
	 */
	public static String Request(Context context, String strPid, String strUid,
			String strUname, String strCall, String mstrPrice,
			String strPcount, String strNote, String strOrdercode,
			String strPaytype, String strPayname) {

		/**
		 * 执行请求
		 */

		String strRequestData;
		String strPath;

		// Only uname and note go through encodeValue, so a note "a b&c" is sent as a+b%26c, while
		// the other values are inserted as given.
		strRequestData = String.format(
				"pid=%s&uid=%s&uname=%s&call=%s&pcount=%s&price=%s&note=%s&ordercode=%s&paytype=%s&payname=%s",
				strPid, strUid, encodeValue(strUname), strCall, strPcount, mstrPrice,
				encodeValue(strNote), strOrdercode, strPaytype, strPayname);

		strPath = "http://www.community.example/SheQuApi3.0/public/playin/addplayinjson";

		return HttpUtil.doGet(context, strPath, strRequestData);
	}

	private static String encodeValue(String strValue) {
		if (strValue == null) {
			// A null value stays null, which %s then writes as the text "null".
			return null;
		}
		try {
			return URLEncoder.encode(strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the unencoded text.
			return strValue;
		}
	}

}
