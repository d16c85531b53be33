/*
 * Sends an id to the sqcomment zan_comment_num action and parses the reply's "data" array into
 * Content records in mContentsList. Unlike the paged nodes, it has no page size, end check or
 * stored error code, so DecodeJson's boolean is the only result beyond the list.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuanBaoJiaNode 
{
	public List<Content> mContentsList=new LinkedList<Content>();

	public HuanBaoJiaNode() 
	{
		super();
	}

	/**
	 * Returns false only if something throws, such as on invalid JSON or a missing "error" key. An
	 * "error" other than "0", or a reply without "data", returns true and leaves the list as it
	 * was.
	 */
	public boolean DecodeJson(String strData) 
	{
		boolean bResult = true;
		try {
			JSONObject RootObject = NBSJSONObjectInstrumentation.init(strData);
			if (RootObject.getString("error").equals("0")) 
			{
				if (RootObject.has("data")) 
				{

					JSONArray dataJsonArray = RootObject.getJSONArray("data");
					// Old entries are dropped only once a "data" array is found; a failure in the
					// loop leaves a partial list.
					mContentsList.clear();
					for (int i = 0; i < dataJsonArray.length(); i++)
					{
						JSONObject jsonObject = dataJsonArray.getJSONObject(i);
						Content content = new Content();
						// Keys missing from an entry leave that field as an empty string.
						if (jsonObject.has("title"))
						{
							content.strTitle = jsonObject.getString("title");
						}
						if (jsonObject.has("thumb"))
						{
							content.strThumb = jsonObject.getString("thumb");
						}
						if (jsonObject.has("content"))
						{
							content.strContent = jsonObject.getString("content");
						}
						if (jsonObject.has("commentnum"))
						{
							content.strCommentNum = jsonObject.getString("commentnum");
						}
						if (jsonObject.has("zannum"))
						{
							content.strZannum = jsonObject.getString("zannum");
						}
						mContentsList.add(content);
					}

				}
			}

		} catch (Exception e)
		{
			bResult = false;
			e.printStackTrace();
		}
		return bResult;
	}
	public class Content
	{
		public String strTitle = "";
		public String strThumb = "";
		public String strContent = "";
		public String strCommentNum = "";
		public String strZannum = "";
	}
	public static String Request(Context context, String strID)
	{
		String strGetMessageZannumUrl = "http://www.community-api.example/SheQuApi3.0/shequ/index.php";
		// For strID "7" the body is "m=sqcomment&c=index&a=zan_comment_num&id=7", sent with doPost
		// rather than doGet.
		String strRequestData = String.format(
				"m=sqcomment&c=index&a=zan_comment_num&id=%s", strID
		);
		return HttpUtil.doPost(context, strGetMessageZannumUrl, strRequestData);
	}
}
