/*
 * Fetches the time-limited sale details of one goods item through get_inf_by_gid. DecodeJson
 * copies the fields of the "data.lists" object into the single mSnapNode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodThingSnapNode {

	public class SnapNode{
		public String strIscrazy;
		public String strCrazynum;
		public String strStarttime;
		public String strEndtime;
		public String strThumb;
		public String strType;
		/**
		 * Defaults to "0", so a reader gets "0" instead of null when a response omits "time"; the
		 * other fields start as null.
		 */
		public String strTime = "0";
	}
	
	/**
	 * One instance is reused across decodes, so a field missing from a later response keeps the
	 * value an earlier response set.
	 */
	public SnapNode mSnapNode = new SnapNode();
	
	
	
	/**
	 * Returns true when error is 0, even if "data" or "lists" is missing, and false for a non-zero
	 * error or a JSONException. "lists" is read as an object, so an array in that position throws
	 * and gives false.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int error = RootJson.getInt("error");
			if (error !=  0) {
				return false;
			}
			if(RootJson.has("data")){
				JSONObject BaseJson =  RootJson.getJSONObject("data");
				if(BaseJson.has("lists")){
					JSONObject Json = BaseJson.getJSONObject("lists");
					if(Json.has("iscrazy"))
						mSnapNode.strIscrazy = Json.getString("iscrazy");
					if(Json.has("crazynum"))
						mSnapNode.strCrazynum = Json.getString("crazynum");
					if(Json.has("starttime"))
						mSnapNode.strStarttime = Json.getString("starttime");
					if(Json.has("endtime"))
						mSnapNode.strEndtime = Json.getString("endtime");
					if(Json.has("type"))
						mSnapNode.strType = Json.getString("type");
					if(Json.has("time")){
						mSnapNode.strTime = Json.getString("time");
					}
					if(Json.has("thumb"))
						mSnapNode.strThumb = Json.getString("thumb");
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;	
	}
	
	
	/**
	 * strID is sent unencoded as the gid parameter.
	 */
	public static String Request(Context context ,String strID){
		String strRequest = String.format("m=goods&c=index&a=get_inf_by_gid&gid=%s", strID);
		return HttpUtil.doGet(context,"http://www.service.example/SheQuApi3.0/shequ/index.php",strRequest);
	}

}
