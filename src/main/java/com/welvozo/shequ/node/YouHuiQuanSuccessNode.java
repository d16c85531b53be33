/*
 * Reports to the server that a user has received a coupon for an order, and decodes the error code
 * and message of the reply into iError and strMsg.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户获得优惠券时检验是否成功接口
 * 
 */
public class YouHuiQuanSuccessNode {

	public int iError;
	public String strMsg;

	/**
	 * Both error and msg are required. If msg is missing the method returns false, but iError
	 * already holds the new value because it is read first.
	 */
	public boolean DecodJson(String strData) {
		try {
			JSONObject Rootjson = NBSJSONObjectInstrumentation.init(strData);
			iError = Rootjson.getInt("error");
			strMsg = Rootjson.getString("msg");
			switch (iError) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String Request(Context context, String mstrOrdernum,
			String mstrCuid, String mstrType, String mstrCoCupsId, String strUkey) {

		// The fixed m, c and a values come first, followed by ordernum, cuid, type, id (taken from
		// mstrCoCupsId) and ukey, each inserted as given.
		String mstrRequest = String
				.format(
						"m=user&c=index&a=by_ordernum_update_cuid&ordernum=%s&cuid=%s&type=%s&id=%s&ukey=%s",
						mstrOrdernum, mstrCuid, mstrType, mstrCoCupsId,
						strUkey);

		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/shequ/index.php",
				mstrRequest);
	}
}
