/*
 * Builds the GET for the count of new orders, and DecodeJson stores errorCode and msgcount in
 * mServiceOrderTiShiInfo, which lives as long as the node.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 洗衣订单提醒：该账号新的洗衣订单数
 */
public class ServiceOrderTiShiNode {
	public class ServiceOrderTiShiInfo {
		public int miErrcode;
		public int mimsgcount = 0;
	}

	public ServiceOrderTiShiInfo mServiceOrderTiShiInfo = new ServiceOrderTiShiInfo();

	public boolean DecodeJson(String strData) {
		if (strData == null)
			return false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A missing errorCode throws, and the method returns false.
			mServiceOrderTiShiInfo.miErrcode = JsonRoot.getInt("errorCode");
			// When msgcount is missing, the old value stays: 0 at first, or whatever an earlier
			// decode stored.
			if (JsonRoot.has("msgcount"))
				mServiceOrderTiShiInfo.mimsgcount = JsonRoot.getInt("msgcount");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 洗衣(LhHouseApi)新订单数: order/msgcountjson?account=
	public static String Request(Context context, String strAccount) {
		String strRequestData = String.format("account=%s", strAccount);
		return HttpUtil.doGet(context, "http://house.community.example/LhHouseApi/public/order/msgcountjson", strRequestData);
	}
}
