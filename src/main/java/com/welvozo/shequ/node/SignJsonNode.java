/*
 * Calls two sign endpoints and decodes the reply of the first. Request sends the user id as uid,
 * and RequestTwo sends it as userid, each by GET through HttpUtil.doGet. DecodeJson copies
 * errorCode, score and status from the top level of the reply into mSignJsonInfo when those keys
 * exist.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class SignJsonNode {

	public SignJsonInfo mSignJsonInfo = new SignJsonInfo();

	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// All three keys are optional. An absent key leaves the previous value, and a fresh
			// node starts with 0 and null.
			if (JsonRoot.has("errorCode")) {
				mSignJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			if (JsonRoot.has("score")) {
				// score is kept as text; getString also converts a numeric score into a string.
				mSignJsonInfo.mstrScore = JsonRoot.getString("score");
			}
			if (JsonRoot.has("status")) {
				mSignJsonInfo.mstrStatus = JsonRoot.getString("status");
			}		
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}

	public static String Request(Context context, String strUserId) {
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "sign/signjson";
		String strRequestData = String.format("uid=%s", strUserId);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}
	
	
	public static String RequestTwo(Context context, String strUserId) {
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "sign/signstatusjson";
		String strRequestData = String.format("userid=%s", strUserId);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}

	public class SignJsonInfo {
		public int miErrcode;		
		public String mstrScore;
		public String mstrStatus;		
	}

}
