/*
 * Fetches the home-module ad list from adverindex/adverindexthreejson with no query. Each element
 * of the adverindex array is decoded into a WojiaJhsXyPlyNode and appended to mWoJiaJhsXyList,
 * with absent keys left null.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我家模块广告列表接口
 *
 */
public class WojiaJhsXyNode {

	public class WojiaJhsXyPlyNode
	{
		public String   strId;
		public String   strPic;
		public String   strUrl;
		public String   strTtype;
		public String   strTid;
		public String   strPtitle;
		public String   strInfo;
		public String   strShareurl;
	}
	
	public List<WojiaJhsXyPlyNode> mWoJiaJhsXyList = new ArrayList<WojiaJhsXyNode.WojiaJhsXyPlyNode>(); 
	
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iErrCode = RootJson.getInt("errorCode");
			if(iErrCode != 0)
			{
				return false;
			}
			// A missing adverindex key leaves the list as it was and the method returns true. Only
			// a nonzero or unreadable errorCode leads to an early false.
			if(RootJson.has("adverindex"))
			{
				JSONArray arrylsit = RootJson.getJSONArray("adverindex");
				for(int i = 0 ; i< arrylsit.length();i++)
				{
					JSONObject json = arrylsit.getJSONObject(i);
					WojiaJhsXyPlyNode node = new WojiaJhsXyPlyNode();
					if(json.has("id"))
						node.strId = json.getString("id");
					if(json.has("pic"))
						node.strPic = json.getString("pic");
					if(json.has("url"))
						node.strUrl = json.getString("url");
					if(json.has("ttype"))
						node.strTtype = json.getString("ttype");
					if(json.has("tid"))
						node.strTid = json.getString("tid");
					if(json.has("ptitle"))
						node.strPtitle = json.getString("ptitle");
					if(json.has("info"))
						node.strInfo = json.getString("info");
					if(json.has("shareurl"))
						node.strShareurl = json.getString("shareurl");
					// Nodes are appended to the list as it stands, and DecodeJson does not clear
					// it. Decoding a second reply therefore adds its entries after the earlier
					// ones.
					mWoJiaJhsXyList.add(node);
				}
			}
			
		} catch (JSONException e) {
			// After a JSONException the method falls through to return true, keeping any nodes
			// added before the failure.
			e.printStackTrace();
		}
		return true;
	}
	
	public static String ADVERINDEX = "adverindex/adverindexthreejson";
	public static String Request(Context context)
	{
		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/" + ADVERINDEX, "");
	}
}
