/*
 * Reports a payment made through another channel to the house API and checks the result code.
 * RequestOther and RequestAdd build the same ocode/pay/payid/paycount query and differ only in the
 * endpoint suffix appended to the base path. DecodJson reads "errorCode" from the reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNode {
	/**
	 * These paths are read at call time, so reassigning the public fields changes which endpoint
	 * later requests hit.
	 */
	public static String PAYBYOTHER_URL_PAYBYOTHER = "user/paybyotherjson";
	public static String PAYADDBYOTHERt_URL_PAYADDBYOTHERt = "user/payaddbyotherjson";
	public int iErrorCode;

	public boolean DecodJson(String strDate) {
		try {

			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(strDate);
			// If the text is not JSON or lacks "errorCode", an exception is thrown before
			// assignment and iErrorCode keeps its previous value.
			iErrorCode = jsonObject.getInt("errorCode");
 

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// Only code 0 gives true. Any other code gives false, just as a parse failure does, so
		// callers must read iErrorCode to tell the two apart.
		return iErrorCode==0;
	}

	public static String RequestOther(Context context, String strOcode,
			String strPay, String strPayid, String strPaycount) {

		/**
		 * 执行请求
		 */

		String strDo;
		// Values are joined as given; e.g. ocode=A1&pay=2&payid=3&paycount=50.
		strDo = "ocode=" + strOcode + "&pay=" + strPay + "&payid=" + strPayid
				+ "&paycount=" + strPaycount;
		String strPath = "http://house.community.example/LhHouseApi/public/"
				+ PAYBYOTHER_URL_PAYBYOTHER;
		return HttpUtil.doGet(context, strPath, strDo);
	}

	public static String RequestAdd(Context context, String strOcode,
			String strPay, String strPayid, String strPaycount) {

		/**
		 * 执行请求
		 */

		String strDo;
		strDo = "ocode=" + strOcode + "&pay=" + strPay + "&payid=" + strPayid
				+ "&paycount=" + strPaycount;
		String strPath = "http://house.community.example/LhHouseApi/public/"
				+ PAYADDBYOTHERt_URL_PAYADDBYOTHERt;
		return HttpUtil.doGet(context, strPath, strDo);
	}

}
