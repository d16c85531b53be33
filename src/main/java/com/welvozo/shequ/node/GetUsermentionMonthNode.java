/*
 * Lists one month's mention messages for a user and decodes each item's id, content, mtime and
 * mname into mMonthItemList. There is no separate no-data code here, so only error "0" can return
 * true.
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

public class GetUsermentionMonthNode {
	
public class MonthItem
{
	 /** id * */
	public String strID;

	/** content * */
	public String strContent;

	/** mtime */
	public String strMtime;

	/** mname */
	public String strMname;
	
}

	public List<MonthItem> mMonthItemList = new LinkedList<MonthItem>();
	
	/** 错误码*/
	public String mstrerror;
	
	public boolean DecodeJson( String strData )
	{
		boolean bRet = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		
						
					    mstrerror = JsonRoot.getString("error");
					    // Any code other than "0" returns false and keeps the previous list.
					    if(mstrerror.equals("0"))//成功
					    {
					    	if(mMonthItemList.size() > 0 )
					    	{
					    		mMonthItemList.clear();
					    	} 
					    	
					    	JSONArray jsonDataArray = JsonRoot.getJSONArray("data");
						    if(  jsonDataArray != null )
						    {
	                          
	                           // Set before the loop; an item missing any of its four keys throws,
	                           // so the result becomes false with the earlier items already added.
	                           bRet = true;
	                           for(int i = 0;i< jsonDataArray.length();i++)
	                           {
	                        	   JSONObject obj = (JSONObject) jsonDataArray.get(i);
	                        	   
	                        	   MonthItem item = new MonthItem();
	                               item.strID = obj.getString("id");
	                               item.strContent = obj.getString("content");
	                               item.strMtime = obj.getString("mtime");
	                               item.strMname = obj.getString("mname");

	                        	  
	                        	  
	                        	   mMonthItemList.add(item);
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
	 * 用户个人中心 列出一个月的用户@通知消息
	 * 
	 * @param
	 *            context 上下文 miUserId 用户id  strMonth 月份
	 * @return
	 */
	public static  String Request(Context context ,int miUserId ,String strMonth)
	{
			    	// uid uses %d, and mtime is URL-encoded so spaces or & in the month text
			    	// cannot break the query.
			    	String strRequest = String.format("m=user&c=index&a=get_usermention_month&uid=%d&mtime=%s",miUserId ,encodeParam(strMonth));
					return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/shequ/index.php" ,strRequest);
			
	}

	/**
	 * UTF-8 is always supported in Java, so the raw-text fallback is not expected to run; a null
	 * month is sent as the text "null".
	 */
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
