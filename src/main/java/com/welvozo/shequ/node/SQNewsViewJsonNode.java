/*
 * Fetches one neighbourhood news item by id and copies the fields of the reply's news object into
 * mNews. Requst builds the query and returns the raw reply, and DecodeJson on an instance then
 * fills mNews from that text.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class SQNewsViewJsonNode
{
	// 返回值 Get         参数                                                  说明
	// errorCode         0                            错误号，0请求成功
	// news              {}   news           邻里消息详情对象 (如下表字段)
	// News--------		描述
	// id          ---邻里消息id
	// title            ---邻里消息标题
	// info             ---邻里消息详情
	// piclittle         ---邻里消息缩略图
	// comment         ---评论数
	// zan             ---点赞数

	private static String COMMUNITYNEWSNJURL = "communitynews/newsviewjson";
	
	/**
	 * Every field starts empty, so a key missing from the reply reads as an empty string, not
	 * null.
	 */
	public class News
	{
		public String strId = "";
		public String strTitle = "";
		public String strPiclittle = "";
		public String strInfo = "";
		public String strComment = "";
		public String strZan = "";
	}
	
	
	public News mNews = new News();
	/**
	 * Returns true only when errorCode is 0 and the news object, if present, decodes without
	 * error. A missing errorCode or text that is not JSON returns false.
	 */
	public boolean DecodeJson(String strData)
	{
		boolean bRet = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iRet = JsonRoot.getInt("errorCode");
			if (iRet == 0) {
				bRet = true;
				// A success reply with no news object still returns true and leaves mNews
				// unchanged.
				if (JsonRoot.has("news"))
				{
					JSONObject jsonObject = JsonRoot.getJSONObject("news");
                    // Keys absent from news keep the values from any earlier decode into this
                    // node, since fields are set only when their key exists.
                    if (jsonObject.has("id"))
                    {
                    	mNews.strId = jsonObject.getString("id");
                    }
                    if (jsonObject.has("title"))
                    {
                    	mNews.strTitle = jsonObject.getString("title");
                    }
                    if (jsonObject.has("info"))
                    {
                    	mNews.strInfo = jsonObject.getString("info");
                    }
                    if (jsonObject.has("piclittle"))
                    {
                    	mNews.strPiclittle = jsonObject.getString("piclittle");
                    }
                    if (jsonObject.has("comment"))
                    {
                    	mNews.strComment = jsonObject.getString("comment");
                    }
                    if (jsonObject.has("zan"))
                    {
                    	mNews.strZan = jsonObject.getString("zan");
                    }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return bRet;
	}
	
	/**
	 * For id 12 the query is id=12. The id is inserted without URL encoding, and the reply text is
	 * returned unparsed for DecodeJson.
	 */
	public static String Requst(Context context, String strId)
	{
		String strRequest = String.format("id=%s", strId);
		return HttpUtil.doGet(context, "http://api.shequ.example/SheQuApi3.0/public/" + COMMUNITYNEWSNJURL, strRequest);
	}

}
