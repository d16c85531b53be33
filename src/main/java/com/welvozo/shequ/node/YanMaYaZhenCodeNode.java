/*
 * Checks a verification code for a phone number by sending it as call and code to
 * user/checkcodejson. The errorCode of the reply is stored in yanMaYaZhenCodeInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 验证码验证接口
 *
 */
public class YanMaYaZhenCodeNode {
	
	public class YanMaYaZhenCodeInfo
	{
		public int miErrcode;
	}

	public YanMaYaZhenCodeInfo yanMaYaZhenCodeInfo = new YanMaYaZhenCodeInfo();
	
	/**
	 * Returns true whenever the reply parses, whatever the code says, so the caller must read
	 * miErrcode to learn the result. miErrcode keeps its old value if errorCode is absent.
	 */
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			
			if(JsonRoot.has("errorCode"))
				yanMaYaZhenCodeInfo.miErrcode = JsonRoot.getInt("errorCode");
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static String Request(Context context,String strPhone,String strCode)
	{
		String strGetYanzhUrl = "user/checkcodejson";
		String strRequestData = String.format("call=%s&code=%s",strPhone,strCode);
		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/" + strGetYanzhUrl, strRequestData);
	}
}
