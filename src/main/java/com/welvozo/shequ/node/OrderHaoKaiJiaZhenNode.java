/*
 * Fetches and parses one page of orders for the hkjz module. Request sends the get_hkjzorder_list
 * query with PAGE_SIZE as the limit and returns the raw text. When error is "0", DecodeJson
 * refills mOrderHaoKaiJiaZhenInfoList from data.lists. IsEnd then compares the page length with
 * PAGE_SIZE to decide whether more pages exist.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHaoKaiJiaZhenNode {
	/**
	 * One order row. The coupon fields come from cuid, cvalue and cname, and every field stays an
	 * empty string when its key is missing.
	 */
	public class OrderHaoKaiJiaZhenInfo {
		public String mstrOrdernum = "";
		public String mstrNum = "";
		public String mstrStime = "";
		public String mstrEtime = "";
		public String mstrAdress = "";
		public String mstrMobile = "";
		public String mstrZJID = "";
		public String mstrPrice = "";
		public String mstrGoodName = "";
		public String mstrStatus = "";
		public String mstrStatusMsg = "";//状态文字
		public String strCid = "";
		public String strCvalue = "";
		public String strCname = "";
		public OrderHaoKaiJiaZhenInfo() {

		}

	}

	public static final String SHANGCHENG_URL = "shequ/index.php";
	/**
	 * The limit sent by Request and the full-page size that IsEnd tests against.
	 */
	public static final int PAGE_SIZE = 15;
	public List<OrderHaoKaiJiaZhenInfo> mOrderHaoKaiJiaZhenInfoList;

	public OrderHaoKaiJiaZhenNode() {
		mOrderHaoKaiJiaZhenInfoList = new LinkedList<OrderHaoKaiJiaZhenInfo>();
	}

	/**
	 * A page shorter or longer than PAGE_SIZE ends paging. For example, 15 rows returns false and
	 * 3 rows returns true.
	 */
	public boolean IsEnd() {
		if (mOrderHaoKaiJiaZhenInfoList.size() != PAGE_SIZE)
			return true;
		else
			return false;
	}

	/**
	 * Null until DecodeJson reads error. A missing error key throws before it is set.
	 */
	public String iRet;

	public boolean DecodeJson(String strData) {
		boolean ret = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getString("error");
			if (iRet.equals("0"))
			{
				// data is taken as text and parsed a second time into jsonData.
				String mstrDateString = JsonRoot.getString("data");
				if (mstrDateString != null) {

					JSONObject jsonData = NBSJSONObjectInstrumentation.init(mstrDateString);

					// getString throws if lists is missing, so this check either passes or sends
					// control to the catch.
					if (jsonData.getString("lists") != null) {
						JSONArray mListArray = jsonData.getJSONArray("lists");
						int iLen = mListArray.length();
						// Cleared only after lists is found, so a decode that fails before this
						// point leaves the previous page intact.
						mOrderHaoKaiJiaZhenInfoList.clear();
						for (int i = 0; i < iLen; i++) {

							JSONObject mOrders = mListArray.getJSONObject(i);

							OrderHaoKaiJiaZhenInfo node = new OrderHaoKaiJiaZhenInfo();

							if (mOrders.has("ordernum")) {
								node.mstrOrdernum = mOrders.getString("ordernum");
							}
							if (mOrders.has("goodname")) {
								node.mstrGoodName = mOrders.getString("goodname");
							}
							if (mOrders.has("price")) {
								node.mstrPrice = mOrders.getString("price");
							}
							if (mOrders.has("zjid")) {
								node.mstrZJID = mOrders.getString("zjid");
							}
							if (mOrders.has("statusmsg")) {
								node.mstrStatusMsg = mOrders.getString("statusmsg");
							}
							if (mOrders.has("status")) {
								node.mstrStatus = mOrders.getString("status");
							}
							if (mOrders.has("stime")) {
								node.mstrStime = mOrders.getString("stime");
							}
							if (mOrders.has("etime")) {
								node.mstrEtime = mOrders.getString("etime");
							}
							if (mOrders.has("num")) {
								node.mstrNum = mOrders.getString("num");
							}
							if (mOrders.has("address")) {
								node.mstrAdress = mOrders.getString("address");
							}
							if (mOrders.has("mobile")) {
								node.mstrMobile = mOrders.getString("mobile");
							}
							if (mOrders.has("cuid")) {
								node.strCid = mOrders.getString("cuid");
							}
							if (mOrders.has("cvalue")) {
								node.strCvalue = mOrders.getString("cvalue");
							}
							if (mOrders.has("cname")) {
								node.strCname = mOrders.getString("cname");
							}

							mOrderHaoKaiJiaZhenInfoList.add(node);

						}

					}

				}
			} else if (iRet.equals("11")) {

			}

		} catch (Exception e) {
			// Missing keys and non-object list elements all end here, and the method returns
			// false.
			ret = false;
			e.printStackTrace();
		}
		return ret;

	}

	public static String Request(Context context, int iRequestPage, String strUserid, String strType) {
		String mystrSour = "m=hkjz&c=index&a=get_hkjzorder_list&uid=%s&page=%s&limit=%s&type=%s";
		// The int page is formatted through %s, which prints it the same as %d would. strUserid
		// and strType are inserted as given.
		String strRequestData = String.format(mystrSour, strUserid, iRequestPage, PAGE_SIZE, strType);

		return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
	}
}
