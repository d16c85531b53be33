/*
 * Fetches one page of comments for an item and decodes them into Hintcom records. Request sends a
 * GET to hintcom/commentjson with a fixed page size of 15. DecodeJson turns the response's
 * "hintcom" array into mHintcomJsonList, replacing whatever the list held before.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongGaoComentNode {

	
	public class Hintcom{
		public String strId ;
		public String strInfo ;
		public String strCdate ;
		public String strNickName ;
		public String strHeadpic ;
		public String strUid ;
		public String strSex ;
	}
	
	/**
	 * Cleared as soon as errorCode is read, so a non-zero code leaves it empty, while a parse
	 * failure before that point leaves the old entries in place.
	 */
	public List<Hintcom> mHintcomJsonList = new ArrayList<Hintcom>();
	
	/**
	 * Returns true when errorCode is 0, even if "hintcom" is absent and the list stays empty.
	 * Returns false for a non-zero code or any exception, and in that case entries added before
	 * the failing element remain in the list.
	 */
	public Boolean DecodeJson(String strDate){
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			mHintcomJsonList.clear();
			if(iErrorCode !=0){
				return false;
			}
			if(RootJson.has("hintcom")){
				JSONArray Arry = RootJson.getJSONArray("hintcom");
				int len = Arry.length();
				for(int i=0;i<len;++i){
					JSONObject Json = Arry.getJSONObject(i);
					Hintcom node = new Hintcom();
					if(Json.has("id")){
						// getString also turns a numeric id into text, so 42 becomes "42", and an
						// absent key leaves the field null.
						node.strId = Json.getString("id");
					}
					if(Json.has("info")){
						node.strInfo = Json.getString("info");
					}
					if(Json.has("cdate")){
						node.strCdate = Json.getString("cdate");
					}
					if(Json.has("nickname")){
						node.strNickName = Json.getString("nickname");
					}
					if(Json.has("headpic")){
						node.strHeadpic = Json.getString("headpic");
					}
					if(Json.has("uid")){
						node.strUid = Json.getString("uid");
					}
					if(Json.has("sex")){
						node.strSex = Json.getString("sex");
					}
					mHintcomJsonList.add(node);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	
	
	private static String HINTCOM_URL = "hintcom/commentjson";
	/**
	 * strNid is sent as the hid parameter and iCurrpage is sent unchanged, with dataSize fixed at
	 * 15.
	 */
	public static String Request(Context context ,String strNid ,int iCurrpage){
		int iCurrPage_Size = 15;
		String strRequest = String.format("hid=%s&dataSize=%d&currPage=%d",strNid,iCurrPage_Size,iCurrpage);
		return HttpUtil.doGet(context, "http://www.service.example/SheQuApi3.0/public/"+HINTCOM_URL, strRequest);
	}
	
}
