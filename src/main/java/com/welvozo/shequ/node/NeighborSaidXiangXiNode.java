/*
 * Builds the GET for one page of comments under a post, and DecodeJson turns the reply into
 * NeighborSaidXiangXi entries in mNeighborSaidXiangXis. The caller sends Request's reply string to
 * DecodeJson and then uses IsEnd to decide whether to ask for the next page. A reply whose
 * errorCode is not 0 leaves the list as it was and still counts as decoded.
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
 * 邻居说详情的评论列表（二级评论用strUid作touid）
 */
public class NeighborSaidXiangXiNode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Sent as dataSize and used again by IsEnd.
	 */
	public static final int PAGE_SIZE = 15;

	public class NeighborSaidXiangXi implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strId = "";
		public String strUid = "";// 评论人ID
		public String strSid = "";// 说的ID
		public String strCotent = "";// 评论内容
		public String strPic = "";
		public String strPicbig = "";
		public String strCate = "";// 评论时间
		public String strSex = "";
		public String strNickName = "";
		public String strHeadpic = "";
		public String strName = "";// 小区名
		public String strTouid = "";// 被回复人
		public String strToname = "";
	}

	public List<NeighborSaidXiangXi> mNeighborSaidXiangXis = new LinkedList<NeighborSaidXiangXi>();

	// 评论列表: saidcom/commentjson?sid=&dataSize=&currPage=
	public static String Request(Context context, String strSid, int iRequestPage) {
		// The values go in as given: sid "7", page 2 gives "sid=7&dataSize=15&currPage=2".
		String strRequestData = String.format("sid=%s&dataSize=%s&currPage=%s", strSid, PAGE_SIZE, iRequestPage);
		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/saidcom/commentjson", strRequestData);
	}

	public boolean DecodeJson(String strData) {
		if (strData == null)
			return false;
		try {
			// A missing errorCode or an unparsable string throws, and the catch below turns that
			// into false.
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if (JsonRoot.getInt("errorCode") == 0) {
				JSONArray ComArray = JsonRoot.getJSONArray("saidcom");
				// The list is cleared only once the reply is good, so each decode holds one page
				// and never piles pages up.
				mNeighborSaidXiangXis.clear();
				for (int i = 0; i < ComArray.length(); ++i) {
					JSONObject com = ComArray.getJSONObject(i);
					NeighborSaidXiangXi node = new NeighborSaidXiangXi();
					// optString gives "" for a key that is missing, so no field stays null.
					node.strId = com.optString("id");
					node.strUid = com.optString("uid");
					node.strSid = com.optString("sid");
					node.strCotent = com.optString("content");
					node.strPic = com.optString("pic");
					node.strPicbig = com.optString("picbig");
					node.strCate = com.optString("cdate");
					node.strSex = com.optString("sex");
					node.strNickName = com.optString("nickname");
					node.strHeadpic = com.optString("headpic");
					node.strName = com.optString("name");
					node.strTouid = com.optString("touid");
					node.strToname = com.optString("toname");
					mNeighborSaidXiangXis.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean IsEnd() {
		// A short page means the end: 15 entries says more may follow and 14 says stop. A last
		// page of exactly 15 takes one more request, which returns 0 entries.
		return mNeighborSaidXiangXis.size() != PAGE_SIZE;
	}
}
