/*
 * Fetches and parses the detail of one order. Request builds the get_hkjzorder_detail query for a
 * user and order number and returns the raw response. DecodeJson then copies the error code and
 * the fields of the data object into the single DetailJsonInfo held by the node. Fields absent
 * from a response keep whatever they held before, so a node reused for several orders can mix
 * values from earlier responses.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class OrderHaoKaiJiaZhenDetailNode {
	/**
	 * All strings start empty and mfValue starts at 0, so a field whose key never arrives reads as
	 * empty or zero rather than null.
	 */
	public class DetailJsonInfo {
		public String miErrcode;				// 错误代码
		public String mstrOrdernum;				// 订单号
		public String mstrNum;					//数量
		public String mstrStime;
		public String mstrEtime;
		public String mstrOtime;				//达成的订单时间
		public String mstrAddress;				//地址
		public String mstrMobile;				//电话
		public String mstrContent;
		public String mstrCouPonPrice;
		public String Price;
		public String mstrGoodName;
		public String mstrID;			//ZJID
		public String mstrCuid;//优惠券id
		public Float mfValue;//优惠券金额
		public String mstrZhiFuStates;
		public String mstrYouHuiQuan;

		public DetailJsonInfo() {
			miErrcode = "";
			mstrOrdernum = "";
			mstrNum = "";
			mstrStime = "";
			mstrEtime = "";
			mstrOtime = "";
			mstrAddress = "";
			mstrMobile = "";
			mstrContent = "";
			mstrCouPonPrice = "";
			Price = "";
			mstrGoodName = "";
			mstrID = "";
			mstrCuid = "";
			mfValue = (float) 0.0;
			mstrZhiFuStates="";
			mstrYouHuiQuan="";
		}
	}

	public DetailJsonInfo mDetailJsonInfo;

	public OrderHaoKaiJiaZhenDetailNode() {
		mDetailJsonInfo = new DetailJsonInfo();
	}

	public boolean DecodeJson(String strData) {
		boolean ret = true;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// The error code is stored as text when present. Its absence is not treated as a
			// failure.
			if (JsonRoot.has("error")) {
				mDetailJsonInfo.miErrcode = JsonRoot.getString("error");
			}

			// The data block is parsed only when it is present and its text form is non-empty.
			// getJSONObject then throws if data is not an object, for example a number; the catch
			// returns false while miErrcode stays set.
			if (JsonRoot.has("data") && JsonRoot.getString("data").equals("") == false) {
				JSONObject JsonSub = JsonRoot.getJSONObject("data");
				if (JsonSub.has("ordernum")) {
					mDetailJsonInfo.mstrOrdernum = JsonSub.getString("ordernum");
				}
				if (JsonSub.has("num")) {
					mDetailJsonInfo.mstrNum = JsonSub.getString("num");
				}
				if (JsonSub.has("stime")) {
					mDetailJsonInfo.mstrStime = JsonSub.getString("stime");
				}
				if (JsonSub.has("etime")) {
					mDetailJsonInfo.mstrEtime = JsonSub.getString("etime");
				}
				if (JsonSub.has("otime")) {
					mDetailJsonInfo.mstrOtime = JsonSub.getString("otime");
				}
				if (JsonSub.has("address")) {
					mDetailJsonInfo.mstrAddress = JsonSub.getString("address");
				}
				if (JsonSub.has("mobile")) {
					mDetailJsonInfo.mstrMobile = JsonSub.getString("mobile");
				}
				if (JsonSub.has("content")) {

					mDetailJsonInfo.mstrContent = JsonSub.getString("content");
				}
				if (JsonSub.has("status")) {
					mDetailJsonInfo.mstrZhiFuStates = JsonSub.getString("status");
				}
				if (JsonSub.has("coupon")) {
					mDetailJsonInfo.mstrYouHuiQuan = JsonSub.getString("coupon");
				}
				if (JsonSub.has("price")) {
					mDetailJsonInfo.Price = JsonSub.getString("price");
				}
				if (JsonSub.has("couponprice")) {
					mDetailJsonInfo.mstrCouPonPrice = JsonSub.getString("couponprice");
				}
				if (JsonSub.has("goodname")) {
					mDetailJsonInfo.mstrGoodName = JsonSub.getString("goodname");
				}
				if (JsonSub.has("zjid")) {
					mDetailJsonInfo.mstrID = JsonSub.getString("zjid");
				}
				// cvalue is read as a number and narrowed to float, so 5.5 or "5.5" gives 5.5f. A
				// non-numeric value throws and ends the decode before cuid is read.
				if (JsonSub.has("cvalue")) {
					double t=JsonSub.getDouble("cvalue");
					mDetailJsonInfo.mfValue = (float) t;
				}

				if (JsonSub.has("cuid")) {

					mDetailJsonInfo.mstrCuid = JsonSub.getString("cuid");
				}
			}
		} catch (Exception e) {
			// Fields copied before the failure keep their new values.
			ret = false;
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns the raw response text for DecodeJson. iuid fills uid and the order number goes into
	 * the query as given.
	 */
	public static String Request(Context contet, int iuid, String strordenum) {

		String mystrSour = "m=hkjz&c=index&a=get_hkjzorder_detail&uid=%d&ordernum=%s";
		String strRequestData = String.format(mystrSour, iuid, strordenum);
		return HttpUtil.doGet(contet,"http://www.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
	}
}
