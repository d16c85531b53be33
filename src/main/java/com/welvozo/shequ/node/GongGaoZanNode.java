/*
 * Sends a like from a user for an item to zhint/zjson, then records the returned errorCode and, on
 * success, the score.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoZanNode {

	public static String ZHINT_URL = "zhint/zjson";
	
	/**
	 * Set from every response that parses and contains errorCode, including failing ones, so a
	 * caller can see which code caused a false result.
	 */
	public int iErrorCode;
	/**
	 * Updated only on success when "score" is present; otherwise it keeps its previous value,
	 * which starts at 0.
	 */
	public int miScore;
	
	public boolean DecodeJson(String strData){
		boolean bRet = true;
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			iErrorCode = RootJson.getInt("errorCode");
			if(iErrorCode==0){
				if(RootJson.has("score"))
					miScore = RootJson.getInt("score");
			}else{
				bRet = false;
			}
			
		} catch (JSONException e) {
			bRet = false;
			
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * The query is built as "uid=<strUid>&hid=<strHid>", with both values inserted unencoded.
	 */
	public static String Request(Context context,String strUid,String strHid){
		String strRequest = String.format("uid=%s&hid=%s", strUid,strHid);
		return HttpUtil.doGet(context, "http://www.service.example/SheQuApi3.0/public/"+ZHINT_URL, strRequest);
	}
	
	
}
