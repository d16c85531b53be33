/*
 * Reports the logged-in user's identity to a push server over TCP and keeps retrying until the
 * server answers. On each attempt, run() resolves the server host if needed and caches the address
 * on the application object. It then sends one JSON login message, built from the phone, MAC and
 * four login codes, and waits for any reply. Streams are closed after every attempt, with a
 * five-second pause between tries. The thread ends only when a reply arrives or when it is
 * interrupted during that pause.
 */
package com.welvozo.shequ.service;

import android.content.Context;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.Tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * 登录相关信息上传到推送服务器线程
 *
 */
public class LoginToNotificationThread extends Thread{

	/**
	 * The socket and streams are fields so the finally block can close them; each is set to null
	 * after closing so a second close is skipped.
	 */
	Socket mSocket;
	InputStream mIn;
	OutputStream mOut;
	String mstrPhone;
	String mstrMac;
	Context mContext;
	
	/**
	 * Only stores the arguments; no network work happens until start() runs run() on the new
	 * thread.
	 */
	LoginToNotificationThread(Context context, String strPhone, String strMac)
	{
		mstrPhone = strPhone;
		mstrMac = strMac;
		mContext = context;
	}
	
	@Override
	public void run() {
		super.run();
		
	     while(true)
		 {
			 try {
				 GlobApplication App = (GlobApplication) mContext.getApplicationContext();
				// An empty address means it has not been resolved yet; the result is stored on the
				// application so later attempts skip the lookup, and a lookup failure goes to the
				// catch block and is retried after the pause.
				if(0 == App.mstrNotifyServerIP.length())
				{
					InetAddress ipaddress = InetAddress.getByName("push.notify.example");
					App.mstrNotifyServerIP = ipaddress.getHostAddress();
				}
				
				// Re-read on every attempt, so login data that changes between retries is sent in
				// its current form.
				String strIde1 = App.GetLoginInfo().strWcode;
				String strIde2 = App.GetLoginInfo().strCCode;
				String strIde3 = App.GetLoginInfo().strScode;
				String strIde4 = App.GetLoginInfo().strAcode;
					 
				 mSocket = new Socket();
				 mSocket = new Socket(App.mstrNotifyServerIP, Constants.NOTIFICATION_SERVER_PORT);
				 mIn = mSocket.getInputStream();
				 mOut = mSocket.getOutputStream();
				 
				 // With type 11 (MSGTYPE_NOTIFYLOGIN), phone "123" and MAC "ab", this produces
				 // {"type":11,"id":"123","ide":"ab","ide1":...}.
				 String loginMsg = String.format("{\"type\":%d,\"id\":\"%s\",\"ide\":\"%s\",\"ide1\":\"%s\",\"ide2\":\"%s\",\"ide3\":\"%s\",\"ide4\":\"%s\"}",ServiceMessage.MSGTYPE_NOTIFYLOGIN,mstrPhone,mstrMac,strIde1,strIde2,strIde3,strIde4);
				 Tools.Logger(mContext.getClass(),loginMsg);
				 //往服务器发出太送验证的信息
				 mOut.write(loginMsg.getBytes()); 
				 //接收服务器验证信息
				 byte[] receiveBuf = new byte[100];
	    		// No read timeout is set, so this waits until the server sends data or closes; a
	    		// reply of at least one byte counts as success, while -1 means closed without a
	    		// reply and leads to a retry.
	    		int iLen = mIn.read(receiveBuf);
	    		if(iLen != -1)
				{
	    			Tools.Logger(LoginToNotificationThread.class,"上报登录信息成功了");
	    			Tools.Logger(LoginToNotificationThread.class,new String(receiveBuf,0,iLen));
				    // The break still runs the finally block, so the streams are closed before the
				    // loop exits.
				    break;
				}
				
				if(mIn != null)
			    {
			    	mIn.close();
			    	mIn = null;
			    }
			    
			    if(mOut != null)
			    {
			    	mOut.close();
			    	mOut = null;
			    }
			    
			    if(mSocket != null)
			    {
			    	mSocket.close();
			    	mSocket = null;
			    }
			    
			} catch (Exception e) {
				e.printStackTrace();
			}
			 finally
			 {
				 try {
					if(mIn != null)
				    {
				    	mIn.close();
				    	mIn = null;
				    }
				    
				    if(mOut != null)
				    {
				    	mOut.close();
				    	mOut = null;
				    }
				    
				    if(mSocket != null)
				    {
				    	mSocket.close();
				    	mSocket = null;
				    }
				}
				 catch (Exception e) {
				    		e.printStackTrace();
				    	}
			 }
			
		
			 // Exceptions during an attempt do not end the loop; only an interrupt here stops
			 // retrying without success.
			 try {
				 Thread.sleep(5000);
			 } catch (InterruptedException e) {
				 break;
			 }
		 }//endwhile
	    	try {
	    		if(mIn != null)
			    {
			    	mIn.close();
			    	mIn = null;
			    }
			    
			    if(mOut != null)
			    {
			    	mOut.close();
			    	mOut = null;
			    }
			    
			    if(mSocket != null)
			    {
			    	mSocket.close();
			    	mSocket = null;
			    }
			}
	    	catch (Exception e) {
	    		e.printStackTrace();
	    	}
	}
	
}
