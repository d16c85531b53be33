/*
 * Fetches the weekly top banner from play/indexseriesjson with no query and copies the fields of
 * the play object into mWeekNode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 每周一次顶部Banner图
 *
 */
public class WojiaWeekNode {
	public class WeekNode
	{
		/**
		 * The id, pic and ttype fields start as empty strings, so they are non-null before any
		 * decode, while url starts as null.
		 */
		public String  strId = "";
		public String  strPic= "";
		public String  strTtype="";
		public String  strUrl;
	}

	
	/**
	 * This node is reused across decodes rather than replaced. A key missing from a later reply
	 * leaves that field at its earlier value.
	 */
	public WeekNode mWeekNode = new WeekNode();
	
	public boolean DecodJson(String strData)
	{
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = RootJson.getInt("errorCode");
			if(iErrorCode != 0)
			{
				return false;
			}
			if(RootJson.has("play"))
			{
				JSONObject json = RootJson.getJSONObject("play");
				// strId is filled from the tid key, not from an id key.
				if(json.has("tid"))
					mWeekNode.strId = json.getString("tid");
				if(json.has("pic"))
					mWeekNode.strPic = json.getString("pic");
				if(json.has("ttype"))
					mWeekNode.strTtype = json.getString("ttype");
				if(json.has("url"))
					mWeekNode.strUrl = json.getString("url");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String WEEKPLAY_URL = "play/indexseriesjson";
	public static String Request(Context context)
	{
		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/" + WEEKPLAY_URL, "");
	}
}
