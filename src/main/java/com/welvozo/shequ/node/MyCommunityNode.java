/*
 * Fetches one community advertisement for a community code and decodes the "adver" object into a
 * single CommunityNode. Request returns raw text; DecodeJson fills mCommunityNode, and its result
 * tells whether errorCode was 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommunityNode {
	/**
	 * Path appended to the public API base by Request; it is a non-final static, so changing it
	 * redirects every later request.
	 */
	public static String ADVERCODEJSON = "advercode/advercodejson";                               //物业广告接口信息
	//获取物业广告
	public CommunityNode mCommunityNode;
	//我的小区
	public class CommunityNode {
		public String strID;
		public String strUid;
		public String strPic;
		public String strUrl;
		public String strTid;
		public String strTtype;
		public String strCcode;
		public String strCdate;
		public String strStatus;
		public String strInfo;
	}
	public MyCommunityNode() {
		mCommunityNode = new CommunityNode();
	}
	
	/**
	 * Returns true only when errorCode is 0, even if reading "adver" failed; returns false for a
	 * non-zero errorCode or for a JSONException from parsing or from reading errorCode.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject RootJsonObject = NBSJSONObjectInstrumentation.init(strData);
            if (RootJsonObject.getInt("errorCode") == 0){
                // Errors in the ad object, such as "adver" not being an object, are caught here so
                // a zero errorCode still counts as success; strPic is then reset to "" while
                // fields read before the failure keep their values.
                try {
                    if(RootJsonObject.has("adver")){
                        JSONObject jsonObject = RootJsonObject.getJSONObject("adver");
                        if(jsonObject.has("id")){
                        	this.mCommunityNode.strID = jsonObject.getString("id");
                        }

                        if(jsonObject.has("uid")){
                        	this.mCommunityNode.strUid = jsonObject.getString("uid");
                        }

                        if(jsonObject.has("pic")){
                        	this.mCommunityNode.strPic = jsonObject.getString("pic");
                        }

                        if(jsonObject.has("url")){
                        	this.mCommunityNode.strUrl = jsonObject.getString("url");
                        }

                        if(jsonObject.has("tid")){
                        	this.mCommunityNode.strTid = jsonObject.getString("tid");
                        }

                        if(jsonObject.has("ttype")){
                        	this.mCommunityNode.strTtype = jsonObject.getString("ttype");
                        }

                        if(jsonObject.has("ccode")){
                        	this.mCommunityNode.strCcode = jsonObject.getString("ccode");
                        }

                        if(jsonObject.has("cdate")){
                        	this.mCommunityNode.strCdate = jsonObject.getString("cdate");
                        }

                        if(jsonObject.has("status")){
                        	this.mCommunityNode.strStatus = jsonObject.getString("status");
                        }

                        if(jsonObject.has("info")){
                        	this.mCommunityNode.strInfo = jsonObject.getString("info");
                        }
                    }
                }catch (Exception  e) {
                    e.printStackTrace();
                    this.mCommunityNode.strPic = "";
                }  
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
	}
	
	public static String Request(Context context, String strCcode){
        String strRequest = String.format("ccode=%s",strCcode);
        String closerepair = HttpUtil.doGet(context,
                "http://api.community.example/SheQuApi3.0/public/" + ADVERCODEJSON, strRequest);
        return closerepair;
    }
}
