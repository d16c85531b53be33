/*
 * Submits a new-account registration and decodes the server's reply into one RegistInfo. Request
 * URL-encodes every form value through enc and sends the query through HttpUtil.DoLogin. The
 * caller then passes the reply text to DecodeJson, which copies errorCode and each field of the
 * user object into mRegistInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegistjsonNode
{
	/**
	 * Every string field starts as an empty string, so a key absent from the reply reads as empty
	 * rather than null. miErrcode starts at 0 and stays 0 if the reply has no errorCode.
	 */
	public class RegistInfo
	{
		public int miErrcode;
		public String mstrID = "";
		public String mstrAccount = "";
		public String mstrNickName = "";
		public String mstrPwd = "";
		public String mstrEmail = "";
		public String mstrSex = "";
		public String mstrAddress = "";
		public String mstrScore = "";
		public String mstrHeadPic = "";
		public String mstrLat = "";
		public String mstrLon = "";
		public String mstrCdate = "";
		public String mstrLoginTime = "";
		public String mstrLoginIp = "";
		public String mstrDelDate = "";
		public String mstrBirthday = "";
		public String mstrMarry = "";
		public String mstrChildren = "";
		public String mstrJob = "";
		public String mstrHobby = "";
		public String mstrXingz = "";
		public String mstrDoorPlate = "";
		public String mstrStatus = "";
		public String mstrRandNum = "";
		public String mstrPnnum = "";
		public String mstrPnpass = "";
		public String mstrCodea = "";
		public String mstrCodes = "";
		public String mstrCodec = "";
		public String mstrCodew = "";
		public String mstrZanTime = "";
		public String mstrTopHintTime = "";
		public String mstrComTime = "";
		public String mstrMsgTime = "";
		public String mstrBackimg = "";
		public String mstrTname = "";
		public String mstrTcode = "";
	}
	
	/**
	 * This object is created once with the node and filled in place by DecodeJson, so its fields
	 * carry over between decodes instead of being reset.
	 */
	public RegistInfo mRegistInfo = new RegistInfo();
	/**
	 * Returns false only if the text is not JSON or a present value cannot be read as asked. A
	 * nonzero errorCode still returns true, so callers must check miErrcode before relying on the
	 * user fields.
	 */
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if (JsonRoot.has("errorCode")) {
				mRegistInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			// The user block is read only when the key is present and its text is not empty. A
			// present, non-empty value that is not a JSON object makes getJSONObject throw, so the
			// method returns false with errorCode already stored.
			if (JsonRoot.has("user") && !"".equals(JsonRoot.getString("user"))) {
				JSONObject JsonSub = JsonRoot.getJSONObject("user");
				   // Each field is copied only when its key exists, so decoding into the same node
				   // again keeps the earlier reply's values for any keys the new reply lacks.
				   if (JsonSub.has("id")) {
					   mRegistInfo.mstrID = JsonSub.getString("id");
				   }
				   if (JsonSub.has("account")) {
					   mRegistInfo.mstrAccount = JsonSub.getString("account");
				   }
				   if (JsonSub.has("nickname")) {
					   mRegistInfo.mstrNickName = JsonSub.getString("nickname");
				   }
				   if (JsonSub.has("pwd")) {
					   mRegistInfo.mstrPwd = JsonSub.getString("pwd");
				   }
				   if (JsonSub.has("email")) {
					   mRegistInfo.mstrEmail = JsonSub.getString("email");
				   }
				   if (JsonSub.has("sex")) {
					   mRegistInfo.mstrSex = JsonSub.getString("sex");
				   }
				   if (JsonSub.has("address")) {
					   mRegistInfo.mstrAddress = JsonSub.getString("address");
				   }
				   if (JsonSub.has("score")) {
					   mRegistInfo.mstrScore = JsonSub.getString("score");
				   }
				   if (JsonSub.has("headpic")) {
					   mRegistInfo.mstrHeadPic = JsonSub.getString("headpic");
				   }
				   if (JsonSub.has("lat")) {
					   mRegistInfo.mstrLat = JsonSub.getString("lat");
				   }
				   if (JsonSub.has("lon")) {
					   mRegistInfo.mstrLon = JsonSub.getString("lon");
				   }
				   if (JsonSub.has("cdate")) {
					   mRegistInfo.mstrCdate = JsonSub.getString("cdate");
				   }
				   if (JsonSub.has("logintime")) {
					   mRegistInfo.mstrLoginTime = JsonSub.getString("logintime");
				   }
				   if (JsonSub.has("loginip")) {
					   mRegistInfo.mstrLoginIp = JsonSub.getString("loginip");
				   }
				   if (JsonSub.has("deldate")) {
					   mRegistInfo.mstrDelDate = JsonSub.getString("deldate");
				   }
				   if (JsonSub.has("birthday")) {
					   mRegistInfo.mstrBirthday = JsonSub.getString("birthday");
				   }
				   if (JsonSub.has("marry")) {
					   mRegistInfo.mstrMarry = JsonSub.getString("marry");
				   }
				   if (JsonSub.has("children")) {
					   mRegistInfo.mstrChildren = JsonSub.getString("children");
				   }
				   if (JsonSub.has("job")) {
					   mRegistInfo.mstrJob = JsonSub.getString("job");
				   }
				   if (JsonSub.has("hobby")) {
					   mRegistInfo.mstrHobby = JsonSub.getString("hobby");
				   }
				   if (JsonSub.has("xingz")) {
					   mRegistInfo.mstrXingz = JsonSub.getString("xingz");
				   }
				   if (JsonSub.has("doorplate")) {
					   mRegistInfo.mstrDoorPlate = JsonSub.getString("doorplate");
				   }
				   if (JsonSub.has("status")) {
					   mRegistInfo.mstrStatus = JsonSub.getString("status");
				   }
				   if (JsonSub.has("randnum")) {
					   mRegistInfo.mstrRandNum = JsonSub.getString("randnum");
				   }
				   if (JsonSub.has("pnnum")) {
					   mRegistInfo.mstrPnnum = JsonSub.getString("pnnum");
				   }
				   if (JsonSub.has("pnpass")) {
					   mRegistInfo.mstrPnpass = JsonSub.getString("pnpass");
				   }
				   if (JsonSub.has("codea")) {
					   mRegistInfo.mstrCodea = JsonSub.getString("codea");
				   }
				   if (JsonSub.has("codes")) {
					   mRegistInfo.mstrCodes = JsonSub.getString("codes");
				   }
				   if (JsonSub.has("codec")) {
					   mRegistInfo.mstrCodec = JsonSub.getString("codec");
				   }
				   if (JsonSub.has("codew")) {
					   mRegistInfo.mstrCodew = JsonSub.getString("codew");
				   }
				   if (JsonSub.has("zantime")) {
					   mRegistInfo.mstrZanTime = JsonSub.getString("zantime");
				   }
				   if (JsonSub.has("tophinttime")) {
					   mRegistInfo.mstrTopHintTime = JsonSub.getString("tophinttime");
				   }
				   if (JsonSub.has("comtime")) {
					   mRegistInfo.mstrComTime = JsonSub.getString("comtime");
				   }
				   if (JsonSub.has("msgtime")) {
					   mRegistInfo.mstrMsgTime = JsonSub.getString("msgtime");
				   }
				   if (JsonSub.has("backimg")) {
					   mRegistInfo.mstrBackimg = JsonSub.getString("backimg");
				   }
				   if (JsonSub.has("tname")) {
					   mRegistInfo.mstrTname = JsonSub.getString("tname");
				   }
				   if (JsonSub.has("tcode")) {
					   mRegistInfo.mstrTcode = JsonSub.getString("tcode");
				   }
			   }
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        }
        return true;
	}

	/**
	 * Sends seven form values, each URL-encoded by enc, and pnpass carries the same phone value as
	 * account. The reply text is returned unparsed for DecodeJson.
	 */
	public static String Request(Context context, String strPhone, String strPwd, String strNickName
			,String strVcode, String strIcode, String strToken){
		String strLoginUrl = "user/registjson";
	    String strRequestData = String.format("account=%s&pwd=%s&nickname=%s&vcode=%s&icode=%s&pnpass=%s&token=%s"
	    		,enc(strPhone),enc(strPwd),enc(strNickName),enc(strVcode),enc(strIcode),enc(strPhone),enc(strToken));
		return HttpUtil.DoLogin(context, "http://api.shequ.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
	}

	/**
	 * Encodes one value as UTF-8 form data: a space becomes + and & becomes %26, so a nickname
	 * such as a&b cannot split the query. A null argument becomes the text null through
	 * String.valueOf.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}
}
