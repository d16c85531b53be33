/*
 * Loads one page of a user's posts near a location. Request asks the tuserallsaidjson endpoint for
 * page iRequestPage with PAGE_SIZE entries, and DecodeJson turns the "said" array into
 * MyTaiKongZhongZi entries in mMyTaiKongZhongZis. IsEnd then uses the decoded count to tell
 * whether more pages exist. The node and its entries are Serializable, so a decoded page can be
 * serialized as a whole.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云中的种子
 */
public class MyTaiKongZhongZiNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by Request, which sends it as pageSize, and by IsEnd, so changing it changes both the
	 * page requested and the end test.
	 */
	private static final int PAGE_SIZE = 15;
	public List<MyTaiKongZhongZi> mMyTaiKongZhongZis = new LinkedList<MyTaiKongZhongZi>();

	public boolean IsEnd()
	{
		// A page counts as the last whenever it holds anything other than exactly 15 entries: 15
		// gives false, while 14 or 0 gives true. A full final page therefore looks unfinished, and
		// only the next request, which returns fewer entries, reveals the end.
		return !(mMyTaiKongZhongZis.size() == PAGE_SIZE);
	}
	
	/**
	 * As a non-static inner class, each entry holds a reference to its enclosing node, so
	 * serializing one entry also writes the whole page.
	 */
	public class MyTaiKongZhongZi implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String strId;
		public String strUid;
		public String strLongitude;
		public String strLatitude;
		public String strPic;
		public String strPicbig;
		public String strZan;
		/**
		 * Filled from the reply's "cdate" key.
		 */
		public String strCate;
		public String strStatus;
		public String strCodew;
		public String strSex;
		public String strNickName;
		public String strHeadpic;
		public String strName;
		public String strCotent;
		public String strComment;
		public String strDistance;
		
		
		public MyTaiKongZhongZi()
		{
			strId = "";
			strUid = "";
			strLongitude = "";
			strLatitude = "";
			strPic = "";
			strPicbig = "";
			strZan = "";
			strCate = "";
			strStatus = "";
			strCodew = "";
			strSex = "";
			strNickName = "";
			strHeadpic = "";
			strName = "";
			strComment = "";
			strDistance = "";
		}
	}

	public MyTaiKongZhongZiNode()
	{
		
	}

	//解析JSON数据，并将其保存到成员变量mMyTaiKongZhongZis中
	public boolean DecodeJson(String strData) {

		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			if(iErrorCode == 0){
				// A nonzero errorCode returns true with the list unchanged, and a missing "said"
				// array throws before the list is cleared.
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");
				int iLen = MshaiyArray.length();
				iLen = MshaiyArray.length();
				// Every key read below is required: one missing key in any element throws, the
				// method returns false, and the list keeps only the elements decoded before it.
				mMyTaiKongZhongZis.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject Mshaipage = MshaiyArray.getJSONObject(i);
					MyTaiKongZhongZi myTaiKongZhongZi = new MyTaiKongZhongZi();
					myTaiKongZhongZi.strId = Mshaipage.getString("id");
					myTaiKongZhongZi.strUid = Mshaipage.getString("uid");
					myTaiKongZhongZi.strZan = Mshaipage.getString("zan");
					myTaiKongZhongZi.strCotent = Mshaipage.getString("content");
					myTaiKongZhongZi.strLatitude = Mshaipage.getString("latitude");
					myTaiKongZhongZi.strLongitude = Mshaipage.getString("longitude");
					myTaiKongZhongZi.strPic = Mshaipage.getString("pic");
					myTaiKongZhongZi.strPicbig = Mshaipage.getString("picbig");
					myTaiKongZhongZi.strCate = Mshaipage.getString("cdate");
					myTaiKongZhongZi.strSex = Mshaipage.getString("sex");
					myTaiKongZhongZi.strNickName = Mshaipage.getString("nickname");
					myTaiKongZhongZi.strHeadpic = Mshaipage.getString("headpic");
					myTaiKongZhongZi.strName = Mshaipage.getString("name");
					myTaiKongZhongZi.strComment = Mshaipage.getString("comment");
					mMyTaiKongZhongZis.add(myTaiKongZhongZi);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context,
			  int iRequestPage, String strLongitude,
			  String strLatitude, String strSuid)
	{
		// %s prints the int page number in decimal, so page 2 gives
		// "currPage=2&pageSize=15&longitude=...". The other values are inserted unencoded.
		String strRequest = String.format("currPage=%s&pageSize=%s&longitude=%s&latitude=%s&userid=%s",
				iRequestPage, PAGE_SIZE, strLongitude, strLatitude, strSuid);

		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/said/tuserallsaidjson", strRequest);
	}
	
}
