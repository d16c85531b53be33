/*
 * Submits uid, cid, type and info to the correction endpoint and reads back the reply's errorCode.
 * DecodeJson returns true whenever "errorCode" parses, whatever its value, so callers check
 * miErrorCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class WoDeXiaoQuJiuCuoNode {
	public int miErrorCode;
	public boolean DecodeJson(String strData) {
		try {
			JSONObject Rootjson = NBSJSONObjectInstrumentation.init(strData);
			{
				miErrorCode = Rootjson.getInt("errorCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String Request(Context mContext, String strUid,
			String strCid, String strType,String strInfo) {
		String strRequestData = String
				.format("uid=%s&cid=%s&type=%s&info=%s", strUid, strCid, strType,strInfo);
		return HttpUtil.doGet(mContext, "http://api.community.example/SheQuApi3.0/public/correction/correctionjson", strRequestData);
	}
}
