/*
 * Fetches a user's default address and parses the JSON reply into mCommitAdressInfo.
 * RequestAddress returns the raw response text, which the caller then hands to DecodeJson.
 * DecodeJson writes into the same info object on every call, so a field missing from a later reply
 * keeps the value from an earlier one.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommitAdressNode {
	public static final String SHANGCHENG_URL = "shequ/index.php";//提交地址地址
	public CommitAdressInfo mCommitAdressInfo = new CommitAdressInfo();
	public List<CommitAdressInfo> mServicebmList = new ArrayList<CommitAdressInfo>();
	public class CommitAdressInfo{
		public int miErrcode = 0;
		public int miAid  =0;
		public int miUid = 0;
		public String mstrAdress = "";
		public String mstrUname = "";
		public String mstrMobile = "";
		public String mstrData = "";
		public String mstrArea = "";
		public int miZipcode = 0;
		public int miIsdefault = 0;
	}
	/**
	 * Returns false when the reply has a nonzero "error" or cannot be parsed, and true otherwise.
	 * The "data" value is read as a string first so that an empty JSON array, whose text is "[]",
	 * can be told apart from an address object. The empty case sets mstrData to "", while an
	 * object sets mstrData to "no" and copies each key that is present.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// An absent "error" key is treated like zero, and parsing continues.
			if(JsonRoot.has("error"))
			{
				mCommitAdressInfo.miErrcode = JsonRoot.getInt("error");
				if(mCommitAdressInfo.miErrcode!=0)
				{
					return false;
				}
			}
			String mstrDate = JsonRoot.getString("data");
			if(JsonRoot.has("data")){
				if("[]".equals(mstrDate)){
					mCommitAdressInfo.mstrData = "";
				}else{
					mCommitAdressInfo.mstrData = "no";
					JSONObject JsonSub = JsonRoot.getJSONObject("data");
					if(JsonSub.has("aid")){
						mCommitAdressInfo.miAid = JsonSub.getInt("aid");
					}
					if(JsonSub.has("uid")){
						mCommitAdressInfo.miUid = JsonSub.getInt("uid");
					}
					if(JsonSub.has("address")){
						mCommitAdressInfo.mstrAdress = JsonSub.getString("address");
					}
					if(JsonSub.has("uname")){
						mCommitAdressInfo.mstrUname = JsonSub.getString("uname");
					}
					if(JsonSub.has("mobile")){
						mCommitAdressInfo.mstrMobile = JsonSub.getString("mobile");
					}
					if(JsonSub.has("area")){
						mCommitAdressInfo.mstrArea = JsonSub.getString("area");
					}
					if(JsonSub.has("zipcode")){
						mCommitAdressInfo.miZipcode = JsonSub.getInt("zipcode");
					}
					if(JsonSub.has("isdefault")){
						mCommitAdressInfo.miIsdefault = JsonSub.getInt("isdefault");
					}

				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	public static String RequestAddress(Context context, int strUid) {
		String strRequestData = String.format("m=user&c=index&a=get_default_address&uid=%d", strUid);
		// The uid is formatted with %d, so uid 42 gives
		// m=user&c=index&a=get_default_address&uid=42, and the query is sent by HTTP GET.
		return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/shequ/index.php", strRequestData);
	}
}
