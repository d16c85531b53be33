/*
 * Sends a paid order request and reads back the order id and number. Request formats the order
 * into a query for index.php and returns the raw reply from HttpUtil.doGet. DecodeJson stores the
 * "error" code in iRet and, when it is 0, copies "oid" and "ordernum" from "data" into
 * mPaySiGuanJia.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class PaySiGuanJiaNode {
	public int iRet;
	public PaySiGuanJia mPaySiGuanJia;

	public class PaySiGuanJia {
		public int iOid;
		public String strOrdernum;

		public PaySiGuanJia() {
			iOid = 0;
			strOrdernum = "";
		}
	}

	public PaySiGuanJiaNode() {
		// The holder is created once here and reused. Each successful decode overwrites oid and
		// ordernum in place, and a reply with a non-zero error keeps the earlier values.
		mPaySiGuanJia = new PaySiGuanJia();
	}

	public boolean DecodeJson(String strData) {
		boolean ret = true;
		String mstrDateString;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getInt("error");
			if (iRet == 0) {
				mstrDateString = JsonRoot.getString("data");
				if (null == mstrDateString) {

				} else {
					JSONObject subNode = JsonRoot.getJSONObject("data");
					mPaySiGuanJia.iOid = subNode.getInt("oid");
					mPaySiGuanJia.strOrdernum = subNode.getString("ordernum");
				}
			} else if (iRet == 11) {

			}
		} catch (Exception e) {
			e.printStackTrace();
			// iRet may already hold the new code even when decoding fails here, because it is read
			// first.
			ret = false;
		}

		return ret;

	}

	/**
	 * 发送私管家付费请求
	 * 
	 * @param strM
	 * @param strC
	 * @param strA
	 */
	public static String Request(Context context, String strM, String strC,
			String strA, int iNid, int iNum, Float fPrice, int iType,
			int iAid, int iGid, String mstrThumb, String mstrGname,
			String strCvalue, String strCid) {

		/**
		 * 执行请求
		 */

		String strDo;
		// The layout matches the other paid-order query, with gid and gname in place of sid and
		// sname. Price uses %f, so 8.5 goes out as 8.500000.
		strDo = String.format(
				"m=%s&c=%s&a=%s&uid=%d&num=%d&price=%f&type=%d&aid=%d&gid=%d&thumb=%s&gname=%s&cvalue=%s&cuid=%s",
				strM, strC, strA, iNid, iNum, fPrice, iType, iAid, iGid,
				mstrThumb, mstrGname, strCvalue, strCid);
		String strPath = "http://www.community.example/SheQuApi3.0/shequ/index.php";

		return HttpUtil.doGet(context, strPath, strDo);

	}

}
