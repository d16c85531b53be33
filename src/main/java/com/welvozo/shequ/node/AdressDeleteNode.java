/*
 * Groups several static GET builders for the index.php gateway: deleting an address, setting the
 * default address, and cancelling orders in the user, services, xyxc and hkjz modules. Each
 * returns the raw reply, and DecodeJson reads its "error" field into mAdressDeleteInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class AdressDeleteNode {

	public AdressDeleteInfo mAdressDeleteInfo = new AdressDeleteInfo();
	public static final String SHANGCHENG_URL = "shequ/index.php";

	/**
	 * Returns true for any parseable object; when "error" is missing, miErrcode keeps its earlier
	 * value.
	 */
	public boolean DecodeJson(String strData) {

		boolean ret = false;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			if (JsonRoot.has("error")) {
				mAdressDeleteInfo.miErrcode = JsonRoot.getInt("error");
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 获取数据

	public static String RequestDeleteAdress(Context context, int strUid,
			int strAid) {
		// Both ids are ints formatted with %d, so no encoding is needed.
		String strRequestData = String.format(
				"m=user&c=index&a=del_address&uid=%d&aid=%d", strUid, strAid);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	// 获取数据

	public static String RequestSetAdress(Context context, int strUid,
			int strAid) {
		// Same uid/aid pair as deletion, but the action marks that address as the user's default.
		String strRequestData = String
				.format("m=user&c=index&a=put_default_address&uid=%d&aid=%d",
						strUid, strAid);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	// 获取数据

	public static String RequestCancelOrder(Context context, String strOrdernum) {
		// Only the order number is sent, unencoded; there is no uid parameter.
		String strRequestData = String.format(
				"m=user&c=index&a=delete_order&ordernum=%s", strOrdernum);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	/**
	 * Uses the same delete_order action as RequestCancelOrder but in the services module.
	 */
	public static String RequestJinPinCancelOrder(Context context,
			String strOrdernum) {
		String strRequestData = String.format(
				"m=services&c=index&a=delete_order&ordernum=%s", strOrdernum);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	/**
	 * Module xyxc with action delete_xyxcorder; the uid is passed as a string here.
	 */
	public static String RequestCancelXiCheOrder(Context context,
			String strOrdernum, String strId) {
		String strRequestData = String.format(
				"m=xyxc&c=index&a=delete_xyxcorder&ordernum=%s&uid=%s",
				strOrdernum, strId);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	/**
	 * Module hkjz with action delete_order, sending both the order number and the uid as strings.
	 */
	public static String RequestCancelZhaiJiaZheng(Context context,
			String strOrdernum, String strId) {
		String strRequestData = String.format(
				"m=hkjz&c=index&a=delete_order&ordernum=%s&uid=%s",
				strOrdernum, strId);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	public class AdressDeleteInfo {
		public int miErrcode;
	}
}
