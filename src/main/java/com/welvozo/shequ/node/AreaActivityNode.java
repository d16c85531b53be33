/*
 * Downloads the list of areas from the house service and decodes each entry's code and name into
 * mAreaNodes. Request issues a GET with an empty query and returns the raw text, which DecodeJson
 * then parses. The list is replaced on each decode that passes the error check.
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

/*
 * 获取管理区域列表JSON数据
 */
public class AreaActivityNode {
	public List<AreaNode> mAreaNodes = new ArrayList<AreaNode>();
	public static String AREAJsonAREA = "area/areajson"; 
	
	public Boolean DecodeJson(String strData){
		JSONObject RootJson;
		try {
			RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			// The list is cleared only after this check, so a reply with a nonzero errorCode
			// returns false and leaves the earlier areas in place.
			if (iErrorCode != 0){
				return false;
			}
			mAreaNodes.clear();
			
			if(RootJson.has("area")){
				JSONArray mArray = RootJson.getJSONArray("area");
				for(int i = 0; i< mArray.length(); ++i){
					// Entries lacking acode or aname are still added, with that field left null.
					AreaNode node = new AreaNode();
					JSONObject Json =  mArray.getJSONObject(i);
					if(Json.has("acode"))
						node.strArea = Json.getString("acode");
					if(Json.has("aname"))
						node.strAname = Json.getString("aname");
					
					mAreaNodes.add(node);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context){
		String url = "http://house.shequ.example/LhHouseApi/public/"+AREAJsonAREA;
		return HttpUtil.doGet(context, url, "");
	}
	
	public class AreaNode{
		public String strArea;
		public String strAname;
	}
}
