/*
 * Fetches a user's shipping address list and decodes it into mAdressShouHuoInfoList, storing the
 * server's error code in iRet. Both the holder and each AdressShouHuoInfo are Serializable.
 * Because AdressShouHuoInfo is a non-static inner class, serializing one item also serializes its
 * enclosing node.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdressShouHuoNode implements Serializable {
	private static final long serialVersionUID = -5784310253121383330L;
	public List<AdressShouHuoInfo> mAdressShouHuoInfoList = new LinkedList<AdressShouHuoInfo>();
	public int iRet;
	public static final String SHANGCHENG_URL = "shequ/index.php";

	/**
	 * 功能:解析收货地址列表，只有异常时返回false
	 */

	public boolean DecodeJson(String strData) {
		// Starts true, so a nonzero error still returns true with the list untouched; callers must
		// check iRet to tell success apart.
		boolean ret = true;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getInt("error");

			if (iRet == 0) {

				JSONArray AdressShouHuopArray = JsonRoot.getJSONArray("data");
				int iLen = AdressShouHuopArray.length();
				// The list is cleared only after the data array is found; a failed or nonzero
				// reply keeps the previous entries.
				mAdressShouHuoInfoList.clear();

				for (int i = 0; i < iLen; i++) {

					JSONObject mAdressDui = AdressShouHuopArray
							.getJSONObject(i);

					AdressShouHuoInfo node = new AdressShouHuoInfo();

					// Every field is optional; a missing key leaves the default, 0 or "".
					if (mAdressDui.has("aid")) {
						node.iAid = mAdressDui.getInt("aid");
					}

					if (mAdressDui.has("uid")) {
						node.iUid = mAdressDui.getInt("uid");
					}

					if (mAdressDui.has("address")) {
						node.strAdress = mAdressDui.getString("address");
					}
					if (mAdressDui.has("uname")) {
						node.strUname = mAdressDui.getString("uname");
					}
					if (mAdressDui.has("mobile")) {
						node.strMobile = mAdressDui.getString("mobile");
					}

					if (mAdressDui.has("area")) {
						node.strArea = mAdressDui.getString("area");
					}

					if (mAdressDui.has("zipcode")) {
						// getInt accepts a numeric string, but a non-numeric zipcode throws. That
						// stops the loop with the earlier items already added, and the method
						// returns false.
						node.iZipcode = mAdressDui.getInt("zipcode");
					}

					if (mAdressDui.has("isdefault")) {
						node.iIsdefault = mAdressDui.getInt("isdefault");
					}

					mAdressShouHuoInfoList.add(node);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	// 获取数据

	public static String Request(Context context, int iId) {
		// The int uid is formatted with %s, giving plain decimal.
		String strRequestData = String.format(
				"m=user&c=index&a=get_address_list&uid=%s", iId);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	/**
	 * 地址
	 */
	public class AdressShouHuoInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int iAid;// 地址ID
		public int iUid;// 用户ID
		public String strAdress = "";// 地址
		public String strUname = "";// 姓名
		public String strMobile = "";// 手机号
		public String strArea = "";// 地区
		public int iZipcode;// 邮政编码
		public int iIsdefault;// 是否默认
	}
}
