/*
 * Sends a consultation question with uid and info as a GET query, and DecodeJson keeps the status
 * from a successful reply in mstrStatus for the caller to read.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FaLvHelpTiWenNode {
	
public static String QUIZRUL="quiz/addquizjson";

    public String  mstrStatus ="";
    
    /**
     * False by default, and true only when errorCode is 0 and status is present; a missing
     * errorCode or status throws and leaves the result false.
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
	 * 咨询
	 * 
	 * @param
	 *            context  strUid 
	 * 			  strInfo  咨询内容         
	 * @return
	 */
	public static  String Request(Context context ,int strUid ,String strInfo)
	{
			    	String strRequest = String.format("uid=%s&info=%s", strUid, encodeParam(strInfo));
					return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/public/" + QUIZRUL,strRequest);
	}

	/**
	 * A null value becomes the text "null" through String.valueOf before encoding; UTF-8 is always
	 * supported in Java, so the raw-text fallback is not expected to run.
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
