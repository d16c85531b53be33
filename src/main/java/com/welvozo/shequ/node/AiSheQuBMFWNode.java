/*
 * Fetches one convenience-service entry by id and decodes its servicebm object into mservicebm.
 * Request returns raw text; DecodeJson parses it. As a side effect, DecodeJson also writes the
 * picture field into the static BMFWContentActivity.mStrPicc for that screen to read.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.activity.aishequ.BMFWContentActivity;
import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONObject;

public class AiSheQuBMFWNode {
	private static String SERVICEBMURL = "servicebm/servicebmjson";
	public servicebm mservicebm = new servicebm();

	public boolean DecodeJson(String strData) {

		boolean ret = false;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			// errorCode is required; if it is missing, getInt throws and the method returns false.
			int iErrcode = JsonRoot.getInt("errorCode");
			if (iErrcode == 0) {
				// Scanning the keys for "servicebm" works like a has() check; if the key is
				// absent, every field stays null and the method still returns true.
				Iterator iterator = JsonRoot.keys();

				while (iterator.hasNext()) {
					Object keyString = iterator.next();
					if (keyString.toString().equals("servicebm")) {
						JSONObject jsonObject = JsonRoot
								.getJSONObject("servicebm");
						// All sixteen fields are required; a missing one throws partway through,
						// leaving the earlier fields set. mStrPicc is updated only if pic was
						// reached first.
						mservicebm.strId = jsonObject.getString("id");
						mservicebm.strTitle = jsonObject.getString("title");
						mservicebm.strInfo = jsonObject.getString("info");
						mservicebm.strPiclittle = (jsonObject
								.getString("piclittle"));
						mservicebm.strPic = jsonObject
								.getString("pic");
						// Writes static shared state, so the most recent decode decides the
						// picture the activity sees.
						BMFWContentActivity.mStrPicc = mservicebm.strPic;
						mservicebm.strCdate = jsonObject.getString("cdate");
						mservicebm.strCname = jsonObject.getString("cname");
						mservicebm.strTop = jsonObject.getString("top");
						mservicebm.strUid = jsonObject.getString("uid");
						mservicebm.strStatus = jsonObject.getString("status");
						mservicebm.strType = jsonObject.getString("type");
						mservicebm.strCcode = jsonObject.getString("ccode");
						mservicebm.strCodea = jsonObject.getString("codea");
						mservicebm.strCodes = jsonObject.getString("codes");
						mservicebm.strCodec = jsonObject.getString("codec");
						mservicebm.strCodew = jsonObject.getString("codew");
					}
				}
			}

			// Also reached when errorCode is nonzero, so true means only that the JSON parsed.
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 获取数据

	public static String Request(Context context, int WID) {

		// The int id is formatted with %s as plain decimal.
		String strRequestData = String.format("id=%s", WID);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/public/" + SERVICEBMURL;
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	public class servicebm {
		public String strId;
		public String strTitle;
		public String strPiclittle;
		public String strInfo;
		public String strPic;
		public String strCname;
		public String strCdate;
		public String strTop;
		public String strUid;
		public String strStatus;
		public String strType;
		public String strCcode;
		public String strCodea;
		public String strCodes;
		public String strCodec;
		public String strCodew;

	}
}
