/*
 * Fetches the mention types for a user and decodes each mid and mname pair into
 * mGetUserMentionTypesList. The error text is kept in a static field, so every instance sees the
 * code from the latest decode made by any of them.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserMentionTypesNode {

	public class GetUserMentionTypes
	{
		/** id*/
		public int miMid ;
		
		/** mname*/
		public String mstrMmname ;
		
		
		public GetUserMentionTypes()
		{
			miMid = 0;
			mstrMmname = "";
		}
	}
	
	public List< GetUserMentionTypes > mGetUserMentionTypesList = new LinkedList<GetUserMentionTypes>();
	
	
	/** 错误码*/
	public static String mstrerror;
	
	public 	boolean	 DecodeJson( String strData )
	{
		boolean bRet = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		
						
					    mstrerror = JsonRoot.getString("error");
					    // Only the text "0" counts as success; for any other value the result is
					    // false and the list keeps its previous entries.
					    if(mstrerror.equals("0"))//成功
					    {
					    	if(mGetUserMentionTypesList.size() > 0 )
					    	{
					    		// Clearing happens before data is read, so a success reply whose
					    		// data key is missing ends with an empty list and false.
					    		mGetUserMentionTypesList.clear();
					    	} 
					    	
					    	JSONArray jsonDataArray = JsonRoot.getJSONArray("data");
						    if(  jsonDataArray != null )
						    {
	                          
	                           // Set before the loop, but an item missing mid or mname throws, so
	                           // the result turns false with the earlier items already added.
	                           bRet = true;
	                           for(int i = 0;i< jsonDataArray.length();i++)
	                           {
	                        	   JSONObject obj = (JSONObject) jsonDataArray.get(i);
	                        	   
	                        	   GetUserMentionTypes item = new GetUserMentionTypes();
	                               item.miMid = obj.getInt("mid");
	                        	   item.mstrMmname = obj.getString("mname");
	                        	  
	                        	   mGetUserMentionTypesList.add(item);
	                           }
						    }	
					    }
				
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
        return bRet;
               
	}	 
	
	
	/**
	 * 用户@消息类型
	 * 
	 * @param
	 *            context 上下文
	 * 				strUserId 用户id
	 * @return
	 */
	public static  String Request(Context context,String strUserId)
	{
			    	String strRequest = String.format("m=user&c=index&a=get_usermention_types&uid=%s",encodeParam(strUserId));
					return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/shequ/index.php",strRequest);
	}

	private static String encodeParam(String strValue)
	{
		String strText = String.valueOf(strValue);
		try {
			return URLEncoder.encode(strText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return strText;
		}
	}

}
