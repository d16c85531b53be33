/*
 * Sends single-field profile edits as HTTP GET requests to per-field endpoints under the public
 * API path, and decodes the shared reply into an error code and a score. Each static Request
 * method builds a query string keyed by the user id and returns the raw response. The caller then
 * passes that response to DecodeJson on a CommitMessageNode instance. Its CommitMessageInfo keeps
 * the values from the latest decode, so one instance can be reused for each edit.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class CommitMessageNode {
	public CommitMessageInfo mCommitMessageInfo = new CommitMessageInfo();
	/**
	 * Holds the result of the last decoded reply; both fields start at 0 before any decode.
	 */
	public class CommitMessageInfo{
		public int miErrcode = 0;
		public int miScore = 0;
	}


	/**
	 * Returns true for any parsable JSON object, even one with a nonzero errorCode, so callers
	 * must read miErrcode to learn whether the edit succeeded. A missing "score" resets miScore to
	 * 0. A missing "errorCode" leaves the previous miErrcode in place, so a reused instance can
	 * report an old code.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if(JsonRoot.has("errorCode"))
			{
				mCommitMessageInfo.miErrcode = JsonRoot.getInt("errorCode");
			}

			if(JsonRoot.has("score")){
				mCommitMessageInfo.miScore = JsonRoot.getInt("score");
			}else{
				mCommitMessageInfo.miScore = 0;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	public static String RequestNickName(Context context, String strId,String strNickName) {
		String strLoginUrl = "user/editnicknamejson";
		// Values are inserted as given with %s, so id 7 and nickname Tom give id=7&nickname=Tom.
		String strRequestData = String.format("id=%s&nickname=%s", strId,strNickName);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	/**
	 * The query holds newaccount, id and code in that order, and code takes the value of strYama.
	 */
	public static String RequestAccount(Context context, String strAccount,String strId,String strYama) {
		String strLoginUrl = "user/editaccountjson";
		String strRequestData = String.format("newaccount=%s&id=%s&code=%s", strAccount,strId,strYama);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	public static String RequestEmail(Context context, String strId,String strEmail) {
		String strLoginUrl = "user/editemailjson";
		String strRequestData = String.format("id=%s&email=%s", strId,strEmail);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	public static String RequestJob(Context context, String strId,String strJob) {
		String strLoginUrl = "user/editjobjson";
		String strRequestData = String.format("id=%s&job=%s", strId,strJob);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	public static String RequestSex(Context context, String strId,String strSex) {
		String strLoginUrl = "user/editsexjson";
		String strRequestData = String.format("id=%s&sex=%s", strId,strSex);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	public static String RequestMarry(Context context, String strId,String strMarry) {
		String strLoginUrl = "user/editmarryjson";
		String strRequestData = String.format("id=%s&marry=%s", strId,strMarry);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	/**
	 * The value is sent as the children parameter to editchildrenjson.
	 */
	public static String RequestChilren(Context context, String strId,String strZinv) {
		String strLoginUrl = "user/editchildrenjson";
		String strRequestData = String.format("id=%s&children=%s", strId,strZinv);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	/**
	 * The value is sent as the xingz parameter to editxingzjson.
	 */
	public static String RequestXingZuo(Context context, String strId,String strXingZuo) {
		String strLoginUrl = "user/editxingzjson";
		String strRequestData = String.format("id=%s&xingz=%s", strId,strXingZuo);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	public static String RequestHobby(Context context, String strId,String strHobby) {
		String strLoginUrl = "user/edithobbyjson";
		String strRequestData = String.format("id=%s&hobby=%s", strId,strHobby);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
	public static String RequestBirthday(Context context, String strId,String strBirthday) {
		String strLoginUrl = "user/editbirthdayjson";
		String strRequestData = String.format("id=%s&birthday=%s", strId,strBirthday);
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}
}
