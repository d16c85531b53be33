/*
 * Fetches one page of entries from the shai endpoint of the public API and decodes them. Request
 * builds the page query with PAGE_SIZE rows and appends SHANGCHENG_URL to the public API base. The
 * raw reply goes to DecodeJson, which records errorCode in iRet and, on code 0, replaces the list
 * with the shai array. IsEnd reads the decoded list size against PAGE_SIZE.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineActivityNode {
	private static final int PAGE_SIZE = 15;
	public static final String SHANGCHENG_URL = "shai/shaiuserpagejson";

	public List<HouYuanMineActivityInfo> mHouYuanMineActivityInfoList;
	public int iRet;

	// A page with fewer than PAGE_SIZE entries is the last one
	public boolean IsEnd() {
		return mHouYuanMineActivityInfoList.size() == PAGE_SIZE ? false : true;
	}

	public HouYuanMineActivityNode() {
		mHouYuanMineActivityInfoList = new LinkedList<HouYuanMineActivityInfo>();
	}

	/**
	 * Fields start as empty strings, so keys missing from a reply read as empty rather than null.
	 */
	public class HouYuanMineActivityInfo {
		public String mstrId;
		public String mstrPic;
		public String mstrTitle;
		public String mstrInfo;
		public String mstrCdate;
		public String mstrShaiend;

		public HouYuanMineActivityInfo() {
			mstrId = "";
			mstrPic = "";
			mstrTitle = "";
			mstrInfo = "";
			mstrCdate = "";
			mstrShaiend = "";
		}
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// Any thrown exception, including a missing errorCode or shai key, makes DecodeJson
			// return false; a nonzero code returns true with the list left as it was.
			iRet = JsonRoot.getInt("errorCode");
			if (iRet == 0) {
				JSONArray mineNewsArray = JsonRoot.getJSONArray("shai");
				int iLen = mineNewsArray.length();
				mHouYuanMineActivityInfoList.clear();
				for (int i = 0; i < iLen; i++) {
					final JSONObject mineActivity = mineNewsArray
							.getJSONObject(i);
					HouYuanMineActivityInfo node = new HouYuanMineActivityInfo();
					if (mineActivity.has("id")) {
						node.mstrId = mineActivity.getString("id");
					}
					if (mineActivity.has("pic")) {
						node.mstrPic = mineActivity.getString("pic");
					}
					if (mineActivity.has("title")) {
						node.mstrTitle = mineActivity.getString("title");
					}
					if (mineActivity.has("info")) {
						node.mstrInfo = mineActivity.getString("info");
					}
					if (mineActivity.has("cdate")) {
						node.mstrCdate = mineActivity.getString("cdate");
					}
					if (mineActivity.has("shaiend")) {
						node.mstrShaiend = mineActivity.getString("shaiend");
					}
					mHouYuanMineActivityInfoList.add(node);
				}
			} else if (iRet == 11) {

			}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, int iRequestPage,
			String strUserid) {
		// Example: page 2 and user id u1 give currPage=2&dataSize=15&uid=u1, sent to
		// public/shai/shaiuserpagejson.
		String strRequestData = String.format(
				"currPage=%d&dataSize=%d&uid=%s", iRequestPage, PAGE_SIZE,
				strUserid);

		final String strUrl = "http://api.community.example/SheQuApi3.0/public/"
				+ SHANGCHENG_URL;

		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
}
