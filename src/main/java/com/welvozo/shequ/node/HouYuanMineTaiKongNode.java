/*
 * Loads a page of posts from "said/tuserallsaidjson" and decodes the "said" array into
 * HouYuanMineTaiKongInfo records in mHouYuanMineTaiKongInfoList. The flow is Request for the raw
 * reply, then DecodeJson on a node to fill the list and iRet. IsEnd then reports the end once a
 * page returns other than 15 entries. Request takes the page number before the user id.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanMineTaiKongNode {
	public List<HouYuanMineTaiKongInfo> mHouYuanMineTaiKongInfoList = new LinkedList<HouYuanMineTaiKongInfo>();
     public int iRet;
     private static final int  PAGE_SIZE=15;
     public static final String SHANGCHENG_URL = "said/tuserallsaidjson";
     /**
      * With 15 entries this is false; 14, or an empty list before any decode, makes it true.
      */
     public boolean IsEnd() 
     {
    	 return(mHouYuanMineTaiKongInfoList.size()!=PAGE_SIZE);
     }
  	/**
  	 * Returns false only on a thrown exception, such as a missing errorCode or, when the code is
  	 * 0, a missing "said" array. Other codes return true and leave the list unchanged.
  	 */
  	public boolean DecodeJson(String strData) 
	{
		try 
		{
			
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet=JsonRoot.getInt("errorCode");
			if(iRet==0)
			{
			JSONArray mineTaiKongArray= JsonRoot.getJSONArray("said");
			int iLen=mineTaiKongArray.length();
			// The previous page is discarded only once a successful reply's array is in hand; a
			// failure partway through the loop leaves a partial list.
			mHouYuanMineTaiKongInfoList.clear();
			for(int i=0;i<iLen;i++)
			{
				JSONObject mineTaiKong=mineTaiKongArray.getJSONObject(i);
				HouYuanMineTaiKongInfo node=new HouYuanMineTaiKongInfo();
				if(mineTaiKong.has("id"))
				{
					node.mstrId=mineTaiKong.getString("id");
				}
				if(mineTaiKong.has("uid"))
				{
					node.mstrUid=mineTaiKong.getString("uid");
				}
				if(mineTaiKong.has("zan"))
				{
					node.mstrZan=mineTaiKong.getString("zan");
				}
				if(mineTaiKong.has("content"))
				{
					// Stored in mstrCotent, which has no initial value, so it stays null when an
					// entry has no content key.
					node.mstrCotent=mineTaiKong.getString("content");
				}
				if(mineTaiKong.has("latitude"))
				{
					node.mstrLatitude=mineTaiKong.getString("latitude");
				}
				if(mineTaiKong.has("longitude"))
				{
					node.mstrLongitude=mineTaiKong.getString("longitude");
				}
				if(mineTaiKong.has("picbig"))
				{
					node.mstrPicbig=mineTaiKong.getString("picbig");
				}
				if(mineTaiKong.has("cdate"))
				{
					// The "cdate" value lands in mstrCate.
					node.mstrCate=mineTaiKong.getString("cdate");
				}
				if(mineTaiKong.has("sex"))
				{
					node.mstrSex=mineTaiKong.getString("sex");
				}
				if(mineTaiKong.has("nickname"))
				{
					node.mstrNickName=mineTaiKong.getString("nickname");
				}
				if(mineTaiKong.has("headpic"))
				{
					node.mstrHeadpic=mineTaiKong.getString("headpic");
				}
				if(mineTaiKong.has("name"))
				{
					node.mstrName=mineTaiKong.getString("name");
				}
				if(mineTaiKong.has("distance"))
				{
					node.mstrDistance=mineTaiKong.getString("distance");
				}
				if(mineTaiKong.has("comment"))
				{
					node.mstrComment=mineTaiKong.getString("comment");
				}
				if(mineTaiKong.has("pic"))
				{
					node.mstrPic=mineTaiKong.getString("pic");
				}
				mHouYuanMineTaiKongInfoList.add(node);
				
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
  	public static String Request(Context mContext,int iRequestPage,String strUserid)
	{
  		
  		String strLat = "";
		String strLon = "";
  		// Argument order must match the placeholders: page 4 and user "42" give
  		// "currPage=4&pageSize=15&longitude=…&latitude=…&userid=42". Longitude and latitude come
  		// from strLon and strLat above rather than from any parameter.
  		String strRequestData = String.format("currPage=%s&pageSize=%s&longitude=%s&latitude=%s&userid=%s", iRequestPage,PAGE_SIZE,strLon, strLat, strUserid);
		return HttpUtil.doGet(mContext, "http://www.community-api.example/SheQuApi3.0/public/"+SHANGCHENG_URL, strRequestData);
	}
	/**
	 * A non-static inner class, so each record is created through a node instance, as DecodeJson
	 * does.
	 */
	public class HouYuanMineTaiKongInfo
	{
		public String mstrId="";
		public String mstrUid="";
		public String mstrLongitude="";
		public String mstrLatitude="";
		public String mstrPic="";
		public String mstrPicbig="";
		public String mstrZan="";
		public String mstrCate="";
		public String mstrStatus="";
		public String mstrCodew="";
		public String mstrSex="";
		public String mstrNickName="";
		public String mstrHeadpic="";
		public String mstrName="";
		public String mstrComment="";
		public String mstrDistance="";
		public String mstrCotent;
		
		
	}
}
