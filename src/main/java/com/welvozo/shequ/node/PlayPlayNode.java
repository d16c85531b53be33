/*
 * Fetches one activity's detail page, with its comments, from the community API and turns the JSON
 * reply into plain objects. A caller sends Request with a page number and an activity id, then
 * passes the returned text to DecodeJson on an instance. DecodeJson fills mPlay from the play
 * object and rebuilds mPlaycomList from the playcom array. Both results live in public fields that
 * are read after decoding, and the node and its two nested types are Serializable.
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

public class PlayPlayNode implements Serializable
{
	private static final long serialVersionUID = 1L;

	// 活动详情
	public PlayPlayPlay mPlay;

	// 评论列表
	public List<PlayPlaycom> mPlaycomList = new LinkedList<PlayPlaycom>();

	/**
	 * Returns false when the text is not JSON, or when errorCode, currPage, playcom or play is
	 * missing or has the wrong type; any other reply returns true. A nonzero errorCode still
	 * returns true, with mPlay holding only iCurrPage and mPlaycomList untouched.
	 */
	public boolean DecodeJson(String strData)
	{
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iRet = JsonRoot.getInt("errorCode");
			// Once errorCode has been read, mPlay is replaced before that code is checked, so a
			// nonzero code or a later parse failure still drops the earlier activity data.
			mPlay = new PlayPlayPlay();
			mPlay.iCurrPage = JsonRoot.getInt("currPage");
			if (iRet == 0) {
				JSONArray PlaycomCommentArray = JsonRoot.getJSONArray("playcom");
				int iLen = PlaycomCommentArray.length();
				// Clearing here makes each successful decode replace the comment list instead of
				// appending a new page to it, and it runs only after playcom has been found.
				mPlaycomList.clear();
				for (int i = 0; i < iLen; i++) {
					JSONObject PlaycomComment = PlaycomCommentArray.getJSONObject(i);
					PlayPlaycom node = new PlayPlaycom();
					// A key missing from a comment leaves its field at the default, which is null
					// for most fields and an empty string for strPicbig, strTouid and strToname.
					if (PlaycomComment.has("id")) {
						node.strID = PlaycomComment.getString("id");
					}
					if (PlaycomComment.has("headpic")) {
						node.strUhead = PlaycomComment.getString("headpic");
					}
					if (PlaycomComment.has("nickname")) {
						node.strName = PlaycomComment.getString("nickname");
					}
					if (PlaycomComment.has("content")) {
						node.strContent = PlaycomComment.getString("content");
					}
					if (PlaycomComment.has("name")) {
						node.strXiaoquName = PlaycomComment.getString("name");
					}
					if (PlaycomComment.has("pic")) {
						node.strPic = PlaycomComment.getString("pic");
					}
					if (PlaycomComment.has("picbig")) {
						node.strPicbig = PlaycomComment.getString("picbig");
					}
					if (PlaycomComment.has("uid")) {
						node.strUid = PlaycomComment.getString("uid");
					}
					if (PlaycomComment.has("cdate")) {
						node.strCdate = PlaycomComment.getString("cdate");
					}
					if (PlaycomComment.has("sex")) {
						node.strSex = PlaycomComment.getString("sex");
					}

					if (PlaycomComment.has("touid")) {
						node.strTouid = PlaycomComment.getString("touid");
					}
					if (PlaycomComment.has("toname")) {
						node.strToname = PlaycomComment.getString("toname");
					}
					mPlaycomList.add(node);
				}

				// The play object is read after the comments, so if it is missing the method
				// returns false while mPlaycomList already holds the new comments.
				JSONObject subNode = JsonRoot.getJSONObject("play");

				if (subNode.has("id")) {
					mPlay.strID = subNode.getString("id");
				}
				if (subNode.has("ccode")) {
					mPlay.strCcode = subNode.getString("ccode");
				}
				if (subNode.has("uid")) {
					mPlay.strUid = subNode.getString("uid");
				}
				if (subNode.has("title")) {
					mPlay.strTitle = subNode.getString("title");
				}
				if (subNode.has("info")) {
					mPlay.strInfo = subNode.getString("info");
				}
				if (subNode.has("price")) {
					mPlay.strPrice = subNode.getString("price");
				}
				if (subNode.has("pcount")) {
					mPlay.strPcount = subNode.getString("pcount");
				}
				if (subNode.has("address")) {
					mPlay.strAddress = subNode.getString("address");
				}
				if (subNode.has("applystart")) {
					mPlay.strApplystart = subNode.getString("applystart");
				}
				if (subNode.has("applyend")) {
					mPlay.strApplyend = subNode.getString("applyend");
				}
				if (subNode.has("playstart")) {
					mPlay.strPlaystart = subNode.getString("playstart");
				}
				if (subNode.has("playend")) {
					mPlay.strPlayend = subNode.getString("playend");
				}
				if (subNode.has("comcount")) {
					mPlay.strComcount = subNode.getString("comcount");
				}
				if (subNode.has("zan")) {
					mPlay.strZan = subNode.getString("zan");
				}
				if (subNode.has("share")) {
					mPlay.strShare = subNode.getString("share");
				}
				if (subNode.has("incount")) {
					mPlay.strIncount = subNode.getString("incount");
				}
				if (subNode.has("type")) {
					mPlay.strType = subNode.getString("type");
				}
				if (subNode.has("pic")) {
					mPlay.strPic = subNode.getString("pic");
				}
				if (subNode.has("picbig")) {
					mPlay.strPicbig = subNode.getString("picbig");
				}
				if (subNode.has("picfun")) {
					mPlay.strPicfun = subNode.getString("picfun");
				}

				if (subNode.has("top")) {
					mPlay.strTop = subNode.getString("top");
				}
				if (subNode.has("cdate")) {
					mPlay.strCdate = subNode.getString("cdate");
				}
				if (subNode.has("uhead")) {
					mPlay.strUhead = subNode.getString("uhead");
				}
				if (subNode.has("uname")) {
					mPlay.strUname = subNode.getString("uname");
				}
				if (subNode.has("pstatus")) {
					// getInt accepts a number or a numeric string; any other pstatus value throws,
					// and the whole decode then returns false.
					mPlay.iPstatus = subNode.getInt("pstatus");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Builds the query for one page of 15 comments; for page 2 and id 37 it sends
	 * currPage=2&dataSize=15&id=37. The id is inserted as given, with no URL encoding, and the
	 * reply text is returned unparsed for DecodeJson.
	 */
	public static String Request(Context context, int iCurrPage, String strID)
	{
		int PAGE_SIZE = 15;
		String strRequestData = String.format("currPage=%d&dataSize=%d&id=%s", iCurrPage, PAGE_SIZE, strID);
		return HttpUtil.doGet(context, "http://api.shequ.example/SheQuApi3.0/public/play/playjson", strRequestData);
	}

	public class PlayPlaycom implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String strID, strUhead, strName, strContent, strXiaoquName, strPic;
		// 大图
		public String strPicbig = "";
		public String strUid;
		public String strCdate;
		public String strSex;
		// 评论回复用
		public String strTouid = "", strToname = "";
	}

	public class PlayPlayPlay implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String strID = "", strCcode, strUid, strTitle, strInfo, strPrice, strPcount, strAddress, strApplystart, strApplyend, strPlaystart;
		public String strPlayend, strComcount, strZan, strShare, strIncount, strType, strPic, strPicbig = "", strPicfun, strtopfun, strTop, strCdate,
				strUhead, strUname, strPicpu, strToppu, strSex;
		public int iCurrPage, iZanpageSize, iPageSize;
		public int iPstatus;
	}
}
