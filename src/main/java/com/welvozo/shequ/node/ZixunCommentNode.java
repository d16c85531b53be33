/*
 * Loads one page of comments for a topic id from "public/tophintcom/commentjson" and decodes the
 * "tophintcom" array into TophintComJsonList. Request is static and always asks for 15 comments
 * per page. DecodeJson on an instance replaces the list on each call, so the list holds only the
 * most recently decoded page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZixunCommentNode {/**
	 * 下面是json 格式
	*/
	
	public class NewsJson {
		
		public String strId;//评论id
		public String strInfo;//评论内容
		public String strCdate;//评论时间
		public String strNickName;//评论者用户名
		public String strHeadpic;//评论者头像
		public String strUid;//评论者 id
		public String strSex;//评论者性别
	}
	
	
	
	public List<NewsJson> TophintComJsonList = new ArrayList<NewsJson>();
	private static String CommentTophintcomComent = "tophintcom/commentjson";
	//载入评论

	public Boolean  DecodeJson (String strDate) {
		// A nonzero "errorCode" returns false with the list empty. An unreadable reply returns
		// false too.
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
		     //errorCode = 0  成功
			int iErrorCode = RootJson.getInt("errorCode");
		     // The list is cleared only after "errorCode" has been read. A reply that cannot be
		     // parsed, or that lacks "errorCode", keeps the previous page's entries.
		     TophintComJsonList.clear();
			if (iErrorCode != 0) 	return false;
			
			// A successful reply without "tophintcom" returns true with an empty list.
			if (RootJson.has("tophintcom")) 
			{
				JSONArray Arry = RootJson.getJSONArray("tophintcom");
				int len = Arry.length();
				// If an element fails to parse partway through, the entries already added stay in
				// the list and the method returns false.
				for (int i = 0; i < len; i++) {
					JSONObject Json = Arry.getJSONObject(i);				 
					NewsJson node = new NewsJson();
					if (Json.has("id")) 
						node.strId = Json.getString("id");					
					if (Json.has("info")) 
						node.strInfo = Json.getString("info");					
					if (Json.has("cdate")) 
						node.strCdate = Json.getString("cdate");	
					if (Json.has("nickname"))
						node.strNickName = Json.getString("nickname");			
					if (Json.has("headpic")) 
						node.strHeadpic = Json.getString("headpic");						
					if (Json.has("uid"))
						node.strUid = Json.getString("uid");
					if (Json.has("sex")) 
						node.strSex = Json.getString("sex");
						// Every element is added, even one with none of the keys.
						TophintComJsonList.add(node);									
				}															        					     
		   	}		
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	public static String Request(Context context, String strNid,int iCurrpage)
	{
		// The page number is passed through unchanged, with no check or offset.
		int iCurrPage_Size = 15;//评论每页条数
		int iCurrPage = iCurrpage;

		// For strNid "12" and page 2, the query is "tid=12&dataSize=15&currPage=2".
		String strRequest = String.format("tid=%s&dataSize=%d&currPage=%d",encodeParam(strNid),iCurrPage_Size,iCurrPage);
		String ret = HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/" + CommentTophintcomComent, strRequest);

		return ret;
	}

	/**
	 * A null id is sent as the text "null".
	 */
	private static String encodeParam(String strValue)
	{
		try {
			return URLEncoder.encode(String.valueOf(strValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(strValue);
		}
	}	
}
