/*
 * Fetches and decodes the detail of one post identified by sid, sending the caller's longitude and
 * latitude along. Once errorCode is read, DecodeJson always replaces mTaiKongZhongZiHead with a
 * new object. It fills that object from the said object only when errorCode is 0; otherwise the
 * node holds all-empty strings and still returns true.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * “台控众字”详情
 * 
 */
public class TaiKongZhongZiHeadNode implements Serializable {

	private static final long serialVersionUID = 1L;

	public class TaiKongZhongZiHead implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strId;// 台控ID
		/**
		 * DecodeJson never sets this field, so it keeps its empty default after decoding.
		 */
		public String strDistance = "";
		public String strCdate;
		public String strZan;// 点赞数目
		public String strComment;// 评论数目
		public String strHeadpic;
		public String strNickname;// 昵称
		public String strContent;// 内容
		public String strName;
		public String strPic;
		public String strPicbig;
		public String strLongitude;
		public String strLatitude;
		public String strSex;

		/**
		 * Starts every string empty, so a result decoded with a nonzero errorCode yields empty
		 * text rather than null.
		 */
		public TaiKongZhongZiHead() {
			strId = "";
			strCdate = "";
			strZan = "";
			strComment = "";
			strHeadpic = "";
			strNickname = "";
			strContent = "";
			strName = "";
			strPic = "";
			strPicbig = "";
			strLongitude = "";
			strLatitude = "";
			strSex = "";
		}
	}

	/**
	 * Null until DecodeJson has read errorCode.
	 */
	public TaiKongZhongZiHead mTaiKongZhongZiHead;

	public static String Request(Context context,String strSid,String strLongitude,String strLatitude) {
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "said/tdetailjson";
		String strRequestData = String.format("sid=%s&longitude=%s&latitude=%s", strSid, strLongitude,strLatitude);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}
	

	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			// Replaced on every call before the error check, so a response with a nonzero error
			// discards any earlier detail.
			mTaiKongZhongZiHead = new TaiKongZhongZiHead();
			if (iErrorCode == 0) {
				// 详情
				JSONObject subNode = JsonRoot.getJSONObject("said");
				// Every key is read with getString, which throws when the key is missing. The
				// method then returns false, and only the fields set before the throw are filled.
				mTaiKongZhongZiHead.strId = subNode.getString("id");
				mTaiKongZhongZiHead.strCdate = subNode.getString("cdate");
				mTaiKongZhongZiHead.strZan = subNode.getString("zan");
				mTaiKongZhongZiHead.strComment = subNode.getString("comment");
				mTaiKongZhongZiHead.strHeadpic = subNode.getString("headpic");
				mTaiKongZhongZiHead.strNickname = subNode.getString("nickname");
				mTaiKongZhongZiHead.strContent = subNode.getString("content");
				mTaiKongZhongZiHead.strPicbig = subNode.getString("picbig");
				mTaiKongZhongZiHead.strName = subNode.getString("name");
				mTaiKongZhongZiHead.strLongitude = subNode.getString("longitude");
				mTaiKongZhongZiHead.strLatitude = subNode.getString("latitude");
				mTaiKongZhongZiHead.strPic = subNode.getString("pic");
				mTaiKongZhongZiHead.strSex = subNode.getString("sex");
			}
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}

}
