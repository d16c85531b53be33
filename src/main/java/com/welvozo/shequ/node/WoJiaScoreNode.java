/*
 * Fetches a user's count, score and ratio, all as strings, and stores them in mScoreNode. Request
 * sends uid and codew, and DecodeJson accepts only a reply with errorCode 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class WoJiaScoreNode {
	
	public class ScoreNode{
		public String strCount;
		public String strScore;
		public String strRatio;
	}
	/**
	 * Reused across decodes, so a key absent from a later reply keeps the earlier value, or null
	 * if it was never set.
	 */
	public ScoreNode mScoreNode = new ScoreNode();

	public Boolean DecodeJson(String strData) {
		try {
			JSONObject root = NBSJSONObjectInstrumentation.init(strData);
			int errCode = root.getInt("errorCode");
			if (errCode == 0) {
				if (root.has("count")) {
					mScoreNode.strCount = root.getString("count");
				}
				if (root.has("score")) {
					mScoreNode.strScore = root.getString("score");
				}
				if (root.has("ratio")) {
					mScoreNode.strRatio = root.getString("ratio");
				}
			} else {
				// The method returns a boxed Boolean. Any nonzero code gives false and leaves
				// mScoreNode unchanged.
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String Request(Context mContext, String uid, String codew) {
		String strRequest = String.format("uid=%s&codew=%s", uid,
				codew);
		return HttpUtil.doGet(mContext, 
				"http://api.community.example/SheQuApi3.0/".concat("public/user/wholemessage"),
				strRequest);
	}
}
