/*
 * Pages through convenience-service entries filtered by codew and codec, 10 per page. Each decode
 * replaces ServicebmList with one page of id, title and thumbnail entries, and IsEnd uses that
 * page's size to decide whether to stop loading.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiSheQuBMFWNodelist {
	private static String SERVICEBMURL = "servicebm/servicebmpagejson";
	/**
	 * Sent as dataSize and checked by IsEnd, so both sides agree on a full page.
	 */
	private static final int PAGE_SIZE = 10;
	public List<ServicebmNode> ServicebmList = new ArrayList<ServicebmNode>();

	/**
	 * 功能：判断是否已请求完毕（最后一页不满PAGE_SIZE）
	 * */
	public boolean IsEnd() {
		// Compares only the current page; for example, 10 items means more may follow, while 3 or
		// 0 items means the end.
		if (ServicebmList.size() == PAGE_SIZE) {
			return false;
		}
		return true;

	}

	public boolean DecodeJson(String strDate) {
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);

			int iErrorCode = RootJson.getInt("errorCode");
			// Cleared before the error check, so a nonzero errorCode also empties the list and
			// returns false.
			ServicebmList.clear();
			if (iErrorCode == 0) {

				// A missing servicebm array returns true with an empty list, which IsEnd treats as
				// the end.
				if (RootJson.has("servicebm")) {

					JSONArray arry = RootJson.getJSONArray("servicebm");

					for (int i = 0; i < arry.length(); i++) {

						ServicebmNode node = new ServicebmNode();
						JSONObject json = arry.getJSONObject(i);
						// Each field is optional and stays null when absent.
						if (json.has("id")) {
							node.strId = json.getString("id");
						}
						if (json.has("title")) {
							node.strTitle = json.getString("title");
						}
						if (json.has("piclittle")) {
							node.strPiclittle = json.getString("piclittle");
						}
						ServicebmList.add(node);
					}
				}
				return true;
			} else {

				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 获取数据

	public static String Request(Context context, int iCurrent, String strCodew,
			String strCodec) {

		// The page number and PAGE_SIZE are ints; codew and codec are inserted without encoding.
		String strRequest = String.format(
				"currPage=%d&dataSize=%d&codew=%s&codec=%s", iCurrent,
				PAGE_SIZE, strCodew, strCodec);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/public/" + SERVICEBMURL;
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequest);
		return getString;

	}

	public class ServicebmNode {
		public String strId;
		public String strTitle;
		public String strPiclittle;
	}
}
