/*
 * Fetches one entry with id, picture, type, url and title from the "speservices" object and stores
 * it in mTSFNode. Request uses the path in SPESERVICES under the public base URL, and DecodJson
 * accepts only errorCode 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class WoJiaTeSeServerNode {
	public class TeSeFuWuNode{
		public String strId = "";
		public String strPic = "";
		public String strTtype = "";
		public String mstrUrl = "";
		public String mstrPtitle = "";
	}
	/**
	 * Reused across decodes, so a key missing from a later reply keeps the earlier value, starting
	 * from "".
	 */
	public TeSeFuWuNode mTSFNode = new TeSeFuWuNode();
	public static String SPESERVICES = "speservices/speservicesjson";
	
	public boolean DecodJson(String strData){
		
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iError = RootJson.getInt("errorCode");
			if(0 == iError){
				// A zero code without "speservices" still returns true and changes nothing.
				if (RootJson.has("speservices")) {
					JSONObject json = RootJson.getJSONObject("speservices");
					if (json.has("id")) {
						mTSFNode.strId = json.getString("id");
					}
					if (json.has("pic")) {
						mTSFNode.strPic = json.getString("pic");
					}
					if (json.has("ttype")) {
						mTSFNode.strTtype = json.getString("ttype");
					}
					if (json.has("url")) {
						mTSFNode.mstrUrl = json.getString("url");
					}
					if (json.has("ptitle")) {
						mTSFNode.mstrPtitle = json.getString("ptitle");
					}
				}			
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed JSON or a missing "errorCode" gives false here, and a nonzero code gives
			// false in the branch above.
			return false;
		}		
		return true;
	}
	
	public static String Request(Context mContext){
		return HttpUtil.doGet(mContext, "http://api.community.example/SheQuApi3.0/public/" + SPESERVICES,"");		
	}
}
