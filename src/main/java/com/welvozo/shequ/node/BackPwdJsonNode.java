/*
 * Submits a new password together with the phone number and verification code, then records the
 * server's error code. Request returns the raw reply. DecodeJson stores errorCode in
 * mCommitNewPswInfo and returns true for any parseable reply, so success must be judged from
 * miErrcode.
 */
package com.welvozo.shequ.node;

import android.content.Context;
import android.net.Uri;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class BackPwdJsonNode 
{
	public class CommitNewPswInfo
	{
		public int miErrcode;//错误码
	}
	public CommitNewPswInfo mCommitNewPswInfo = new CommitNewPswInfo();
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if(JsonRoot.has("errorCode"))
			{
				mCommitNewPswInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public static String Request(Context context, String strPhone, String strNewPsw, String strVcode)
	{
		//请求地址
		String strGetYanzhUrl = "user/backpwdjson";
		// Only the new password goes through Uri.encode, so characters such as & or = in it cannot
		// split the query; account and vcode are inserted as given.
		String strRequestData = String.format("account=%s&newpwd=%s&vcode=%s",strPhone, Uri.encode(strNewPsw), strVcode);
		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/"+strGetYanzhUrl, strRequestData);
	}
}
