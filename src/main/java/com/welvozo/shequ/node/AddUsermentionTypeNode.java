/*
 * Creates a mention type with a given name for a user through the index.php gateway, then decodes
 * the new type's mid and mname. Request returns raw text; DecodeJson parses it into the instance
 * fields and the shared mierror.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class AddUsermentionTypeNode {

	public String mstrMid;
	public String mstrMname;
	/**
	 * Static, so every instance shares one error value and the latest decode overwrites it.
	 */
	public static int mierror;

	public boolean DecodeJson(String strData) {
		boolean ret = false;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			mierror = JsonRoot.getInt("error");

			// Returns true only when error is 0 and data holds both mid and mname; a nonzero error
			// returns false even though the JSON parsed.
			if (mierror == 0) {
				JSONObject JsonData = JsonRoot.getJSONObject("data");
				mstrMid = JsonData.getString("mid");
				mstrMname = JsonData.getString("mname");
				ret = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	// 获取数据

	public static String Request(Context context, int UserId, String strMname) {
		String strRequestData = String
				.format("m=user&c=index&a=add_usermention_type&uid=%s&mname=%s",
						UserId, strMname);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}
}
