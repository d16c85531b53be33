/*
 * Loads one page of contact list entries for a set of area codes from the community API. Request
 * returns the raw reply for a page of PAGE_SIZE rows. DecodeJson stores currPage in miCurPage and
 * replaces mTongXunLuNodes with the comlist rows, and IsEnd then tells from the row count whether
 * paging is done.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TongXunLuCodes 
{
	public class TongXunLuNode
	{
		/**
		 * DecodeJson does not fill strCcode, so it stays empty.
		 */
		public String strId = "";
		public String strName = "";
		public String strCalla = "";
		public String strCallb = "";
		public String strCallc = "";
		public String strCcode = "";
	}
	public List<TongXunLuNode> mTongXunLuNodes;
	public int miPageSize;
	private static final int PAGE_SIZE = 15;
	public int miCurPage;
	
	public TongXunLuCodes()
	{
		mTongXunLuNodes = new LinkedList<TongXunLuNode>();
	}
	
	/**
	 * Only a page of exactly 15 rows returns false.
	 */
	public boolean IsEnd()
	{
		if(mTongXunLuNodes.size() != PAGE_SIZE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iErrCode = RootJson.getInt("errorCode");
			// currPage is read before errorCode is checked, so a reply without it fails with false
			// even when it carries an error code.
			miCurPage = RootJson.getInt("currPage");
			// A non-zero errorCode leaves the earlier rows in place and returns true.
			if (iErrCode == 0)
			{
				JSONArray TongxunluArray = RootJson.getJSONArray("comlist");
				int iSize = TongxunluArray.length();
				mTongXunLuNodes.clear();

				for(int i=0;i<iSize;i++)
				{
					JSONObject Tongxunlu = TongxunluArray.getJSONObject(i);

					TongXunLuNode node = new TongXunLuNode();
					// Each of these keys is required; a missing one throws after the list was
					// cleared, leaving a partial page and a false result.
					node.strId = Tongxunlu.getString("id");
					node.strName = Tongxunlu.getString("name");
					node.strCalla = Tongxunlu.getString("calla");
					node.strCallc = Tongxunlu.getString("callc");
					node.strCallb = Tongxunlu.getString("callb");
					mTongXunLuNodes.add(node);
				}
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, int iRequestPage, String strCodew, String strCodec, String strCodes,
			String strCodea)
	{
		// The codes are inserted without URL encoding; page 1 starts the query with
		// currPage=1&dataSize=15.
		String strRequestData = String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s", 
				iRequestPage, PAGE_SIZE, strCodew, strCodec, strCodes, strCodea);
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/comlist/comlistjson",  strRequestData);
	}
}
