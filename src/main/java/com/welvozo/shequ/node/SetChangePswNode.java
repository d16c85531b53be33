/*
 * Builds the form body for a password change, sends it through HttpUtil.DoLogin, and DecodeJson
 * stores the reply's errorCode in mSetChangePswInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 设置——修改密码
 */
public class SetChangePswNode {

	public class SetChangePswInfo {
		public int miErrcode;// 0成功 1失败 2原密码错误 11未登录
	}

	public SetChangePswInfo mSetChangePswInfo = new SetChangePswInfo();

	// 回复为null或不是JSON时返回false
	public boolean DecodeJson(String strData) {
		if (strData == null)
			return false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A missing errorCode throws like bad JSON does, so false also covers that case.
			mSetChangePswInfo.miErrcode = JsonRoot.getInt("errorCode");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 修改密码: user/editpwdjson, uid、oldpwd、newpwd以表单POST提交，密码不出现在URL里
	public static String Request(Context context, String strUserId, String strOldPsw, String strNewPsw) {
		String strRequestData;
		try {
			// Encoding keeps a value from splitting the form: "a&b c" becomes "a%26b+c". A null
			// argument throws, so Request returns null and sends nothing.
			strRequestData = String.format("uid=%s&oldpwd=%s&newpwd=%s", URLEncoder.encode(strUserId, "UTF-8"),
					URLEncoder.encode(strOldPsw, "UTF-8"), URLEncoder.encode(strNewPsw, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
		return HttpUtil.DoLogin(context, "http://api.community.example/SheQuApi3.0/public/user/editpwdjson", strRequestData);
	}
}
