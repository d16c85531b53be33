/*
 * Fetches a page of area news with banner items and decodes the JSON reply into two ArrayLists
 * held on the instance. Request queries by four code values and SelcetRequest by a single area
 * code, each at its own endpoint. The caller decodes the returned text with DecodeJson, reads
 * mAdvList and mAreaNewsList, and checks IsEnd before asking for the next page. Here DecodeJson
 * returns true only when the server's errorCode is 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsQuXianNode
{
	public List<NewsQuXianAdver>  mAdvList = new ArrayList<NewsQuXianAdver>();
	public List<NewsQuXianAreaNews> mAreaNewsList = new ArrayList<NewsQuXianAreaNews>();
	private static final int PAGE_SIZE = 15;

	/**
	 * 是否是最后一页
	 */
	public boolean IsEnd()
	{
		// A full page of 15 means more may follow; any other size, including 0, counts as the end.
		return mAreaNewsList.size() != PAGE_SIZE;
	}
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject MyJson = NBSJSONObjectInstrumentation.init(strData);
			// A missing errorCode throws JSONException, which the catch turns into false.
			int iErrorCode = MyJson.getInt("errorCode");
			if(iErrorCode == 0)
			{
				// Each array is read only when its key is present, and its list is cleared only
				// then. A reply without areanews therefore keeps the earlier items.
				if(MyJson.has("adver"))
				{
					final JSONArray Advarry = MyJson.getJSONArray("adver");
					final int Advlen = Advarry.length();
					mAdvList.clear();
					for(int j=0;j<Advlen;++j)
					{
						NewsQuXianAdver node = new NewsQuXianAdver();
						final JSONObject AdvJson = Advarry.getJSONObject(j);
						// Missing keys leave the empty default instead of throwing.
						if(AdvJson.has("pic"))
						{
							node.strPic = AdvJson.getString("pic");
						}					
						if(AdvJson.has("url"))
						{
							node.strUrl = AdvJson.getString("url");
						}
						if(AdvJson.has("ttype"))
						{
							node.strTtype = AdvJson.getString("ttype");
						}
						if(AdvJson.has("tid"))
						{
							node.strTid = AdvJson.getString("tid");
						}
						mAdvList.add(node);
					}						
				}	
				
				if(MyJson.has("areanews"))
				{
					final JSONArray arry = MyJson.getJSONArray("areanews");
					final int len = arry.length();
					
					mAreaNewsList.clear();
					for(int i=0;i<len;++i)
					{
						NewsQuXianAreaNews myNewNode = new NewsQuXianAreaNews();
						final JSONObject Json = arry.getJSONObject(i);
						
						if(Json.has("id"))
						{
							myNewNode.strId = Json.getString("id");
						}
						
						if(Json.has("title"))
						{
							myNewNode.strTitle = Json.getString("title");
						}
						if(Json.has("piclittle"))
						{
							myNewNode.strPiclittle = Json.getString("piclittle");
						}
						if(Json.has("type"))
						{
							myNewNode.strType = Json.getString("type");
						}
						if(Json.has("cdate"))
						{
							myNewNode.strCdate = Json.getString("cdate");
						}
						if(Json.has("comment"))
						{
							myNewNode.strComment = Json.getString("comment");
						}
						if(Json.has("zan"))
						{
							myNewNode.strZan = Json.getString("zan");
						}
						if(Json.has("info"))
						{ 
							myNewNode.strInfo = Json.getString("info");
						}
						mAreaNewsList.add(myNewNode);
					}
				}	
				// Success path: both sections have been handled, whether or not either key
				// existed.
				return true;
			}						
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
		// Reached for every non-zero errorCode, so those replies report false and the lists stay
		// as they were.
		return false;
	}
	
	public static String Request(Context context,int iRequestPage,String strCodew,String strCodec,String strCodes,String strCodea)
	{  
        // For example, page 3 with codes a, b, c and d gives
        // currPage=3&dataSize=15&codew=a&codec=b&codes=c&codea=d.
        String strRequest = String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s&codes=%s&codea=%s",
        		iRequestPage,PAGE_SIZE,strCodew,strCodec,strCodes,strCodea);
        return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/newsnj/areanewsjson", strRequest);
	}
	
	
	public static String SelcetRequest(Context context,int iRequestPage,String strCodea)
	{  
		int PAGE_SIZE = 15;
		
		// Sends only the page number, a page size of 15, and strCodea under the name acode.
		String strRequest = String.format("currPage=%d&dataSize=%d&acode=%s",iRequestPage,PAGE_SIZE,strCodea);
		return HttpUtil.doGet(context,"http://www.community.example/SheQuApi3.0/public/newsnj/areanewsbycodesjson", strRequest);
	}
	
	
	public class NewsQuXianAdver
	{
		public String strId          =	"";	// 编号     
		public String strPic		 =	"";	// 图片     
		public String strUrl		 =	"";	// 连接
		public String strTop		 =	"";	// 是否置顶 
		public String strTtype		 =	"";	// 连接类型 
		public String strTid		 =	"";	// id   
		public String strPtype		 =	"";	// 位置类型 
		public String strPtitle		 =	"";	// 位置提示 
		public String strAtype		 =	"";	// 大小类型 
		public String strCcode		 =	"";	// 小区code 
		public String strCdate		 =	"";     // 制作日期 
		public String strEnddate	 =	"";	// 过期日期 
		public String strStatus		 =	"";
	}
	
	/**
	 * DecodeJson fills id, title, piclittle, type, cdate, comment, zan and info; the other fields
	 * stay empty.
	 */
	public class NewsQuXianAreaNews
	{
		public String strId			=	""; // ID	 
	    public String strTitle		=	""; // TITLE
	    public String strPiclittle	=	""; // PIC	
	    public String strType		=	""; //  社区
	    public String strCdate		=	"";	 
	    public String strTname		=	"";  
	    public String strComment	=	"";   
	    public String strPic		=	"";
	    public String strInfo		=	""; 
	    public String strCname		=	"";
	    public String strZan		=	"";  
	    public String strShare		=	"";
	    public String strLevel		=	"";
	    public String strStatus		=	""; 
	    public String strTop		=	"";   
	    public String strContent	=	""; 
	}
	
	
	
	
}
