/*
 * Loads a page of posts from the gettsaidbydatejson endpoint into TkzzZuiXinFaBu entries.
 * RequestZuiJinFaBu asks for a page of PAGE_SIZE posts and returns the raw reply. DecodeJson
 * rebuilds mTkzzZuiXinFaBu from the said array, and IsEnd uses the row count to judge whether
 * another page can follow. Both the node and its entries are Serializable, so a decoded page can
 * travel as one object.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TkzzZuiXinFaBuNode implements Serializable
{
	private static final long serialVersionUID = 1L;
	public List<TkzzZuiXinFaBu> mTkzzZuiXinFaBu;
	/**
	 * As a non-static inner class, each entry keeps a reference to its enclosing node, so the node
	 * must be Serializable for an entry to serialize. DecodeJson does not fill strStatus, strCheck
	 * or strType, so they stay empty.
	 */
	public class TkzzZuiXinFaBu implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String			strID = "";
		public String			strStatus = "";
		public String			strCheck = "";
		public String			strType = "";
		public String			strUid	= "";
		public String			strComcount = "";
		public String			strContent = "";
		public String			strZan = "";
		public String			strPic = "";
		public String			strPicbig = "";
		public String			strCdate = "";
		public String			strLongitude = "";
		public String			strLatitude = "";
		public String			strNickname = "";
		public String			strHeadpic = "";
		public String			strName = "";
		public String			strCodew = "";
		public String			strSex= "";
	}
	
	public static final int PAGE_SIZE = 15;	
	public TkzzZuiXinFaBuNode()
	{
		mTkzzZuiXinFaBu = new LinkedList<TkzzZuiXinFaBu>();
	}
	
	/**
	 * 15 rows returns false; any other count, including 0, returns true.
	 */
	public boolean IsEnd()
	{
		if(mTkzzZuiXinFaBu.size() != PAGE_SIZE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@SuppressWarnings("unused")
	public boolean DecodeJson(String strData) 
	{
		try 
		{			
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iRet = JsonRoot.getInt("errorCode");
			
			// A non-zero errorCode keeps the earlier entries and still returns true.
			if(iRet == 0)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");				
				int iSize = MshaiyArray.length();
				
				int iNum = MshaiyArray.length();
				// Clearing before the loop means a failure midway leaves a partial page: if the
				// fifth post lacks a key, four entries remain and false is returned.
				mTkzzZuiXinFaBu.clear();
				for(int i = 0; i < iNum; i ++)
				{					
					JSONObject shai = MshaiyArray.getJSONObject(i);

					TkzzZuiXinFaBu node = new TkzzZuiXinFaBu();											
					// All these keys are required, since getString throws on a missing one; the
					// comment count is read from the key comment.
					node.strID = shai.getString("id");					
					node.strUid = shai.getString("uid");
					node.strContent = shai.getString("content");
					node.strComcount = shai.getString("comment");
					node.strZan = shai.getString("zan");			
					node.strPic = shai.getString("pic");
					node.strPicbig = shai.getString("picbig");
					node.strCdate = shai.getString("cdate");					
					node.strLatitude = shai.getString("latitude");
					node.strLongitude = shai.getString("longitude");
					node.strNickname = shai.getString("nickname");			
					node.strHeadpic = shai.getString("headpic");
					node.strName = shai.getString("name");
					node.strCodew = shai.getString("codew");
					node.strSex = shai.getString("sex");
					mTkzzZuiXinFaBu.add(node);
				}
			}	
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String RequestZuiJinFaBu(Context context, int iRequestPage, String strLongitude, String strLatitude, 
			String strOrder)
	{
		// The query holds currPage and pageSize only; page 1 gives currPage=1&pageSize=15.
		String strRequest = String.format("currPage=%d&pageSize=%d", 
				iRequestPage, PAGE_SIZE, strLongitude, strLatitude, strOrder);
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/said/gettsaidbydatejson",  strRequest);
	}

}
