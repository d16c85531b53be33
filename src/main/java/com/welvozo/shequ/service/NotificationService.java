/*
 * Android service that owns two long-lived worker threads, created and started in onCreate and
 * stopped in onDestroy. Each start command launches a further thread that reports the logged-in
 * account and the device id. Nothing is reported while no user is logged in. START_STICKY asks the
 * system to recreate the service after it is killed.
 */
package com.welvozo.shequ.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.util.Tools;

//推送服务：登录后和解锁、网络变化时启动，跑推送长连接线程和心跳线程，并把登录信息上报推送服务器
public class NotificationService extends Service {

    HeartBeatThread mHeartBeatThread;

    //长连接线程，服务销毁后置空，线程随之结束
    volatile BackGroundThread mBackGroundThread;

    @Override
    public void onCreate() {
        super.onCreate();
        mHeartBeatThread = new HeartBeatThread(this);
        mBackGroundThread = new BackGroundThread(this);
        mHeartBeatThread.start();
        mBackGroundThread.start();
    }

    //每次启动都上报当前登录的手机号和本机设备号(与长连接登记的设备号相同)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (App.isLogin())
            new LoginToNotificationThread(this, App.GetLoginInfo().strAccount, Tools.GetID(this)).start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The volatile field is cleared before the connection is closed and the thread
        // interrupted, so the thread sees null the next time it checks.
        BackGroundThread thread = mBackGroundThread;
        mBackGroundThread = null;
        thread.CloseConn();
        thread.interrupt();
        mHeartBeatThread.mIsExit = false;
        mHeartBeatThread.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
