/*
 * Sends user feedback (user id, phone and content) to the feedback endpoint as a GET and reads the
 * reply's errorCode. The static Request returns the raw response text, which the caller then
 * passes to DecodeJson on an instance; the parsed code lands in mAddFeedBackJsonInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddFeedBackJsonNode {

	public AddFeedBackJsonInfo mAddFeedBackJsonInfo = new AddFeedBackJsonInfo();

	/**
	 * Returns true whenever the text parses as a JSON object, even if errorCode is absent; in that
	 * case miErrcode keeps its previous value, 0 on a fresh instance. Returns false only when
	 * parsing throws.
	 */
	public boolean DecodeJson(String strData) {

		boolean ret = false;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			if (JsonRoot.has("errorCode")) {
				mAddFeedBackJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 获取数据

	public static String Request(Context context, String strUserId, String strPhone,
			String strContent) {
		String strGetYanzhUrl = "feedback/addfeedbackjson";
		// Only the content is URL-encoded; uid and phone go into the query exactly as passed.
		String strRequestData = String.format("uid=%s&phone=%s&content=%s",
				strUserId, strPhone, encodeParam(strContent));
		String quesrURLString = "http://api.community.example/SheQuApi3.0/public/" + strGetYanzhUrl;
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	/**
	 * A null value returns null, which String.format then writes as the text "null"; if UTF-8 is
	 * reported unsupported, the raw value is used unencoded.
	 */
	private static String encodeParam(String strValue) {
		if (strValue == null) {
			return null;
		}
		try {
			return URLEncoder.encode(strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return strValue;
		}
	}

	public class AddFeedBackJsonInfo {
		public int miErrcode;
	}
}
