/*
 * Sends a user's box selection to the server and reports whether it was accepted. Request passes
 * the user id and the selection string unencoded. DecodeJson returns true only for errorCode 0,
 * and false for any other code, a missing errorCode or unparseable text.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class BoxSelectBoxSelectNode 
{
	public Boolean DecodeJson(String strDate)
	{
		JSONObject RootJson;
		try 
		{	
			RootJson = NBSJSONObjectInstrumentation.init(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			if(iErrorCode == 0)
			{
				return true;
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		// Reached only for a parsed reply whose errorCode is nonzero.
		return false;
	}
	
	public static String Request(Context context, String strUsrID, String strData)
	{
		String strRequest = String.format("userid=%s&select=%s", strUsrID,strData);
		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/boxselect/boxselect", strRequest);
	}
}
