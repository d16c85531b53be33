/*
 * Posts a comment (uid, tid, info) to the "public/tophintcom/addcommentjson" path as a GET query
 * and reports success from the reply's "errorCode". Request is static and returns the raw reply.
 * DecodeJson on an instance keeps no state.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ZiXunPingLunNode {
	/**
	 * A public, non-final static field, so any code can change the path that Request uses. It is
	 * appended after ".../public/".
	 */
	public static String AddcommentJsonAddcomment = "tophintcom/addcommentjson";//发表评论
	/**
	 * Returns true only when "errorCode" is 0; a nonzero code or a reply that cannot be parsed
	 * gives false.
	 */
	public Boolean DecodeJson(String strDate) {
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
		     //errorCode = 0  成功, 否则,失败
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0) 	return true;
		}	catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Reached when "errorCode" was read but is nonzero.
		return false;
	}
	
	
	public static String Request(Context context, String strUid, String strTid,String strInfo)
	{
		// Encoding keeps the comment text inside one parameter. For example, "a&b=c" is sent as
		// "a%26b%3Dc".
		String strRequest = String.format("uid=%s&tid=%s&info=%s",encodeParam(strUid),encodeParam(strTid),encodeParam(strInfo));
		String ret = HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/" + AddcommentJsonAddcomment, strRequest);

		return ret;
	}

	/**
	 * A null argument is sent as the text "null".
	 */
	private static String encodeParam(String strValue)
	{
		try {
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(strValue);
		}
	}
}
