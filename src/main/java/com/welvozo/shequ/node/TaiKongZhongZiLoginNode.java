/*
 * Sends account, tname and tcode as a login GET query and decodes only errorCode from the reply.
 * DecodeJson returns true whenever errorCode can be read as an int, and the result itself is left
 * in miErrorCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class TaiKongZhongZiLoginNode {

	public int miErrorCode;

	public static String Request(Context context, String strAccount,String strTname, String strTcode) {   
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "user/tloginjson";
		String strRequestData = String.format("account=%s&tname=%s&tcode=%s", strAccount,strTname,strTcode);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}
	
	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A missing or non-integer errorCode throws, so miErrorCode keeps its earlier value
			// and false is returned.
			miErrorCode = JsonRoot.getInt("errorCode");			
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}

}
