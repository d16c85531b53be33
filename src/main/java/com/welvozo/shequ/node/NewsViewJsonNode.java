/*
 * Fetches one news item by id and copies selected fields from the JSON reply into the mNews
 * holder. Requst sends the id, and DecodeJson then returns true when errorCode is 0, whether or
 * not a news object was present.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 微眼空间新闻
 */
public class NewsViewJsonNode
{
	private static String NEWSNJURL = "newsnj/newsviewjson";
	
	public News mNews = new News();

	public boolean DecodeJson(String strData)
	{
		boolean bRet = false;
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// Any exception, including a missing errorCode, is caught and leaves bRet false.
			int iRet = JsonRoot.getInt("errorCode");
			if (iRet == 0)
			{
				if (JsonRoot.has("news"))
				{
					JSONObject jsonObject = JsonRoot.getJSONObject("news");  
					// Fields are overwritten only when present, so a reused instance keeps earlier
					// values for any keys the new reply lacks.
					if(jsonObject.has("id"))
					{
						mNews.strId = jsonObject.getString("id");
					}
					if(jsonObject.has("title"))
					{
						mNews.strTitle = jsonObject.getString("title");
					}
					if(jsonObject.has("info"))
					{
						mNews.strInfo = jsonObject.getString("info");
					}
					if(jsonObject.has("piclittle"))
					{
						mNews.strPiclittle = jsonObject.getString("piclittle");
					}
					if(jsonObject.has("comment"))
					{
						mNews.strComment = jsonObject.getString("comment");
					}
					if(jsonObject.has("zan"))
					{
						mNews.strZan = jsonObject.getString("zan");
					}
				}
				bRet = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bRet;
	}
	
	public static String Requst(Context context,String strId)
	{
		// The id is inserted as given, so "42" becomes id=42.
		String strRequest = String.format("id=%s", strId);
		return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/" + NEWSNJURL, strRequest);
	}
	
	public class News
	{
		public String strId	=	"";	//编号
		public String strTitle	=	"";	//标题
		public String strPiclittle	=	"";	//图片
		public String strInfo	=	"";	//内容
		public String strComment	=	"";	//评论
		public String strZan	=	"";	//点赞
	}
}
