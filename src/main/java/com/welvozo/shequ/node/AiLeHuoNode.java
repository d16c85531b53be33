/*
 * Loads one page of goods for a category, either in default order or sorted, and decodes the items
 * into mAiLeHuoNodeList. iRet keeps the server error code. IsEnd compares the decoded page with
 * PAGE_SIZE to tell whether more pages may follow.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiLeHuoNode {
	/**
	 * Sent as the limit in both request builders and used by IsEnd, so both sides agree on a full
	 * page.
	 */
	public static final int PAGE_SIZE = 16;
	public List<AiLeHuoItem> mAiLeHuoNodeList = new LinkedList<AiLeHuoItem>();
	public int iRet;

	/**
	 * 功能：判断是否已请求完毕（最后一页不满PAGE_SIZE）
	 * */
	public boolean IsEnd() {
		// The list holds only the last decoded page, because DecodeJson clears it. For example, 16
		// items means more pages may follow, while 7 or 0 items means the end.
		if (mAiLeHuoNodeList.size() == PAGE_SIZE) {
			return false;
		}
		return true;

	}

	/**
	 * 功能:解析商品列表，只有异常时返回false
	 */

	public boolean DecodeJson(String strData) {
		// Starts true, so a nonzero error code returns true; only a thrown exception gives false.
		boolean ret = true;
		try {

			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getInt("error");

			if (iRet == 0) {
				// data is read as text and parsed a second time, and the lists array is taken from
				// that reparsed object.
				String mstrDateString = JsonRoot.getString("data");

				if (mstrDateString != null) {
					JSONObject jsonData;
					jsonData = NBSJSONObjectInstrumentation
							.init(mstrDateString);
					if (jsonData.getString("lists") != null) {
						JSONArray SiGuanJiaArray = jsonData
								.getJSONArray("lists");
						int iLen = SiGuanJiaArray.length();
						mAiLeHuoNodeList.clear();
						for (int i = 0; i < iLen; i++) {
							JSONObject SiGuanJia = SiGuanJiaArray
									.getJSONObject(i);
							AiLeHuoItem node = new AiLeHuoItem();

							// Every item key is required; a missing one throws partway through,
							// leaving the earlier items in the list and returning false.
							node.iGid = SiGuanJia.getInt("gid");
							node.strGname = SiGuanJia.getString("gname");
							node.strThumb = SiGuanJia.getString("thumb");
							node.strDetail = SiGuanJia.getString("detail");
							// The double price is narrowed to float, so a value like 19.99 is
							// stored as the nearest float.
							node.dPrice = (float) (SiGuanJia
									.getDouble("price"));
							node.iSellnum = SiGuanJia.getInt("sellnum");
							node.iListorder = SiGuanJia.getInt("listorder");
							node.iInputtime = SiGuanJia.getInt("inputtime");
							node.iStatus = SiGuanJia.getInt("status");
							node.iUid = SiGuanJia.getInt("uid");
							node.iPosition = SiGuanJia.getInt("position");
							node.iDnum = SiGuanJia.getInt("dnum");
							node.strHotline = SiGuanJia.getString("hotline");
							node.iCateid = SiGuanJia.getInt("cateid");
							node.strCatename = SiGuanJia.getString("catename");
							node.iCommentnum = SiGuanJia.getInt("commentnum");
							mAiLeHuoNodeList.add(node);
						}
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	// 获取数据

	public static String Request(Context context, String cateid, int iRequestPage) {
		// Page numbers go to the server as given; cateid is not URL-encoded.
		String strRequestData = String
				.format("m=goods&c=index&a=get_list_by_cateid&cateid=%s&limit=%d&page=%d",
						cateid, PAGE_SIZE, iRequestPage);
		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}
	
	
	public static String PaixuRequest(Context context, String cateid, String orderby, String type, int iCurrentPage) {
    	
		  // The format arguments must stay in the order orderby, type, cateid, limit, page to
		  // match the placeholders.
		  String strRequestPaixu = String.format("m=goods&c=index&a=get_list_by_cateidorder&orderby=%s&type=%s&cateid=%s&limit=%d&page=%d",orderby, type, cateid,
				  PAGE_SIZE,iCurrentPage);
		  
		  String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		  String getString = HttpUtil.doGet(context, quesrURLString, strRequestPaixu);
		  
		  return getString;
          
	}

	/**
	 * 商品item
	 * */

	public class AiLeHuoItem {
		public int iGid = 0;
		public String strGname = "";
		public String strThumb = "";
		public String strDetail = "";
		public float dPrice = 0.0f;
		public int iSellnum = 0;
		public int iListorder = 0;
		public int iInputtime = 0;
		public int iStatus = 0;
		public int iCommentnum = 0;
		public int iUid = 0;
		public int iPosition = 0;
		public int iDnum = 0;
		public String strHotline = "";
		public int iCateid = 0;
		public String strCatename = "";
	}
}
