/*
 * Asks the server for its time with a fixed m, c and a query, and DecodeJson stores the error code
 * and time text in mFuWuTimeInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class FuWuTimeNode {

	public class FuWuTimeInfo{
		
		/** error*/
		public int miErrcode;
		
		/** data*/
		public String strTime;
	}
	                                                 
	public FuWuTimeInfo mFuWuTimeInfo = new FuWuTimeInfo();
	
	/**
	 * Both keys are optional and the result is true whenever the text parses, so a nonzero error
	 * still returns true; a missing data key leaves strTime at its earlier value, which is null on
	 * a new instance.
	 */
	public 	boolean	 DecodeJson( String strData )
	{
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		
			
		    if( JsonRoot.has("error") )
		    {
		    	mFuWuTimeInfo.miErrcode = JsonRoot.getInt("error");
		    }
		    
			if( JsonRoot.has("data") )
			{
				mFuWuTimeInfo.strTime = JsonRoot.getString("data");
			}	
						
					    
				
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
        return bRet;
               
	}	 
	
	
	/**
	 * 请求服务器时间
	 * 
	 * @param
	 *            context
	 * @return
	 */
	public static  String Request(Context context )
	{
		
		String strRequest = String.format("m=%s&c=%s&a=%s","goods","index","getServerTime");
		
		return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/shequ/index.php",strRequest);
				
		
			
	}
}
