/*
 * Fetches one page of comments for an item identified by pid and holds them. Request asks
 * playcom/commentjson for page iCurrPage with PAGE_SIZE items and returns the raw reply.
 * DecodeJson replaces mPlaycomCommentList with the "playcom" array. IsEnd compares the list size
 * to PAGE_SIZE to decide whether more pages remain.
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

public class PlayComCommentNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * PAGE_SIZE is used both as dataSize in Request and as the full-page size in IsEnd.
	 */
	private static final int PAGE_SIZE = 15;

	public List<PlaycomComment> mPlaycomCommentList;

	public class PlaycomComment implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strID;
		public String strUhead;// 头像
		public String strName;
		public String strXiaoquName;// 小区名
		public String strContent;
		public String strPic;
		/**
		 * strPicbig, strTouid and strToname start as "", so a comment without those keys still has
		 * non-null values. Fields such as strName stay null when their key is absent.
		 */
		public String strPicbig="";
		public String strUid;
		public String strCdate;
		public String strSex;
		public String strTouid="";
		public String strToname="";

		public PlaycomComment() {

		}
	}

	public PlayComCommentNode() {
		mPlaycomCommentList = new LinkedList<PlaycomComment>();
	}

	/**
	 * 是否枚举完成
	 */
	public boolean IsEnd() {
		// For example, 15 comments gives false, while 7 or 0 give true.
		if (mPlaycomCommentList.size() != PAGE_SIZE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean DecodeJson(String strData) {
		boolean ret = true;

		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A non-zero errorCode leaves the list untouched and still returns true.
			if (JsonRoot.getInt("errorCode") == 0) {
				int iLen;

				JSONObject PlaycomComment1 = null;
				JSONArray PlaycomCommentArray = JsonRoot
						.getJSONArray("playcom");

				// 创建LIST时已经创建了空间
				iLen = PlaycomCommentArray.length();
				// 把得到的服务器的数据清空，再执行添加。
				mPlaycomCommentList.clear();

				for (int i = 0; i < iLen; i++) {
					PlaycomComment1 = PlaycomCommentArray.getJSONObject(i);

					PlaycomComment node = new PlaycomComment();

					// Every key is optional, so a sparse object still yields a node. For
					// {"id":"5"} only strID is set; strPicbig, strTouid and strToname remain ""
					// and the rest stay null.
					if (PlaycomComment1.has("id")) {
						node.strID = PlaycomComment1.getString("id");
					}
					if (PlaycomComment1.has("headpic")) {
						node.strUhead = PlaycomComment1.getString("headpic");
					}
					if (PlaycomComment1.has("nickname")) {
						node.strName = PlaycomComment1.getString("nickname");
					}
					if (PlaycomComment1.has("name")) {
						node.strXiaoquName = PlaycomComment1.getString("name");
					}
					if (PlaycomComment1.has("content")) {
						node.strContent = PlaycomComment1.getString("content");
					}
					if (PlaycomComment1.has("pic")) {
						node.strPic = PlaycomComment1.getString("pic");
					}
					if (PlaycomComment1.has("picbig")) {
						node.strPicbig = PlaycomComment1.getString("picbig");
					}
					if (PlaycomComment1.has("uid")) {
						node.strUid = PlaycomComment1.getString("uid");
					}
					if (PlaycomComment1.has("cdate")) {
						node.strCdate = PlaycomComment1.getString("cdate");
					}
					if (PlaycomComment1.has("sex")) {
						node.strSex = PlaycomComment1.getString("sex");
					}
					if (PlaycomComment1.has("touid")) {
						node.strTouid = PlaycomComment1.getString("touid");
					}
					if (PlaycomComment1.has("toname")) {
						node.strToname = PlaycomComment1.getString("toname");
					}

					// A node is added even when no keys matched, so the list length equals the
					// array length, which IsEnd relies on.
					mPlaycomCommentList.add(node);
				}

			}

		} catch (Exception e) {
			// Malformed JSON, a missing "playcom" array or a non-object element ends here with
			// false. The list keeps the items decoded so far.
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * 发送枚举评论请求
	 * 
	 * @param iCurrPage
	 * @param strID
	 */
	public static String Request(Context context, int iCurrPage, String strID) {

		/**
		 * 执行请求
		 */

		String strRequestData;
		String strPath;

		// pid carries strID; e.g. page 1 for id 42 gives currPage=1&dataSize=15&pid=42.
		strRequestData = String.format(
				"currPage=%d&dataSize=%d&pid=%s", iCurrPage,
				PAGE_SIZE, strID);

		strPath = "http://www.community.example/SheQuApi3.0/public/playcom/commentjson";

		return HttpUtil.doGet(context, strPath, strRequestData);
	}

}
