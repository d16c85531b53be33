/*
 * Fetches one page of "newsmy" items plus banner entries over an HTTP GET and turns the JSON reply
 * into two public lists on the instance. A caller sends Request for a page, hands the returned
 * text to DecodeJson, then reads mAdversList and mMyNewsList and asks IsEnd whether more pages
 * follow. PAGE_SIZE ties the two ends together: Request asks for 15 items, and IsEnd treats a page
 * of exactly 15 as not the last. Each decode replaces a list's contents rather than appending to
 * them.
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

public class NewsMyPageNode {
	private  static final int PAGE_SIZE = 15;//页大小
	public int miPageSize;// 页大小
	public int miCurPage;// 当前页数
	public int iRet;//错误号
	public List<MyNewsAdversNode> mAdversList = new LinkedList<MyNewsAdversNode>();//轮播图片
	public List<MyNewsNode> mMyNewsList = new LinkedList<MyNewsNode>();//我的新闻
	
	
	/**
	 * 是否是最后一页
	 */
	public boolean IsEnd()
	{
		// Compares against the requested size, so a decoded page of 15 items gives false and 7 or
		// 0 gives true. It reads whatever mMyNewsList currently holds, so a reply without a newsmy
		// key leaves the previous page's count in place.
		return mMyNewsList.size() != PAGE_SIZE;
	}
	
	public boolean DecodeJson(String strData)
	{		
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
		
			 // getInt throws when errorCode is absent, so the catch below turns such a reply into
			 // false.
			 iRet = JsonRoot.getInt("errorCode");
			
			// Only code 0 fills the lists. Any other code, 11 included, returns true with the
			// lists unchanged, so the result reports whether parsing succeeded, not whether the
			// server succeeded.
			if(iRet == 0)
			{
				miCurPage = JsonRoot.getInt("currPage");//当前页数			
				// Walks the reply's own keys instead of probing fixed names, so key order does not
				// matter and unknown keys are skipped.
				Iterator iterator=JsonRoot.keys();
				while(iterator.hasNext())
				{
					String strKey = iterator.next().toString();
					if(strKey.equals("adver"))//轮播图片				
					{
						JSONArray AdversArray = JsonRoot.getJSONArray("adver");		
						final int iLen = AdversArray.length();
						// Cleared just before refilling, so a list is reset only when its key is
						// present in this reply.
						mAdversList.clear();
						for(int i =0;i<iLen;++i)
						{
							final JSONObject Adver = AdversArray.getJSONObject(i);	
							MyNewsAdversNode node = new MyNewsAdversNode();
							// Each field is copied only if present, and a missing one keeps its
							// empty-string default. Fields not read here, such as strId or strTop,
							// are not filled by this method.
							if(Adver.has("ttype"))
								node.strTtype = Adver.getString("ttype");
							if(Adver.has("tid"))
								node.strTid = Adver.getString("tid");
							if(Adver.has("pic"))
								node.strPic = Adver.getString("pic");
							if(Adver.has("url"))
								node.strUrl = Adver.getString("url");
							mAdversList.add(node);
						}
					}
					else if(strKey.equals("newsmy"))
					{
						JSONArray MyNewsArray = JsonRoot.getJSONArray("newsmy");
						final int iLen = MyNewsArray.length();
						mMyNewsList.clear();
						for(int i =0;i<iLen;++i)
						{
							final JSONObject nife = MyNewsArray.getJSONObject(i);
							MyNewsNode node = new MyNewsNode();
							if(nife.has("id"))
								node.strId = nife.getString("id");
							if(nife.has("title"))
								node.strTitle = nife.getString("title");
							if(nife.has("piclittle"))
								node.strPiclittle = nife.getString("piclittle");
							
							if(nife.has("cdate"))
								node.strCdate = nife.getString("cdate");
							if(nife.has("comment"))
								node.strComment = nife.getString("comment");
							if(nife.has("zan"))
								node.strZan = nife.getString("zan");
							if(nife.has("info"))
								node.strInfo = nife.getString("info");
							if(nife.has("uid"))
								node.strUid = nife.getString("uid");
							mMyNewsList.add(node);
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
	
	public static String Request(Context context,int iRequestPage,String strCodew,String strCodec,String strCodes,String strCodea)
	{			
		// Builds the query from the page number, the fixed page size and the four code values, in
		// that order. String.format inserts the code strings exactly as passed, and a null one
		// becomes the text null.
		String strRequestData = String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s", 
				iRequestPage,//页数
				PAGE_SIZE,	//页大小
				strCodew,strCodec,strCodes,strCodea);
		// Returns whatever HttpUtil.doGet yields for this GET; that text is what DecodeJson takes
		// as input.
		return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/newsmy/newsmypagejson", strRequestData);
	}
	
	/**
	 * This is a non-static inner class, so code outside needs an enclosing NewsMyPageNode instance
	 * to create one.
	 */
	public class MyNewsAdversNode { 
		public String strId = "";// 编号 
		public String strPic = ""; // 图片 
		public String strUrl = "";// 连接 no
		public String strTop = ""; // 是否置顶 no
		public String strTtype = ""; // 连接类型 
		public String strTid = "";// id no
		public String strPtype = ""; // 位置类型 no
		public String strPtitle = "";// 位置提示 no
		public String strAtype = ""; // 大小类型 no
		public String strCcode = ""; // 小区code 
		public String strCdate = ""; // 制作日期 no
		public String strEnddate = "";// 过期日期 no
		public String strStatus = ""; // no
	}
	
	/**
	 * DecodeJson sets id, title, piclittle, cdate, comment, zan, info and uid; the other fields
	 * keep their empty strings.
	 */
	public class MyNewsNode { 
		public String strId = "";		  // ID	     
		public String strTitle = ""; // TITLE	     
		public String strPiclittle = ""; // PIC	  
		public String strType = ""; // 社区    无	    
		public String strCdate = "";	     
		public String strComment = ""; // 评论个数 no	     
		public String strUid = "";	  	    
		public String strCount = "";      // no
		public String strTop = "";
		public String strCcode = "";   
		public String strStatus = ""; // no	    
		public String strPic = ""; //no	     
		public String strInfo = "";	    
		public String strCname = "";   
		public String strZan = "";      // no
		public String strShare = "";    // no
		public String strLevel = "";    // no 	  
		
	}
	   
	
	
}
