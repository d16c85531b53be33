/*
 * Requests one page of the comlist keyed by a touid from the public zan/comlistbytouidjson
 * endpoint and decodes it into entries. Request passes the user id, page and PAGE_SIZE, and
 * returns the raw reply. The caller hands that reply to DecodeJson, which stores errorCode in iRet
 * and, on code 0, swaps the list's contents for the comlist array. IsEnd then checks the list size
 * against PAGE_SIZE to decide whether to ask for the next page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineMessageCommentNode {
	private static final int PAGE_SIZE = 15;
	public static final String SHANGCHENG_URL = "zan/comlistbytouidjson";

	/**
	 * Reflects only the latest code-0 reply; failed or nonzero replies leave it as it was.
	 */
	public List<HouYuanMineMessageCommentInfo> mHouYuanMineMessageCommentInfoList;
	public int iRet;

	// A page with fewer than PAGE_SIZE entries is the last one
	public boolean IsEnd() {
		return mHouYuanMineMessageCommentInfoList.size() == PAGE_SIZE ? false
				: true;
	}

	public HouYuanMineMessageCommentNode() {
		mHouYuanMineMessageCommentInfoList = new LinkedList<HouYuanMineMessageCommentInfo>();
	}

	/**
	 * Inner class, so entries exist only through an enclosing node; all twelve fields are strings
	 * that default to empty.
	 */
	public class HouYuanMineMessageCommentInfo {
		public String mstrTitle;
		public String mstrTtype;
		public String mstrTid;
		public String mstrFromuid;
		public String mstrFromname;
		public String mstrFromicon;
		public String mstrTouid;
		public String mstrCdate;
		public String mstrInfo;
		public String mstrSex;
		public String mstrName;
		public String mstrMN;

		public HouYuanMineMessageCommentInfo() {
			mstrTitle = "";
			mstrTtype = "";
			mstrTid = "";
			mstrFromuid = "";
			mstrFromname = "";
			mstrFromicon = "";
			mstrTouid = "";
			mstrCdate = "";
			mstrInfo = "";
			mstrSex = "";
			mstrName = "";
			mstrMN = "";
		}
	}

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A reply without errorCode, or with code 0 but no comlist, throws and makes
			// DecodeJson return false.
			iRet = JsonRoot.getInt("errorCode");
			if (iRet == 0) {
				JSONArray mineMessageArray = JsonRoot.getJSONArray("comlist");
				int iLen = mineMessageArray.length();
				mHouYuanMineMessageCommentInfoList.clear();
				for (int i = 0; i < iLen; i++) {
					final JSONObject mineMessage = mineMessageArray
							.getJSONObject(i);
					HouYuanMineMessageCommentInfo node = new HouYuanMineMessageCommentInfo();
					if (mineMessage.has("title")) {
						node.mstrTitle = mineMessage.getString("title");
					}
					if (mineMessage.has("ttype")) {
						node.mstrTtype = mineMessage.getString("ttype");
					}
					if (mineMessage.has("tid")) {
						node.mstrTid = mineMessage.getString("tid");
					}
					if (mineMessage.has("fromuid")) {
						node.mstrFromuid = mineMessage.getString("fromuid");
					}
					if (mineMessage.has("fromname")) {
						node.mstrFromname = mineMessage.getString("fromname");
					}
					if (mineMessage.has("fromicon")) {
						node.mstrFromicon = mineMessage.getString("fromicon");
					}
					if (mineMessage.has("touid")) {
						node.mstrTouid = mineMessage.getString("touid");
					}
					if (mineMessage.has("cdate")) {
						node.mstrCdate = mineMessage.getString("cdate");
					}
					if (mineMessage.has("info")) {
						node.mstrInfo = mineMessage.getString("info");
					}
					if (mineMessage.has("sex")) {
						node.mstrSex = mineMessage.getString("sex");
					}
					if (mineMessage.has("name")) {
						node.mstrName = mineMessage.getString("name");
					}
					if (mineMessage.has("mn")) {
						node.mstrMN = mineMessage.getString("mn");
					}
					// Entries are added in array order, so list order matches the reply's.
					mHouYuanMineMessageCommentInfoList.add(node);
				}
			} else if (iRet == 11) {

			}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, String strUserid,
			int iRequestPage) {
		// All three values go through %s, so the ints print in decimal: user 7 and page 2 give
		// touid=7&currPage=2&dataSize=15.
		String strRequestData = String.format(
				"touid=%s&currPage=%s&dataSize=%s", strUserid, iRequestPage,
				PAGE_SIZE);

		final String strUrl = "http://api.community.example/SheQuApi3.0/public/"
				+ SHANGCHENG_URL;

		return HttpUtil.doGet(context, strUrl, strRequestData);
	}
}
