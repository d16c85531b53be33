/*
 * Submits a booking with a GET request and reads back the order number. Request builds the query
 * and returns the raw body or null. DecodeJson stores the error code and the order number.
 * miErrcode stays -1 and mstrOrdernum stays empty until a decode succeeds.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

//预约万能修：提交后返回订单号(同YuYueXiCheNode)
public class YuYueMrNode {
	public int miErrcode = -1;
	public String mstrOrdernum = "";

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// The code is read from "error", not "errorCode"; if it is missing, getInt throws and
			// the method returns false.
			miErrcode = JsonRoot.getInt("error");
			// data is optional; without it mstrOrdernum keeps its previous value.
			JSONObject JsonSub = JsonRoot.optJSONObject("data");
			if (JsonSub != null)
				mstrOrdernum = JsonSub.optString("ordernum");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//strStime: 上门时间的秒级时间戳
	public static String Request(Context context, String strUid, String strAddress, String strMobile, String strStime,
			String strContent) {
		try {
			// uid and stime go out as given, while address, mobile and content are UTF-8 form
			// encoded, so "a b" becomes "a+b". A null in any of those three makes encode throw,
			// and the method then returns null, just as for a failed request.
			String strRequestData = String.format("m=wnx&c=index&a=put_wnx_common&uid=%s&address=%s&mobile=%s&stime=%s&content=%s",
					strUid, URLEncoder.encode(strAddress, "UTF-8"), URLEncoder.encode(strMobile, "UTF-8"), strStime,
					URLEncoder.encode(strContent, "UTF-8"));
			return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
		} catch (Exception e) {
			return null;
		}
	}
}
