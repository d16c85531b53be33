/*
 * Sends a payment request for an order with its user id and price, fixing the m, c and a values,
 * and decodes only the integer "error" field of the reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class MrYiFuKuanNode {
	public MrYiFuKuanNodeInfo mMrYiFuKuanNodeInfo;
	public MrYiFuKuanNode() {
		mMrYiFuKuanNodeInfo = new MrYiFuKuanNodeInfo();
	} 
	
	
	/**
	 * If "error" is absent, miErrcode keeps its default of 0 while the method still returns true;
	 * a non-numeric value returns false.
	 */
	public boolean DecodeJson(String strData){
		try{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if(JsonRoot.has("error"))
				mMrYiFuKuanNodeInfo.miErrcode = JsonRoot.getInt("error"); 
			 
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, String strOrdernum, String strUid, String strPrice) {
		String strM ="wnx";
		String strC ="index";
		String strA ="pay_cash";
		String strGetYanzhUrl = "shequ/index.php";
	    String strRequestData = String.format("m=%s&c=%s&a=%s&ordernum=%s&uid=%s&price=%s", strM,strC,strA,strOrdernum,strUid,strPrice);
	    return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/" + strGetYanzhUrl, strRequestData);
	}
	public class MrYiFuKuanNodeInfo{
		public int miErrcode;
	}
	
	
}
