/*
 * Fetches one news item by id from hint/newsviewjson and decodes its "news" object into ShareNode.
 * ShareNode is replaced by a new NewsNode on each decode whose response has "news"; otherwise it
 * keeps its earlier value, which is null until such a decode happens.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoFenXiangNode {

	public NewsNode ShareNode;
	public class NewsNode{
		public String strId;
		public String strTitle;
		public String strPiclittle;
		public String strZan;
		public String strComment;
		public String strInfo;
	}
	
	
	
	
	/**
	 * Returns true when errorCode is 0, whether or not "news" is present, and false for a non-zero
	 * code or a JSONException.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			if(iErrorCode != 0)
				return false;
			
			if(RootJson.has("news")){
				JSONObject Json = RootJson.getJSONObject("news");
				// The node is assigned before its fields are read, so a failure partway through
				// leaves a partly filled ShareNode while the method returns false.
				ShareNode  = new NewsNode();
				if(Json.has("id"))
					ShareNode.strId = Json.getString("id");
				
				if(Json.has("title"))
					ShareNode.strTitle = Json.getString("title");
				
				if(Json.has("piclittle"))
					ShareNode.strPiclittle = Json.getString("piclittle");
				
				if(Json.has("zan"))
					ShareNode.strZan = Json.getString("zan");
				
				if(Json.has("comment"))
					ShareNode.strComment = Json.getString("comment");
				
				if(Json.has("info"))
					ShareNode.strInfo = Json.getString("info");
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String GONGGAOFENXIANGJSON = "hint/newsviewjson";
	public static String Request(Context context ,String strID){
		
		// The id is inserted as given, without URL encoding.
		String strRequest = String.format("id=%s", strID);
		
		return HttpUtil.doGet(context, "http://www.service.example/SheQuApi3.0/public/"+GONGGAOFENXIANGJSON, strRequest);
	}
	
}
