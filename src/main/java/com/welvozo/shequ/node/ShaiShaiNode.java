/*
 * Holds one shai detail record fetched from the server. Request sends a GET for a given id and
 * returns the raw body, or null. DecodeJson parses that body into mShai, so it must run before
 * mShai is read; until then mShai is null. Every field is a string, and optString leaves it empty
 * when its key is absent.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我要晒详情（评论列表见ShaiComCommentNode）
 */
public class ShaiShaiNode implements Serializable {
	private static final long serialVersionUID = 1L;

	public ShaiShaiNodeInfo mShai;

	public class ShaiShaiNodeInfo implements Serializable {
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

	/**
	 * Returns false for null input, unparseable JSON or a missing errorCode. It also returns false
	 * when errorCode is zero but the shai object is missing, and by then mShai has already been
	 * replaced with an empty info. A non-zero errorCode still returns true with every field empty,
	 * so the return value alone does not reveal a server error.
	 */
	public boolean DecodeJson(String strData) {
		if (strData == null)
			return false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iRet = JsonRoot.getInt("errorCode");
			mShai = new ShaiShaiNodeInfo();
			if (iRet == 0) {
				JSONObject shai = JsonRoot.getJSONObject("shai");
				mShai.mstrId = shai.optString("id");
				mShai.mstrUid = shai.optString("uid");
				mShai.mstrUname = shai.optString("uname");
				mShai.mstrUhead = shai.optString("uhead");
				mShai.mstrSex = shai.optString("sex");
				mShai.mstrTitle = shai.optString("title");
				mShai.mstrInfo = shai.optString("info");
				mShai.mstrPic = shai.optString("pic");
				mShai.mstrPicbig = shai.optString("picbig");
				mShai.mstrShaistart = shai.optString("shaistart");
				mShai.mstrShaiend = shai.optString("shaiend");
				mShai.mstrComcount = shai.optString("comcount");
				mShai.mstrZan = shai.optString("zan");
				mShai.mstrShare = shai.optString("share");
				mShai.mstrType = shai.optString("type");
				mShai.mstrCdate = shai.optString("cdate");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 晒的详情: shai/shaijson?id=
	public static String Request(Context context, String strID) {
		// strID is sent unencoded: id 12 becomes shaijson?id=12 once doGet adds the '?'.
		String strRequestData = String.format("id=%s", strID);
		return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/public/shai/shaijson", strRequestData);
	}
}
