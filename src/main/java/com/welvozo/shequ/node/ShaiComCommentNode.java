/*
 * Builds the GET for one page of comments on a "shai" post, and DecodeJson turns the "shaicom"
 * array into ShaicomCommentInfo entries. Request's reply goes to DecodeJson, and IsEnd then
 * decides whether to page on. A successful decode replaces the list. A reply whose errorCode is
 * not 0 leaves it as it was and still returns true.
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
 * 我要晒的评论列表（回复评论时mstrUid作senduid）
 */
public class ShaiComCommentNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Sent as dataSize and compared against by IsEnd.
	 */
	public static final int PAGE_SIZE = 15;

	/**
	 * Holds only the page most recently decoded; callers that show more pages must keep their own
	 * copy.
	 */
	public List<ShaicomCommentInfo> mShaicomCommentList = new LinkedList<ShaicomCommentInfo>();

	public class ShaicomCommentInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String mstrId = "";
		public String mstrUid = "";// 评论人ID
		public String mstrUhead = "";// 头像
		public String mstrUname = "";
		public String mstrXiaoquName = "";// 小区名
		public String mstrInfo = "";// 评论内容
		public String mstrPic = "";
		public String mstrPicbig = "";
		public String mstrCdate = "";
		public String mstrSex = "";
		public String mstrTouid = "";// 被回复人
		public String mstrToname = "";
	}

	public boolean IsEnd() {
		// Exactly 15 entries means more may follow; fewer ends paging.
		return mShaicomCommentList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		if (strData == null)
			return false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A missing errorCode or "shaicom" array throws and returns false, with the old list
			// kept.
			if (JsonRoot.getInt("errorCode") == 0) {
				JSONArray ComArray = JsonRoot.getJSONArray("shaicom");
				// Cleared only on a good reply.
				mShaicomCommentList.clear();
				for (int i = 0; i < ComArray.length(); i++) {
					JSONObject com = ComArray.getJSONObject(i);
					ShaicomCommentInfo node = new ShaicomCommentInfo();
					node.mstrId = com.optString("id");
					node.mstrUid = com.optString("uid");
					node.mstrUhead = com.optString("uhead");
					node.mstrUname = com.optString("uname");
					// The JSON key is "name".
					node.mstrXiaoquName = com.optString("name");
					node.mstrInfo = com.optString("info");
					node.mstrPic = com.optString("pic");
					node.mstrPicbig = com.optString("picbig");
					node.mstrCdate = com.optString("cdate");
					node.mstrSex = com.optString("sex");
					node.mstrTouid = com.optString("touid");
					node.mstrToname = com.optString("toname");
					mShaicomCommentList.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 晒的评论列表: shaicom/commentjson?currPage=&dataSize=&sid=
	public static String Request(Context context, int iCurrPage, String strSid) {
		// Page 1 for sid 42 gives "currPage=1&dataSize=15&sid=42"; the sid is not encoded.
		String strRequestData = String.format("currPage=%d&dataSize=%d&sid=%s", iCurrPage, PAGE_SIZE, strSid);
		return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/public/shaicom/commentjson", strRequestData);
	}
}
