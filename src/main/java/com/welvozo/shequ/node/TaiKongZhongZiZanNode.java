/*
 * Sends a comment by GET with type fixed at 1 and decodes the reply. Request URL-encodes the
 * nickname and content as UTF-8 but sends uid, sid and suid as given. DecodeJson stores errorCode
 * and score, and returns true only if both are present as ints.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class TaiKongZhongZiZanNode {
	
	public int miErrorCode;// "errorCode"
	public int miZanCode; // "score"

	public static String  Request(Context context,String strUid,
			                      String strSid,String strUhead,
			                      String strSuid,String strNickName,String strContent){
		String strGetYanzheZhuceUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "zsaid/zjson";
		String strRequestData = String.format(
				"uid=%s&sid=%s&suid=%s&nickname=%s&content=%s&type=1", strUid,
				strSid,strSuid,encodeParam(strNickName),encodeParam(strContent));
		return HttpUtil.doGet(context, strGetYanzheZhuceUrl, strRequestData);
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding, so a null argument is sent
	 * as that word. The raw value comes back only if UTF-8 were unsupported, but UTF-8 is a
	 * standard charset in Java.
	 */
	private static String encodeParam(String strValue) {
		try {
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return strValue;
		}
	}
	
	
	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
			try {
				JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
				// errorCode is stored before score is read, so a reply without score keeps the new
				// miErrorCode yet returns false.
				miErrorCode = JsonRoot.getInt("errorCode");
				miZanCode = JsonRoot.getInt("score");
				bSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return bSuccess;
	}
	

}
