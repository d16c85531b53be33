/*
 * Asks for the head of one post's detail screen and decodes the "said" object into a single
 * NeighborsaidxiangxiHead. The caller passes Request's reply to DecodeJson and reads
 * mNeighborsaidxiangxiHead afterwards. Each decode that gets past errorCode replaces the head with
 * a new object. With an error code other than 0, that object keeps all its fields as "".
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 邻居说详情（头部）
 */
public class NeighborsaidxiangxiHeadNode implements Serializable {
	private static final long serialVersionUID = 1L;

	public class NeighborsaidxiangxiHead implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strId = "";// 说的ID
		public String strUid = "";// 发布人ID
		public String strDistance = "";
		public String strCdate = "";
		public String strZan = "";// 点赞数目
		public String strComment = "";// 评论数目
		public String strIszan = "";
		public String strHeadpic = "";
		public String strNickname = "";// 昵称
		public String strContent = "";// 内容
		public String strName = "";// 小区名
		public String strPic = "";
		public String strPicbig = "";
		public String strLongitude = "";
		public String strLatitude = "";
		public String strSex = "";
		public String strBasetype = "";
		public String strTitle = "";
	}

	/**
	 * Null until DecodeJson gets past the errorCode read.
	 */
	public NeighborsaidxiangxiHead mNeighborsaidxiangxiHead;

	// 详情: said/detailjson?sid=&longitude=&latitude=&myuid=
	public static String Request(Context context, String strSid, String strLongitude, String strLatitude,
			String strMyUid) {
		// Every value goes in as given, for example "sid=5&longitude=120.1&latitude=30.2&myuid=9".
		String strRequestData = String.format("sid=%s&longitude=%s&latitude=%s&myuid=%s", strSid, strLongitude,
				strLatitude, strMyUid);
		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/said/detailjson", strRequestData);
	}

	public boolean DecodeJson(String strData) {
		if (strData == null)
			return false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// Read before the head is replaced, so a missing errorCode returns false and leaves
			// the earlier head in place.
			int iErrorCode = JsonRoot.getInt("errorCode");
			// Replaced before the code is checked, so an error reply leaves a blank head behind
			// instead of the earlier one.
			mNeighborsaidxiangxiHead = new NeighborsaidxiangxiHead();
			if (iErrorCode == 0) {
				// A missing "said" object throws and returns false, with the blank head already
				// set.
				JSONObject said = JsonRoot.getJSONObject("said");
				NeighborsaidxiangxiHead head = mNeighborsaidxiangxiHead;
				head.strId = said.optString("id");
				head.strUid = said.optString("uid");
				head.strDistance = said.optString("distance");
				head.strCdate = said.optString("cdate");
				head.strZan = said.optString("zan");
				head.strComment = said.optString("comment");
				head.strIszan = said.optString("iszan");
				head.strHeadpic = said.optString("headpic");
				head.strNickname = said.optString("nickname");
				head.strContent = said.optString("content");
				head.strName = said.optString("name");
				head.strPic = said.optString("pic");
				head.strPicbig = said.optString("picbig");
				head.strLongitude = said.optString("longitude");
				head.strLatitude = said.optString("latitude");
				head.strSex = said.optString("sex");
				head.strBasetype = said.optString("basetype");
				head.strTitle = said.optString("title");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
