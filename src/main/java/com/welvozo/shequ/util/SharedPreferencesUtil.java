/*
 * Reads and writes string values in one private preferences file named shequ, keyed by the public
 * constants. Writes use commit, which saves synchronously before returning.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.content.SharedPreferences;

//简单的字符串存储
public class SharedPreferencesUtil {

	static final String SHAREPREFERENCE_NAME = "shequ";
	//登录手机号
	public static String SHAREPREFERENCE_PHONE = "SHAREPREFERENCE_PHONE";
	//已收到的推送消息id，"id|id|..."
	public static String SHAREPREFERENCE_TUISONGIDLIST = "SHAREPREFERENCE_TUISONGIDLIST";
	//记住密码 "1"/"0"
	public static String SHAREPREFERENCE_JIZHUMIMA = "SHAREPREFERENCE_JIZHUMIMA";
	//引导是否已看过 "0"
	public static String SHAREPREFERENCE_GUIDE = "SHAREPREFERENCE_GUIDE";
	//本机生成的设备号
	public static String SHAREPREFERENCE_DEVICEID = "SHAREPREFERENCE_DEVICEID";

	//没有值时返回""
	public static String GetShareString(Context context, String strKey) {
		return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(strKey, "");
	}

	public static void SetShareString(Context context, String strKey, String strValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(strKey, strValue);
		editor.commit();
	}
}
