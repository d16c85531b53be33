/*
 * Fetches the top advertisement list from the community API and turns its JSON reply into
 * WojiaAdverTopNode entries. Request sends a GET to the ADVERINDEXTOP path and returns the raw
 * reply string. A caller then passes that string to DecodeJson on an instance, which fills
 * mWoJiaAdvTopList. The list is created once in the constructor and DecodeJson only ever appends
 * to it, so decoding twice into the same instance keeps the entries of both replies.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TianTianDayGondNode 
{
	public List<WojiaAdverTopNode> mWoJiaAdvTopList;
	public static String ADVERINDEXTOP = "adverindex/adverindextopjson";
	public class WojiaAdverTopNode
	{
		public String strId;
		public String strPic;
		public String strUrl;
		public String strTtype;
		public String strTid;
		public String strPtitle;
		public String strInfo;
		public String strShareurl;
	}
	
	public TianTianDayGondNode()
	{
		mWoJiaAdvTopList = new ArrayList<WojiaAdverTopNode>();
	}
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			JSONArray arrylsit;
			// A missing errorCode key throws here, and the catch turns that into false; any
			// non-zero code returns false before the list is touched.
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode != 0)
			{
				return false;
			}

			// A reply with errorCode 0 but no adverindex array still returns true and adds
			// nothing.
			if(RootJson.has("adverindex"))
			{
				arrylsit = RootJson.getJSONArray("adverindex");
				for(int i=0;i<arrylsit.length();i++)
				{
					JSONObject json = arrylsit.getJSONObject(i);
					WojiaAdverTopNode node = new WojiaAdverTopNode();
					 // Each field is copied only when its key is present, so an absent key leaves
					 // that field null rather than empty.
					 if(json.has("id"))
							node.strId = json.getString("id");

					 if(json.has("pic"))
							node.strPic = json.getString("pic");

					 if(json.has("url"))
							node.strUrl = json.getString("url");

					 if(json.has("ttype"))
							node.strTtype = json.getString("ttype");

					 if(json.has("tid"))
							node.strTid = json.getString("tid");

					 if(json.has("ptitle"))
							node.strPtitle = json.getString("ptitle");

					 if(json.has("info"))
							node.strInfo = json.getString("info");
					 
					 if(json.has("shareurl"))
						 node.strShareurl = json.getString("shareurl");
					 
					 mWoJiaAdvTopList.add(node);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context)
	{
		String strLoginUrl = String.format("http://api.community.example/SheQuApi3.0/public/%s", ADVERINDEXTOP);
		String strRequestData = "";
		return HttpUtil.doGet(context, strLoginUrl, strRequestData);
	}

}
