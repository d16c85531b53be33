/*
 * Asks the server to send a password-recovery verification code to a phone number and records the
 * reply's error code and code. DecodeJson reports only whether the reply parsed, so the caller
 * must inspect miErrcode for the server's verdict.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

//获取验证码
public class BackPwdCodeJsonNode 
{
	public GetYanzhInfoTwo mGetYanzhInfo = new GetYanzhInfoTwo();
	public class GetYanzhInfoTwo
	{
		public int miErrcode;//错误码
		public String mstrCode;//验证码
	}
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// Both keys are optional; an absent one leaves the previous value, which is 0 or null
			// on a fresh instance.
			if(JsonRoot.has("errorCode"))
			{
				mGetYanzhInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
			if(JsonRoot.has("code"))
			{
				mGetYanzhInfo.mstrCode = JsonRoot.getString("code");
			}

		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public static String Request(Context context, String strPhone)
	{
		//请求地址
		String strGetYanzhUrl = "user/backpwdcodejson";
		// The phone number is passed unencoded, with a fixed version=10 parameter.
		String strRequestData = String.format("call=%s&version=10",strPhone);
		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/"+strGetYanzhUrl, strRequestData);
	}
}
