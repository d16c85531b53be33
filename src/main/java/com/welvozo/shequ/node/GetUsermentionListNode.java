/*
 * Fetches one page of a user's mention history and splits the data object into two lists:
 * mFirstList from flist and mListsList from lists. The error text goes into a static field shared
 * by every instance. On each success both lists are emptied before filling, and the result is true
 * only after both arrays are read.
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

public class GetUsermentionListNode {

	/**
	 * Entries of flist, with every field required for each item.
	 */
	public class First
	{
		/** id*/
		public String strID ;
		
		/** content*/
		public String strContent ;
		
		/** mtime*/
		public  String strMtime ;
		
		/** mname*/
		public String strMname ;
		
	}
	
	/**
	 * Entries of lists, each a months value paired with an mtime.
	 */
	public class Lists
	{
		/** months*/
		public String strMonths ;
		
		/** mtime*/
		public String strMtime ;
		
		
		
	}
	
	public List<First> mFirstList = new LinkedList<First>();
	public List<Lists> mListsList = new LinkedList<Lists>();
	/** 错误码*/
	public static String strError;
	
	/**
	 * 获取用户@历史消息
	 * 
	 * @param
	 *            context 上下文
	 * 				strUserId 用户id
	 *              iPage 页码  
	 * 
	 * @return
	 */
	public static  String Request(Context context,String strUserId,int iPage)
	{
			    	// uid is URL-encoded and page is formatted with %d, e.g. uid=9&page=2.
			    	String strRequest = String.format("m=user&c=index&a=get_usermention_list&uid=%s&page=%d",encodeParam(strUserId),iPage);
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
	
	
	public boolean DecodeJson( String strData )
	{
		boolean bRet = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		
						
					    strError = JsonRoot.getString("error");
					    // Any value other than the text "0" returns false and leaves both lists as
					    // they were.
					    if(strError.equals("0"))//成功
					    {
					    	if(mFirstList.size() > 0 )
					    	{
					    		mFirstList.clear();
					    	} 
					    	
					    	if(mListsList.size() > 0 )
					    	{
					    		mListsList.clear();
					    	}
					    	
						    // data is read as text and parsed again, so it must hold a JSON
						    // object.
						    JSONObject jsonData = NBSJSONObjectInstrumentation.init(JsonRoot.getString("data"));
						    // flist may be absent, but lists below is required: without it
						    // getJSONArray throws and the result is false, even though flist items
						    // may already be in mFirstList.
						    if( jsonData.has("flist") )
						    {
						    	
						    	JSONArray jsonFirstArray = jsonData.getJSONArray("flist");
						    	   for(int i = 0;i< jsonFirstArray.length();i++)
	                               {
	                            	   JSONObject obj = (JSONObject) jsonFirstArray.get(i);
	                            	   
	                        	       First first = new First();
	                        	       first.strID = obj.getString("id");
	                        	       first.strContent = obj.getString("content");
	                        	       first.strMtime = obj.getString("mtime");
	                        	       first.strMname = obj.getString("mname");
	                        	       mFirstList.add(first);
	                               }
						    }
						    JSONArray jsonListsArray = jsonData.getJSONArray("lists");
						    for(int i = 0;i< jsonListsArray.length();i++)
                            {
                        	   JSONObject obj = (JSONObject) jsonListsArray.get(i);
                        	   
                        	   Lists item = new  Lists();
                        	   item.strMonths = obj.getString("months");
                        	   item.strMtime = obj.getString("mtime");
                        	   mListsList.add(item);
                            }
						    
						   
						    bRet = true;
					    }
				
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
        return bRet;
               
	}	 



}
