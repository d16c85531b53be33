/*
 * Fetches one item by id (a=get_fields_by_id): description, name, content, time, thumbnail, and up
 * to six titles from a nested "fields" object. DecodeJson builds a fresh VoteTopNode for each
 * reply with error code 0 and stores it in mVoteTopNode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteTopsNode {
	
	public class VoteTopNode{
		public String mstrId;
		public String mstrDes;
		public String mstrName;
		public String mstrContent;
		public String mstrTime;
		public String mstrThumb;
		public String mstrTitle1;
		public String mstrTitle2;
		public String mstrTitle3;
		public String mstrTitle4;
		public String mstrTitle5;
		public String mstrTitle6;
	}
	
	/**
	 * Null until the first decode with error code 0. Later successful decodes replace it, while
	 * failed ones leave the previous node.
	 */
	public VoteTopNode mVoteTopNode;
	
	public boolean DecodeJson(String strData){
		boolean bRet = false;
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iError = RootJson.getInt("error");
			if(iError==0){
				// A new node each time, so fields missing from this reply are null rather than
				// carried over from the last one.
				mVoteTopNode =  new VoteTopNode();
				if(RootJson.has("data")){
					JSONObject BaseJson = RootJson.getJSONObject("data");
					if(BaseJson.has("id")){
						mVoteTopNode.mstrId = BaseJson.getString("id");
					}
					if(BaseJson.has("des")){
						mVoteTopNode.mstrDes = BaseJson.getString("des");
					}
					if(BaseJson.has("name")){
						mVoteTopNode.mstrName = BaseJson.getString("name");
					}
					if(BaseJson.has("content")){
						mVoteTopNode.mstrContent = BaseJson.getString("content");
					}
					if(BaseJson.has("time")){
						mVoteTopNode.mstrTime = BaseJson.getString("time");
					}
					if(BaseJson.has("thumb")){
						mVoteTopNode.mstrThumb = BaseJson.getString("thumb");
					}
					// Titles are read only when the "fields" object is present. title1 to title6
					// are read independently, so any subset may be null.
					if(BaseJson.has("fields")){
						JSONObject Json = BaseJson.getJSONObject("fields");
						if(Json.has("title1")){
							mVoteTopNode.mstrTitle1 = Json.getString("title1");
						}
						if(Json.has("title2")){
							mVoteTopNode.mstrTitle2 = Json.getString("title2");
						}
						if(Json.has("title3")){
							mVoteTopNode.mstrTitle3 = Json.getString("title3");
						}
						if(Json.has("title4")){
							mVoteTopNode.mstrTitle4 = Json.getString("title4");
						}
						if(Json.has("title5")){
							mVoteTopNode.mstrTitle5 = Json.getString("title5");
						}
						if(Json.has("title6")){
							mVoteTopNode.mstrTitle6 = Json.getString("title6");
						}
					}
				}

				// True whenever the code is 0, even with no "data". A nonzero code or a
				// JSONException gives false.
				bRet = true;
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	

	public static String Request(Context context,String mstrId){
		// The id is inserted as text; for example, "7" gives "...&a=get_fields_by_id&id=7".
		String mstrRequest = String.format("m=contribute&c=index&a=get_fields_by_id&id=%s",mstrId);
		return HttpUtil.doGet(context,"http://api.community.example/SheQuApi3.0/shequ/index.php",mstrRequest);
	}
}
