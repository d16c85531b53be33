/*
 * Cancels an order by id on the house service and records the result code. Rquest returns the raw
 * reply. DecodJson keeps errorCode in the public iErrorCode field and returns true only when it is
 * 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrder {
	
	public static String CANCELORDER = "order/exitorderjson";
	
	/**
	 * Keeps its previous value, 0 initially, when parsing fails before errorCode is read.
	 */
	public int iErrorCode;
	
	public boolean DecodJson(String strDate) {
		boolean ret = true;
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(strDate);
			iErrorCode = json.getInt("errorCode");
			if (iErrorCode != 0)
				ret= false;
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	public static String Rquest(Context context, String strId){
		String strURl = String.format("id=%s", strId);
		return HttpUtil.doGet(context, "http://house.shequ.example/LhHouseApi/public/"+CANCELORDER, strURl);
	}
}
