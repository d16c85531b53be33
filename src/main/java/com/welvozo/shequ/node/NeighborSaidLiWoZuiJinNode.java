/*
 * Loads pages of nearby neighbours' posts. Request asks nearbyjson for page iRequestPage of
 * PAGE_SIZE posts around a longitude and latitude, filtered by basetype and sent with the caller's
 * id. DecodeJson turns the "said" array into NeighborSaidLiWoZuiJin entries in
 * mNeighborSaidZuiJinFaBu, and IsEnd uses the count from the last decode to tell whether more
 * pages remain. Every key in an element is optional and defaults to "".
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
 * 我的邻居---离我最近
 */
public class NeighborSaidLiWoZuiJinNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public and shared by Request and IsEnd, so the page size requested and the end test always
	 * agree.
	 */
	public static final int PAGE_SIZE = 15;
	/**
	 * Holds only the most recently decoded page, not the pages accumulated so far; a caller
	 * showing several pages must copy entries out before the next decode.
	 */
	public List<NeighborSaidLiWoZuiJin> mNeighborSaidZuiJinFaBu = new LinkedList<NeighborSaidLiWoZuiJin>();
	
	/**
	 * As a non-static inner class, each entry keeps a reference to the enclosing node, which is
	 * also Serializable, so serializing an entry writes the node and its whole list.
	 */
	public class NeighborSaidLiWoZuiJin implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public 	String strID;
		public 	String strUid;
		/**
		 * Filled from the reply's "comment" key, not from "comcount".
		 */
		public 	String strComcount;
		public 	String strContent;
		public 	String strZan;
		public 	String strPic;
		public 	String strPicbig;
		public 	String strCdate;
		public 	String strLongitude;
		public 	String strLatitude;
		
		public 	String strBasetype;
		public 	String strSubtype;
		public 	String strTitle;
		public 	String strSdate;
		public 	String strEdate;
		
		public 	String strPdate;
		public 	String strPlat;
		public 	String strPrice;
		public 	String strLevel;
		public 	String strCodew;
		public 	String strSex;
		public 	String strNickname;
		public 	String strHeadpic;
		public 	String strName;
		
		public 	String strIszan;
		public 	String strMyuid;
		public 	String strMn;
		
		/**
		 * Every field starts as "", so a key missing from the JSON reads as an empty string.
		 */
		public NeighborSaidLiWoZuiJin()
		{
			strID = "";
			strUid = "";
			strComcount = "";
			strContent = "";
			strZan = "";
			strPic = "";
			strPicbig = "";
			strCdate = "";
			strLongitude = "";
			strLatitude = "";
			
			strBasetype = "";
			strSubtype = "";
			strTitle = "";
			strSdate = "";
			strEdate = "";
			strPdate = "";
			strPlat = "";
			strPrice = "";
			strLevel = "";
			strCodew = "";
			
			strSex = "";
			strNickname = "";
			strHeadpic = "";
			strName = "";
			strIszan = "";
			strMyuid = "";
			strMn = "";

		}
	}

	public NeighborSaidLiWoZuiJinNode()
	{
		
	}
	
	public boolean IsEnd()
	{
		// The same test as in the other paged nodes: exactly 15 entries means more may follow, so
		// 15 gives false and 7 gives true. A full last page needs one more empty or short reply
		// before it reads as the end.
		return !(mNeighborSaidZuiJinFaBu.size() == PAGE_SIZE);
	}

	//解析JSON数据，并将其保存到成员变量mNeighborSaidZuiJinFaBu中
	public boolean DecodeJson(String strData) {

		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			// A nonzero errorCode returns true and leaves the previous page in the list, so IsEnd
			// still reflects that earlier page.
			if(iErrorCode == 0){
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");
				int iLen = MshaiyArray.length();
				iLen = MshaiyArray.length();
				// Cleared only after the array is obtained; a missing "said" key throws first and
				// keeps the old entries.
				mNeighborSaidZuiJinFaBu.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject Mshaipage = MshaiyArray.getJSONObject(i);
					NeighborSaidLiWoZuiJin neighborSailPage = new NeighborSaidLiWoZuiJin();

					// Each of the 27 keys is read only when present, so a sparse element still
					// yields an entry rather than an exception.
					if(Mshaipage.has("id"))	
					{
						neighborSailPage.strID = Mshaipage.getString("id");
					}
					
					if(Mshaipage.has("uid"))	
					{
						neighborSailPage.strUid = Mshaipage.getString("uid");
					}
					
					if(Mshaipage.has("content"))	
					{
						neighborSailPage.strContent = Mshaipage.getString("content");
					}
					
					if(Mshaipage.has("comment"))	
					{
						neighborSailPage.strComcount = Mshaipage.getString("comment");
					}
					
					if(Mshaipage.has("zan"))	
					{
						neighborSailPage.strZan = Mshaipage.getString("zan");
					}
					
					if(Mshaipage.has("pic"))	
					{
						neighborSailPage.strPic = Mshaipage.getString("pic");
					}
					
					if(Mshaipage.has("picbig"))	
					{
						neighborSailPage.strPicbig = Mshaipage.getString("picbig");
					}
					
					if(Mshaipage.has("cdate"))	
					{
						neighborSailPage.strCdate = Mshaipage.getString("cdate");
					}
					
					if(Mshaipage.has("latitude"))	
					{
						neighborSailPage.strLatitude = Mshaipage.getString("latitude");
					}
					
					if(Mshaipage.has("longitude"))	
					{
						neighborSailPage.strLongitude = Mshaipage.getString("longitude");
					}
					
					if(Mshaipage.has("basetype"))	
					{
						neighborSailPage.strBasetype = Mshaipage.getString("basetype");
					}
					
					if(Mshaipage.has("title"))	
					{
						neighborSailPage.strTitle = Mshaipage.getString("title");
					}
					
					if(Mshaipage.has("subtype"))	
					{
						neighborSailPage.strSubtype = Mshaipage.getString("subtype");
					}
					
					if(Mshaipage.has("sdate"))	
					{
						neighborSailPage.strSdate = Mshaipage.getString("sdate");
					}
					
					if(Mshaipage.has("edate"))	
					{
						neighborSailPage.strEdate = Mshaipage.getString("edate");
					}
					
					if(Mshaipage.has("pdate"))	
					{
						neighborSailPage.strPdate = Mshaipage.getString("pdate");
					}
					
					if(Mshaipage.has("plat"))	
					{
						neighborSailPage.strPlat = Mshaipage.getString("plat");
					}
					
					if(Mshaipage.has("price"))	
					{
						neighborSailPage.strPrice = Mshaipage.getString("price");
					}
					
					if(Mshaipage.has("level"))	
					{
						neighborSailPage.strLevel = Mshaipage.getString("level");
					}
					
					if(Mshaipage.has("codew"))	
					{
						neighborSailPage.strCodew = Mshaipage.getString("codew");
					}
					
					if(Mshaipage.has("sex"))	
					{
						neighborSailPage.strSex = Mshaipage.getString("sex");
					}
					
					if(Mshaipage.has("nickname"))	
					{
						neighborSailPage.strNickname = Mshaipage.getString("nickname");
					}
					
					if(Mshaipage.has("headpic"))	
					{
						neighborSailPage.strHeadpic = Mshaipage.getString("headpic");
					}
					
					if(Mshaipage.has("name"))	
					{
						neighborSailPage.strName = Mshaipage.getString("name");
					}
					
					if(Mshaipage.has("iszan"))	
					{
						neighborSailPage.strIszan = Mshaipage.getString("iszan");
					}
					
					if(Mshaipage.has("myuid"))	
					{
						neighborSailPage.strMyuid = Mshaipage.getString("myuid");
					}
					
					if(Mshaipage.has("mn"))	
					{
						neighborSailPage.strMn = Mshaipage.getString("mn");
					}
					
					// Added even when no key matched, giving an entry whose fields are all "".
					mNeighborSaidZuiJinFaBu.add(neighborSailPage);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static String Request(Context context, int iRequestPage, String strLongitude,
								 String strLatitude, String strBasetype, String strMyUid)
	{
		// currPage：当前页
		// pageSize：每页显示数量
		// lon：经度
		// lat：纬度
		// basetype
		// myuid：本人id
		String strRequestaa = String.format("currPage=%d&pageSize=%d&lon=%s&lat=%s&basetype=%s&myuid=%s",
				iRequestPage, PAGE_SIZE, strLongitude, strLatitude,
				strBasetype, strMyUid);

		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/said/nearbyjson", strRequestaa);
	}
}
