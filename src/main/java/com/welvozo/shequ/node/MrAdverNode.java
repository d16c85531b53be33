/*
 * Fetches the ad list from a fixed endpoint and parses it into MrAdversNodeInfo entries; Request
 * returns the raw reply, which the caller passes to DecodeJson to refill mAdversList.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MrAdverNode {
	public List<MrAdversNodeInfo> mAdversList;
	public MrAdverNode() {
		mAdversList = new LinkedList<MrAdverNode.MrAdversNodeInfo>();
	} 
	
	
	/**
	 * Returns false only when parsing throws, e.g. malformed text, a missing errorCode or a
	 * non-object element; a non-zero errorCode still returns true and leaves the list unchanged.
	 * Since the list is cleared before the loop, a failure partway keeps the entries added before
	 * it.
	 */
	public boolean DecodeJson(String strData){
		try{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            int mjsonErrorcode = JsonRoot.getInt("errorCode");
            if(mjsonErrorcode == 0){
            	// An "adver" value that is an empty string is skipped instead of being read as an
            	// array, so the previous list stays.
            	if(JsonRoot.has("adver")&&!"".equals(JsonRoot.getString("adver"))){
                	 JSONArray AdversArray= JsonRoot.getJSONArray("adver");
                     int iLen = AdversArray.length();
                	 mAdversList.clear();
                     for(int i=0;i<iLen;i++){
                    	 JSONObject Adver = AdversArray.getJSONObject(i);
                    	 MrAdversNodeInfo node = new MrAdversNodeInfo();
                    	 if(Adver.has("ttype"))
                    		 node.mstrTtype = Adver.getString("ttype");
                    	 
                    	 if(Adver.has("tid"))
                    		 node.mstrTid = Adver.getString("tid");
                    	 
                    	 if(Adver.has("pic"))
                    		 node.mstrPic = Adver.getString("pic");
                    	 
                    	 if(Adver.has("url"))
                    		 node.mstrUrl = Adver.getString("url");
                    	 
                    	 if(Adver.has("ptitle"))
                    		 node.mstrPtitle = Adver.getString("ptitle");
                    	 
                    	 mAdversList.add(node);
                     }
                }
            }
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context){
		String strRequestData = "";
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/adver/wanadverjson", strRequestData);
	}
	public class MrAdversNodeInfo{
		public String mstrPic;
		public String mstrUrl;
		public String mstrTtype;
		public String mstrTid;
		public String mstrPtitle;
		/**
		 * Fields start as "" so keys absent from an element read as empty, not null.
		 */
		public MrAdversNodeInfo() {
			mstrPic = "";
			mstrUrl = "";
			mstrTtype = "";
			mstrTid = "";
			mstrPtitle = "";
		}
		
	}
}
