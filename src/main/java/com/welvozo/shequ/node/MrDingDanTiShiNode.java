/*
 * Sends a query built from caller-supplied m, c, a and uid values and reads the integer "error"
 * and "data" fields of the reply into one shared info object.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class MrDingDanTiShiNode {
	public MrDingDanTiShiInfo mMrDingDanTiShiInfo;
	public MrDingDanTiShiNode() {
		mMrDingDanTiShiInfo = new MrDingDanTiShiInfo();
	} 
	
	
	/**
	 * Absent keys leave the previous values; a non-numeric value makes getInt throw, so the method
	 * returns false, possibly after "error" was already stored.
	 */
	public boolean DecodeJson(String strData){
		try{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if(JsonRoot.has("error"))
				mMrDingDanTiShiInfo.miErrcode = JsonRoot.getInt("error");
			if(JsonRoot.has("data"))
				mMrDingDanTiShiInfo.miData = JsonRoot.getInt("data"); 	 
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context,String strM, String strC, String strA, int iId) {
		String strRequestData = String.format("m=%s&c=%s&a=%s&uid=%d", strM,strC,strA,iId);
        return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
    }
	
	public class MrDingDanTiShiInfo{
		public int miErrcode;
		public int miData=0;
		public MrDingDanTiShiInfo() {}
		
	}
}
