/*
 * Decodes one page of another user's posts, keeping only each post's id. Request queries
 * hissaidpagejson for page iRequestPage of PAGE_SIZE entries, sending both the viewed user's id
 * and the caller's own id. DecodeJson fills mTieZiList from the reply's "said" array. A nonzero
 * errorCode returns true with the list unchanged; only an exception returns false.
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
 * 附近的他地区的他
 */
public class MyTieZiNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Sent as pageSize by Request.
	 */
	private static final int PAGE_SIZE = 15;
	public List<TieZiNode> mTieZiList = new LinkedList<TieZiNode>();

	public class TieZiNode implements Serializable
	{

		private static final long serialVersionUID = 1L;
		public 	String strID;

		public TieZiNode()
		{
			strID ="";
		}
	}

	public MyTieZiNode()
	{
		
	}

	//解析JSON数据，并将其保存到成员变量mTieZiList中
	public boolean DecodeJson(String strData) {

		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			if(iErrorCode == 0){
				JSONArray MshaiyArray = JsonRoot.getJSONArray("said");
				int iLen = MshaiyArray.length();
				iLen = MshaiyArray.length();
				// Reached only after "said" is found as an array; a missing array throws first, so
				// the previous list survives.
				mTieZiList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject Mshaipage = MshaiyArray.getJSONObject(i);
					TieZiNode tieZiNode = new TieZiNode();
					// Elements without "id" are still added with strID left as "", so the list
					// length always matches the array length when no exception occurs.
					if(Mshaipage.has("id")){
						tieZiNode.strID = Mshaipage.getString("id");
					}
					mTieZiList.add(tieZiNode);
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
			  String strLatitude, String strSuid, String strMyuid)
	{
		// strSuid is sent as userid and strMyuid as myuid, both unencoded.
		String strRequest = String.format("currPage=%s&pageSize=%s&longitude=%s&latitude=%s&userid=%s&myuid=%s",
				iRequestPage, PAGE_SIZE, strLongitude, strLatitude, strSuid, strMyuid);

		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/said/hissaidpagejson", strRequest);
	}
	
}
