/*
 * Requests a page of order records for a user and decodes the reply into
 * mHouYuanMrOrdersListInfoLists. The reply wraps its payload twice: a string error code sits at
 * the top, and a data value is itself JSON text holding a lists array. Request asks for PAGE_SIZE
 * records, and IsEnd compares the decoded count with that size.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表转换
 */
public class OrderAListMrNode
{
	public static final int PAGE_SIZE = 15; //每页个数

	public int miPageSize = 0;// 页大小
	public int miCurPage = 0;// 当前页数
	/**
	 * Holds the server's error value as text, such as "0", not as a number.
	 */
	public String iRet ="";//错误号

	public List<HouYuanMrOrdersListInfo> mHouYuanMrOrdersListInfoLists = new LinkedList<HouYuanMrOrdersListInfo>();

	/**
	 * 是否是最后一页
	 */
	public boolean IsEnd()
	{
		// 15 records means another page may exist; fewer means the last page.
		return mHouYuanMrOrdersListInfoLists.size() != PAGE_SIZE;
	}


	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

			iRet = JsonRoot.getString("error");

			if (iRet.equals("0")) {
				// data is read as a string and then parsed a second time, so the order list lives
				// inside that nested JSON.
				String mstrDateString = JsonRoot.getString("data");
				if (null != mstrDateString) {
					final JSONObject jsonData = NBSJSONObjectInstrumentation.init(mstrDateString);

					if (null != jsonData.getString("lists"))//任务展示列表
					{
						JSONArray mHouYuanGoodOrdersListArray = jsonData.getJSONArray("lists");

						final int iLen = mHouYuanGoodOrdersListArray.length();
						// Cleared only after the lists array has been read, so a failure before
						// this point keeps the previous page.
						mHouYuanMrOrdersListInfoLists.clear();
						for (int i = 0; i < iLen; ++i) {
							final JSONObject mHouYuanGoodOrders = mHouYuanGoodOrdersListArray.getJSONObject(i);

							HouYuanMrOrdersListInfo node = new HouYuanMrOrdersListInfo();
							if (mHouYuanGoodOrders.has("ordernum"))
								node.mstrOrdernum = mHouYuanGoodOrders.getString("ordernum");
							if (mHouYuanGoodOrders.has("stime"))
								node.mstrStime = mHouYuanGoodOrders.getString("stime");
							if (mHouYuanGoodOrders.has("address"))
								node.mstrAddress = mHouYuanGoodOrders.getString("address");
							if (mHouYuanGoodOrders.has("status"))
								node.mstrStatus = mHouYuanGoodOrders.getString("status");

							if (mHouYuanGoodOrders.has("status_text"))
								node.mstrStatus_text = mHouYuanGoodOrders.getString("status_text");
							if (mHouYuanGoodOrders.has("price"))
								node.mstrPrice = mHouYuanGoodOrders.getString("price");
							if (mHouYuanGoodOrders.has("otime"))
								node.mstrOtime = mHouYuanGoodOrders.getString("otime");
							mHouYuanMrOrdersListInfoLists.add(node);
						}
					}

				}
			}
			else if(iRet.equals("11"))
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;

	}


	public static String Request(Context context,int iUid,int iPage,String strType)
	{
		// The m, c and a parameters select the handler on the server. For example, uid 7, page 1
		// and type 2 end in &uid=7&page=1&limit=15&type=2.
		String strRequestData = String.format("m=wnx&c=index&a=get_wnxorder_list&uid=%d&page=%d&limit=%d&type=%s", iUid,//uid
				iPage,//页数
				PAGE_SIZE,	//页大小
				strType	);
		return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
	}



	/**
	 * 订单列表子节点
	 */
	public class HouYuanMrOrdersListInfo
	{
		public String mstrOrdernum = "";
		public String mstrStime = "";
		public String mstrAddress = "";
		public String mstrStatus = "";//状态
		public String mstrPrice = "";//价格
		public String mstrStatus_text = "";//任务门店名称
		public String mstrOtime = "";//时间
	}


}
