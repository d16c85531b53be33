/*
 * Fetches and holds a user's default delivery address. Request builds an m/c/a/uid query for
 * index.php and returns the raw reply from HttpUtil.doGet. The caller then passes that text to
 * DecodeJson, which fills mDefaultAdress from the reply's "data" object. Both types are
 * Serializable, so a decoded node can be passed along whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

public class PayDefaultAdressNode implements Serializable {

	private static final long serialVersionUID = -1339355525432476296L;
	public PayDefaultAdress mDefaultAdress;

	public class PayDefaultAdress implements Serializable {

		private static final long serialVersionUID = -6919420651232059350L;
		public int iAid = 0;
		public int iUid = 0;
		public String strAdress = "";
		public String strUname = "";
		public String strMobile = "";
		public String strArea = "";
		public int iZipcode = 0;
		public int isDefault;
	}

	public boolean DecodeJson(String strData) {
		boolean ret = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iRet = JsonRoot.getInt("error");
			String mstrDateString = JsonRoot.getString("data");
			// The address is created before the error check, so a reply with a non-zero error
			// leaves callers an empty address (zeros and empty strings) instead of null or the
			// previous one.
			mDefaultAdress = new PayDefaultAdress();
			if (iRet == 0) {

				if (null == mstrDateString) {

				} else {
					JSONObject subNode = JsonRoot.getJSONObject("data");
					mDefaultAdress.iAid = subNode.getInt("aid");
					mDefaultAdress.iUid = subNode.getInt("uid");
					mDefaultAdress.strAdress = subNode.getString("address");
					mDefaultAdress.strUname = subNode.getString("uname");
					mDefaultAdress.strMobile = subNode.getString("mobile");
					mDefaultAdress.strArea = subNode.getString("area");
					mDefaultAdress.iZipcode = subNode.getInt("zipcode");
					mDefaultAdress.isDefault = subNode.getInt("isdefault");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// A missing "error", "data" or address key lands here. mDefaultAdress may then be
			// null, empty or partly filled, depending on which read failed.
			ret = false;
		}

		return ret;

	}

	/**
	 * 发送获取默认地址请求
	 * 
	 * @param strM
	 * @param strC
	 * @param strA
	 * @param iNid
	 */
	public static String Request(Context context, String strM, String strC,
			String strA, int iNid) {

		/**
		 * 执行请求
		 */

		String strDo;
		// iNid goes out as uid; e.g. m=a, c=b, a=c, iNid=7 gives m=a&c=b&a=c&uid=7.
		strDo = String.format("m=%s&c=%s&a=%s&uid=%d", strM, strC, strA, iNid);
		String strPath = "http://www.community.example/SheQuApi3.0/shequ/index.php";

		return HttpUtil.doGet(context, strPath, strDo);

	}
}
