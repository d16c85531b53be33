/*
 * Fetches coupon lists from the shequ index.php endpoint and decodes them into CouponNode records.
 * Requset or Requsetzhifu sends a GET query and returns the response text, which the caller passes
 * to DecodeJson. DecodeJson stores the server's "error" string in iRet and refills mCouponNode
 * with one CouponNode per element of the "data" array. The list is shared state that each decode
 * empties before refilling, so it should be read only after DecodeJson returns.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetcouponNode {
	public String mStrMsg = "";
	/**
	 * Raw "error" value from the last decode: "0" means success, and "11" makes DecodeJson return
	 * false.
	 */
	public String iRet = "";
	/**
	 * Emptied only after "error" has been read, so a response with no "error" key throws before
	 * the clear and the previous coupons stay in the list.
	 */
	public List<CouponNode> mCouponNode = new LinkedList<GetcouponNode.CouponNode>();

	/**
	 * Each field is set only when its key exists, so an absent key leaves an int field at 0 and a
	 * String field at null.
	 */
	public class CouponNode {
		public int strId;
		public int strCid;
		public String strTime;
		public String strExpireTime;
		public int strStatus;
		public String strName;
		public int strType;
		public int strServicetype;
		public int strServiceid;
		public String strContent;
		public int strGetNum;
		public int strNum;
		public int strIsLimit;
		public String strPrice;
		public String strValue;
		public String strAvailTime;
		public int strGetTtype;
		public String strShareCode;
		public String strInfo;
		public String strCostScore;
		public String strSetTtype;
	}

	/**
	 * Returns true for code "0", even when "data" is missing and the list ends up empty, and for
	 * any code other than "11". Returns false for "11" or on any exception, such as malformed
	 * JSON, a missing "error" key or a non-numeric value for an int field. For example,
	 * {"error":"5"} clears the list and returns true.
	 */
	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getString("error");
			mCouponNode.clear();
			if (iRet.equals("0")) {
				if (JsonRoot.has("data")) {
					JSONArray ListArray = JsonRoot.getJSONArray("data");
					int iLen = ListArray.length();
					mCouponNode.clear();
					// An exception on element i ends the loop, so elements before i stay in the
					// list while the method returns false.
					for (int i = 0; i < iLen; ++i) {
						CouponNode Node = null;
						JSONObject jsonObject = ListArray.getJSONObject(i);
						Node = new CouponNode();
						// getInt also accepts numeric strings such as "12", but a value like "abc"
						// throws and aborts the whole decode.
						if (jsonObject.has("id"))
							Node.strId = jsonObject.getInt("id");
						if (jsonObject.has("cid"))
							Node.strCid = jsonObject.getInt("cid");
						if (jsonObject.has("time"))
							Node.strTime = jsonObject.getString("time");
						if (jsonObject.has("expireTime"))
							Node.strExpireTime = jsonObject
									.getString("expireTime");
						if (jsonObject.has("status"))
							Node.strStatus = jsonObject.getInt("status");
						if (jsonObject.has("name"))
							Node.strName = jsonObject.getString("name");
						if (jsonObject.has("type"))
							Node.strType = jsonObject.getInt("type");
						if (jsonObject.has("servicetype"))
							Node.strServicetype = jsonObject
									.getInt("servicetype");
						if (jsonObject.has("serviceid"))
							Node.strServiceid = jsonObject.getInt("serviceid");
						if (jsonObject.has("num"))
							Node.strNum = jsonObject.getInt("num");
						if (jsonObject.has("getNum"))
							Node.strGetNum = jsonObject.getInt("getNum");
						if (jsonObject.has("isLimit"))
							Node.strIsLimit = jsonObject.getInt("isLimit");
						if (jsonObject.has("price"))
							Node.strPrice = jsonObject.getString("price");
						if (jsonObject.has("value"))
							Node.strValue = jsonObject.getString("value");
						if (jsonObject.has("availTime"))
							Node.strAvailTime = jsonObject
									.getString("availTime");
						if (jsonObject.has("content"))
							Node.strContent = jsonObject.getString("content");
						if (jsonObject.has("getTtype"))
							Node.strGetTtype = jsonObject.getInt("getTtype");
						if (jsonObject.has("shareCode"))
							Node.strShareCode = jsonObject
									.getString("shareCode");
						if (jsonObject.has("info"))
							Node.strInfo = jsonObject.getString("info");
						if (jsonObject.has("costScore"))
							Node.strCostScore = jsonObject
									.getString("costScore");
						if (jsonObject.has("setTtype"))
							Node.strSetTtype = jsonObject.getString("setTtype");
						mCouponNode.add(Node);
					}
				}
			}else if(iRet.equals("11")){
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;

	}

	
	
	/**
	 * Builds the getAllCoupons query from the uid, service type, service id and price. The ints
	 * pass through %s as plain decimals, so servicetype 3 gives "servicetype=3", and every value
	 * is inserted without URL encoding.
	 */
	public static String Requsetzhifu(Context context, String muid,int servicetype,int serviceid,String price) {
		String strRequestCoupon = String
				.format("m=coupon&c=index&a=getAllCoupons&uid=%s&servicetype=%s&serviceid=%s&price=%s", muid,servicetype,serviceid,price);
		return HttpUtil.doGet(context,
				"http://www.service.example/SheQuApi3.0/shequ/index.php",strRequestCoupon);
	}
	
	
	
	
	/**
	 * The couponToAll query has no parameters, so format returns the literal text unchanged.
	 */
	public static String Requset(Context context) {
		String strRequestCoupon = String
				.format("m=coupon&c=index&a=couponToAll");
		return HttpUtil.doGet(context,
				"http://www.service.example/SheQuApi3.0/shequ/index.php",strRequestCoupon);
	}
}
