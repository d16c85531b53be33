/*
 * Posts an order comment and reads back the stored comment for an order, both against the house
 * service. Request sends account, order code, note and numeric level as a GET query.
 * RequestAlready asks for the comment of one order code. DocodeJson decodes either reply's
 * ordercomment object into the shared CommentNode, and both request methods return raw text for
 * it.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessNode {
	
	public static String CommentJson = "ordercomment/addcommentjson";
	public static String CommentAlreadyJson = "ordercomment/orderjson";
	
	public OrderCommentNode CommentNode = new OrderCommentNode();

	public class OrderCommentNode{
		public String strAccount;
		public String strCdate;
		public String strLevel;
		public String strNote;
		public String strOcode;
		public String strStatus;
	}
	/**
	 * Holds the last decoded errorCode, visible within the package, even when decoding then
	 * returns false.
	 */
	int iErrorCode;
		
	public Boolean DocodeJson(String strDate) 
	{
		JSONObject Rootjson;
		try {
			Rootjson = NBSJSONObjectInstrumentation.init(strDate);
			iErrorCode = Rootjson.getInt("errorCode");
			if (iErrorCode != 0) {
				return false;
			}
			// A successful reply without ordercomment still returns true and leaves CommentNode
			// unchanged.
			if (Rootjson.has("ordercomment")) {
				JSONObject json = Rootjson.getJSONObject("ordercomment");
				// Each field is set only when its key is present, so an absent key keeps what the
				// previous decode stored, or null on the first decode.
				if (json.has("account"))
				{
					CommentNode.strAccount = json.getString("account");
				}
				if (json.has("cdate")) {
					CommentNode.strCdate = json.getString("cdate");
				}
				if (json.has("level")) {
					CommentNode.strLevel = json.getString("level");
				}
				
				if (json.has("note")) {
					CommentNode.strNote = json.getString("note");
				}
				if (json.has("ocode")) {
					CommentNode.strOcode = json.getString("ocode");
				}
				if (json.has("status")) {
					CommentNode.strStatus = json.getString("status");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static String Request(Context context, String strAccount, String strOcode, String strNote, int strLevel){
		// The note is inserted as given, without URL encoding; level is formatted as an integer,
		// so 5 gives level=5.
		String strRequest = String.format("account=%s&ocode=%s&note=%s&level=%d", strAccount, strOcode, strNote, strLevel);
		return HttpUtil.doGet(context, "http://house.shequ.example/LhHouseApi/public/"+CommentJson, strRequest);
	}
	
	public static String RequestAlready(Context context, String strOcode){
		String strRequest = String.format("ocode=%s", strOcode);
		return HttpUtil.doGet(context, "http://house.shequ.example/LhHouseApi/public/"+CommentAlreadyJson, strRequest);
	}
}
