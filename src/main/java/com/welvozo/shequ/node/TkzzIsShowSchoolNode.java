/*
 * Asks the community API for the user type tied to a tcode and keeps the errorCode and type from
 * the reply. Request sends tcode as the only query value and returns the raw reply; DecodeJson
 * then reads that reply into the single mTkzzIsShowSchoolInfo held by the node.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class TkzzIsShowSchoolNode
{
	public static final String SHANGCHENG_URL = "tcodes/usertypebytcode";
	public TkzzIsShowSchoolInfo mTkzzIsShowSchoolInfo;
	public class TkzzIsShowSchoolInfo
	{
		public int miErrcode;
		public int miType;

	}

	public TkzzIsShowSchoolNode()
	{
		mTkzzIsShowSchoolInfo= new TkzzIsShowSchoolInfo();
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			// Both keys are optional: an absent key leaves its field at its previous value, which
			// is 0 on a fresh node.
			if(JsonRoot.has("errorCode"))
				mTkzzIsShowSchoolInfo.miErrcode = JsonRoot.getInt("errorCode");

			if(JsonRoot.has("type"))
				mTkzzIsShowSchoolInfo.miType = JsonRoot.getInt("type");

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String Request(Context context, String strTcode)
	{
		String strRequestData = String.format("tcode=%s", strTcode);
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/"+SHANGCHENG_URL,  strRequestData);
	}
}
