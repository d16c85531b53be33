/*
 * Pages through entries of one type id, optionally filtered by title, with PAGE_SIZE entries per
 * request. Request or RequestSearchVote builds the query, and DeCodeJson fills mLVoteList with one
 * VoteNode per entry. IsEnd then uses the page size to tell whether more pages may exist.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteToolNode {
	/**
	 * Sent as the "limit" of every request and also compared by IsEnd, so both rely on the same
	 * value.
	 */
	static int PAGE_SIZE = 6;
	
	public class VoteNode{
		public String strId;
		public String strUserId;
		public String strTime;
		public String strIsok;
		public String strShuser;
		public String strType;
		/**
		 * Holds the numeric "zan" value. A non-numeric value makes getInt throw, and the whole
		 * decode then returns false.
		 */
		public int strZan;
		public String strTitle1;
		public String strTitle2;
		public String strTitle3;
		public String strTitle4;
		public String strTitle5;
		public String strContent1;
		public String strContent2;
		public String strFilepath;
	}

	public List<VoteNode> mLVoteList = new ArrayList<VoteToolNode.VoteNode>();
	
	/**
	 * True when the last decoded page is not full: 4 or 0 entries give true, while exactly 6 gives
	 * false. A full last page therefore reports false, and one more request returning fewer
	 * entries is needed to see the end.
	 */
	public boolean IsEnd(){ 
		if(mLVoteList.size() != PAGE_SIZE){ 
			return true;
		} 
		return false; 
	} 
	 
	
	public boolean DeCodeJson(String strData){
		boolean bRet = false;
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iError = RootJson.getInt("error");	
			if(iError==0){
				// Cleared only when the error code is 0, so a failed or nonzero reply keeps the
				// previous page in the list.
				mLVoteList.clear();
				if(RootJson.has("data")){
					JSONObject BaseJson = RootJson.getJSONObject("data");
					if(BaseJson.has("lists")){
						JSONArray arry = BaseJson.getJSONArray("lists");
						int miLen = arry.length();
						for (int i = 0; i < miLen; i++) {
							JSONObject json =  arry.getJSONObject(i);
							// When an entry lacks a key, that String field stays null and strZan
							// stays 0.
							VoteNode mNode = new VoteNode();
							if(json.has("id")){
								mNode.strId = json.getString("id");
							}
							if(json.has("userid")){
								mNode.strUserId = json.getString("userid");
							}
							if(json.has("time")){
								mNode.strTime = json.getString("time");
							}
							if(json.has("isok")){
								mNode.strIsok = json.getString("isok");
							}
							if(json.has("shuser")){
								mNode.strShuser = json.getString("shuser");
							}
							if(json.has("type")){
								mNode.strType = json.getString("type");
							}
							if(json.has("zan")){
								mNode.strZan = json.getInt("zan");
							}
							if(json.has("title1")){
								mNode.strTitle1 = json.getString("title1");
							}
							if(json.has("title2")){
								mNode.strTitle2 = json.getString("title2");
							}
							if(json.has("title3")){
								mNode.strTitle3 = json.getString("title3");
							}
							if(json.has("title4")){
								mNode.strTitle4 = json.getString("title4");
							}
							if(json.has("title5")){
								mNode.strTitle5 = json.getString("title5");
							}
							if(json.has("content1")){
								mNode.strContent1 = json.getString("content1");
							}
							if(json.has("content2")){
								mNode.strContent2 = json.getString("content2");
							}
							if(json.has("filepath")){
								mNode.strFilepath = json.getString("filepath");
							}
							
							mLVoteList.add(mNode);
						}
					}
				}
				// Success as soon as the code is 0, even if "data" or "lists" is absent and the
				// list is empty.
				bRet = true;
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
		
	}
	
	public static String Request(Context context,String mstrId,int miPage){
		// With PAGE_SIZE 6, id "3" and page 2, the query ends "id=3&limit=6&page=2".
		String mstrRequest = String.format("m=contribute&c=index&a=get_lists_by_typeid&id=%s&limit=%d&page=%d",mstrId,PAGE_SIZE,miPage);
		return HttpUtil.doGet(context,"http://api.community.example/SheQuApi3.0/shequ/index.php",mstrRequest);		
	}
	
	public static String RequestSearchVote(Context context,String mstrID,String mTitle,int miPage){
		// The title goes through Uri.encode, which percent-encodes spaces, "&" and similar
		// characters so the title stays one query value.
		String mstrRequest = String.format("m=contribute&c=index&a=get_lists_by_typeid&id=%s&title=%s&limit=%d&page=%d",mstrID,Uri.encode(mTitle),PAGE_SIZE,miPage);
		return HttpUtil.doGet(context,"http://api.community.example/SheQuApi3.0/shequ/index.php",mstrRequest);		
	}
}
