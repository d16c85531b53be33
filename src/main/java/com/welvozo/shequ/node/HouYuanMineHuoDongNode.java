/*
 * Fetches one page of entries from the public user/myplayinjson endpoint and decodes them. Request
 * sends an id, PAGE_SIZE and the page number, and returns the raw reply. DecodeJson parses that
 * reply, keeps errorCode in iRet and, on code 0, replaces the list with the myplayin array. IsEnd
 * compares the list size with PAGE_SIZE, so it must follow a decode of the page in question.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineHuoDongNode {
	private static final int PAGE_SIZE = 15;
	/**
	 * Holds only the last page decoded with code 0, because DecodeJson clears it before adding
	 * that page's entries.
	 */
	public List<HouYuanMineHuoDongInfo> mHouYuanMineHuoDongInfoList;
	/**
	 * Server errorCode of the last decoded reply; a true return from DecodeJson does not mean this
	 * is 0.
	 */
	public int iRet;

	// A page with fewer than PAGE_SIZE entries is the last one
	public boolean IsEnd() {
		return mHouYuanMineHuoDongInfoList.size() == PAGE_SIZE ? false : true;
	}

	public HouYuanMineHuoDongNode() {
		mHouYuanMineHuoDongInfoList = new LinkedList<HouYuanMineHuoDongInfo>();
	}

	/**
	 * One myplayin entry. Every field is text except iPstatus, which is read with getInt, so a
	 * pstatus value that is not numeric makes the whole decode return false.
	 */
	public class HouYuanMineHuoDongInfo {
		public String mstrId;
		public String mstrUid;
		public String mstrUhead;
		public String mstrUname;
		public String mstrTitle;
		public String mstrPrice;
		public String mstrAddress;
		public String mstrApplyStart;
		public String mstrApplyEnd;
		public String mstrPlayStart;
		public String mstrPlayend;
		public String mstrComcount;
		public String mstrIncount;
		public String mstrType;
		public String mstrPic;
		public String mstrCdate;
		public String mstrInfo;
		public int iPstatus;
		public String mstrPcount;

		/**
		 * Defaults make absent keys read as empty strings, or 0 for iPstatus.
		 */
		public HouYuanMineHuoDongInfo() {
			mstrId = "";
			mstrUid = "";
			mstrUhead = "";
			mstrUname = "";
			mstrTitle = "";
			mstrPrice = "";
			mstrAddress = "";
			mstrApplyStart = "";
			mstrApplyEnd = "";
			mstrPlayStart = "";
			mstrPlayend = "";
			mstrComcount = "";
			mstrIncount = "";
			mstrType = "";
			mstrPic = "";
			mstrCdate = "";
			mstrInfo = "";
			iPstatus = 0;
			mstrPcount = "";
		}
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getInt("errorCode");
			if (iRet == 0) {
				// A missing myplayin array throws, is caught and returns false before the list is
				// cleared, so the earlier page survives.
				JSONArray MplayArray = JsonRoot.getJSONArray("myplayin");
				int iLen = MplayArray.length();
				mHouYuanMineHuoDongInfoList.clear();
				for (int i = 0; i < iLen; i++) {
					final JSONObject play = MplayArray.getJSONObject(i);
					HouYuanMineHuoDongInfo node = new HouYuanMineHuoDongInfo();
					if (play.has("id")) {
						node.mstrId = play.getString("id");
					}
					if (play.has("uid")) {
						node.mstrUid = play.getString("uid");
					}
					if (play.has("uhead")) {
						node.mstrUhead = play.getString("uhead");
					}
					if (play.has("uname")) {
						node.mstrUname = play.getString("uname");
					}
					if (play.has("title")) {
						node.mstrTitle = play.getString("title");
					}
					if (play.has("price")) {
						node.mstrPrice = play.getString("price");
					}
					if (play.has("address")) {
						node.mstrAddress = play.getString("address");
					}
					if (play.has("applystart")) {
						node.mstrApplyStart = play.getString("applystart");
					}
					if (play.has("applyend")) {
						node.mstrApplyEnd = play.getString("applyend");
					}
					if (play.has("playstart")) {
						node.mstrPlayStart = play.getString("playstart");
					}
					if (play.has("playend")) {
						node.mstrPlayend = play.getString("playend");
					}
					if (play.has("comcount")) {
						node.mstrComcount = play.getString("comcount");
					}
					if (play.has("incount")) {
						node.mstrIncount = play.getString("incount");
					}
					if (play.has("type")) {
						node.mstrType = play.getString("type");
					}
					if (play.has("pic")) {
						node.mstrPic = play.getString("pic");
					}
					if (play.has("cdate")) {
						node.mstrCdate = play.getString("cdate");
					}
					if (play.has("info")) {
						node.mstrInfo = play.getString("info");
					}
					if (play.has("pstatus")) {
						node.iPstatus = play.getInt("pstatus");
					}
					if (play.has("pcount")) {
						node.mstrPcount = play.getString("pcount");
					}
					mHouYuanMineHuoDongInfoList.add(node);
				}
			} else if (iRet == 11) {

			}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, String mstrId,
			int iCurrPage) {
		// Example: id 42 and page 3 give id=42&dataSize=15&currPage=3; the argument order differs
		// from the parameter order.
		String strRequestData = String.format(
				"id=%s&dataSize=%d&currPage=%d", mstrId, PAGE_SIZE, iCurrPage);

		final String strUrl = "http://api.community.example/SheQuApi3.0/public/user/myplayinjson";

		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
}
