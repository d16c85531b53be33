/*
 * Loads one page of activity listings plus banner entries, filtered by four codes. Request asks
 * play/codesplaypagejson for page iCurrPage with PAGE_SIZE items and returns the raw reply.
 * DecodeJson replaces both lists from the "adver" and "play" arrays. IsEnd then judges from the
 * list size whether another page is worth requesting. The nested item classes are Serializable, so
 * the whole node can be passed between components.
 */
package com.welvozo.shequ.node;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class PlayCodesPlayPageNode implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * PAGE_SIZE is sent as dataSize in Request and also compared in IsEnd, so the two uses must
	 * agree for paging to stop correctly.
	 */
	public static final int PAGE_SIZE = 15;
	/**
	 * Holds only the latest decoded page, not an accumulation. Callers that show several pages
	 * must copy items out before the next decode.
	 */
	public List<PlayCodesPlayPage> mPlayCodesPlayPageList;
	public List<PlayAdversNode> mAdversList;

	public class PlayCodesPlayPage implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strUid;
		public String strComCount;
		public String strApplyStart;
		public String strIncount;
		public String strUname;
		public String strPlayend;
		public String strPic;
		public String strPicbig;
		public String strType;
		public String strApplyEnd;
		public String strInfo;
		public String strID;
		public String strPlayStart;
		public String strShare;
		public String strTitle;
		public String strPrice;
		public String strPcount;
		public String strZan;
		public String strAddress;
		public String strCdate;
		public String strUhead;
		public String strSex;

		public PlayCodesPlayPage() {
			strUid = "";
			strComCount = "";
			strApplyStart = "";
			strIncount = "";
			strUname = "";
			strPlayend = "";
			strPicbig = "";
			strPic = "";
			strType = "";
			strApplyEnd = "";
			strInfo = "";
			strID = "";
			strPlayStart = "";
			strShare = "";
			strTitle = "";
			strPrice = "";
			strPcount = "";
			strZan = "";
			strAddress = "";
			strCdate = "";
			strUhead = "";
		}
	}

	public class PlayAdversNode implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strPic;
		public String strUrl;
		public String strTtype;
		public String strTid;

		public PlayAdversNode() {
			strPic = "";
			strUrl = "";
			strTtype = "";
			strTid = "";
		}
	}

	public PlayCodesPlayPageNode() {
		// The lists exist from construction, so IsEnd reports true (size 0) before any decode.
		mPlayCodesPlayPageList = new LinkedList<PlayCodesPlayPage>();
		mAdversList = new LinkedList<PlayAdversNode>();
	}

	/**
	 * 是否枚举完成
	 */
	public boolean IsEnd() {
		// A short page ends paging: 9 items gives true, 15 gives false, and an empty list gives
		// true. A last page of exactly 15 still reports false, so only a later page with fewer
		// items ends it.
		if (mPlayCodesPlayPageList.size() != PAGE_SIZE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean DecodeJson(String strData) {
		boolean ret = true;

		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// Any non-zero errorCode skips all parsing and still returns true, leaving both lists
			// as they were.
			if (JsonRoot.getInt("errorCode") == 0) {
				int iLen;
				JSONObject Adver = null;
				JSONArray AdversArray = JsonRoot.getJSONArray("adver");

				iLen = AdversArray.length();
				// Clearing first makes each decode replace the previous banners instead of
				// appending to them.
				mAdversList.clear();

				for (int i = 0; i < iLen; i++) {
					Adver = AdversArray.getJSONObject(i);

					PlayAdversNode node = new PlayAdversNode();
					// All four banner keys are required. One missing key throws, leaves the
					// banners partly filled and the play list untouched, and makes DecodeJson
					// return false.
					node.strTtype = Adver.getString("ttype");
					node.strTid = Adver.getString("tid");
					node.strPic = Adver.getString("pic");
					node.strUrl = Adver.getString("url");
					mAdversList.add(node);
				}

				JSONObject play = null;
				JSONArray MplayArray = JsonRoot.getJSONArray("play");

				// 创建LIST时已经创建了空间
				iLen = MplayArray.length();
				mPlayCodesPlayPageList.clear();

				for (int i = 0; i < iLen; i++) {
					play = MplayArray.getJSONObject(i);

					PlayCodesPlayPage node = new PlayCodesPlayPage();

					node.strUid = play.getString("uid");
					node.strComCount = play.getString("comcount");
					node.strApplyStart = play.getString("applystart");
					node.strIncount = play.getString("incount");
					node.strUname = play.getString("uname");
					node.strPlayend = play.getString("playend");
					node.strPic = play.getString("pic");
					// picbig is the only optional key here. Without it strPicbig stays "", while
					// every other key must be present or decoding stops.
					if (play.has("picbig")) {
						node.strPicbig = play.getString("picbig");
					}
					node.strType = play.getString("type");
					node.strApplyEnd = play.getString("applyend");
					node.strInfo = play.getString("info");
					node.strID = play.getString("id");
					node.strPlayStart = play.getString("playstart");
					node.strTitle = play.getString("title");
					node.strPrice = play.getString("price");
					node.strPcount = play.getString("pcount");
					node.strZan = play.getString("zan");
					node.strAddress = play.getString("address");
					node.strCdate = play.getString("cdate");
					node.strUhead = play.getString("uhead");

					mPlayCodesPlayPageList.add(node);
				}

			}

		} catch (Exception e) {
			// Reached on malformed JSON, a missing array or a missing required key. The lists keep
			// whatever was added before the failure.
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * 发送枚举带置顶Play请求
	 * 
	 * @param iCurrPage
	 * @param strCodew
	 * @param strCodec
	 * @param strCodes
	 * @param strCodea
	 */
	public static String Request(Context context, int iCurrPage,
			String strCodew, String strCodec, String strCodes, String strCodea) {

		/**
		 * 执行请求
		 */

		String strPath = "http://www.community.example/SheQuApi3.0/public/play/codesplaypagejson";
		// For page 2 with codes w1, c1, s1 and a1 this yields
		// currPage=2&dataSize=15&codew=w1&codec=c1&codes=s1&codea=a1.
		String strRequestData = String.format(
				"currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s",
				iCurrPage, PAGE_SIZE, strCodew, strCodec, strCodes, strCodea);
		return HttpUtil.doGet(context, strPath, strRequestData);
	}
}
