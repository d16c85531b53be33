/*
 * Static helpers for time conversion, the device id, service and network checks, the soft keyboard
 * and logging. Time values travel as seconds since the epoch, mostly as strings, and are formatted
 * in the device's default time zone. The parsing helpers return "", null or 0 instead of throwing.
 */
package com.welvozo.shequ.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

//常用工具
public class Tools {

	static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	//秒级时间戳转文本，strPattern为""时用"yyyy-MM-dd HH:mm:ss"；时间戳不是数字时返回""
	public static String TimeStampToDate(String strTimeSec, String strPattern) {
		Date date = DateFromTimeStamp(strTimeSec);
		if (date == null)
			return "";
		// A null or empty pattern falls back to the default pattern.
		return new SimpleDateFormat(strPattern == null || strPattern.length() == 0 ? DEFAULT_PATTERN : strPattern)
				.format(date);
	}

	//秒级时间戳转Date，不是数字时返回null
	public static Date DateFromTimeStamp(String strTimeSec) {
		try {
			// Seconds times 1000 gives milliseconds, so "60" becomes 60000. Surrounding spaces are
			// trimmed; null, empty or non-numeric text returns null.
			return new Date(Long.parseLong(strTimeSec.trim()) * 1000);
		} catch (Exception e) {
			return null;
		}
	}

	//Date转秒级时间戳
	public static long GetTimeSec(Date date) {
		return date.getTime() / 1000;
	}

	//"yyyy-MM-dd HH:mm:ss"转秒级时间戳，格式不对时返回0
	public static long GetTimeSec(String strTime) {
		try {
			// Parses in the default time zone; a null string or text not matching the pattern
			// returns 0.
			return new SimpleDateFormat(DEFAULT_PATTERN).parse(strTime).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	//今天 "yyyy-MM-dd"
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	//今天零点的秒级时间戳
	public static String getTodayTimeSec() {
		Calendar calendar = Calendar.getInstance();
		// Clears the time fields to the start of today in the default time zone, then divides the
		// milliseconds by 1000.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return String.valueOf(calendar.getTimeInMillis() / 1000);
	}

	//当前时间 "yyyy-MM-dd HH:mm:ss"
	public static String GetCurrentTime() {
		return new SimpleDateFormat(DEFAULT_PATTERN).format(new Date());
	}

	//设备号：ANDROID_ID，取不到时用本机生成并保存的UUID
	public static synchronized String GetID(Context context) {
		// synchronized so that two threads calling on first use cannot generate and store two
		// different UUIDs.
		String strID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (strID != null && strID.length() > 0)
			return strID;
		strID = SharedPreferencesUtil.GetShareString(context, SharedPreferencesUtil.SHAREPREFERENCE_DEVICEID);
		if (strID.length() == 0) {
			strID = UUID.randomUUID().toString().replace("-", "");
			// The generated id is stored, so later calls return the same value.
			SharedPreferencesUtil.SetShareString(context, SharedPreferencesUtil.SHAREPREFERENCE_DEVICEID, strID);
		}
		return strID;
	}

	//给定完整类名的服务是否在运行
	public static boolean IsServiceRun(Context context, String strClassName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and the match is on the full class
		// name.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (strClassName.equals(info.service.getClassName()))
				return true;
		}
		return false;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	//全是数字
	public static boolean isNumeric(String str) {
		// Needs one or more ASCII digits, so "" and "-1" give false.
		return str != null && str.matches("[0-9]+");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	//收起软键盘
	public static void closeImm(Activity activity) {
		// Without a focused view there is no window token, and nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void Logger(Class<?> cls, String strMsg) {
		// The tag is the simple class name, and a null message is logged as the text null.
		Log.i(cls.getSimpleName(), strMsg == null ? "null" : strMsg);
	}

	public static void Error(Class<?> cls, String strMsg) {
		Log.e(cls.getSimpleName(), strMsg == null ? "null" : strMsg);
	}
}
