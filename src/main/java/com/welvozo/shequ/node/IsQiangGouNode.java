/*
 * Asks the isok_goods action about one goods id and keeps the reply's "error" integer in
 * mIsQiangGouInfo.miErrcode for the caller to read after DecodeJson.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class IsQiangGouNode 
{
	public IsQiangGouInfo mIsQiangGouInfo = new IsQiangGouInfo();

	
	public IsQiangGouNode()
	{
		
	}
	/**
	 * Without an "error" key, miErrcode keeps its prior value (0 on a fresh node) and true is
	 * still returned; false comes only from a parse exception.
	 */
	public boolean DecodeJson(String strData) 
	{
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			
			if (JsonRoot.has("error"))
			{
				mIsQiangGouInfo.miErrcode = JsonRoot.getInt("error");
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return(true);
		
	}	
	public static String Request(Context context,int iGid) 
	{
		String strGetYanzhUrl = "shequ/index.php";
		// iGid 12 gives "m=user&c=index&a=isok_goods&gid=12".
		String strRequestData = String.format(
				"m=%s&c=%s&a=%s&gid=%d",
				"user",
				"index",
				"isok_goods",
				iGid
				);
		return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/" + strGetYanzhUrl, strRequestData);
	}
public class IsQiangGouInfo
{
	public int miErrcode;
}
	
	
}
