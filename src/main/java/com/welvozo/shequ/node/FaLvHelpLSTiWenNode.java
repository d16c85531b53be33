/*
 * Sends a question with uid, lid and info as a GET query, and DecodeJson stores the status from a
 * successful reply in mstrStatus; the caller hands the reply text from one to the other.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FaLvHelpLSTiWenNode {
	
public static String QUIZURL="quiz/addquizjson";

    public String  mstrStatus ="";
    
    /**
     * errorCode is required, so without it getInt throws and the result is false; status is read
     * only for code 0, and any other code keeps the earlier mstrStatus.
     */
    public 	boolean	 DecodeJson( String strData )
	{
		boolean bRet = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		
			int iErrorcode = JsonRoot.getInt("errorCode");
			
			if( iErrorcode == 0 )
			{
				mstrStatus = JsonRoot.getString("status");	    				
				bRet = true;
		    }		    
					
		} catch (Exception e) {			
			e.printStackTrace();
		}
        return bRet;
               
	}	 
	
	
	/**
	 * 
	 * 律师提问界面
	 * 
	 * @param
	 *            context
	 * @param strUid
	 * @param strLid
	 * @param strInfo           
	 * @return
	 */
	public static  String Request(Context context ,int strUid ,String strLid ,String strInfo)
	{
			    	// uid prints as plain digits; lid and info are URL-encoded so spaces or &
			    	// cannot split the query, e.g. "a b&c" becomes "a+b%26c".
			    	String strRequest = String.format("uid=%s&lid=%s&info=%s", strUid, encodeParam(strLid), encodeParam(strInfo));
					return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/public/" + QUIZURL,strRequest);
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
