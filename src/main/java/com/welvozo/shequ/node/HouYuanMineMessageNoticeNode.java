/*
 * Requests one page of the msg list from the public msg/msgpagejson endpoint and decodes it into
 * entries. Request sends the page, PAGE_SIZE, four code values and the user id. DecodeJson parses
 * the reply, stores errorCode in iRet and, on code 0, replaces the list with the msg array. IsEnd
 * compares the decoded list size with PAGE_SIZE, so it answers for the last page decoded.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineMessageNoticeNode {
	private static final int PAGE_SIZE = 15;
	public static final String SHANGCHENG_URL = "msg/msgpagejson";

	/**
	 * Cleared only after errorCode 0 and a msg array are found, so a failed decode keeps the
	 * previous page.
	 */
	public List<HouYuanMineMessageNoticeInfo> mHouYuanMineMessageNoticeInfoList;
	public int iRet;

	// A page with fewer than PAGE_SIZE entries is the last one
	public boolean IsEnd() {
		return mHouYuanMineMessageNoticeInfoList.size() == PAGE_SIZE ? false
				: true;
	}

	public HouYuanMineMessageNoticeNode() {
		mHouYuanMineMessageNoticeInfoList = new LinkedList<HouYuanMineMessageNoticeInfo>();
	}

	/**
	 * Fields default to empty strings, so keys absent from a message stay empty instead of null.
	 */
	public class HouYuanMineMessageNoticeInfo {
		public String mstrTitle;
		public String mstrPiclittle;
		public String mstrIntro;
		public String mstrStype;
		public String mstrSid;
		public String mstrStatus;
		public String mstrTouid;
		public String mstrCcode;
		public String mstrCdate;

		public HouYuanMineMessageNoticeInfo() {
			mstrTitle = "";
			mstrPiclittle = "";
			mstrIntro = "";
			mstrStype = "";
			mstrSid = "";
			mstrStatus = "";
			mstrTouid = "";
			mstrCcode = "";
			mstrCdate = "";
		}
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A nonzero code still returns true with the list untouched; callers must read iRet to
			// tell success from a nonzero server code.
			iRet = JsonRoot.getInt("errorCode");
			if (iRet == 0) {
				JSONArray mineMessageArray = JsonRoot.getJSONArray("msg");
				int iLen = mineMessageArray.length();
				mHouYuanMineMessageNoticeInfoList.clear();
				for (int i = 0; i < iLen; i++) {
					final JSONObject mineMessage = mineMessageArray
							.getJSONObject(i);
					HouYuanMineMessageNoticeInfo node = new HouYuanMineMessageNoticeInfo();
					if (mineMessage.has("title")) {
						node.mstrTitle = mineMessage.getString("title");
					}
					if (mineMessage.has("piclittle")) {
						node.mstrPiclittle = mineMessage.getString("piclittle");
					}
					if (mineMessage.has("intro")) {
						node.mstrIntro = mineMessage.getString("intro");
					}
					if (mineMessage.has("stype")) {
						node.mstrStype = mineMessage.getString("stype");
					}
					if (mineMessage.has("sid")) {
						node.mstrSid = mineMessage.getString("sid");
					}
					if (mineMessage.has("status")) {
						node.mstrStatus = mineMessage.getString("status");
					}
					if (mineMessage.has("touid")) {
						node.mstrTouid = mineMessage.getString("touid");
					}
					if (mineMessage.has("ccode")) {
						node.mstrCcode = mineMessage.getString("ccode");
					}
					mHouYuanMineMessageNoticeInfoList.add(node);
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
			String strcodea, String strcodes, String strcodec,
			String strcodew, String strUserid) {	
		// Every format specifier is %s, which prints the int page and size as plain decimals, so
		// page 1 gives currPage=1&dataSize=15. The code values follow in the order codea, codes,
		// codec, codew.
		String strRequestData = String.format(
				"currPage=%s&dataSize=%s&codea=%s&codes=%s&codec=%s&codew=%s&uid=%s",
				iRequestPage, PAGE_SIZE,strcodea,strcodes,strcodec,strcodew,strUserid);

		final String strUrl = "http://api.community.example/SheQuApi3.0/public/" + SHANGCHENG_URL;

		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
}
