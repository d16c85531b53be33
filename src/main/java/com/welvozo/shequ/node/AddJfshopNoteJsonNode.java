/*
 * Records a points-shop note for a user and goods id, then reads the errorCode and the updated
 * score from the reply. Request returns the raw response text, and DecodeJson fills
 * mAddJfshopNoteJsonInfo from it.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class AddJfshopNoteJsonNode {

	public AddJfshopNoteJsonInfo mAddJfshopNoteJsonInfo = new AddJfshopNoteJsonInfo();

	/**
	 * errorCode and score are each read only when present, so a missing key leaves the earlier
	 * value in place; the result is true for any parseable object.
	 */
	public boolean DecodeJson(String strData) {

		boolean ret = false;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			if (JsonRoot.has("errorCode")) {
				mAddJfshopNoteJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
			}

			if (JsonRoot.has("score")) {
				mAddJfshopNoteJsonInfo.mstrScore = JsonRoot.getString("score");
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 获取数据

	public static String Request(Context context, String strUserId, String gid) {
		String strGetYanzhUrl = "jfshopnote/addjfshopnotejson";
		// uid and gid are inserted without URL encoding.
		String strRequestData = String.format("uid=%s&gid=%s", strUserId, gid);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/public/" + strGetYanzhUrl;
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	public class AddJfshopNoteJsonInfo {
		public int miErrcode;
		public String mstrScore;
	}
}
