/*
 * Loads a page of a user's orders, either ongoing or finished, and decodes the JSON reply into
 * AllNodes. RquestIng and RquestOff send the same query to two endpoints that differ only in path.
 * The caller passes the returned text to DecodJson, reads AllNodes, and asks IsEnd whether to
 * request the next page. Each order's fields are copied as strings and stay empty when the reply
 * omits them.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史订单转换操作
 */
public class OrderAListNode {

	public static final String ORDER_ING_URL = "order/onorderjson";// 进行中的接口
	public static final String ORDER_OFF_URL = "order/endorderjson";// 结束的接口

	private static final int iPage_Size = 15; // 页大小
	public List<OrderAllNode> AllNodes = new ArrayList<OrderAllNode>();

	/**
	 * 是否是最后一页
	 */
	public boolean IsEnd() {
		// A full page of 15 orders means more may follow; any other count, including 0, ends
		// paging.
		return AllNodes.size() != iPage_Size;
	}

	public boolean DecodJson(String strDate) {
		boolean bRet = false;
		try {
			final JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
			// A missing errorCode throws JSONException, which the catch below handles.
			int iErrorCode = RootJson.getInt("errorCode");

			// For a non-zero code, bRet stays false and AllNodes keeps its earlier contents.
			if (iErrorCode == 0) {
				if (iErrorCode == 0) {
					// Cleared before checking for the order key, so a successful reply without
					// orders yields an empty list and IsEnd returns true.
					AllNodes.clear();
					if(RootJson.has("order"))
					{
						JSONArray array = RootJson.getJSONArray("order");
						for (int i = 0; i < array.length(); ++i) {
							final JSONObject subJson = array.getJSONObject(i);

							OrderAllNode orNodeOne = new OrderAllNode();
							// Each key is optional, and an absent one leaves the empty-string
							// default on the node.
							if(subJson.has("id"))
							{
								orNodeOne.strId = subJson.getString("id");	// ID
							}
							
							if(subJson.has("ocode"))
							{
								orNodeOne.strOcode = subJson.getString("ocode"); // CODE
							}
							
							if(subJson.has("pay"))
							{
								orNodeOne.strPay = subJson.getString("pay"); // 价格
							}
							if(subJson.has("note"))
							{
								orNodeOne.strNote = subJson.getString("note"); // 备注
							}
							
							if(subJson.has("cdate"))
							{
								orNodeOne.strCdate = subJson.getString("cdate"); // 时间
							}
						
							if(subJson.has("porder"))
							{
								orNodeOne.strPorder = subJson.getString("porder");// 产品名   
							}
						
							if(subJson.has("pcount"))
							{
								orNodeOne.strPcount = subJson.getString("pcount"); // 总数量
							}
							
							if(subJson.has("pqu"))
							{
								orNodeOne.strPqu = subJson.getString("pqu");// 单位            
							}
							
							if(subJson.has("phui"))
							{
								orNodeOne.strPhui = subJson.getString("phui");// 泡泡数量          
							}
							if(subJson.has("clist"))
							{
								orNodeOne.strClist = subJson.getString("clist");//1,名字,分类,电话                   
							}
							if(subJson.has("status"))
							{
								orNodeOne.strStatus = subJson.getString("status");// 订单收款状
							}
							
							if(subJson.has("paddnote"))
							{
								orNodeOne.strPaddnote = subJson.getString("paddnote");
							}
							
							if(subJson.has("padd"))
							{
								orNodeOne.strPadd= subJson.getString("padd");
							}
						
							if(subJson.has("pstatus"))
							{
								orNodeOne.strPstatus = subJson.getString("pstatus");
							}
							
							if(subJson.has("addocode"))
							{
								orNodeOne.strAddocode = subJson.getString("addocode"); // 退货订单号
							}
							
							if(subJson.has("account"))
							{
								orNodeOne.strAccount = subJson.getString("account");  // 帐号代码
							}
							
							AllNodes.add(orNodeOne);
						}
					}
					// Set once the order array, if present, has been fully read.
					bRet = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bRet = true;
		}
		return bRet;
	}

	/**
	 * 进行中
	 */
	public static String RquestIng(Context context, int strCurrpage, String strAccount) {
		// For example, page 2 for account A1 gives currPage=2&dataSize=15&account=A1; RquestOff
		// builds the same string.
		String strRequest = String.format("currPage=%d&dataSize=%d&account=%s", strCurrpage, iPage_Size, strAccount);
		return HttpUtil.doGet(context, "http://house.community.example/LhHouseApi/public/" + ORDER_ING_URL, strRequest);
	}

	
	/**
	 * 已结束
	 */
	public static String RquestOff(Context context, int strCurrpage, String strAccount) {
		String strRequest = String.format("currPage=%d&dataSize=%d&account=%s", strCurrpage, iPage_Size, strAccount);
		return HttpUtil.doGet(context, "http://house.community.example/LhHouseApi/public/" + ORDER_OFF_URL, strRequest);
	}

	
	
	
	
	/**
	 * DecodJson fills each of these fields when its key is present; the class holds no logic of
	 * its own.
	 */
	public class OrderAllNode {
		public String strId				=	"";	// ID
		public String strOcode			=	"";	// CODE
		public String strAddocode		=	"";	// 退货订单号
		public String strClist			=	"";	//1,名字,分类,电话
		public String strCdate			=	"";	// 时间
		public String strNote			=	"";	// 备注
		public String strPcount			=	"";	// 总数量
		public String strPorder			=	"";	// 产品名
		public String strPqu			=	"";	// 单位
		public String strPhui			=	"";	// 泡泡数量
		public String strStatus			=	"";	// 订单收款状
		public String strPstatus		=	"";
		public String strPadd			=	"";
		public String strPaddnote		=	"";
		public String strPay			=	"";	// 价格
		public String strAccount		=	"";	// 帐号代码
		
	}
	
	
	

}
