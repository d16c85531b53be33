/*
 * Reacts to screen, unlock, dialog-close and connectivity broadcasts, but only unlock and
 * connectivity changes do any work. Both make sure NotificationService is running. A connectivity
 * change also records the current network type name on the application, or an empty string when no
 * network is usable.
 */
package com.welvozo.shequ.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.util.Tools;

/**
 * 监听屏幕和网络状态变化，按需开启推送服务
 *
 */
public class ScreenControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context,Intent intent)
	{
		//获得action
		String action = intent.getAction();
		if(Intent.ACTION_SCREEN_ON.equals(action))
		{
			System.out.println("screen on");
		}
		else if(Intent.ACTION_SCREEN_OFF.equals(action))
		{
			System.out.println("screen off");
		}
		else if(Intent.ACTION_USER_PRESENT.equals(action))
		{
			System.out.println("screen unlock");
			StartService(context);
		}
		else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
		{
			System.out.println("receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
		}
		else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
		{
			// The service is started before the network name is updated.
			StartService(context);
			OnNetWorkChange(context);
		}
	}
	
	/**
	 * 开启服务
	 */
	void StartService(Context context)
	{
		// The service is found by its fully qualified class name string, so moving or renaming
		// NotificationService requires changing this text; the check avoids sending a start
		// request to a service that is already running.
		if(!Tools.IsServiceRun(context,"com.welvozo.shequ.service.NotificationService"))
		{
	    	System.out.println("service没有启动");
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(context,NotificationService.class);
			context.startService(serviceIntent);
	    }
	    else
	    {
	    	System.out.println("service已经启动");
	    }
	}
	
	/**
	 * 网络状态已经改变
	 */
	void OnNetWorkChange(Context context)
	{
		System.out.println("网络状态已经改变");
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();       
	    // getActiveNetworkInfo returns null when there is no active network; otherwise the type
	    // name, for example "WIFI" or "MOBILE", is stored.
	    if (activeNetInfo != null && activeNetInfo.isAvailable())
	    {  	
	    	GlobApplication App = (GlobApplication) context.getApplicationContext();
		    String strNetName = activeNetInfo.getTypeName();
	    	App.SetNetWorkName(strNetName);
		    System.out.println("当前网络名称：" + strNetName);
        } 
	    else 
	    {
	    	System.out.println("没有可用网络");
	    	GlobApplication App = (GlobApplication) context.getApplicationContext();
	    	App.SetNetWorkName("");
	    }
	}
	
}
