/*
 * Fetches and parses one page of a list from the shequ API. Request builds a GET query from
 * module, controller and action names, a page size of 15 and a page number, and passes it to
 * HttpUtil.doGet. DecodeJson then fills mSiGuanJiaNodes with one SiGuanJia per entry of
 * data.lists, replacing the previous page. IsEnd compares that count with the page size to tell
 * whether another page may follow.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiGuanJiaNode{	
	/**
	 * Sent as the limit parameter and also used by IsEnd, so changing it changes both together.
	 */
	private static final int PAGE_SIZE = 15;
	
	public int miPageSize = 0;
	public int miCurPage = 0;
	
	public List<SiGuanJia>mSiGuanJiaNodes = new LinkedList<SiGuanJia>();
	
	/**
	 * A page shorter than PAGE_SIZE counts as the last one. With 15, a page of 15 items gives
	 * false, and a page of 7 or an empty list gives true.
	 */
	public boolean IsEnd() {
		if (mSiGuanJiaNodes.size() != PAGE_SIZE)
			return true;
		return false;
	}
	
	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iRet = JsonRoot.getInt("error");
			String mstrDateString = JsonRoot.getString("data");
			if (iRet == 0 && mstrDateString != null) {
				// The data value is read as a string and then parsed a second time into its own
				// JSON object.
				JSONObject jsonData = NBSJSONObjectInstrumentation.init(mstrDateString);
				if (jsonData.getString("lists") != null) {
					JSONArray SiGuanJiaArray = jsonData.getJSONArray("lists");
					int iLen = SiGuanJiaArray.length();
					// This runs only when error is 0 and lists was read. With a nonzero error the
					// list keeps its previous contents and the method still returns true.
					mSiGuanJiaNodes.clear();
					for (int i = 0; i < iLen; i++) {
						JSONObject SiGuanJia = SiGuanJiaArray.getJSONObject(i);
						SiGuanJia node = new SiGuanJia();
						node.iGid = SiGuanJia.getInt("gid");
						node.strGname = SiGuanJia.getString("gname");
						node.strThumb = SiGuanJia.getString("thumb");
						node.strDetail = SiGuanJia.getString("detail");
						// price is read as a double and narrowed to float.
						node.fPrice = (float) SiGuanJia.getDouble("price");
						node.iSellnum = SiGuanJia.getInt("sellnum");
						node.iListorder = SiGuanJia.getInt("listorder");
						node.iInputtime = SiGuanJia.getInt("inputtime");
						node.iStatus = SiGuanJia.getInt("status");
						node.iUid = SiGuanJia.getInt("uid");
						node.iPosition = SiGuanJia.getInt("position");
						node.iDnum = SiGuanJia.getInt("dnum");
						node.strHotline = SiGuanJia.getString("hotline");
						mSiGuanJiaNodes.add(node);
					}
				}
			}
			bSuccess = true;
		} catch (Exception e) {
			// A missing key or malformed JSON lands here and the method returns false. Items added
			// before the throw stay in the list.
			e.printStackTrace();
		}
		return bSuccess;
	}
	
	
	public static String Request(Context context,String strM,String strC,String strA,int iRequestPage){
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/shequ/index.php";
		String strRequestData = String.format("m=%s&c=%s&a=%s&limit=%d&page=%d",strM,strC,strA,PAGE_SIZE,iRequestPage);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}
	
	/**
	 * This is a non-static inner class, so each item keeps a reference to its enclosing node.
	 * DecodeJson overwrites every field, so the defaults show only on items built elsewhere.
	 */
	public class SiGuanJia
	{
		public int iGid = 0;
		public String strGname = "";
		public String strThumb = "";
		public String strDetail = "";
		public float fPrice = 0.0f;
		public int iSellnum = 0;
		public int iListorder = 0;
		public int iInputtime = 0;
		public int iStatus = 0;
		public int iUid = 0;
		public int iPosition = 0;
		public int iDnum = 0;
		public String strHotline = "";
	}
}
