/*
 * Requests a registration code for a phone number and records the reply's errorCode and code in
 * mGetYanzhInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class RegistCodeNode {

	
	public class GetYanzhInfo
	{
		   public int miErrcode;
		   public String mstrCode;
	}
	   
	public GetYanzhInfo mGetYanzhInfo = new GetYanzhInfo();
	/**
	 * Returns true whenever the text parses as JSON, whatever errorCode says, so callers must
	 * check miErrcode. Keys that are absent keep their earlier values.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if (JsonRoot.has("errorCode")) {
				mGetYanzhInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			if (JsonRoot.has("code")) {
				mGetYanzhInfo.mstrCode = JsonRoot.getString("code");
			}
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        }
        return true;
	}

	public static String Request(Context context, String strPhone){
		String strGetYanzhUrl = "user/registcodejson";
	    // The phone number goes in as given, next to a fixed version=10.
	    String strRequestData = String.format("call=%s&version=10",strPhone);
		return HttpUtil.doGet(context, "http://api.shequ.example/SheQuApi3.0/public/" + strGetYanzhUrl, strRequestData);
	}
	
}
