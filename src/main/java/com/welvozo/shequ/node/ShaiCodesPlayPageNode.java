/*
 * Builds the GET for one page of "shai" posts by area codes, and DecodeJson turns the "shai" array
 * into ShaiCodesPlayPageInfo entries. The caller sends Request's reply to DecodeJson and checks
 * IsEnd before asking for the next page. Each successful decode replaces the list. A reply whose
 * errorCode is not 0 leaves it as it was, and DecodeJson still returns true.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我要晒---最新发布列表（按小区代码）
 */
public class ShaiCodesPlayPageNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Sent as dataSize and compared against by IsEnd.
	 */
	public static final int PAGE_SIZE = 15;
	/**
	 * Holds only the page most recently decoded.
	 */
	public List<ShaiCodesPlayPageInfo> mShaiCodesPlayPageList = new LinkedList<ShaiCodesPlayPageInfo>();

	/**
	 * Inner (non-static) Serializable class, so it is serialized together with its enclosing node.
	 */
	public class ShaiCodesPlayPageInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String mstrId = "";
		public String mstrUid = "";// 发布人ID
		public String mstrUname = "";
		public String mstrUhead = "";
		public String mstrSex = "";
		public String mstrTitle = "";
		public String mstrInfo = "";
		public String mstrPic = "";
		public String mstrPicbig = "";
		public String mstrShaistart = "";
		public String mstrShaiend = "";
		public String mstrComcount = "";
		public String mstrZan = "";
		public String mstrShare = "";
		public String mstrType = "";
		public String mstrCdate = "";
	}

	public boolean IsEnd() {
		// 15 entries means more may follow; 0 to 14 ends paging.
		return mShaiCodesPlayPageList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		if (strData == null)
			return false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A missing errorCode or "shai" array throws, and the method returns false with the
			// old list kept.
			if (JsonRoot.getInt("errorCode") == 0) {
				JSONArray ShaiArray = JsonRoot.getJSONArray("shai");
				// Cleared only after errorCode 0 and the "shai" array are both found.
				mShaiCodesPlayPageList.clear();
				for (int i = 0; i < ShaiArray.length(); i++) {
					JSONObject shai = ShaiArray.getJSONObject(i);
					ShaiCodesPlayPageInfo node = new ShaiCodesPlayPageInfo();
					node.mstrId = shai.optString("id");
					node.mstrUid = shai.optString("uid");
					node.mstrUname = shai.optString("uname");
					node.mstrUhead = shai.optString("uhead");
					node.mstrSex = shai.optString("sex");
					node.mstrTitle = shai.optString("title");
					node.mstrInfo = shai.optString("info");
					node.mstrPic = shai.optString("pic");
					node.mstrPicbig = shai.optString("picbig");
					node.mstrShaistart = shai.optString("shaistart");
					node.mstrShaiend = shai.optString("shaiend");
					// optString leaves "" for any key that is missing.
					node.mstrComcount = shai.optString("comcount");
					node.mstrZan = shai.optString("zan");
					node.mstrShare = shai.optString("share");
					node.mstrType = shai.optString("type");
					node.mstrCdate = shai.optString("cdate");
					mShaiCodesPlayPageList.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 我要晒列表: shai/codesshaipagejson?currPage=&dataSize=&codew=&codec=&codes=&codea=
	public static String Request(Context context, int iCurrPage, String strCodew, String strCodec, String strCodes,
			String strCodea) {
		// Page 3 with codes a, b, c, d gives
		// "currPage=3&dataSize=15&codew=a&codec=b&codes=c&codea=d"; the values are not encoded.
		String strRequestData = String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s",
				iCurrPage, PAGE_SIZE, strCodew, strCodec, strCodes, strCodea);
		return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/public/shai/codesshaipagejson", strRequestData);
	}
}
