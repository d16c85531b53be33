/*
 * Fetches one service-guide entry by id and decodes the server reply into the reusable mOffice
 * holder. Request builds the id query, performs a GET against the office item endpoint and returns
 * the raw response text. DecodeJson is then called with that text on an instance and fills mOffice
 * in place. Request is static and shares no state with the decoder.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONObject;

public class AiSheQuBSZNNode 
{
	//请求地址
	private static String OFFICEURL = "office/officeitemjson";
	/**
	 * Created once per outer instance and overwritten field by field on each decode, so readers
	 * see the latest reply.
	 */
	public office mOffice = new office();

    public class office
    {
    	public String strId;// 办事指南id
    	public String strTitle;// 办事指南标题
    	public String strInfo;
    	public String strPiclittle;
    	public String strPic;
    	public String strCdate;
    	public String strCname;
    	public String strTop;
    	public String strUid;
    	public String strStatus;
    	public String strCcode;
    	public String strCodea;
    	public String strCodes;
    	public String strCodec;
    	public String strCodew;
    }
	
    public boolean DecodeJson(String strData)
    {
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			// A nonzero errorCode skips all parsing but still falls through to return true. True
			// therefore only means the reply was JSON with an integer errorCode, not that mOffice
			// changed.
			if(iErrorCode == 0)
			{
	            Iterator iterator = JsonRoot.keys();  
	            while(iterator.hasNext())
	            {  
	                String strKey = iterator.next().toString();
	                // Only the office key is read; other top-level keys are walked and ignored.
	                if(strKey.equals("office"))
	                {
	                	JSONObject json = JsonRoot.getJSONObject("office");     	
	                	// getString throws when a key is absent, so any one of these fifteen keys
	                	// missing ends decoding in the catch, and fields assigned before it keep
	                	// their new values.
	                	mOffice.strId = json.getString("id");
	                	mOffice.strTitle = json.getString("title");
	                	mOffice.strInfo = json.getString("info");
	                	mOffice.strPiclittle = json.getString("piclittle");
	                	mOffice.strPic = json.getString("pic");
	                	mOffice.strCdate = json.getString("cdate");
	                	mOffice.strCname = json.getString("cname");
	                	mOffice.strTop = json.getString("top");
	                	mOffice.strUid = json.getString("uid");
	                	mOffice.strStatus = json.getString("status");
	                	mOffice.strCcode = json.getString("ccode");
	                	mOffice.strCodea = json.getString("codea");
	                	mOffice.strCodes = json.getString("codes");
	                	mOffice.strCodec = json.getString("codec");	                	
	                	mOffice.strCodew = json.getString("codew");
	                }
	            }
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
    }
	
	public static String Request(Context context, int miID)
	{
		// The int id is turned into text by %s, so 42 gives id=42.
		String strRequestData = String.format("id=%s", miID);
		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/"+OFFICEURL, strRequestData);
	}
}
