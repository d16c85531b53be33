/*
 * Sends account, tname and tcode as a registration GET query and decodes the reply; tcode goes out
 * under the vcode parameter. DecodeJson copies errorCode, tname, tcode and type into the public
 * fields when each key is present, leaving earlier values otherwise.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class TaiKongZhongZiDengLuNode {

	public int miErrorCode;
	public String strTname;
	public String strTcode;
	public int miType;

	public static String Request(Context context, String strAccount,
			String strTname, String strTcode) {   //tcode 作为 vcode 参数发送
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "user/tregistjson";
		// Arguments are formatted into the query as given, with no URL encoding in this method.
		String strRequestData = String.format("account=%s&tname=%s&vcode=%s", strAccount, strTname, strTcode);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}

	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if (JsonRoot.has("errorCode")) {
				miErrorCode = JsonRoot.getInt("errorCode");
			}
			if (JsonRoot.has("tname")) {
				strTname = JsonRoot.getString("tname");
			}
			if (JsonRoot.has("tcode")) {
				strTcode = JsonRoot.getString("tcode");
			}
			if (JsonRoot.has("type")) {
				miType = JsonRoot.getInt("type");
			}
			// Returns true for any parseable JSON object, even one with none of the keys, so the
			// outcome has to be read from miErrorCode.
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}


}
