/*
 * Fetches and parses the detail of a single item identified by gid. Request sends module,
 * controller, action and gid as a GET query through HttpUtil.doGet. DecodeJson reads data.lists as
 * one object and copies each key that is present into the shared mGuanJiaShouYe. Keys absent from
 * a response leave whatever value the field already held, so decoding twice into the same node can
 * mix values from two responses.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

public class SiGuanJiaShouYeNode implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 管家详情
	 *
	 */
	public class SiGuanJiaShouYe implements Serializable
	{
		private static final long serialVersionUID = -1759394437971423329L;
		public int iGid = 0;
		public String strGname = "";
		public String strThumb = "";
		public String strDetail = "";
		/**
		 * Receives the price after it is narrowed from double to float.
		 */
		public float dPrice = 0.0f;
		public int iSellnum = 0;
		public int iListorder = 0;
		public int iInputtime = 0;
		public int iStatus = 0;
		public int iUid = 0;
		public int iPosition = 0;
		public int iDnum = 0;
		public String strHotLine  = "";
		public int iIscrazy = 0;
		public int iCrazynum = 0;
		public int iStarttime = 0;
		public int iEndtime = 0;
		public int iTime = 0;
		public int iType = 0;
	}
	
	/**
	 * Created once with the node and reused by every DecodeJson call, which overwrites only its
	 * fields.
	 */
	public SiGuanJiaShouYe mGuanJiaShouYe = new SiGuanJiaShouYe();
	
	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iRet = JsonRoot.getInt("error");
			// data is read directly as an object here. If it is missing or not an object,
			// getJSONObject throws and the method returns false.
			JSONObject mstrDateString = JsonRoot.getJSONObject("data");
			if (iRet == 0 && mstrDateString != null) {
				JSONObject jsonData = mstrDateString. getJSONObject("lists");
				// Each key is optional: has() guards the read, so a missing key keeps the field's
				// current value instead of throwing. A present key of the wrong type still throws
				// and skips all later keys.
				if (jsonData.has("gid")) {
					mGuanJiaShouYe.iGid = jsonData.getInt("gid");
				}				
				if (jsonData.has("gname")) {
					mGuanJiaShouYe.strGname = jsonData.getString("gname");
				}
				if (jsonData.has("thumb")) {
					mGuanJiaShouYe.strThumb = jsonData.getString("thumb");
				}
				if (jsonData.has("detail")) {
					mGuanJiaShouYe.strDetail = jsonData.getString("detail");
				}
				if (jsonData.has("price")) {
					mGuanJiaShouYe.dPrice = (float) jsonData.getDouble("price");
				}
				if (jsonData.has("sellnum")) {
					mGuanJiaShouYe.iSellnum = jsonData.getInt("sellnum");
				}
				if (jsonData.has("listorder")) {
					mGuanJiaShouYe.iListorder = jsonData.getInt("listorder");
				}
				if (jsonData.has("inputtime")) {
					mGuanJiaShouYe.iInputtime = jsonData.getInt("inputtime");
				}
				if (jsonData.has("status")) {
					mGuanJiaShouYe.iStatus = jsonData.getInt("status");
				}
				if (jsonData.has("uid")) {
					mGuanJiaShouYe.iUid = jsonData.getInt("uid");
				}
				if (jsonData.has("position")) {
					mGuanJiaShouYe.iPosition = jsonData.getInt("position");
				}
				if (jsonData.has("dnum")) {
					mGuanJiaShouYe.iDnum = jsonData.getInt("dnum");
				}
				if (jsonData.has("hotline")) {
					mGuanJiaShouYe.strHotLine = jsonData.getString("hotline");
				}
				if (jsonData.has("iscrazy")) {
					mGuanJiaShouYe.iIscrazy = jsonData.getInt("iscrazy");
				}
				if (jsonData.has("crazynum")) {
					mGuanJiaShouYe.iCrazynum = jsonData.getInt("crazynum");
				}
				if (jsonData.has("starttime")) {
					mGuanJiaShouYe.iStarttime = jsonData.getInt("starttime");
				}
				if (jsonData.has("endtime")) {
					mGuanJiaShouYe.iEndtime = jsonData.getInt("endtime");
				}
				if (jsonData.has("time")) {
					mGuanJiaShouYe.iTime = jsonData.getInt("time");
				}
				if (jsonData.has("type")) {
					mGuanJiaShouYe.iType = jsonData.getInt("type");
				}
			}
			// Also reached when error is nonzero; in that case nothing is copied and true is still
			// returned.
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}
	
	/**
	 * Sends gid as a decimal integer, with no page or limit parameters.
	 */
	public static String Request(Context context,String strM,String strC,String strA,int iGid){
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/shequ/index.php";
		String strRequestData = String.format("m=%s&c=%s&a=%s&gid=%d",strM,strC,strA,iGid);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}
}
