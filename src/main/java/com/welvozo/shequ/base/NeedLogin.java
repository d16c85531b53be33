/*
 * Gates actions behind login: returns true when the application reports a login, otherwise opens
 * the login page with activityid 1 and returns false so the caller stops.
 */
package com.welvozo.shequ.base;

import android.app.Activity;
import android.content.Intent;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.activity.LoginActivity;

//要登录才能做的事：已登录返回true；未登录时打开登录页(activityid 1，登录后回到原页面)并返回false
public class NeedLogin {
	public static boolean Check(Activity activity) {
		if (((GlobApplication) activity.getApplicationContext()).isLogin())
			return true;
		activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("activityid", 1));
		return false;
	}
}
