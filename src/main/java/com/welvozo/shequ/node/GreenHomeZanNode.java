/*
 * Sends a like for an item through the sqcomment get_zan action and stores the returned "error"
 * and "msg" strings for the caller to inspect.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class GreenHomeZanNode {

	public String mstrErrorCode = "";
	public String mstrMsg = "";
	
	
	/**
	 * Returns true whenever both "error" and "msg" exist, whatever their values. If "msg" is
	 * missing, it returns false after mstrErrorCode has already been updated.
	 */
	public boolean DecodeJson(String strData){
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			mstrErrorCode = JsonRoot.getString("error");
			mstrMsg = JsonRoot.getString("msg");
			
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	
	
	
	/**
	 * The query is built as "id=<strID>&uid=<strUid>", with both values inserted unencoded.
	 */
	public static String Requests(Context context,String strID,String strUid){
		String strRequestData = String.format("m=sqcomment&c=index&a=get_zan&id=%s&uid=%s",strID,strUid);
		return HttpUtil.doGet(context, "http://www.service.example/SheQuApi3.0/shequ/index.php",strRequestData);
	}
	
	
	
}
