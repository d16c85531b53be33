/*
 * Fetches one page of service-guide titles plus banner adverts and decodes them into two lists.
 * Request sends the page number, the fixed page size of 15 and four region codes as a GET query
 * and returns the raw reply. DecodeJson refills mOfficeList and mAdverList from that reply. IsEnd
 * then compares the decoded page length with the page size to tell the caller whether more pages
 * remain.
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

public class AiSheQuBSZNNodelist 
{
	/**
	 * Sent as pageSize and reused by IsEnd, so both agree on what a full page is.
	 */
	private final static int prePageCount = 15;//每页15条数据
	//请求地址
	public static final String OFFICEURL = "office/officejson";	
	public List<Office> mOfficeList = new LinkedList<Office>();
	
	/**
	 * A full page means more may follow: 15 items gives false, while 7 or 0 gives true. A last
	 * page of exactly 15 items reports false, and only the next, empty request then reports true.
	 */
	public boolean IsEnd()
	{
		return mOfficeList.size() == prePageCount?false:true;
	}
	
    public class Office
    {
    	public String strId = "";// 办事指南id
    	public String strTitle = "";// 办事指南标题
    }
	
    public List<Adver> mAdverList = new LinkedList<Adver>();
    public class Adver
    {
    	public String strPic = "";
    	public String strUrl = "";
    	public String strTtype = "";
    	public String strTid = "";
    }
    
    public boolean DecodeJson(String strData)
    {
		try
		{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			int iErrorCode = JsonRoot.getInt("errorCode");
			// With a nonzero errorCode both lists are left as they were and the method still
			// returns true.
			if(iErrorCode == 0)
			{
	            Iterator iterator = JsonRoot.keys();  
	            while(iterator.hasNext())
	            {  
	                String strKey = iterator.next().toString();
	                if(strKey.equals("office"))
	                {
	                 	JSONArray OfficeArray = JsonRoot.getJSONArray("office");
	                 	int iLen = OfficeArray.length();
	                 	// Each list is cleared only when its own key is present in the reply, so a
	                 	// reply without adver keeps the previous adverts.
	                 	mOfficeList.clear();
	                 	for(int i = 0; i < iLen; i++)
	                 	{
	                 		JSONObject json = OfficeArray.getJSONObject(i);
	                 		Office node = new Office();
	                 		node.strId = json.getString("id");
	                 		node.strTitle = json.getString("title");
	                 		mOfficeList.add(node);
	                 	}
	                }
	                else if(strKey.equals("adver"))
	    			{
	                	JSONArray AdverArray = JsonRoot.getJSONArray("adver");
	                	int iLen = AdverArray.length();
	                	mAdverList.clear();
	                	for(int i = 0; i < iLen; i++)
	                 	{
	                		JSONObject json = AdverArray.getJSONObject(i);
	                		Adver node = new Adver();
	                		node.strPic = json.getString("pic");
	                		node.strUrl = json.getString("url");
	                		node.strTtype = json.getString("ttype");
	                		node.strTid = json.getString("tid");
	                		mAdverList.add(node);
	                 	}
	    			}
	            }
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context, int iRequestPage, String strCodew, String strCodec, String strCodes, String strCodea)
	{
		// For example, page 2 with codes a, b, c, d gives
		// currPage=2&pageSize=15&codew=a&codec=b&codes=c&codea=d. The codes are inserted without
		// URL encoding.
		String strRequestData = String.format("currPage=%d&pageSize=%d&codew=%s&codec=%s&codes=%s&codea=%s", iRequestPage,
				prePageCount, strCodew, strCodec, strCodes, strCodea);
		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/"+OFFICEURL, strRequestData);
	}
}
