/*
 * Requests the newest notice for the location given by codea, codes, codec and codew, and decodes
 * the hint object of the reply into mWojianode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我家的公告列表最新公告接口
 *
 */
public class WojiaGongGaoNode {

	public class WojiaHintNode
	{
		public String  strId;
		public String  strCdate;
		public String  strTitle;
		public String  strPiclittle;
		public String  strSort;
		public String  strZan;
		public String  strComment;
	}
	
	/**
	 * Starts as an empty node, so it is non-null before any decode. It is replaced only when a
	 * reply carries a hint object.
	 */
	public WojiaHintNode mWojianode = new WojiaHintNode();
	
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iErrCode = RootJson.getInt("errorCode");
			if(iErrCode != 0)
			{
				return false;
			}
			// Without a hint key the method still returns true, and mWojianode keeps the notice
			// from the previous successful decode.
			if(RootJson.has("hint"))
			{
				// A fresh node is built so that fields missing from this hint become null instead
				// of keeping values from an earlier notice.
				mWojianode = new WojiaHintNode();
				JSONObject json = RootJson.getJSONObject("hint");
				if(json.has("id"))
					mWojianode.strId = json.getString("id");
				if(json.has("title"))
					mWojianode.strTitle = json.getString("title");
				if(json.has("cdate"))
					mWojianode.strCdate = json.getString("cdate");
				if(json.has("piclittle"))
					mWojianode.strPiclittle = json.getString("piclittle");
				if(json.has("sort"))
					mWojianode.strSort = json.getString("sort");
				if(json.has("zan"))
					mWojianode.strZan = json.getString("zan");
				if(json.has("comment"))
					mWojianode.strComment = json.getString("comment");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public static String WOJIAHINTLISTJSON = "hint/indexhintjson";
	 public static String Request(Context context,String strCodea,String strCodes,String strCodec,String strCodew)
	 {
		 // The four values are inserted as given, in the fixed order codea, codes, codec, codew.
		 String strRequest = String.format("codea=%s&codes=%s&codec=%s&codew=%s",strCodea,strCodes,strCodec,strCodew);
		 return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/" + WOJIAHINTLISTJSON, strRequest);
	 }
}
