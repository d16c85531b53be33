/*
 * Reports a play event (user, tid, title, order code) to the points endpoint and parses the
 * returned errorCode and score. Request returns raw text; DecodeJson fills mAddPlayJiFenNode.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class AddPlayJiFenNode {

	public AddPlayJiFen mAddPlayJiFenNode = new AddPlayJiFen();

	public boolean DecodeJson(String strData) {

		boolean ret = false;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			// score is read only inside the errorCode branch; if errorCode exists but score does
			// not, getString throws after miErrcode is already set, and the method returns false.
			if (JsonRoot.has("errorCode")) {
				mAddPlayJiFenNode.miErrcode = JsonRoot.getInt("errorCode");
				mAddPlayJiFenNode.strScore = JsonRoot.getString("score");
			}

			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 获取数据

	public static String Request(Context context, String mstruid,
			String strtid, String strTitle, String strOrdernum) {
		String strGetYanzhUrl = "scorenote/playinjson";
		// Only the title is encoded, via Uri.encode; uid, tid and the order code are used as
		// passed.
		String strRequestData = String.format(
				"uid=%s&tid=%s&title=%s&ordercode=%s", mstruid, strtid,
				Uri.encode(strTitle), strOrdernum);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/public/" + strGetYanzhUrl;
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	public class AddPlayJiFen {
		public int miErrcode;
		public String strScore = "";
	}
}
