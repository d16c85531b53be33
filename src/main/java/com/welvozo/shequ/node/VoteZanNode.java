/*
 * Sends a form_zan request for one entry on behalf of a user, then decodes the reply's error code
 * and message. DecodJson returns true for any reply that parses, so callers must check iError
 * themselves.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteZanNode {
	
	public String strMsg;
	public int iError;
	
	public boolean DecodJson(String strData){
		try {
			JSONObject Rootjson = NBSJSONObjectInstrumentation.init(strData);
			iError = Rootjson.getInt("error");
			// "msg" is required: if it is missing, getString throws and the method returns false,
			// though iError has already been set.
			strMsg = Rootjson.getString("msg");
			if(iError == 0){
				
			}else if(iError == 1){
				
			}else{
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		} 
		return true;
	}
	
	public static String Request(Context context,String mstrUid,String mstrEid,String strPhone,String strUkey){
		String mstrRequest = String.format("m=contribute&c=index&a=form_zan&uid=%s&eid=%s&account=%s&ukey=%s",mstrUid,mstrEid,strPhone,strUkey);
		return HttpUtil.doGet(context,"http://api.community.example/SheQuApi3.0/shequ/index.php",mstrRequest);
	}
	
}
