/*
 * Pages through the comments of one post. Request sends sid, a page size of 15 and a page number.
 * When errorCode is 0, DecodeJson rebuilds mTaiKongZhongZiXiangXis from the saidcom array, one
 * TaiKongZhongZiXiangXi per entry. IsEnd compares the item count with the page size to decide
 * whether another page may exist. Only the latest page is kept, so earlier pages must be copied
 * out before the next decode.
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

public class TaiKongZhongZiXiangXiNode implements Serializable {

	private static final long serialVersionUID = 1L;
	public class TaiKongZhongZiXiangXi implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strId = "";
		public String strUid = "";// 发布人ID
		public String strSid = "";// 台控ID
		public String strCotent;// 评论内容
		public String strLongitude = "";// 经度
		public String strLatitude = "";
		public String strPic = "";// 图片
		public String strPicbig = "";// 大图
		public String strCate = "";// 发布时间
		public String strStatus = "";
		public String strCodew = "";
		public String strSex = "";
		public String strNickName = ""; // nickname string
		public String strHeadpic = ""; // headpic string
		public String strName = "";
		public String strTouid = "";
		public String strToname = "";
		public String strUsernickname = "";
		public String strWname = "";
		public String strWtoname = "";
	}

	/**
	 * Holds only the most recently decoded page.
	 */
	public List<TaiKongZhongZiXiangXi> mTaiKongZhongZiXiangXis = new LinkedList<TaiKongZhongZiXiangXi>();

	/*
	 * 评论列表 台控众字 保存评论列表数据sid
	 */
	private static final int PAGE_SIZE = 15;
	/**
	 * PAGE_SIZE is formatted with %s, which still yields dataSize=15. currPage is the caller's
	 * number as given.
	 */
	public static String Request(Context context,String strSid,int iRequestPage) {
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "saidcom/tcommentjson";
		String strRequestData = String.format("sid=%s&dataSize=%s&currPage=%s", strSid,PAGE_SIZE, iRequestPage);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}

	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			// A nonzero errorCode skips decoding, keeps the old list and still returns true.
			if (iErrorCode == 0) {
				JSONArray MshaiyArray = JsonRoot.getJSONArray("saidcom");
				// 评论列表
				MshaiyArray.length();
				int iLen = MshaiyArray.length();
				// Cleared only after saidcom has been read, so a missing array leaves the old page
				// in place.
				mTaiKongZhongZiXiangXis.clear();
				for (int i = 0; i < iLen; ++i) {
					JSONObject shai = MshaiyArray.getJSONObject(i);
					TaiKongZhongZiXiangXi shaiy = new TaiKongZhongZiXiangXi();
					shaiy.strId = shai.getString("id"); // id string
					shaiy.strUid = shai.getString("uid"); // uid string
					shaiy.strSid = shai.getString("sid"); // sid string
					shaiy.strCotent = shai.getString("content"); // content
					shaiy.strLatitude = shai.getString("latitude"); // latitude
					shaiy.strLongitude = shai.getString("longitude"); // longitude
					shaiy.strPic = shai.getString("pic"); // pic string
					shaiy.strPicbig = shai.getString("picbig"); // picbig
					shaiy.strCate = shai.getString("cdate"); // cdate string
					// status is the only optional key. A missing required key throws, which ends
					// the loop, keeps the items added so far and returns false.
					if (shai.has("status")) {
						shaiy.strStatus = shai.getString("status");
					}
					shaiy.strCodew = shai.getString("codew"); // codew
					shaiy.strSex = shai.getString("sex");
					shaiy.strNickName = shai.getString("nickname"); // nickname string
					shaiy.strHeadpic = shai.getString("headpic"); // headpic string
					shaiy.strName = shai.getString("name");
					shaiy.strSex = shai.getString("sex");
					shaiy.strTouid = shai.getString("touid");
					shaiy.strToname = shai.getString("toname");
					shaiy.strUsernickname = shai.getString("usernickname");
					shaiy.strWname = shai.getString("wname");
					shaiy.strWtoname = shai.getString("wtoname");
					mTaiKongZhongZiXiangXis.add(shaiy);
				}
			}
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}

	/**
	 * 判断是否结束
	 */
	public boolean IsEnd() {
		// For example, 15 items give false and any count from 0 to 14 gives true.
		if (mTaiKongZhongZiXiangXis.size() != PAGE_SIZE) {
			return true;
		} else {
			return false;
		}
	}
}
