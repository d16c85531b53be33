/*
 * Parses a list of a neighbour's code posts from a JSON reply; this class only decodes and builds
 * no request. When errorCode is 0, DecodeJson replaces the contents of mShaiCodesShaiPageList with
 * one ShaiCodesShaiPage for each element of the "shai" array. Every key read must be present in
 * each element.
 */
package com.welvozo.shequ.node;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我身边-----他发的扫码赚钱
 */
public class NeighborSaidCodes{

	/**
	 * Keeps only the most recent successful decode, because each decode that reaches the array
	 * clears it first.
	 */
	public List<ShaiCodesShaiPage> mShaiCodesShaiPageList = new LinkedList<ShaiCodesShaiPage>();

	public NeighborSaidCodes()
	{

	}


	/**
	 * his shai page node
	 */
	public class ShaiCodesShaiPage {
		public String strID;
		public String strUid;
		public String strUhead;
		public String strUname;
		public String strTitle;
		public String strInfo;
		public String strShaistart;
		public String strShaiend;
		public String strComcount;
		public String strZan;
		public String strShare;
		public String strType;
		public String strPic;
		public String strCdate;

		public String strSex;
		/**
		 * Fields default to empty strings until DecodeJson assigns them.
		 */
		public ShaiCodesShaiPage()
		{
			strID = "";
			strUid = "";
			strUhead = "";
			strUname = "";
			strTitle = "";
			strInfo="";
			strShaistart="";
			strShaiend="";
			strComcount="";
			strZan="";
			strShare="";
			strType="";
			strPic="";
			strCdate="";
		}
	}

	//解析JSON数据，并将其保存到成员变量mShaiCodesShaiPageList中
	public boolean DecodeJson(String strData) {

		// Starts as true, so a nonzero errorCode returns true and leaves the list as it was.
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			if(iErrorCode == 0){
				// getJSONArray throws when "shai" is missing, before the clear below, so the old
				// contents stay.
				JSONArray MshaiyArray = JsonRoot.getJSONArray("shai");
				int iLen = MshaiyArray.length();
				iLen = MshaiyArray.length();
				mShaiCodesShaiPageList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject Mshaipage = MshaiyArray.getJSONObject(i);
					ShaiCodesShaiPage mShaiPage = new ShaiCodesShaiPage();
					// All fifteen keys from here down are required; if any one is absent,
					// getString throws, the method returns false, and the list keeps only the
					// elements completed before it.
					mShaiPage.strID = Mshaipage.getString("id");
					mShaiPage.strUname = Mshaipage.getString("uname");
					mShaiPage.strUhead= Mshaipage.getString("uhead");
					mShaiPage.strInfo= Mshaipage.getString("info");
					mShaiPage.strShaistart= Mshaipage.getString("shaistart");
					mShaiPage.strShaiend= Mshaipage.getString("shaiend");
					mShaiPage.strComcount= Mshaipage.getString("comcount");
					mShaiPage.strZan= Mshaipage.getString("zan");
					mShaiPage.strShare= Mshaipage.getString("share");
					mShaiPage.strTitle= Mshaipage.getString("title");
					mShaiPage.strType= Mshaipage.getString("type");
					mShaiPage.strPic= Mshaipage.getString("pic");
					mShaiPage.strCdate= Mshaipage.getString("cdate");

					mShaiPage.strUid = Mshaipage.getString("uid");
					mShaiPage.strSex = Mshaipage.getString("sex");
					mShaiCodesShaiPageList.add(mShaiPage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

}
