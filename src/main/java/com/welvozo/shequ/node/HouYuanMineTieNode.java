/*
 * Pages through one user's posts via "said/hissaidpagejson", decoding the reply's "said" array
 * into HouYuanMineTieInfo records kept in mHouYuanMineTieInfoList. Request returns the raw reply,
 * and DecodeJson parses it on a node instance and stores errorCode in iRet. IsEnd then tells the
 * caller whether the page fell short of the fixed size of 15 and so is the last. Each successful
 * decode replaces the list rather than appending to it, so callers showing several pages must copy
 * entries out before decoding the next.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineTieNode 
{
	
	public List<HouYuanMineTieInfo> mHouYuanMineTieInfoList = new LinkedList<HouYuanMineTieInfo>();
	  private static final int  PAGE_SIZE=15;
  	public int iRet;
  	public static final String SHANGCHENG_URL = "said/hissaidpagejson";
  	/**
  	 * Example: a page of 15 gives false, and a page of 6 gives true.
  	 */
  	public boolean IsEnd() 
    {
   	 return(mHouYuanMineTieInfoList.size()!=PAGE_SIZE);
    }
	/**
	 * The result is false only when an exception is caught; errorCode values other than 0 fall
	 * through to true with the list left as before, so success must be read from iRet.
	 */
	public boolean DecodeJson(String strData) 
	{	
		try 
		{	
			
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet=JsonRoot.getInt("errorCode");
			if(iRet==0)
			{
				
				JSONArray mineTieZiArray= JsonRoot.getJSONArray("said");
				int iLen=mineTieZiArray.length();
				// Reached only with code 0 and a present "said" array; if getString or
				// getJSONObject throws mid-loop, the list keeps the entries added so far.
				mHouYuanMineTieInfoList.clear();
				for(int i=0;i<iLen;i++)
				{
					JSONObject mineTie=mineTieZiArray.getJSONObject(i);
					HouYuanMineTieInfo node=new HouYuanMineTieInfo();
					// Each key is copied only when present, so missing ones keep the empty-string
					// default.
					if(mineTie.has("id"))
					{
						node.strId=mineTie.getString("id");
					}
					if(mineTie.has("uid"))
					{
						node.strUid=mineTie.getString("uid");
					}
					if(mineTie.has("content"))
					{
						node.strContent=mineTie.getString("content");
					}
					if(mineTie.has("comment"))
					{
						node.strComment=mineTie.getString("comment");
					}
					if(mineTie.has("zan"))
					{
						node.strZan=mineTie.getString("zan");
					}
					if(mineTie.has("pic"))
					{
						node.strPic=mineTie.getString("pic");
					}
					if(mineTie.has("picbig"))
					{
						node.strPicbig=mineTie.getString("picbig");
					}
					if(mineTie.has("cdate"))
					{
						node.strCdate=mineTie.getString("cdate");
					}
					if(mineTie.has("longitude"))
					{
						node.strLongitude=mineTie.getString("longitude");
					}
					if(mineTie.has("latitude"))
					{
						node.strLatitude=mineTie.getString("latitude");
					}
					if(mineTie.has("status"))
					{
						node.strStatus=mineTie.getString("status");
					}
					if(mineTie.has("check"))
					{
						node.strCheck=mineTie.getString("check");
					}
					if(mineTie.has("codew"))
					{
						node.strCodew=mineTie.getString("codew");
					}
					if(mineTie.has("sex"))
					{
						node.strSex=mineTie.getString("sex");
					}
					if(mineTie.has("nickname"))
					{
						node.strNickname=mineTie.getString("nickname");
					}
					if(mineTie.has("headpic"))
					{
						node.strHeadpic=mineTie.getString("headpic");
					}
					if(mineTie.has("name"))
					{
						node.strName=mineTie.getString("name");
					}
					
					
					mHouYuanMineTieInfoList.add(node);
					
				}
				
				return(true);
				
			}
			else if(  iRet==11)
			{
				
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			return false;
		}
		return true;
	}	
	public static String Request(Context mContext,int iRequestPage,String strUserid)
	{
		
		// Page 1 and user "42" give "currPage=1&pageSize=15&userid=42"; the user id goes in as
		// given.
		String strRequestData = String.format("currPage=%s&pageSize=%d&userid=%s", iRequestPage,PAGE_SIZE,strUserid);
		return HttpUtil.doGet(mContext, "http://www.community-api.example/SheQuApi3.0/public/"+SHANGCHENG_URL, strRequestData);
		
	}
	/**
	 * Created through a node instance, as DecodeJson does, since the class is not static.
	 */
	public class HouYuanMineTieInfo 
	{
		
		public String strId="";
		public String strUid="";
		public String strContent="";
		public String strComment="";
		public String strZan="";
		public String strPic="";
		public String strPicbig="";
		public String strCdate="";
		public String strLongitude="";
		public String strLatitude="";
		public String strStatus="";
		public String strCheck="";
		public String strCodew="";
		public String strSex="";
		public String strNickname="";
		public String strHeadpic="";
		public String strName="";
		public String strDistance="";
	
	}
	
}
