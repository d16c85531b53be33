/*
 * Reports an item through the sqcomment jubao action and records the server's errorCode in
 * mReportContentInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class GreenHomeReportNode {
	

	
	/**
	 * miErrcode starts at 0 and keeps its previous value when a response has no errorCode.
	 */
	public GreenHomeReportContentInfo mReportContentInfo = new GreenHomeReportContentInfo();
	public class GreenHomeReportContentInfo{
		public  int miErrcode;
	}
	
	
	/**
	 * Returns true whenever the response parses, whatever errorCode it holds, so the outcome must
	 * be read from miErrcode. Returns false only on an exception.
	 */
	public boolean DecodeJson(String strData){
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if (JsonRoot.has("errorCode")) {
				mReportContentInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	public static String Request(Context context,String strtoid){
		// strtoid is sent unencoded as the id parameter.
		String strRequestData = String.format("m=sqcomment&c=index&a=jubao&id=%s",strtoid);
		return HttpUtil.doGet(context, "http://www.service.example/SheQuApi3.0/shequ/index.php",strRequestData);
	}
	
}
