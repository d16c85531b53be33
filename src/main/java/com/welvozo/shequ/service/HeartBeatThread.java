/*
 * Runs a polling loop for NotificationService: every two minutes it queries the server for a
 * new-message count and six order or service-order counts, stores each decoded count on
 * GlobApplication, sends a broadcast, and may request garbage collection. It keeps the service for
 * context, and BackGroundThread sets mParentThread to the connection whose identify message was
 * acknowledged. The loop repeats while mIsExit is true; the no-argument constructor sets it false,
 * so a thread built that way makes a single pass.
 */
package com.welvozo.shequ.service;

import android.content.Intent;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.node.DingDanTiShiNode;
import com.welvozo.shequ.node.HouYuanNewMessageNode;
import com.welvozo.shequ.node.MrDingDanTiShiNode;
import com.welvozo.shequ.node.ServiceOrderTiShiNode;
import com.welvozo.shequ.util.Tools;

public class HeartBeatThread extends Thread {
	
	NotificationService mService;
	public BackGroundThread mParentThread;
		
	/**
	 * True keeps run looping; false ends it after the current pass.
	 */
	boolean mIsExit = true;
	
	/**
	 * Sets mIsExit false and leaves mService null.
	 */
	public HeartBeatThread() {
		mIsExit = false;
	}

	public HeartBeatThread(NotificationService service) {
		super();
		
		mService = service;
	}

	/**
	 * Sets only the parent connection; mService stays null.
	 */
	public HeartBeatThread(BackGroundThread parentThread) {
		mParentThread = parentThread;
		}

	@Override
	public void run() {
		super.run();
		
		// A do-while, so one pass happens even when mIsExit is already false.
		do {
            
			
            // An exception in CheckHouYuanNotify, such as a non-numeric login ID reaching
            // Integer.parseInt, skips MemoryDetect for that pass but not the sleep.
            try {
                CheckHouYuanNotify();
                
                // 检测系统的内存情况...
                MemoryDetect();
			} catch (Exception e) {
                e.printStackTrace();
			}
			
			try {
				// Two minutes between polls; an interrupt is only printed and the loop continues.
				Thread.sleep(120000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while(mIsExit);
	}
	
	void MemoryDetect() {
        
        // The cast applies to maxMemory() before the divisions, so the value becomes an int first
        // and then whole megabytes.
        int iMaxMemory = (int)Runtime.getRuntime().maxMemory() / 1024 / 1024;
        int iTotalMemory = (int)Runtime.getRuntime().totalMemory() / 1024 / 1024;
         
        //当前剩余内存小于内存总数的1/3的时候，启动系统的垃圾回收机制清理内存...
        if ((iMaxMemory - iTotalMemory) < (iMaxMemory / 3)) {
             // Example: a 256 MB maximum with 200 MB allocated leaves 56, below 256 / 3 = 85, so a
             // collection is requested; totalMemory counts allocated heap, not used heap.
             System.gc();
        }
        
    }
	
	
	public void CheckHouYuanNotify() {

		// The requests below run one after another on this thread; a null result, or one that
		// DecodeJson rejects, leaves that count on the application unchanged.
		GlobApplication App = (GlobApplication) mService.getApplicationContext();
		
		//先检测是否有后援新消息
		String strMsgRequest = HouYuanMsgNotify(App);
		
		//检测是否有商品订单消息
		String strGoodRequest = HouYuanGondNotify(App);
		
		//检测洗车消息数目
		String strWashRequest = HouYuanWash(App);
		
		// These four all use MrDingDanTiShiNode and differ only in the arguments passed to its
		// Request.
		String strWNXRequest = HouYuanWNX(App);
		String strZJZRequest = HouYuanZJZ(App);
		String strYXCRequest = HouYuanYXC(App);
		String strJXFWRequest = HouYuanJXFW(App);

		
		if (strMsgRequest != null) {
			Tools.Logger(HeartBeatThread.class,"MsgRequest:" + strMsgRequest);
			
			//解析是否有新消息
			HouYuanNewMessageNode Node = new HouYuanNewMessageNode();
			if (Node.DecodeJson(strMsgRequest) ) {
				App.setHouYuanNews(Node.mNewsNode);
			}
						
		}
		
		if (strGoodRequest != null) {
			Tools.Logger(HeartBeatThread.class,"GoodRequest:" + strGoodRequest);
			DingDanTiShiNode Node = new DingDanTiShiNode();
			if (Node.DecodeJson(strGoodRequest)) {
				App.setOrdersForGoods(Node.mDingDanTiShiInfo.miData);
			}
			
		}
		
		if (strWashRequest != null) {
			
			Tools.Logger(HeartBeatThread.class,"WashRequest:" + strWashRequest);
			ServiceOrderTiShiNode Node = new ServiceOrderTiShiNode();
			
			if (Node.DecodeJson(strWashRequest)) {
				App.setOrdersWash(Node.mServiceOrderTiShiInfo.mimsgcount);
			}
		}
		if (strWNXRequest != null) {
			MrDingDanTiShiNode Node = new MrDingDanTiShiNode();
			if (Node.DecodeJson(strWNXRequest)) {
				App.setOrdersWNX(Node.mMrDingDanTiShiInfo.miData);
			}
		}
		
		if (strZJZRequest != null) {
			MrDingDanTiShiNode Node = new MrDingDanTiShiNode();
			if (Node.DecodeJson(strZJZRequest)) {
				App.setOrdersZJZ(Node.mMrDingDanTiShiInfo.miData);
			}
		}
		if (strYXCRequest != null) {
			MrDingDanTiShiNode Node = new MrDingDanTiShiNode();
			if (Node.DecodeJson(strYXCRequest)) {
				App.setOrdersYXC(Node.mMrDingDanTiShiInfo.miData);
			}
		}
	
		if (strJXFWRequest != null) {
			MrDingDanTiShiNode Node = new MrDingDanTiShiNode();
			if (Node.DecodeJson(strJXFWRequest)) {
				App.setOrdersJXFW(Node.mMrDingDanTiShiInfo.miData);
			}
		}
		
		
		//广播消息
		Intent intent = new Intent ();
		// Sent after every pass, even when every request returned null, with msg and tpye extras.
		intent.setAction("org.crazyit.action.CRAZY_BROADCAST");
		intent.putExtra("msg", "有消息");
		intent.putExtra("tpye", 0);
		mService.sendBroadcast(intent);

	}
	
	//后援检查消息提醒
	private String HouYuanMsgNotify(GlobApplication App) {
		
		
		// A null from Request is returned unchanged and then skipped by CheckHouYuanNotify.
		String strRequest = HouYuanNewMessageNode.Request(mService, 
				App.GetLoginInfo().strCodea, 
				App.GetLoginInfo().strCodes, 
				App.GetLoginInfo().strCodec,
				App.GetLoginInfo().strCodew, 
				App.GetLoginInfo().strID);
		if (strRequest == null) {
			strRequest = null;
		}
		
		return strRequest;
	}
	
	private String HouYuanGondNotify(GlobApplication App) {
		// Integer.parseInt throws on an empty or non-numeric login ID, which aborts the rest of
		// CheckHouYuanNotify for this pass.
		String strRequest = DingDanTiShiNode.Request(mService , Integer.parseInt(App.GetLoginInfo().strID)); 
		if (strRequest == null) {
			strRequest = null;
		}
		
		return strRequest;
	}
	
	private String HouYuanWash(GlobApplication App) {
		// Queries by account name rather than by the numeric ID.
		String strRequest = ServiceOrderTiShiNode.Request(mService, App.GetLoginInfo().strAccount);
		
		if (strRequest == null) {
			strRequest = null;
		}
		
		return strRequest;
	}
	
	private String HouYuanWNX(GlobApplication App) {
		String strRequest = MrDingDanTiShiNode.Request(mService, "wnx", "index", "get_wnxorder_num", Integer.parseInt(App.GetLoginInfo().strID));
		
		if (strRequest == null) {
			strRequest = null;
		}
		
		return strRequest;
	 
	}
	
	private String HouYuanZJZ(GlobApplication App) {
		String strRequest = MrDingDanTiShiNode.Request(mService, "hkjz", "index", "get_hkjzorder_num", Integer.parseInt(App.GetLoginInfo().strID));
		
		if (strRequest == null) {
			strRequest = null;
		}
		
		return strRequest;
	}
	
	private String HouYuanYXC(GlobApplication App) {
		String strRequest = MrDingDanTiShiNode.Request(mService, "xyxc", "index", "get_xyxcorder_num", Integer.parseInt(App.GetLoginInfo().strID));
		
		if (strRequest == null) {
			strRequest = null;
		}
		
		return strRequest;
	}
	
	private String HouYuanJXFW(GlobApplication App) {
		String strRequest = MrDingDanTiShiNode.Request(mService, "services", "index", "get_user_newordernum", Integer.parseInt(App.GetLoginInfo().strID));
		
		if (strRequest == null) {
			strRequest = null;
		}
		
		return strRequest;
	}
	
	
}
