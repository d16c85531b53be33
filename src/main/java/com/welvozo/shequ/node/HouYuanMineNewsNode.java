/*
 * Requests a page of the user's items from "user/mynewsmyjson" and decodes the "newsmy" array of
 * the reply into HouYuanMineNewsInfo records held in mHouYuanMineNewsInfoList. Request builds the
 * call, and DecodeJson fills the list and iRet from one reply. IsEnd compares the list size with
 * the page size of 15 to tell whether paging should stop.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineNewsNode {
	public List<HouYuanMineNewsInfo> mHouYuanMineNewsInfoList = new LinkedList<HouYuanMineNewsInfo>();
     public int iRet;
     private static final int  PAGE_SIZE=15;
     public static final String SHANGCHENG_URL = "user/mynewsmyjson";
     public boolean IsEnd() 
     {
    	 // A full page of 15 gives false; fewer, including an empty list before any decode, gives
    	 // true.
    	 return(mHouYuanMineNewsInfoList.size()!=PAGE_SIZE);
     }
  	/**
  	 * Yields false only when parsing throws; a non-zero errorCode still gives true with the list
  	 * untouched, so iRet is the value to check.
  	 */
  	public boolean DecodeJson(String strData) 
	{
		try 
		{
			
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet=JsonRoot.getInt("errorCode");
			if(iRet==0)
			{
			JSONArray mineNewsArray= JsonRoot.getJSONArray("newsmy");
			int iLen=mineNewsArray.length();
			// Clearing only after the array is read means a rejected reply keeps the previous
			// page, while a failure inside the loop leaves a partial list.
			mHouYuanMineNewsInfoList.clear();
			for(int i=0;i<iLen;i++)
			{
				JSONObject mineNews=mineNewsArray.getJSONObject(i);
				HouYuanMineNewsInfo node=new HouYuanMineNewsInfo();
				if(mineNews.has("id"))
				{
					node.mstrId=mineNews.getString("id");
				}
				if(mineNews.has("piclittle"))
				{
					node.mstrPiclittle=mineNews.getString("piclittle");
				}
				if(mineNews.has("title"))
				{
					node.mstrTitle=mineNews.getString("title");
				}
				if(mineNews.has("info"))
				{
					node.mstrInfo=mineNews.getString("info");
				}
				if(mineNews.has("cdate"))
				{
					node.mstrCdate=mineNews.getString("cdate");
				}
				if(mineNews.has("status"))
				{
					node.mstrStatus=mineNews.getString("status");
				}
				mHouYuanMineNewsInfoList.add(node);
				
			}
			return(true);
			}
			else if(  iRet==11)
			{
				
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}	
  	public static String Request(Context mContext,String strUserid,int iRequestPage)
	{
		
		// For strUserid "42" and page 2 the query is "uid=42&currPage=2&dataSize=15".
		String strRequestData = String.format("uid=%s&currPage=%d&dataSize=%d", strUserid,iRequestPage,PAGE_SIZE);
		return HttpUtil.doGet(mContext, "http://www.community-api.example/SheQuApi3.0/public/"+SHANGCHENG_URL, strRequestData);
		
	}
	public class HouYuanMineNewsInfo
	{
		public String mstrId="";
		public String mstrPiclittle="";
		public String mstrTitle="";
		public String mstrInfo="";
		public String mstrCdate="";
		public String mstrStatus="";
	}
}
