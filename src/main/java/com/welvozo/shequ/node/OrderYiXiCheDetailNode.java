/*
 * Fetches and parses the detail of one xyxc order. Request builds the get_xyxcorder_detail query
 * and returns the raw response. DecodeJson then writes the error code and the data object's fields
 * into the node's single DetailJsonInfo. Missing keys leave the previous values, which are empty
 * strings on a new node.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class OrderYiXiCheDetailNode {
	public class DetailJsonInfo {
		public String miErrcode;
		public String mstrOrdernum;
		public String mstrStatus;
		public String mstrStatus_text;
		public String mstrAddress;
		public String mstrMobile;
		public String mstrPlatenum;
		public String mstrWorkdate;
		public String mstrSlot;
		public String mstrPrice;
		public String mstrOtime;
		public String mstrType;


		/**
		 * Every field starts as an empty string, so unset values read as empty rather than null.
		 */
		public DetailJsonInfo() {
			miErrcode = "";
			mstrOrdernum = "";
			mstrStatus = "";
			mstrStatus_text = "";
			mstrAddress = "";
			mstrMobile = "";
			mstrPlatenum = "";
			mstrWorkdate = "";
			mstrSlot = "";
			mstrPrice = "";
			mstrOtime = "";
			mstrType ="";
		}
	}

	public DetailJsonInfo mDetailJsonInfo;

	public OrderYiXiCheDetailNode() {
		mDetailJsonInfo = new DetailJsonInfo();
	}

	public boolean DecodeJson(String strData) {
		boolean ret = true;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// The error code is stored as text when present. Its absence does not fail the decode.
			if (JsonRoot.has("error")) {
				mDetailJsonInfo.miErrcode = JsonRoot.getString("error");
			}

			// data is parsed only if present with non-empty text. A non-object value makes
			// getJSONObject throw, so the method returns false with miErrcode already set.
			if (JsonRoot.has("data") && JsonRoot.getString("data").equals("") == false) {
				JSONObject JsonSub = JsonRoot.getJSONObject("data");
				if (JsonSub.has("ordernum")) {
					mDetailJsonInfo.mstrOrdernum = JsonSub.getString("ordernum");
				}
				if (JsonSub.has("status")) {
					mDetailJsonInfo.mstrStatus = JsonSub.getString("status");
				}

				if (JsonSub.has("mobile")) {
					mDetailJsonInfo.mstrMobile = JsonSub.getString("mobile");
				}
				if (JsonSub.has("platenum")) {
					mDetailJsonInfo.mstrPlatenum = JsonSub.getString("platenum");
				}
				if (JsonSub.has("workdate")) {
					mDetailJsonInfo.mstrWorkdate = JsonSub.getString("workdate");
				}
				if (JsonSub.has("address")) {
					mDetailJsonInfo.mstrAddress = JsonSub.getString("address");
				}
				if (JsonSub.has("slot")) {
					mDetailJsonInfo.mstrSlot = JsonSub.getString("slot");
				}
				if (JsonSub.has("price")) {
					mDetailJsonInfo.mstrPrice = JsonSub.getString("price");
				}
				if (JsonSub.has("status_text")) {
					mDetailJsonInfo.mstrStatus_text = JsonSub.getString("status_text");
				}
				if (JsonSub.has("otime")) {
					mDetailJsonInfo.mstrOtime = JsonSub.getString("otime");
				}
				// The xctype key fills mstrType.
				if (JsonSub.has("xctype")) {
					mDetailJsonInfo.mstrType = JsonSub.getString("xctype");
				}

			}
		} catch (Exception e) {
			// Fields copied before the exception keep their new values.
			ret = false;
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns the raw response text for DecodeJson. iuid fills uid, and the order number is
	 * inserted as given.
	 */
	public static String Request(Context contet, int iuid, String strordenum) {
		String mystrSour = "m=xyxc&c=index&a=get_xyxcorder_detail&uid=%d&ordernum=%s";
		String strRequestData = String.format(mystrSour, iuid, strordenum);
		return HttpUtil.doGet(contet,"http://www.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
	}
}
