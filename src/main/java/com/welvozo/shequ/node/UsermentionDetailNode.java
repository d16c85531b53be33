/*
 * Fetches one record by user id and record id (a=get_usermention_detail) and decodes the reply
 * into mDetail, which holds text fields and an ordered list of attached pictures. Callers run
 * Request to get the raw JSON text, pass it to DecodeJson, then read mDetail and the static iRet.
 * Because iRet is static, every instance sees the error code of the most recent decode on any
 * instance.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsermentionDetailNode {
	/**
	 * Error code from the last DecodeJson on any instance. It stays unchanged if parsing fails
	 * before the "error" key is read.
	 */
	public static int iRet;
	public UsermentionDetail mDetail = new UsermentionDetail();
	public class UsermentionDetail{
		public String strMid="";
		public String strCtime="";
		public String strMtime="";
		public String strContent="";
		public String strFilepath="";
		public String strAid="";
		public String strMname="";
		public List<UsermentionDetailPic> picList = new LinkedList<UsermentionDetailPic>();
	}
	public class UsermentionDetailPic{
		public String strFilepath="";
		public String strAid="";
	}
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getInt("error");
			// Replaced right after the error code is read, so any nonzero code leaves an empty
			// detail with "" fields and no pictures. If parsing throws before this point, the old
			// detail stays.
			mDetail = new UsermentionDetail();
			if(iRet==0){
				JSONObject nodeList = JsonRoot.getJSONObject("data");
				{
					if(nodeList.has("mid")){
						mDetail.strMid = nodeList.getString("mid");
					}
					if(nodeList.has("ctime")){
						mDetail.strCtime = nodeList.getString("ctime");
					}
					if(nodeList.has("mtime")){
						mDetail.strMtime = nodeList.getString("mtime");
					}
					if(nodeList.has("content")){
						mDetail.strContent = nodeList.getString("content");
					}
					if(nodeList.has("mname")){
						mDetail.strMname = nodeList.getString("mname");
					}
					// Each element of "aids" becomes one picture, in the same order. A missing
					// "aid" or "filepath" leaves "" in that picture.
					if(nodeList.has("aids")){
						JSONArray MshaiyArray = nodeList.getJSONArray("aids");
						for (int j = 0; j < MshaiyArray.length(); j++) {
							JSONObject shaiyNode = MshaiyArray.getJSONObject(j);
							UsermentionDetailPic picNode = new UsermentionDetailPic();
							if (shaiyNode.has("aid")) {
								picNode.strAid = shaiyNode.getString("aid");
							}				
							if (shaiyNode.has("filepath")) {
								picNode.strFilepath = shaiyNode.getString("filepath");
							}
							mDetail.picList.add(picNode);
						}
					}
				}
			}else if(iRet==11){
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as malformed JSON or a missing "error" key, gives false. A
			// nonzero error code still returns true.
			return false;
		}	
		return true;
	}
	public static String Request(Context mContext,int iRequestUid, int iRequestId){
		// Both ids go in as decimal numbers; for example, uid 12 and id 345 give
		// "...&uid=12&id=345".
		String strRequest = String.format("m=user&c=index&a=get_usermention_detail&uid=%d&id=%d", iRequestUid,iRequestId );
		return HttpUtil.doGet(mContext, "http://api.community.example/SheQuApi3.0/shequ/index.php", strRequest);
	}
}
