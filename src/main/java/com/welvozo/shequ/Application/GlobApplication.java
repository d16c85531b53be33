/*
 * Keeps the app-wide state that screens share: the logged-in user, a mailbox for passing values
 * between screens, the list of open activities, and flags and counters. onCreate registers the
 * screen/network receiver and the notification receiver at runtime. The user is loaded lazily from
 * a serialized file by GetLoginInfo and replaced by SetLoginInfo, and isLogin and GetUserId both
 * read through GetLoginInfo. A value read from the mailbox is removed one main-thread step later.
 * The user, mailbox and activity-list methods lock on the application instance.
 */
package com.welvozo.shequ.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.welvozo.shequ.node.HouYuanNewMessageNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.service.LocationGpsManager;
import com.welvozo.shequ.service.NotificationReceiver;
import com.welvozo.shequ.service.ScreenControlReceiver;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//全局数据：登录用户、页面间传值、活动页面登记
public class GlobApplication extends Application {

	//保存登录用户的文件(getFilesDir()下)
	static final String LOGININFO_FILE = "logininfo.dat";

	//推送服务器IP，由推送线程解析后写入
	public String mstrNotifyServerIP = "";

	/**
	 * Null only until the first GetLoginInfo or SetLoginInfo call; after that it is never null,
	 * because logout stores an empty user instead of null.
	 */
	UserLoginNode.LoginInfo mLoginInfo;
	/**
	 * Mailbox entries are removed by the task GetActivityIntent posts, or by SetActivityIntent
	 * with null.
	 */
	Map<String, Object> mActivityIntentMap = new HashMap<String, Object>();
	/**
	 * Holds strong references to activities until DelActivity, RemoveActivity or RemoveAllActivity
	 * drops them.
	 */
	List<Activity> mActivityList = new ArrayList<Activity>();
	/**
	 * Bound to the main looper, so the removal tasks posted by GetActivityIntent run after the
	 * current main-thread message finishes.
	 */
	Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Makes LocationGpsManager.init run only once per process.
	 */
	boolean mblLocationInit = false;
	String mstrNetWorkName = "";
	boolean mblShowPopWin = true;
	boolean mblShowUpSplash = false;
	int miType = 0;
	HouYuanNewMessageNode.HouYuanNews mHouYuanNews;
	/**
	 * Plain int fields with no lock, each set and read through its own accessor pair below.
	 */
	int miOrdersForGoods, miOrdersWash, miOrdersWNX, miOrdersZJZ, miOrdersYXC, miOrdersJXFW;

	//屏幕、网络变化和应用自己发的推送广播送不到manifest里的接收者(8.0起)，在代码里登记
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The second filter below is a new object, so reusing the variable does not change this
		// registration.
		registerReceiver(new ScreenControlReceiver(), filter);
		filter = new IntentFilter(NotificationReceiver.NOTIFICATIONRECEIVER);
		filter.addAction(NotificationReceiver.NOTIFICATIONUSERPHONE);
		// RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps out of
		// the notification receiver.
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(new NotificationReceiver(), filter, RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(new NotificationReceiver(), filter);
	}

	/*********************** 登录用户 ***********************/

	//当前用户，未登录时为strID="0"的空用户，从不返回null
	public synchronized UserLoginNode.LoginInfo GetLoginInfo() {
		if (mLoginInfo == null) {
			// The instanceof test also handles a missing or unreadable file (null) and a file
			// holding another type, and both fall back to the empty user.
			Object obj = FileUtil.ReadObject(new File(getFilesDir(), LOGININFO_FILE).getPath());
			mLoginInfo = (obj instanceof UserLoginNode.LoginInfo) ? (UserLoginNode.LoginInfo) obj
					: new UserLoginNode().mLoginInfo;
		}
		return mLoginInfo;
	}

	//保存用户到文件并记下登录手机号；null表示退出登录
	public synchronized void SetLoginInfo(UserLoginNode.LoginInfo info) {
		File file = new File(getFilesDir(), LOGININFO_FILE);
		if (info == null) {
			mLoginInfo = new UserLoginNode().mLoginInfo;
			// Deleting the file means the next process start also finds no user.
			file.delete();
		} else {
			mLoginInfo = info;
			FileUtil.WriteObject(file.getPath(), info);
		}
		// Also runs on logout, where it stores the empty user's account, or "" if that is null.
		SharedPreferencesUtil.SetShareString(this, SharedPreferencesUtil.SHAREPREFERENCE_PHONE,
				mLoginInfo.strAccount == null ? "" : mLoginInfo.strAccount);
	}

	/**
	 * For example, strID "123" gives true, while "0", "" or null give false.
	 */
	public boolean isLogin() {
		String strID = GetLoginInfo().strID;
		return strID != null && strID.length() > 0 && !"0".equals(strID);
	}

	public String GetUserId() {
		return GetLoginInfo().strID;
	}

	/*********************** 页面间传值 ***********************/

	//读一次即交出：值在当前主线程这一步里仍可再读(PaySiGuanJiaActivity的catch里会重读)，之后被删除；
	//读后在同一步里重新写入的新值保留(PingLunOrCanYuActivity.AddPinLun)
	public synchronized Object GetActivityIntent(final String strKey) {
		final Object value = mActivityIntentMap.get(strKey);
		if (value != null) {
			// Removal is posted instead of done now, so repeated reads in the same main-thread
			// step still see the value.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (GlobApplication.this) {
						// Compares by reference, so an entry replaced by a different object after
						// the read survives. Storing the same object again, such as the same
						// interned "" literal, counts as unchanged and is removed.
						if (mActivityIntentMap.get(strKey) == value)
							mActivityIntentMap.remove(strKey);
					}
				}
			});
		}
		return value;
	}

	//存值，""表示置空/通知刷新，null删除
	public synchronized void SetActivityIntent(String strKey, Object value) {
		// A null value would look like "absent" to GetActivityIntent, so null deletes the key
		// instead of storing it.
		if (value == null)
			mActivityIntentMap.remove(strKey);
		else
			mActivityIntentMap.put(strKey, value);
	}

	/*********************** 活动页面登记 ***********************/

	//BaseActivity.onCreate登记
	public synchronized void AddActivity(Activity activity) {
		mActivityList.add(activity);
	}

	//BaseActivity.onDestroy注销
	public synchronized void DelActivity(Activity activity) {
		mActivityList.remove(activity);
	}

	//关闭给定完整类名的页面
	public synchronized void RemoveActivity(String strClassName) {
		// Iterates over a copy because removing from the live list during the loop would throw
		// ConcurrentModificationException. Every instance whose full class name matches is
		// finished.
		for (Activity activity : new ArrayList<Activity>(mActivityList)) {
			if (activity.getClass().getName().equals(strClassName)) {
				activity.finish();
				mActivityList.remove(activity);
			}
		}
	}

	//关闭所有登记的页面
	public synchronized void RemoveAllActivity() {
		for (Activity activity : new ArrayList<Activity>(mActivityList))
			activity.finish();
		// The list is cleared at once, so the later DelActivity calls from onDestroy find nothing
		// and change nothing.
		mActivityList.clear();
	}

	/*********************** 设备与版本 ***********************/

	//当前位置，尚无定位结果时为null
	public Location GetLocation() {
		try {
			if (!mblLocationInit) {
				LocationGpsManager.init(this, new LocationGpsManager.LocationCallBack() {
					@Override
					public void onCurrentLocation(Location l) {
					}
				});
				// Set only after init returns without throwing, so a failed init is tried again on
				// the next call.
				mblLocationInit = true;
			}
			return LocationGpsManager.getInstance().getMyLocation();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void SetNetWorkName(String strName) {
		mstrNetWorkName = strName;
	}

	public String getDiviceID() {
		return Tools.GetID(this);
	}

	//manifest里<meta-data>的值(如渠道名UMENG_CHANNEL)，没有时为""
	public String getHaiwanVersion(Context context, String strKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none. Values may be numbers or booleans,
			// so String.valueOf turns an integer 5 into "5".
			if (info.metaData != null && info.metaData.get(strKey) != null)
				return String.valueOf(info.metaData.get(strKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	//versionCode
	public int getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any lookup failure reports version 0.
			return 0;
		}
	}

	/*********************** 标志 ***********************/

	//首次使用引导：安装后第一次询问为true，之后为false
	public boolean isGuide() {
		// Any stored value other than "0" counts as the first time. Writing "0" makes every later
		// call return false, and this persists across launches.
		boolean blGuide = !"0".equals(SharedPreferencesUtil.GetShareString(this, SharedPreferencesUtil.SHAREPREFERENCE_GUIDE));
		if (blGuide)
			SharedPreferencesUtil.SetShareString(this, SharedPreferencesUtil.SHAREPREFERENCE_GUIDE, "0");
		return blGuide;
	}

	//本次启动是否还要弹出首页弹窗
	public boolean isShowPopWin() {
		return mblShowPopWin;
	}

	public void setShowPopWin(boolean bl) {
		mblShowPopWin = bl;
	}

	//为true时首页下一次创建强制检查升级(由登录页设置)，用过即清
	public boolean isShowUpSplash() {
		return mblShowUpSplash;
	}

	public void setShowUpSplash(boolean bl) {
		mblShowUpSplash = bl;
	}

	//记住密码(由登录页设置)
	public boolean isJiZhuMiMa() {
		// Only the exact string "1" means true.
		return "1".equals(SharedPreferencesUtil.GetShareString(this, SharedPreferencesUtil.SHAREPREFERENCE_JIZHUMIMA));
	}

	public void setJiZhuMiMa(boolean bl) {
		SharedPreferencesUtil.SetShareString(this, SharedPreferencesUtil.SHAREPREFERENCE_JIZHUMIMA, bl ? "1" : "0");
	}

	//全部功能页要显示的类别
	public void setType(int iType) {
		miType = iType;
	}

	public int getType() {
		return miType;
	}

	/*********************** 心跳线程写入的提示 ***********************/

	public void setHouYuanNews(HouYuanNewMessageNode.HouYuanNews news) {
		mHouYuanNews = news;
	}

	public HouYuanNewMessageNode.HouYuanNews getHouYuanNews() {
		return mHouYuanNews;
	}

	public void setOrdersForGoods(int i) { miOrdersForGoods = i; }
	public int getOrdersForGoods() { return miOrdersForGoods; }
	public void setOrdersWash(int i) { miOrdersWash = i; }
	public int getOrdersWash() { return miOrdersWash; }
	public void setOrdersWNX(int i) { miOrdersWNX = i; }
	public int getOrdersWNX() { return miOrdersWNX; }
	public void setOrdersZJZ(int i) { miOrdersZJZ = i; }
	public int getOrdersZJZ() { return miOrdersZJZ; }
	public void setOrdersYXC(int i) { miOrdersYXC = i; }
	public int getOrdersYXC() { return miOrdersYXC; }
	public void setOrdersJXFW(int i) { miOrdersJXFW = i; }
	public int getOrdersJXFW() { return miOrdersJXFW; }
}
