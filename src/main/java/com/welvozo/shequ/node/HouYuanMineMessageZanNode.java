/*
 * Fetches one page of entries from the "zan/listbytouidjson" endpoint for a target user and turns
 * the JSON reply into a list of HouYuanMineMessageZanInfo records. Callers use the static Request
 * to get the reply string and pass it to DecodeJson on a node instance. They then read
 * mHouYuanMineMessageZanInfoList and check IsEnd to decide whether another page may follow. iRet
 * keeps the server's errorCode from the last decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineMessageZanNode {
	public List<HouYuanMineMessageZanInfo> mHouYuanMineMessageZanInfoList = new LinkedList<HouYuanMineMessageZanInfo>();
     public int iRet;
     private static final int  PAGE_SIZE=15;
     public static final String SHANGCHENG_URL = "zan/listbytouidjson";
     /**
      * True when the last decoded page did not hold exactly PAGE_SIZE entries: 15 entries gives
      * false, while 9 or 0 gives true, and a node that was never decoded also reports true.
      */
     public boolean IsEnd() 
     {
    	 return(mHouYuanMineMessageZanInfoList.size()!=PAGE_SIZE);
     }
  	/**
  	 * Returns false only when parsing throws, for example on text that is not JSON, a reply
  	 * lacking errorCode, or a code-0 reply lacking zanlist. Any non-zero errorCode still returns
  	 * true but leaves the list as it was, so callers must check iRet.
  	 */
  	public boolean DecodeJson(String strData) 
	{
		try 
		{
			
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet=JsonRoot.getInt("errorCode");
			if(iRet==0)
			{
			JSONArray mineMessageArray= JsonRoot.getJSONArray("zanlist");
			int iLen=mineMessageArray.length();
			// The list is cleared only after the code is 0 and the array is found, so earlier
			// entries survive a rejected reply; an exception inside the loop leaves the entries
			// parsed so far.
			mHouYuanMineMessageZanInfoList.clear();
			for(int i=0;i<iLen;i++)
			{
				JSONObject mineMessage=mineMessageArray.getJSONObject(i);
				HouYuanMineMessageZanInfo node=new HouYuanMineMessageZanInfo();
				// Keys absent from an entry keep the field's empty-string default.
				if(mineMessage.has("title"))
				{
					node.mstrTitle=mineMessage.getString("title");
				}
				if(mineMessage.has("ttype"))
				{
					node.mstrTtype=mineMessage.getString("ttype");
				}
				if(mineMessage.has("tid"))
				{
					node.mstrTid=mineMessage.getString("tid");
				}
				if(mineMessage.has("fromuid"))
				{
					node.mstrFromuid=mineMessage.getString("fromuid");
				}
				if(mineMessage.has("fromname"))
				{
					node.mstrFromname=mineMessage.getString("fromname");
				}
				if(mineMessage.has("fromicon"))
				{
					node.mstrFromicon=mineMessage.getString("fromicon");
				}
				if(mineMessage.has("touid"))
				{
					node.mstrTouid=mineMessage.getString("touid");
				}
				if(mineMessage.has("cdate"))
				{
					node.mstrCdate=mineMessage.getString("cdate");
				}
				if(mineMessage.has("sex"))
				{
					node.mstrSex=mineMessage.getString("sex");
				}
				if(mineMessage.has("name"))
				{
					node.mstrName=mineMessage.getString("name");
				}
				if(mineMessage.has("mn"))
				{
					node.mstrMN=mineMessage.getString("mn");
				}
				mHouYuanMineMessageZanInfoList.add(node);
				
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
		
		// %s on the ints yields plain decimals, so strUserid "42" and page 3 give
		// "touid=42&currPage=3&dataSize=15"; strUserid is inserted as given.
		String strRequestData = String.format("touid=%s&currPage=%s&dataSize=%s", strUserid,iRequestPage,PAGE_SIZE);
		return HttpUtil.doGet(mContext, "http://www.community-api.example/SheQuApi3.0/public/"+SHANGCHENG_URL, strRequestData);
		
	}
	/**
	 * Holds one entry of the list; it is non-static, so instances are made through a node, as
	 * DecodeJson does.
	 */
	public class HouYuanMineMessageZanInfo
	{
		public String mstrTitle="";
		public String mstrTtype="";
		public String mstrTid="";
		public String mstrFromuid="";
		public String mstrFromname="";
		public String mstrFromicon="";
		public String mstrTouid="";
		public String mstrCdate="";
		public String mstrSex="";
		public String mstrName="";
		public String mstrMN="";
		
		
	}
}
