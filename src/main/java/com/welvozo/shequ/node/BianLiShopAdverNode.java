/*
 * Loads the convenience-store advert banners and decodes each into a BianLiShopAdver. Request
 * fetches a fixed endpoint with an empty query and returns the raw text. DecodeJson replaces
 * mBianLiShopAdverNode with the decoded adverts, and a nonzero errorCode makes it return false.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BianLiShopAdverNode 
{
	//广告容器
	public  List<BianLiShopAdver> mBianLiShopAdverNode = new LinkedList<BianLiShopAdverNode.BianLiShopAdver>();
	public class BianLiShopAdver
	{
		public String strPic = "";
		public String strUrl = "";
		public String strTtype = "";
		public String strTid = "";
	}
	//解析便利商店广告json信息
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			if(iErrorCode == 0)
			{
				 	// getJSONArray throws when adver is missing, and that happens before the
				 	// clear, so the old adverts stay and false is returned.
				 	JSONArray BianLiShopAdverArray = JsonRoot.getJSONArray("adver");
				 	int iLen = BianLiShopAdverArray.length();
				 	mBianLiShopAdverNode.clear();
				 	for(int i = 0; i < iLen; i++)
				 	{
				 		JSONObject json = BianLiShopAdverArray.getJSONObject(i);
				 		BianLiShopAdver node = new BianLiShopAdver();
				 		// Every advert needs all four keys; a missing one aborts through the
				 		// catch, with the adverts decoded so far already in the list.
				 		node.strPic = json.getString("pic");
				 		node.strTtype = json.getString("ttype");
				 		node.strTid = json.getString("tid");
				 		node.strUrl = json.getString("url");
				 		mBianLiShopAdverNode.add(node);
				 	}
	                
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}	
	//获取便利商店广告json信息
	public static String Request(Context context)
	{
		// Formatting an empty pattern yields an empty query string.
		String strRequestData = String.format("");
		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/adver/goodsadverjson", strRequestData);
	}
}
