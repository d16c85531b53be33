/*
 * Keeps at most one login-expired dialog and one loading dialog, in static fields shared by all
 * screens. refreshText replaces any loading dialog before showing a new one, and offRefresh clears
 * it. offRefresh does nothing when no dialog is showing, so calls need not be strictly paired.
 */
package com.welvozo.shequ.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.welvozo.shequ.activity.LoginActivity;

//提示框：登录过期、加载中
public class ToastUtil {

	static Dialog mLoginDialog;
	static Activity mLoginActivity;
	static Dialog mRefreshDialog;

	//登录已过期(错误码11)：提示后去登录页
	public static void initPopupLogion(final Activity activity) {
		// 同一页面几个请求同时过期时只提示一次
		if (activity.isFinishing() || (mLoginActivity == activity && mLoginDialog.isShowing()))
			return;
		// mLoginDialog is assigned together with mLoginActivity, so it is non-null whenever the
		// activity matches the stored one. A different activity always gets a new dialog.
		mLoginActivity = activity;
		mLoginDialog = new AlertDialog.Builder(activity)
				.setMessage("登录已过期，请重新登录")
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing the button closes the dialog and opens the login screen with
						// activityid 1; the current activity stays open.
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.putExtra("activityid", 1);
						activity.startActivity(intent);
					}
				})
				.create();
		mLoginDialog.show();
	}

	//显示加载中：布局layoutRes，其中第一个ImageView显示drawableRes(没有ImageView时作布局背景)
	public static void refreshText(int layoutRes, int drawableRes, Activity activity) {
		// Dismisses any earlier loading dialog first, so only one is ever held.
		offRefresh();
		View view = LayoutInflater.from(activity).inflate(layoutRes, null);
		ImageView image = FindImageView(view);
		if (image != null)
			image.setImageResource(drawableRes);
		else
			view.setBackgroundResource(drawableRes);
		mRefreshDialog = new Dialog(activity);
		mRefreshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRefreshDialog.setContentView(view);
		// A transparent window background leaves only the inflated layout visible. Outside touches
		// cannot close it, but the back key still can, since it stays cancelable.
		mRefreshDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mRefreshDialog.setCanceledOnTouchOutside(false);
		mRefreshDialog.show();
	}

	//关闭加载中，没有显示时什么也不做
	public static void offRefresh() {
		if (mRefreshDialog == null)
			return;
		try {
			mRefreshDialog.dismiss();
		} catch (Exception e) {
			// 所在页面已关闭
		}
		// The field is cleared even if dismiss threw, so the next call starts fresh.
		mRefreshDialog = null;
	}

	static ImageView FindImageView(View view) {
		// Searches depth-first through the children in order and returns the first ImageView
		// found, the view itself included.
		if (view instanceof ImageView)
			return (ImageView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView image = FindImageView(((ViewGroup) view).getChildAt(i));
				if (image != null)
					return image;
			}
		}
		return null;
	}
}
