/*
 * Requests one order's detail by user id and order number and decodes the reply into
 * DetailJsonInfo, including a list of uploaded files. Request returns raw text; DecodeJson on the
 * node fills mDetailJsonInfo, whose string fields all start as "" so missing keys read as empty.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MrOrderNode {
	public DetailJsonInfo mDetailJsonInfo;
	public MrOrderNode() {    
		mDetailJsonInfo = new DetailJsonInfo(); 
	} 
	
	public class DetailJsonInfo{
		public DetailJsonInfo() {
			miErrcode = "";
			mstrOrdernum = "";
			mstrStime = "";
			mstrOtime = "";
			mstrAddress = "";
			mstrContent = "";
			mstrUploads = "";
			mstrStatus = "";
			mstrPhone="";
			mstrStatus_text="";
			mDetailJsonInfoUploadList = new LinkedList<DetailJsonInfoUpload>();
		}
		/**
		 * Stored as text: getString turns a numeric error such as 0 into "0".
		 */
		public String miErrcode;
		
		public String mstrOrdernum;
		
		public String mstrStime;
		
		public String mstrOtime;
		
		public String mstrAddress;
		
		public String mstrContent;
		
		public String mstrUploads;
		
		public String mstrStatus;
		
		public String mstrPhone;
		
		public String mstrStatus_text;
		
		public  List<DetailJsonInfoUpload> mDetailJsonInfoUploadList;
	}
	
	public class DetailJsonInfoUpload{
		public String mstrFilepath;
		public String mstrAid;
		public DetailJsonInfoUpload() {
			mstrFilepath = "";
			mstrAid = "";
		}
		
		
	}
	
	/**
	 * Returns false when anything throws, such as "data" holding a non-empty value that is not an
	 * object; fields set before the failure keep their new values.
	 */
	public boolean DecodeJson(String strData){
		try{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if(JsonRoot.has("error"))
				mDetailJsonInfo.miErrcode = JsonRoot.getString("error");
			// An empty-string "data" means no order body, so the detail fields stay as they were.
			if(JsonRoot.has("data")&&!"".equals(JsonRoot.getString("data"))){
				JSONObject JsonSub = JsonRoot.getJSONObject("data");
				if(JsonSub.has("ordernum"))
					mDetailJsonInfo.mstrOrdernum = JsonSub.getString("ordernum");
				if(JsonSub.has("stime"))
					mDetailJsonInfo.mstrStime = JsonSub.getString("stime");
				if(JsonSub.has("otime"))
					mDetailJsonInfo.mstrOtime = JsonSub.getString("otime");
				if(JsonSub.has("address"))
					mDetailJsonInfo.mstrAddress = JsonSub.getString("address");
				if(JsonSub.has("content"))
					mDetailJsonInfo.mstrContent = JsonSub.getString("content");
				if(JsonSub.has("status"))
					mDetailJsonInfo.mstrStatus = JsonSub.getString("status");
				if(JsonSub.has("phone"))
					mDetailJsonInfo.mstrPhone = JsonSub.getString("phone");
				if(JsonSub.has("status_text"))
					mDetailJsonInfo.mstrStatus_text = JsonSub.getString("status_text");	 
				
				// The value is first read as text to skip an empty string; only a non-empty value
				// is then read as an array, and a non-array there throws.
				if(JsonSub.has("uploads")){
					String uploadslist = JsonSub.getString("uploads");
					if (uploadslist!=null&&!"".equals(uploadslist)){
						JSONArray muploadslistListArray  = JsonSub.getJSONArray("uploads");
						int iLen = muploadslistListArray.length();
						for(int i=0;i<iLen;i++){
							JSONObject subNode = muploadslistListArray.getJSONObject(i);
							DetailJsonInfoUpload node = new DetailJsonInfoUpload();
							if(subNode.has("filepath"))
								node.mstrFilepath = subNode.getString("filepath");
							
							if(subNode.has("aid"))
								node.mstrAid = subNode.getString("aid"); 
							
							// The upload list is never cleared here, so decoding twice into one
							// node appends the second set after the first.
							mDetailJsonInfo.mDetailJsonInfoUploadList.add(node);	
						}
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
	
	public static String Request(Context context, int iuid, String strordernum) {
		String strRequestData = String.format("m=wnx&c=index&a=get_wnxorder_detail&uid=%d&ordernum=%s", iuid,strordernum);
        return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
    }
	
	
}
