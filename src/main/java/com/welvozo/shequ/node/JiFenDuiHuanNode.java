/*
 * Fetches a page of records from "jfshopnote/jfshopnotelistjson" and decodes the "jfshop" array
 * into JiFenDuiHuanInfo entries in mJiFenDuiHuanInfoList. Request supplies the reply, and
 * DecodeJson fills the list and iRet. IsEnd treats any page of other than 15 entries as the last.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiFenDuiHuanNode {
	public List<JiFenDuiHuanInfo> mJiFenDuiHuanInfoList = new LinkedList<JiFenDuiHuanInfo>();
     public int iRet;
     private static final int  PAGE_SIZE=15;
     public static final String SHANGCHENG_URL = "jfshopnote/jfshopnotelistjson";
     public boolean IsEnd() 
     {
    	 return(mJiFenDuiHuanInfoList.size()!=PAGE_SIZE);
     }
  	/**
  	 * False comes only from a caught exception; a non-zero errorCode returns true and keeps the
  	 * previous list, so check iRet.
  	 */
  	public boolean DecodeJson(String strData) 
	{
		try 
		{
			
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet=JsonRoot.getInt("errorCode");
			if(iRet==0)
			{
			JSONArray mjiFenDuiHuanpArray= JsonRoot.getJSONArray("jfshop");
			int iLen=mjiFenDuiHuanpArray.length();
			// Cleared only after a zero code and a present array, so a partial list remains if the
			// loop throws.
			mJiFenDuiHuanInfoList.clear();
			for(int i=0;i<iLen;i++)
			{
				JSONObject mJifenDui=mjiFenDuiHuanpArray.getJSONObject(i);
				JiFenDuiHuanInfo node=new JiFenDuiHuanInfo();
				if(mJifenDui.has("id"))
				{
					node.mstrId=mJifenDui.getString("id");
				}
				if(mJifenDui.has("gpics"))
				{
					node.mstrGpics=mJifenDui.getString("gpics");
				}
				if(mJifenDui.has("goods"))
				{
					node.mstrGoods=mJifenDui.getString("goods");
				}
				if(mJifenDui.has("score"))
				{
					node.mstrScore=mJifenDui.getString("score");
				}
				if(mJifenDui.has("cdate"))
				{
					node.mstrCdate=mJifenDui.getString("cdate");
				}
				
				
				
				mJiFenDuiHuanInfoList.add(node);
				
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
  	public static String Request(Context mContext,int iRequestPage,String strDate,String strId)
	{
		
		// Page 2 and uid "5" give "currPage=2&dataSize=15&deldate=", followed by strDate as given
		// and then "&uid=5".
		String strRequestData = String.format("currPage=%s&dataSize=%s&deldate=%s&uid=%s", iRequestPage,PAGE_SIZE,strDate,strId);
		return HttpUtil.doGet(mContext, "http://www.community-api.example/SheQuApi3.0/public/"+SHANGCHENG_URL, strRequestData);
		
	}
	public class JiFenDuiHuanInfo
	{
		public String mstrGpics="";
		public String mstrId="";
		public String mstrGoods="";
		public String mstrScore="";
		public String mstrCdate="";
		
		
	}
}
