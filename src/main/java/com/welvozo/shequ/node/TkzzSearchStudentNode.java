/*
 * Searches users by name through the community API and decodes the matches into
 * TkzzSerchStudentInfo entries. RequestSearch URL-encodes the name and returns the raw reply. When
 * errorCode is 0, DecodeJson replaces mTkzzSerchStudentInfo with the entries of the user array.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TkzzSearchStudentNode
{
	public List<TkzzSerchStudentInfo> mTkzzSerchStudentInfo;
	public class TkzzSerchStudentInfo
	{
		public String strID = "";			//学生ID
		public String strTname = "";		//学生名字
		public String strName = "";			//学生名字
		public String strHeadpic = "";		//学生头像
		public String strSex = "";			//学生性别
	}
	
	public TkzzSearchStudentNode()
	{
		mTkzzSerchStudentInfo = new LinkedList<TkzzSerchStudentInfo>();
	}
	
	@SuppressWarnings("unused")
	public boolean DecodeJson(String strData) 
	{
		try 
		{			
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iRet = JsonRoot.getInt("errorCode");
			
			// A non-zero errorCode leaves the earlier results in the list and still returns true.
			if(iRet == 0)
			{
				JSONArray MshaiyArray = JsonRoot.getJSONArray("user");				
				int iSize = MshaiyArray.length();
				
				int iNum = MshaiyArray.length();
				mTkzzSerchStudentInfo.clear();
				for(int i = 0; i < iNum; i ++)
				{					
					JSONObject shai = MshaiyArray.getJSONObject(i);

					TkzzSerchStudentInfo node = new TkzzSerchStudentInfo();
					// Keys are optional per entry; an absent one leaves its field as an empty
					// string, so readers of these fields get no nulls from this path.
					if(shai.has("id"))
					{
						node.strID = shai.getString("id");
					}
					
					if(shai.has("tname"))
					{
						node.strTname = shai.getString("tname");
					}
					
					if(shai.has("name"))
					{
						node.strName = shai.getString("name");
					}
					
					if(shai.has("headpic"))
					{
						node.strHeadpic = shai.getString("headpic");
					}
					
					if(shai.has("sex"))
					{
						node.strSex = shai.getString("sex");
					}

					mTkzzSerchStudentInfo.add(node);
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
	
	public static String RequestSearch(Context context, String strTname)
	{
		// The name goes through encodeParam so spaces and symbols cannot split the query; a null
		// name comes back null, and String.format writes it as the text null.
		String strRequest = String.format("tname=%s", 
				encodeParam(strTname));
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/user/getuserbytnamejson",  strRequest);
	}

	/**
	 * URL-encodes a value as UTF-8, so a b&c becomes a+b%26c. If the charset lookup fails, the
	 * value is returned unencoded.
	 */
	private static String encodeParam(String strValue)
	{
		if (strValue == null)
		{
			return null;
		}
		try
		{
			return URLEncoder.encode(strValue, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return strValue;
		}
	}
}
