/*
 * Reports a purchase (user, tid, tname) to the points endpoint and parses the returned errorCode
 * and score. Request returns raw text; DecodeJson fills mAddSiGuanJiaJiFen.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class AddSiGuanJiaJiFenNode {

	public AddSiGuanJiaJiFen mAddSiGuanJiaJiFen = new AddSiGuanJiaJiFen();

	public boolean DecodeJson(String strData) {

		boolean ret = false;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			// score is read only when errorCode exists; a missing score then throws after
			// miErrcode is set, so the result is false.
			if (JsonRoot.has("errorCode")) {
				mAddSiGuanJiaJiFen.miErrcode = JsonRoot.getInt("errorCode");
				mAddSiGuanJiaJiFen.strScore = JsonRoot.getString("score");
			}

			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 获取数据

	public static String Request(Context context, String mstruid,
			String strtid, String strtname) {
		String strGetYanzhUrl = "scorenote/buyjson";
		// tname is inserted without URL encoding.
		String strRequestData = String.format("uid=%s&tid=%s&tname=%s",
				mstruid, strtid, strtname);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/public/" + strGetYanzhUrl;
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	public class AddSiGuanJiaJiFen {
		public int miErrcode;
		public String strScore = "";
	}
}
