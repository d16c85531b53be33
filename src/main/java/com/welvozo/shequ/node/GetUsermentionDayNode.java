/*
 * Lists one day's mention messages for a user and decodes each into a DayItem in mDayItemList.
 * DecodeJson treats error "0" as success with data and error "11" as success with no data. Any
 * other code returns false.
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

public class GetUsermentionDayNode {
	
/**
 * Fields stay null until filled, and all five are required when an item is decoded.
 */
public class DayItem
{
	 /** id * */
	public String strID;

	/** content * */
	public String strContent;

	/** mtime */
	public String strMtime;

	/** mid */
	public String strMid;

	/** mname */
	public String strMname;
	
}

	public List<DayItem> mDayItemList = new LinkedList<DayItem>();
	
	public String mierror;
	
	public boolean DecodeJson( String strData )
	{
		boolean bRet = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		
						
				    mierror = JsonRoot.getString("error");
				   if(mierror.equals("0"))//成功
				   {
					    if(mDayItemList.size() > 0 )
					    {
					    	// Clearing only on "0" keeps the old entries for every other code.
					    	mDayItemList.clear();
					    }
					    
					    JSONArray jsonDataArray = JsonRoot.getJSONArray("data");
					    if(  jsonDataArray != null )
					    {
                          
                           bRet = true;
                           // bRet is already true here, but an item missing any key throws, so the
                           // result turns false with the earlier items kept.
                           for(int i = 0;i< jsonDataArray.length();i++)
                           {
                        	   JSONObject obj = (JSONObject) jsonDataArray.get(i);
                        	   
                        	  DayItem item = new DayItem();
                               item.strID = obj.getString("id");
                               item.strContent = obj.getString("content");
                               item.strMtime = obj.getString("mtime");
                               item.strMid = obj.getString("mid");
                               item.strMname = obj.getString("mname");

                        	  
                        	   mDayItemList.add(item);
                           }
					    }

				    }
				     else if( mierror.equals("11"))//没有数据
				     {
				    	 // On "11" the list is not cleared, so it still holds the entries from the
				    	 // previous successful decode.
				    	 bRet = true;
				     }  
				
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
        return bRet;
               
	}
	
	/**
	 * 用户个人中心 列出一天的用户@通知消息
	 * 
	 * @param
	 *            context 上下文 miUserId 用户id  strMonth 日期
	 * @return
	 */
	
	public static  String Request(Context context ,int miUserId ,String strMonth)
	{
		    	    // uid is an int shown with %s, giving plain digits such as uid=12, and mtime
		    	    // is URL-encoded.
		    	    String strRequest = String.format("m=user&c=index&a=get_usermention_day&uid=%s&mtime=%s",miUserId ,encodeParam(strMonth));
					return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/shequ/index.php" ,strRequest);
					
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
