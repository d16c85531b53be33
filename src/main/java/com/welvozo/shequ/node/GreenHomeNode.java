/*
 * Loads a paged list plus banner ads from the sqcomment mylist action by POST. DecodeJson walks
 * the root object's keys, fills mAdversList from "adver", and fills the page counters and
 * mHuanbaoNodesList from "data"; other keys are ignored. IsEnd compares the size of the last
 * decoded page with PAGE_SIZE to decide whether more pages may follow, so it is only meaningful
 * after a successful decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GreenHomeNode {

	/**
	 * Copied as strings from "data"; when a response has no "data", these keep their previous
	 * values.
	 */
	public String totalpage = "";
	public String nowpage = "";
	public String iRet = "";
	/**
	 * Shared by Requset, which sends it as the limit, and by IsEnd, so a change here changes both.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * Cleared only when a response contains "adver", so a response without ads leaves the earlier
	 * ads in place.
	 */
	public List<GreenHomeAdversNode> mAdversList = new LinkedList<GreenHomeNode.GreenHomeAdversNode>();

	public List<HuanbaoNode> mHuanbaoNodesList = new LinkedList<GreenHomeNode.HuanbaoNode>();

	/**
	 * A page of 15 items gives false, and a page of 7 gives true. A last page of exactly 15 reads
	 * as not ended until a later decode produces a shorter list.
	 */
	public boolean IsEnd() {
		return mHuanbaoNodesList.size() != PAGE_SIZE;
	}

	/**
	 * Returns true for "0", for "11" (without touching any list) and for every other code; it
	 * returns false only on an exception. Because keys() has no fixed order, an exception in one
	 * branch can happen before or after the other branch has already updated its list.
	 */
	public boolean DecodeJson(String strData) {
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getString("error");
			if (iRet.equals("0")) {
				// Iterating over the keys lets a single pass handle "adver" and "data" whichever
				// appears first.
				Iterator iterator = JsonRoot.keys();
				while (iterator.hasNext()) {
					String strKey = iterator.next().toString();
					if (strKey.equals("adver")) {
						JSONArray AdversArray = JsonRoot.getJSONArray("adver");
						int iLen = AdversArray.length();
						mAdversList.clear();
						for (int i = 0; i < iLen; ++i) {
							GreenHomeAdversNode Node = null;
							JSONObject Adver = AdversArray.getJSONObject(i);
							Node = new GreenHomeAdversNode();
							// These keys are required. One missing key throws, ends the decode,
							// and leaves mAdversList holding only the earlier ads.
							Node.strTtype = Adver.getString("ttype");
							Node.strTid = Adver.getString("tid");
							Node.strPic = Adver.getString("pic");
							Node.strUrl = Adver.getString("url");
							mAdversList.add(Node);
						}

					} else if (strKey.equals("data")) {
						JSONObject myNewsObject = JsonRoot
								.getJSONObject("data");
						// When "data" is present, both page counters are required, and a missing
						// one aborts the decode.
						totalpage = myNewsObject.getString("totalpage");
						nowpage = myNewsObject.getString("nowpage");
						if (myNewsObject.has("lists")) {

							JSONArray listArray = myNewsObject
									.getJSONArray("lists");
							int iLen = listArray.length();
							mHuanbaoNodesList.clear();
							for (int i = 0; i < iLen; ++i) {
								JSONObject newsnj = listArray.getJSONObject(i);
								HuanbaoNode node = new HuanbaoNode();
								// All seven keys are required here. The server names
								// "description", "thumb", "inputtime", "commentnum" and "zannum"
								// map to strInfo, strPiclittle, strCdate, strComment and strZan.
								node.strId = newsnj.getString("id");
								node.strTitle = newsnj.getString("title");
								node.strInfo = newsnj.getString("description");
								node.strPiclittle = newsnj.getString("thumb");
								node.strCdate = newsnj.getString("inputtime");
								node.strComment = newsnj.getString("commentnum");
								node.strZan = newsnj.getString("zannum");
								mHuanbaoNodesList.add(node);
							}
						}
					}
				}

			} else if (iRet.equals("11")) {

				return true;

			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Sent by POST; page 2 gives "m=sqcomment&c=index&a=mylist&page=2&limit=15".
	 */
	public static String Requset(Context context, int mstrCurrentPage) {
		String strRequestCommunity = String
				.format("m=sqcomment&c=index&a=mylist&page=%d&limit=%d",
						mstrCurrentPage, PAGE_SIZE);
		return HttpUtil.doPost(context,
				"http://www.service.example/SheQuApi3.0/shequ/index.php",
				strRequestCommunity);
	}

	/**
	 * Fields default to an empty string, and DecodeJson fills only ttype, tid, pic and url.
	 */
	public class GreenHomeAdversNode {
		public String strId = "";
		public String strPic = "";
		public String strUrl = "";
		public String strTop = "";
		public String strTtype = "";
		public String strTid = "";
		public String strPtype = "";
		public String strPtitle = "";
		public String strAtype = "";
		public String strCcode = "";
		public String strCdate = "";
		public String strEnddate = "";
		public String strStatus = "";
	}

	/**
	 * Fields default to an empty string, and DecodeJson fills only id, title, info, piclittle,
	 * cdate, comment and zan.
	 */
	public class HuanbaoNode {
		public String strId = "";
		public String strTitle = "";
		public String strPiclittle = "";
		public String strType = "";
		public String strCdate = "";
		public String strTname = "";
		public String strComment = "";
		public String strPic = "";
		public String strInfo = "";
		public String strCname = "";
		public String strZan = "";
		public String strShare = "";
		public String strLevel = "";
		public String strStatus = "";
		public String strTop = "";
		public String strContent = "";

	}

}
