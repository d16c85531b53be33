/*
 * Loads a list of entries and decodes each element of the "said" array into a SaidNode. Each node
 * holds text, counts, pictures, date, location, status and the poster's profile fields. Request
 * calls the path in SaidJsonSaid under the public base URL, and DecodeJson fills mSaidList in
 * reply order.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoJiaLinLINode {
	public class SaidNode {
		public String strId;
		public String strUid;
		public String strContent;
		/**
		 * Filled from the reply key "comment".
		 */
		public String strComcount;
		public String strZan;
		public String strPic;
		public String strPicbig;
		public String strCdate;
		public String strLongitude;
		public String strLatitude;
		public String strStatus;
		public String strCheck;
		public String strCodew;
		public String strSex;
		public String strNickname;
		public String strHeadpic;
		public String strName;
		public String strMn;
	}

	/**
	 * Public and mutable. Request reads it on each call, so changing it changes the path
	 * requested.
	 */
	public static String SaidJsonSaid = "said/firstjson";
	public List<SaidNode> mSaidList = new ArrayList<SaidNode>();

	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iError = RootJson.getInt("errorCode");
			// A nonzero code returns false before the list is cleared, so the previous entries
			// stay in mSaidList.
			if (iError != 0) {
				return false;
			}
			// Cleared only after a zero code. A reply without "said" therefore leaves an empty
			// list and still returns true.
			mSaidList.clear();
			if (RootJson.has("said")) {
				JSONArray Arrylist = RootJson.getJSONArray("said");
				SaidNode node = null;
				for (int i = 0; i < Arrylist.length(); i++) {
					// A fresh node per element, so keys missing from an element leave null in that
					// field.
					node = new SaidNode();
					JSONObject json = Arrylist.getJSONObject(i);
					if (json.has("id")) {
						node.strId = json.getString("id");
					}
					if (json.has("uid")) {
						node.strUid = json.getString("uid");
					}
					if (json.has("content")) {
						node.strContent = json.getString("content");
					}
					if (json.has("comment")) {
						node.strComcount = json.getString("comment");
					}
					if (json.has("zan")) {
						node.strZan = json.getString("zan");
					}
					if (json.has("pic")) {
						node.strPic = json.getString("pic");
					}
					if (json.has("picbig")) {
						node.strPicbig = json.getString("picbig");
					}
					if (json.has("cdate")) {
						node.strCdate = json.getString("cdate");
					}
					if (json.has("longitude")) {
						node.strLongitude = json.getString("longitude");
					}
					if (json.has("latitude")) {
						node.strLatitude = json.getString("latitude");
					}
					if (json.has("status")) {
						node.strStatus = json.getString("status");
					}
					if (json.has("check")) {
						node.strCheck = json.getString("check");
					}
					if (json.has("codew")) {
						node.strCodew = json.getString("codew");
					}
					if (json.has("sex")) {
						node.strSex = json.getString("sex");
					}
					if (json.has("nickname")) {
						node.strNickname = json.getString("nickname");
					}
					if (json.has("headpic")) {
						node.strHeadpic = json.getString("headpic");
					}
					if (json.has("name")) {
						node.strName = json.getString("name");
					}
					if (json.has("mn")) {
						node.strMn = json.getString("mn");
					}

					mSaidList.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a missing "errorCode" or a non-object element, ends with
			// false. Entries added before the failure stay in the list.
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context) {
		return HttpUtil.doGet(context,
				"http://api.community.example/SheQuApi3.0/public/" + SaidJsonSaid, "");
	}
}
