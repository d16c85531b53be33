/*
 * Submits a complaint by POST to complaints/addcompjson with the user, type, title, text, name and
 * call fields, then reads back the record's id into mstrID.
 */
package com.welvozo.shequ.node;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class LongHuComplaintErrorNode {
	public String mstrID="";         //问题ID
	public int errorcode;
	
	public boolean DecodeJson(String strData){
		boolean flag = true;
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// errorCode is optional and keeps its previous value when absent. id is required:
			// without it the method returns false and leaves mstrID unchanged.
			if(JsonRoot.has("errorCode"))
				errorcode = JsonRoot.getInt("errorCode");
			mstrID = JsonRoot.getString("id");
		}catch(Exception e){
			e.printStackTrace();
			flag = false;

		}
		return flag;
	}
	@SuppressLint("DefaultLocale")
	public static String Request(Context cx, String strUId, int strCid, String strType, String strTitle,
			 String strInfo, String strUname, String strCall){
	
		// The int strCid is formatted with %s, which gives its decimal text, so 7 becomes cid=7.
		String strRequestData = String.format("uid=%s" +
							            "&cid=%s" +
							            "&type=%s" +
								        "&title=%s" +
								        "&info=%s" +
								        "&uname=%s" +
								        "&call=%s" , strUId, strCid, strType, strTitle, strInfo, strUname, strCall);
		return HttpUtil.doPost(cx, "http://www.shequ-api.example/SheQuApi3.0/public/complaints/addcompjson", strRequestData);
	}

}
