/*
 * Loads one page of notices from hint/hintlistjson and decodes the "hints" array into mHintList.
 * Request filters by four code parameters and uses a fixed page size of 15. DecodeJson clears the
 * list once errorCode has been read and then adds one HintNode per array element.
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

public class GongGaoNode {

	public class HintNode{
		public String strId ;
		public String strTitle ;
		public String strCdate ;
		public String strPiclittle ;
		public String strSort ;
		public String strZan ;
		public String strComment ;
		public String strInfo ;
	}
	
	
	/**
	 * Emptied on every decode that gets as far as reading errorCode, including decodes that then
	 * fail on a non-zero code.
	 */
	public List<HintNode> mHintList = new ArrayList<GongGaoNode.HintNode>();
	
	
	/**
	 * Returns true on errorCode 0, even without "hints". Returns false on a non-zero code or a
	 * JSONException, and nodes added before the failure stay in the list.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			mHintList.clear();
			if(iErrorCode !=0)
				return false;
			
			if(RootJson.has("hints")){
				JSONArray arrylsit = RootJson.getJSONArray("hints");
				for(int i=0;i<arrylsit.length();++i){
					JSONObject json = arrylsit.getJSONObject(i);
					HintNode node = new HintNode();
					// An absent key leaves the field null, and numeric values come back as their
					// text form.
					if(json.has("id"))
						node.strId = json.getString("id");
					if(json.has("title"))
						node.strTitle = json.getString("title");
					if(json.has("cdate"))
						node.strCdate = json.getString("cdate");
					if(json.has("piclittle"))
						node.strPiclittle = json.getString("piclittle");
					if(json.has("sort"))
						node.strSort = json.getString("sort");
					if(json.has("zan"))
						node.strZan = json.getString("zan");
					if(json.has("comment"))
						node.strComment = json.getString("comment");
					if(json.has("info"))
						node.strInfo = json.getString("info");
					mHintList.add(node);
						
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String HINTLISTJSON = "hint/hintlistjson";
	/**
	 * For page 1 with codes "a", "s", "c" and "w", this yields
	 * "currPage=1&dataSize=15&codea=a&codes=s&codec=c&codew=w". A null code is written as the text
	 * "null".
	 */
	public static String Request(Context context,int CurrPage,String strCodea,String strCodes,String strCodec,String strCodew){
		int SIZE = 15;
		String strRequest = String.format("currPage=%d&dataSize=%d&codea=%s&codes=%s&codec=%s&codew=%s", CurrPage,SIZE,strCodea,strCodes,strCodec,strCodew);
		return HttpUtil.doGet(context, "http://www.service.example/SheQuApi3.0/public/"+HINTLISTJSON, strRequest);
	}
	
	
}
