/*
 * Fetches a user's first-login coupon list from the community API and turns the JSON reply into
 * coupon entries. Request performs the GET and returns the raw reply text, which the caller then
 * hands to DecodeJson on an instance. Decoding appends to mHuiJuanList without clearing it, so
 * reusing one instance accumulates entries across replies.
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

public class HomeYouHuiJuanNode {
public List<YouHuiJuanNode> mHuiJuanList=new ArrayList<YouHuiJuanNode>();
	

public boolean DecodeJson(String strData){
		
		try {
			JSONObject RootJson=NBSJSONObjectInstrumentation.init(strData);
			
			// A nonzero error code rejects the reply before data is looked at, leaving the list
			// unchanged; a missing error key throws and also returns false.
			if(RootJson.getInt("error")!=0){
				return false;
			}
			
			if(RootJson.has("data")){
			JSONArray arry=RootJson.getJSONArray("data");
			int len=arry.length();
			
			for(int i=0;i<len;i++){
				JSONObject json=arry.getJSONObject(i);
				YouHuiJuanNode node=new YouHuiJuanNode();
				if(json.has("name")){
					node.strName=json.getString("name");
				}
				if(json.has("value")){
					node.strValue=json.getString("value");
				}
				if(json.has("info")){
					node.strInfo=json.getString("info");
				}
				if(json.has("type")){
					node.strType=json.getInt("type");
				}
				mHuiJuanList.add(node);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context,String strUid){
		String strRequest=String.format("m=coupon&c=index&a=firstLoginCoupon&uid=%s", strUid);
		return HttpUtil.doGet(context,"http://api.community.example/SheQuApi3.0/shequ/index.php", strRequest);
	}
	
	public class YouHuiJuanNode{
		public String strName;
		public String strValue;
		public String strInfo;
		public int strType;
	}
}
