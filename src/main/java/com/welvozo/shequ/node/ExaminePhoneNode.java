/*
 * Submits the advercode form fields and files by POST, and DecodeJson reads the errorCode from the
 * reply text it is given; the two methods share no state, so the caller passes the reply across.
 */
package com.welvozo.shequ.node;

import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

public class ExaminePhoneNode {

	public static String ADVERCODE="advercode/androidaddadvercodejson?";
    /** 错误码*/
	public int miErrcode;
	
	/**
	 * Returns true whenever the text parses, even for a nonzero errorCode; miErrcode keeps its
	 * earlier value (0 on a new instance) when the key is absent.
	 */
	public 	boolean	 DecodeJson( String strData )
	{
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		

		    if( JsonRoot.has("errorCode") )
		    {
		    	miErrcode = JsonRoot.getInt("errorCode");
		    }
		    
					
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
        return bRet;
               
	}	 
	
	
	/**
	 * 提交广告码表单
	 * 
	 * @return
	 */
	public static  String Request( Map<String,String> params,FormFile[] strFiles )
	{
		String strUrl = String.format("http://www.community-api.example/SheQuApi3.0/public/" + ADVERCODE);//站点地址
		
		
		
		
		return HttpUtil.postInfo(strUrl, params,strFiles);
		
		
			
	}
}
