/*
 * Loads one page of a score ranking from the community API into TkzzScoreTopInfo entries.
 * RequestJftop asks for a page of PAGE_SIZE rows and returns the raw reply. DecodeJson replaces
 * mTkzzScoreTopInfo with the rows of that reply, and IsEnd then judges from the row count whether
 * another page can follow.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TkzzScoreTopNode
{
	public List<TkzzScoreTopInfo> mTkzzScoreTopInfo;
	public class TkzzScoreTopInfo
	{
		public String strID = "";			//学生ID
		public String strTname = "";		//学生名字
		public String strZcount = "";		//学生分数
	}
	
	public static final int PAGE_SIZE = 15;	
	public TkzzScoreTopNode()
	{
		mTkzzScoreTopInfo = new LinkedList<TkzzScoreTopInfo>();
	}
	
	/**
	 * A full page means more may follow: 15 rows gives false, while 7 or 0 rows gives true. Only a
	 * page that is not exactly full reports the end.
	 */
	public boolean IsEnd()
	{
		if(mTkzzScoreTopInfo.size() != PAGE_SIZE)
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
			
			// With a non-zero errorCode the previous rows stay in place and the method still
			// returns true; only a parse failure gives false.
			if(iRet == 0)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("jftop");				
				int iSize = MshaiyArray.length();
				
				int iNum = MshaiyArray.length();
				// Clearing here, after errorCode is checked, means the list holds only the newest
				// page rather than a running total.
				mTkzzScoreTopInfo.clear();
				for(int i = 0; i < iNum; i ++)
				{					
					JSONObject shai = MshaiyArray.getJSONObject(i);

					TkzzScoreTopInfo node = new TkzzScoreTopInfo();
					if(shai.has("id"))
					{
						node.strID = shai.getString("id");
					}

					if(shai.has("tname"))
					{
						node.strTname = shai.getString("tname");
					}

					if(shai.has("zcount"))
					{
						node.strZcount = shai.getString("zcount");
					}
					mTkzzScoreTopInfo.add(node);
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
	
	public static String RequestJftop(Context context, int iRequestPage)
	{
		// For page 3 this yields currPage=3&dataSize=15.
		String strRequest = String.format("currPage=%d&dataSize=%d", 
				iRequestPage, PAGE_SIZE);
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/zan/jftopjson",  strRequest);
	}
}
