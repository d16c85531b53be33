/*
 * Asks for one page of the newest posts for a set of area codes, and DecodeJson turns the "said"
 * array into NeighborSaidZuiJinFaBu entries. Request's reply string goes to DecodeJson, and IsEnd
 * then tells whether another page may exist. Each successful decode replaces the list. A reply
 * whose errorCode is not 0 leaves the list as it was, and DecodeJson still returns true.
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
 * 邻居说---最新发布（按小区代码）
 */
public class NeighborSaidZuiJinFaBuCodes implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Sent as pageSize and compared against by IsEnd.
	 */
	public static final int PAGE_SIZE = 15;
	/**
	 * Holds only the page most recently decoded.
	 */
	public List<NeighborSaidZuiJinFaBu> mNeighborSaidZuiJinFaBu = new LinkedList<NeighborSaidZuiJinFaBu>();

	/**
	 * Inner (non-static) and Serializable, so it is serialized together with its enclosing
	 * instance.
	 */
	public class NeighborSaidZuiJinFaBu implements Serializable {
		private static final long serialVersionUID = 1L;
		public String strID = "", strUid = "", strComcount = "", strContent = "", strZan = "", strPic = "",
				strPicbig = "", strCdate = "", strLongitude = "", strLatitude = "", strBasetype = "", strSubtype = "",
				strTitle = "", strSdate = "", strEdate = "", strPdate = "", strPlat = "", strPrice = "", strLevel = "",
				strCodew = "", strSex = "", strNickname = "", strHeadpic = "", strName = "", strIszan = "";
	}

	public boolean IsEnd() {
		// A full page of 15 means more may follow; any other count, 0 included, ends paging.
		return mNeighborSaidZuiJinFaBu.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		if (strData == null)
			return false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// getInt throws when errorCode is missing, and the catch turns that into false.
			if (JsonRoot.getInt("errorCode") == 0) {
				JSONArray SaidArray = JsonRoot.getJSONArray("said");
				// Cleared only after errorCode 0 and a "said" array are both found, so a failed
				// reply keeps the previous page.
				mNeighborSaidZuiJinFaBu.clear();
				for (int i = 0; i < SaidArray.length(); i++) {
					JSONObject said = SaidArray.getJSONObject(i);
					NeighborSaidZuiJinFaBu node = new NeighborSaidZuiJinFaBu();
					node.strID = said.optString("id");
					node.strUid = said.optString("uid");
					// The JSON key is "comment", stored as the comment count.
					node.strComcount = said.optString("comment");
					node.strContent = said.optString("content");
					node.strZan = said.optString("zan");
					node.strPic = said.optString("pic");
					node.strPicbig = said.optString("picbig");
					node.strCdate = said.optString("cdate");
					node.strLongitude = said.optString("longitude");
					node.strLatitude = said.optString("latitude");
					node.strBasetype = said.optString("basetype");
					node.strSubtype = said.optString("subtype");
					node.strTitle = said.optString("title");
					node.strSdate = said.optString("sdate");
					node.strEdate = said.optString("edate");
					node.strPdate = said.optString("pdate");
					node.strPlat = said.optString("plat");
					node.strPrice = said.optString("price");
					node.strLevel = said.optString("level");
					node.strCodew = said.optString("codew");
					node.strSex = said.optString("sex");
					node.strNickname = said.optString("nickname");
					node.strHeadpic = said.optString("headpic");
					node.strName = said.optString("name");
					node.strIszan = said.optString("iszan");
					mNeighborSaidZuiJinFaBu.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 最新发布: said/codessaidpagejson?currPage=&pageSize=&codew=&codec=&codes=&codea=&basetype=&myuid=
	public static String Request(Context context, int iRequestPage, String strCodew, String strCodec,
			String strCodes, String strCodea, String strBasetype, String strMyUid) {
		// Page 2 with codes a, b, c, d, basetype 1 and uid 9 gives
		// "currPage=2&pageSize=15&codew=a&codec=b&codes=c&codea=d&basetype=1&myuid=9".
		String strRequest = String.format("currPage=%d&pageSize=%d&codew=%s&codec=%s&codes=%s&codea=%s&basetype=%s&myuid=%s",
				iRequestPage, PAGE_SIZE, strCodew, strCodec, strCodes, strCodea, strBasetype, strMyUid);
		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/said/codessaidpagejson", strRequest);
	}
}
