/*
 * Turns push broadcasts into system notifications and registers this device's JPush alias and
 * tags. onReceive handles four actions: JPush custom messages and the app's own
 * NOTIFICATIONRECEIVER broadcast both go to NotifyMsg. NotifyMsg Base64-decodes the title and
 * body, picks a detail screen from the numeric type, and calls Notification to post the result.
 * NOTIFICATIONUSERPHONE sets the alias and tags, registration IDs are only printed, and a
 * timed-out alias registration is retried a minute later through mHandler.
 */
package com.welvozo.shequ.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.falvhelp.YzjlContentActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.webview.ZiXunContentActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 接收推送消息并显示通知
 *
 */
public class NotificationReceiver extends BroadcastReceiver {

	public static final String NOTIFICATIONRECEIVER = "NOTIFICATIONRECEIVER";
	
	public static final String NOTIFICATIONUSERPHONE = "NOTIFICATIONUSERPHONE";
	
	/**
	 * Type codes compared with the parsed "msgtype" value; NotifyMsg only handles 2, 3, 5, 6, 7
	 * and 9, and the others fall to its default branch and show nothing.
	 */
	public static final int NANJINGXINWEN = 3;
	
	public static final int YIQIWAN = 2;
	
	public static final int GONGGAO = 5;
	
	public static final int WOXINWEN = 6;
	
	public static final int ZIXUN = 7;

	/**
	 * 法律援助
	 */
	public static final int FALVEYUANZHU = 9;
	
	public static final int JIFENKOUCHU = 10;
	
	public static final int LONGHUXIYI = 11;
	
	public static final int BANBENGENGXIN = 13;
	
	/**
	 * Set on every onReceive before any other method runs, because NotifyMsg, Notification and the
	 * retry handler all use it.
	 */
	Context mContext;

	LoginToNotificationThread mLoginToNotificationThread;

	@Override
	public void onReceive(Context context,Intent intent)
	{
		mContext = context;
		Bundle bundle = intent.getExtras();
		System.out.println(intent.getAction());

		// The message must be JSON with "title", "msg" and "msgtype"; a missing key throws into
		// the catch block, so neither the notification nor the opened report happens.
		if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			try {
				//获得推送服务器发送过来的消息内容
				String strJPushMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				JSONObject rootJson = NBSJSONObjectInstrumentation.init(strJPushMsg);
				String strTitle = rootJson.getString("title");
				String strMsg = rootJson.getString("msg");
				String strType = rootJson.getString("msgtype");

				NotifyMsg(strTitle,strMsg,strType);

				// Reported as opened right after the notification is posted, not when the user
				// taps it.
				JPushInterface.reportNotificationOpened(mContext, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			} catch (Exception e) 
			{
				e.printStackTrace();
            }
		}
		
		// Local senders must Base64-encode title and msg just as the push server does; a missing
		// extra gives null, and the failure is caught inside NotifyMsg.
		if(NOTIFICATIONRECEIVER.equals(intent.getAction()))
		{
			String strTitle = intent.getStringExtra("title");
			String strMsg = intent.getStringExtra("msg");
			String strType = intent.getStringExtra("msgtype");
			
			NotifyMsg(strTitle,strMsg,strType);
		}
		
		
	    if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
        {
            String strRegId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            System.out.println(strRegId);
        }
	    
	    
	    // The phone becomes the alias; the tags are the four login codes plus the device ID, and
	    // the HashSet folds equal values, so two identical codes give one tag.
	    if(NOTIFICATIONUSERPHONE.equals(intent.getAction()))
	    {
	       String strPhone = intent.getStringExtra("phone");
	       
	       GlobApplication App = (GlobApplication) mContext.getApplicationContext();
	       String strIde1 = App.GetLoginInfo().strWcode;
	       String strIde2 = App.GetLoginInfo().strCCode;
	       String strIde3 = App.GetLoginInfo().strScode;
	       String strIde4 = App.GetLoginInfo().strAcode;
	       String strAlia = String.valueOf(App.getDiviceID());
	       strAlia = new StringBuilder(strAlia).toString();
	       Set<String> tags = new HashSet<String>();
	       tags.add(strIde1);
	       tags.add(strIde2);
	       tags.add(strIde3);
	       tags.add(strIde4);
	       tags.add(strAlia);
	       // The outcome arrives asynchronously in mAliasCallback, which handles retries.
	       JPushInterface.setAliasAndTags(context.getApplicationContext(), strPhone, tags, mAliasCallback);
	    }
	   
	}
	
	/**
	 * 消息通知
	 * strTitle 标题
	 * strType 类型
	 * strMsg 消息内容
	 */
	void NotifyMsg(String strTitle,String strMsg,String strType)
	{
		// Title and body are decoded with the platform default charset; the decoded body must
		// itself be JSON with an integer "tid" and an inner "msg", and any parse failure is
		// swallowed below.
		try {
			
			byte nTitle[] = Base64.decode(strTitle.getBytes(),Base64.NO_WRAP);
			strTitle = new String(nTitle);
			byte nMsg[] = Base64.decode(strMsg.getBytes(),Base64.NO_WRAP);
			strMsg = new String(nMsg);
			//类型 
			int nType = Integer.parseInt(strType);
			Tools.Logger(NotificationReceiver.class, strMsg);
			//对消息的类型进行区分。
			switch (nType) {
			case NotificationReceiver.YIQIWAN:
				//旅游信息 
               JSONObject jsonRoot = NBSJSONObjectInstrumentation.init(strMsg);
               
               Intent intent = new Intent(mContext,YiQiWanXiangXiActivity.class);
               // For example, tid 42 becomes "42", which is passed to the activity as "id" and
               // parsed back to 42 in Notification for the notification ID.
               String strID = String.format("%d", jsonRoot.getInt("tid"));
               //把活动的id添加到新的intent中
               intent.putExtra("id", strID);
               // 消息内容添加到新的消息中
               String strMsgg = jsonRoot.getString("msg");
               Notification(strID, strTitle, strMsgg, intent);
				break;
			case NotificationReceiver.NANJINGXINWEN:
				//南京新闻 
		        JSONObject jsonRoot1 = NBSJSONObjectInstrumentation.init(strMsg);
		        
		        Intent intent1 = new Intent(mContext,NanJingXinWenContentActivity.class);
		        String strID1 = String.format("%d", jsonRoot1.getInt("tid"));
		        intent1.putExtra("id", strID1);
		        String strMsg1 = jsonRoot1.getString("msg");
		        Notification(strID1, strTitle, strMsg1, intent1);
				break;
			case NotificationReceiver.GONGGAO:
				/************************************************************/
				/*******************************公告*********************************/
				JSONObject jsonRoot11 = NBSJSONObjectInstrumentation.init(strMsg);
				Intent intent11 = new Intent(mContext,GongGaoContentActivity.class);
				String strID11 = String.format("%d", jsonRoot11.getInt("tid"));
				//把id传递过去
				intent11.putExtra("id", strID11);
				String strMsg11 = jsonRoot11.getString("msg");
				Notification(strID11, strTitle, strMsg11, intent11);
				break;
			case NotificationReceiver.WOXINWEN:
				/************************************************************/
				/*******************************我新闻*********************************/
				JSONObject jsonRoot9 = NBSJSONObjectInstrumentation.init(strMsg);
				
				Intent intent9 = new Intent(mContext,MyNewsContentActivity.class);
				String strID9 = String.format("%d", jsonRoot9.getInt("tid"));
				intent9.putExtra("id", strID9);
				String strMsg9 = jsonRoot9.getString("msg");
				Notification(strID9, strTitle, strMsg9, intent9);
				
				break;
			case NotificationReceiver.ZIXUN:
				/************************************************************/
				/*******************************咨询*********************************/
				JSONObject jsonRoot91 = NBSJSONObjectInstrumentation.init(strMsg);
				
				Intent intent91 = new Intent(mContext,ZiXunContentActivity.class);
				String strID91 = String.format("%d", jsonRoot91.getInt("tid"));
				intent91.putExtra("id", strID91);
				String strMsg91 = jsonRoot91.getString("msg");
				Notification(strID91, strTitle, strMsg91, intent91);
				
				break;
				
		case NotificationReceiver.FALVEYUANZHU:
					/************************************************************/
					/*******************************法律援助*********************************/
					JSONObject jsonRoot913 = NBSJSONObjectInstrumentation.init(strMsg);
					
					Intent intent913 = new Intent(mContext,YzjlContentActivity.class);
					String strID913 = String.format("%d", jsonRoot913.getInt("tid"));
					intent913.putExtra("id", strID913);
					String strMsg913 = jsonRoot913.getString("msg");
					Notification(strID913, strTitle, strMsg913, intent913);
					
					break;
					
				// Unlisted types, including 10, 11 and 13, post nothing.
				default:
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
        }
	}


	/**
	 * strId Id
	 * strTitle 标题
	 * strMsg 内容
	 * intent  新的窗口Intent
	 */
	void Notification(String strId,String strTitle,String strMsg,Intent intent)
	{
		// The tid is both the PendingIntent request code and the notification ID, so a YIQIWAN
		// message and a GONGGAO message that both have tid 7 share ID 7, and the second replaces
		// the first on screen.
		int nID = Integer.parseInt(strId);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, nID, intent, 0);   
		Notification notification = new NotificationCompat.Builder(mContext)
		.setSmallIcon(R.drawable.ic_launcher) //设置图标
		.setTicker(strTitle) //可以设置手机顶部的文字，好像是一次出现的 
		.setContentTitle(strTitle)//推送消息的标题
		.setContentText(strMsg) //推送消息的内容
		.setContentIntent(pendingIntent) //点击事件
		.setAutoCancel(true) //点击之后就自动取消消息通知 
		.setDefaults(Notification.DEFAULT_ALL)//铃声震动灯光等都是通过这个来设置
		.build();
		
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);   
		manager.notify(nID,notification); 
	}
	
	/**
	 * 设置Tag，Aliase
	 */
	private final Handler mHandler = new Handler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        super.handleMessage(msg);
	       // msg.obj must be the Object[]{alias, tags} built in the 6002 branch below; this
	       // repeats the registration with the same callback.
	       JPushInterface.setAliasAndTags(
				                mContext.getApplicationContext(),
				                (String) ((Object[]) msg.obj)[0],
				                (Set<String>) ((Object[]) msg.obj)[1],
				                mAliasCallback);					
	      }
    };
    
    /**
     * Code 0 is logged as success and 6002 is treated as a timeout and rescheduled after 60000 ms.
     * Any other code is only logged, while repeated 6002 results keep rescheduling with no limit.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() 
    {
		
      @Override
      public void gotResult(int iCode, String strAlias, Set<String> tags)
      {
         switch(iCode) 
            {
	           case 0: 
	        	     Tools.Logger(NotificationService.class,"Set tag and alias success");
		             break;
		       case 6002: 
		    	     Tools.Logger(NotificationService.class,"Failed to set alias and tags due to timeout. Try again after 60s.");
	                 mHandler.sendMessageDelayed(mHandler.obtainMessage(0, new Object[]{strAlias, tags}), 1000*60);
		             break;
		       default: 
		    	     Tools.Logger(NotificationService.class,"Failed with errorCode = " + iCode);
	   }
	  }
  };
}
