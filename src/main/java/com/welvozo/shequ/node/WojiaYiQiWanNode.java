/*
 * Fetches the home activity list from adver/indexadver with no query and decodes each element of
 * the adver array into a PlayNode in mPlayList. The list is cleared only after errorCode is 0, so
 * an error reply keeps the previous entries. A JSON error partway through the array returns false
 * with the entries read so far. Keys absent from an element leave that field null.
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

public class WojiaYiQiWanNode {

	public class PlayNode
	{
		public String strId;   //广告或活动的id
	    public String strPic; //广告图片地址
	    public String strUrl; //广告跳转的地址
	    public String strTtype; //跳转的类型
	    public String strTid; //广告对应的类型的值
	    public String strPtype; //one表示一期,more表示多期
	    public String strPtitle; //一期的标题 多期是系列的标题
	    public String strAtype; //one一期,more多期
	    public String strCcode; //暗语
	    public String strCdate;
	    public String strEnddate;
	    public String strStatus; //null,1,2三种状态,1是当期,空是以前，2是以后
	    public String strInfo; //广告的活动说明
	    public String strShareurl; //分享的话
	    public String strEntop; //是否置顶1是置顶，空是不置顶
	}
	
	/**
	 * Filled by DecodeJson in the same order as the adver array, one node per element.
	 */
	public List<PlayNode> mPlayList = new ArrayList<WojiaYiQiWanNode.PlayNode>();
	
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			// A missing errorCode key makes getInt throw JSONException, so the method returns
			// false before touching the list.
			int iErrorCode = RootJson.getInt("errorCode");
			if(iErrorCode != 0)
			{
				return false;
			}
			mPlayList.clear();
			if(RootJson.has("adver"))
			{
				JSONArray arryList = RootJson.getJSONArray("adver");
				for(int i = 0;i <arryList.length();i++)
				{
					// A non-object element makes getJSONObject throw, which ends decoding through
					// the catch and returns false.
					JSONObject Json = arryList.getJSONObject(i);
					PlayNode node = new PlayNode();
					if(Json.has("id"))
						node.strId = Json.getString("id");
					if(Json.has("pic"))
						node.strPic = Json.getString("pic");
					if(Json.has("url"))
						node.strUrl = Json.getString("url");
					if(Json.has("ttype"))
						node.strTtype = Json.getString("ttype");
					if(Json.has("tid"))
						node.strTid = Json.getString("tid");
					if(Json.has("ptype"))
						node.strPtype = Json.getString("ptype");
					if(Json.has("ptitle"))
						node.strPtitle = Json.getString("ptitle");
					if(Json.has("atype"))
						node.strAtype = Json.getString("atype");
					if(Json.has("ccode"))
						node.strCcode = Json.getString("ccode");
					if(Json.has("cdate"))
						node.strCdate = Json.getString("cdate");
					if(Json.has("enddate"))
						node.strEnddate = Json.getString("enddate");
					if(Json.has("status"))
						node.strStatus = Json.getString("status");
					if(Json.has("info"))
						node.strInfo = Json.getString("info");
					if(Json.has("shareurl"))
						node.strShareurl = Json.getString("shareurl");
					mPlayList.add(node);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String PLAYJSON_URL = "adver/indexadver";
	
	public static String Request(Context context)
	{
		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/" + PLAYJSON_URL, "");
	}
}
