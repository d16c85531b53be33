/*
 * Loads one page of "newsnj" items and banner entries through a GET request and decodes the JSON
 * reply into two instance lists. The caller passes Request's text to DecodeJson, then reads
 * mAdversList and mNJEyeNodesList and uses IsEnd to decide whether to ask for the next page.
 * Request asks for PAGE_SIZE items, and IsEnd compares the decoded count against that same value.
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

public class NewsNJPageNode
{
	/**
	 * Relative path that Request appends to the base address.
	 */
	public static final String NEWSNJ_URL = "newsnj/newsnjpagejson";//新闻空间地址
	static final int PAGE_SIZE = 15;
	public int iRet;// 错误号
	public List<MyNewsAdversNode> mAdversList = new LinkedList<MyNewsAdversNode>();// 轮播图片
	public List<NJEyeNode> mNJEyeNodesList = new LinkedList<NJEyeNode>();// 微眼的节点

	/**
	 * 是否是最后一页
	 */
	public boolean IsEnd()
	{
		// With 15 items the page is not the last; 14, 0, or a page never decoded gives true.
		return mNJEyeNodesList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			
			// A missing errorCode throws and ends in the catch, returning false.
			iRet = JsonRoot.getInt("errorCode");
			
			// Non-zero codes leave both lists untouched and still return true.
			if(iRet == 0)
			{	
				Iterator iterator = JsonRoot.keys();
				while (iterator.hasNext())
				{
					String strKey = iterator.next().toString();
					if (strKey.equals("adver"))// 轮播图片
					{
						JSONArray AdversArray = JsonRoot.getJSONArray("adver");
						final int iLen = AdversArray.length();
						mAdversList.clear();
						for (int i = 0; i < iLen; ++i)
						{
							final JSONObject Adver = AdversArray.getJSONObject(i);
							MyNewsAdversNode node = new MyNewsAdversNode();
							// Here every field is required. A banner without ttype, tid, pic or
							// url throws and the method returns false. mAdversList was already
							// cleared, so it then keeps only the items added before that entry.
							node.strTtype = Adver.getString("ttype");
							node.strTid = Adver.getString("tid");
							node.strPic = Adver.getString("pic");
							node.strUrl = Adver.getString("url");
							mAdversList.add(node);
						}
					}
					else if (strKey.equals("newsnj"))
					{
						JSONArray MyNewsArray = JsonRoot.getJSONArray("newsnj");
						final int iLen = MyNewsArray.length();
						mNJEyeNodesList.clear();
						for (int i = 0; i < iLen; ++i)
						{
							final JSONObject newsnj = MyNewsArray.getJSONObject(i);
							NJEyeNode node = new NJEyeNode();
							// The same all-or-nothing rule applies: each of these eight keys must
							// exist on every item, or decoding stops with mNJEyeNodesList only
							// partly filled.
							node.strId = newsnj.getString("id");
							node.strTitle = newsnj.getString("title");
							node.strPiclittle = newsnj.getString("piclittle");
							node.strType = newsnj.getString("type");
							node.strCdate = newsnj.getString("cdate");
							node.strZan = newsnj.getString("zan");
							node.strComment = newsnj.getString("comment");
							node.strInfo = newsnj.getString("info");
							mNJEyeNodesList.add(node);
						}
					}

				}
			}
			else if(iRet == 11)
			{
				return true;
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context,int iRequestPage)
	{
		// Only the page number and page size are sent; for example, page 2 yields
		// currPage=2&dataSize=15.
		String strRequestData = String.format("currPage=%d&dataSize=%d", 
				iRequestPage,//页数
				PAGE_SIZE);	//页大小
		return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/" + NEWSNJ_URL, strRequestData);

		
	}

	public class MyNewsAdversNode
	{
		public String strId = "";// 编号
		public String strPic = "";// 图片
		public String strUrl = "";// 连接 no
		public String strTop = "";// 是否置顶 no
		public String strTtype = "";// 连接类型
		public String strTid = "";// id no
		public String strPtype = "";// 位置类型 no
		public String strPtitle = "";// 位置提示 no
		public String strAtype = "";// 大小类型
		public String strCcode = "";// 小区code
		public String strCdate = "";// 制作日期 no
		public String strEnddate = "";// 过期日期 no
		public String strStatus = "";// no
	}

	/**
	 * DecodeJson gives values only to the eight fields it reads; the rest keep their empty
	 * defaults.
	 */
	public class NJEyeNode
	{
		public String strId = "";
		public String strTitle = "";
		public String strPiclittle = "";
		public String strType = "";
		public String strCdate = "";// 时间
		public String strTname = "";// 名字
		public String strComment = "";// 评论
		public String strPic = "";// 图片
		public String strInfo = "";
		public String strCname = "";
		public String strZan = "";// 点赞
		public String strShare = "";// 分享
		public String strLevel = "";// 等级
		public String strStatus = "";// 状态
		public String strTop = "";// 是否置顶
		public String strContent = "";
	}

}
