/*
 * Requests a user's monthly sign-in record and keeps the reply's dateArr value as a single string
 * in strDateArr.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class QianDaoCountNode
{
	public static String MOTHSIGN = "sign/monthsign";
	// dateArr 日期数组
	public String strDateArr;
	
	/**
	 * Returns true only when errorCode is 0, even if dateArr is absent, and in that case
	 * strDateArr keeps its earlier value. Parse errors return false.
	 */
	public boolean DecodeJson(String strData){
		boolean bRet = false;
		try {
			JSONObject RootJosn = NBSJSONObjectInstrumentation.init(strData);
			if (RootJosn.getInt("errorCode")==0) {
				if (RootJosn.has("dateArr"))
				{
					strDateArr = RootJosn.getString("dateArr");
				}
				bRet = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static String Request(Context context, String strUID){
		String strRequest = String.format("uid=%s", strUID);
		return HttpUtil.doGet(context, "http://api.shequ.example/SheQuApi3.0/public/" + MOTHSIGN, strRequest);
	}
	
}
