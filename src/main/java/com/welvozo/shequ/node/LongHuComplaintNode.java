/*
 * Fetches one page of a user's complaints, ten per page, and parses the reply into ComplaintInfo
 * records plus the page counters. Request builds the uid/currPage/pageSize query. DecodeJson on an
 * instance fills iRet, miCurrentPage, miPageSize and mComplaintList, and IsEnd reports a short
 * page.
 */
package com.welvozo.shequ.node;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LongHuComplaintNode {
	// 一页10条数据
	private static final int PAGE_SIZE = 10;
	
	/**
	 * Both counters are set only when errorCode is 0.
	 */
	public int miCurrentPage; // 当前页
	public int miPageSize; // 总的的页数
	
	// 错误原因
	public int iRet;
	
	public class ComplaintInfo{
		public String strID = "";
		public String strTitle = "";
		public String strCdate = "";
		public String strUanme = "";
		public String strStatus = "";
	}
	
	public List<ComplaintInfo> mComplaintList = new LinkedList<ComplaintInfo>();
	
	/**
	 * Ten records gives false, and fewer gives true.
	 */
	public boolean IsEnd(){
		return mComplaintList.size() != PAGE_SIZE;
	}
	
	public boolean DecodeJson(String strData){
		boolean flag = true;
		try{
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getInt("errorCode");
			if(iRet == 0){
				miCurrentPage = JsonRoot.getInt("currPage");
				miPageSize = JsonRoot.getInt("pageCount");
				JSONArray AdverArray = JsonRoot.getJSONArray("comp");
				int iLen = AdverArray.length();
				mComplaintList.clear();
				for(int i = 0; i<iLen; i++){
					// Every item key is required here, unlike the optional reads in the other list
					// parsers. One missing field throws, returns false and leaves the list with
					// only the earlier items.
					JSONObject complaint = AdverArray.getJSONObject(i);
					ComplaintInfo node = new ComplaintInfo();
					node.strID = complaint.getString("id");
					node.strTitle = complaint.getString("title");
					node.strCdate = complaint.getString("cdate");
					node.strUanme = complaint.getString("uname");
					node.strStatus = complaint.getString("status");
					mComplaintList.add(node);
				}
			}	
			} catch (Exception e){
					e.printStackTrace();
					flag = false;
				}
				return flag;
		}
	@SuppressLint("DefaultLocale")
	public static String Request(Context cx, int iCurrentPage, String strUId){
		// Page 3 for uid u9 gives "uid=u9&currPage=3&pageSize=10".
		String strRequestData = String.format("uid=%s" +
							                   "&currPage=%s" + 
							                  "&pageSize=%s", strUId, iCurrentPage, PAGE_SIZE);
		return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/complaints/compjson", strRequestData);
	}
}
