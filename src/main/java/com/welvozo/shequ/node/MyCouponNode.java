/*
 * Loads one page of a user's coupons and decodes it into a list of MyCouponsNode entries plus the
 * total and current page numbers. Request asks for page miRequestPage with PAGE_SIZE entries; the
 * caller hands the raw reply to DecodeJson and then uses IsEnd to decide whether another page can
 * exist. Requestcount asks for status 1 with a limit of 500 and no page, returning raw text that
 * decodes the same way.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCouponNode extends BaseActivity {

	public String mStrMsg = "";
	/**
	 * Holds the reply's "error" value as text after each decode; "0" is the only value for which
	 * the list is filled.
	 */
	public String iRet = "";
	public List<MyCouponsNode> mMyCouponsNode;
	public MyCouponNode() {
		  mstrTotalpage="";
		  mstrNowpage="";
		  mMyCouponsNode = new LinkedList<MyCouponsNode>();
	}
	/**
	 * Used both as the limit sent by Request and as the page length IsEnd compares against.
	 */
	public static final int PAGE_SIZE = 15;
	/**
	 * True when the last decode produced anything but exactly 15 entries: 7 entries means the
	 * final page, 15 means more may follow, and 0 (also after a non-zero error) means the end. A
	 * final page of exactly 15 gives false, and the next, empty page then ends paging.
	 */
	public boolean IsEnd(){
		return mMyCouponsNode.size()!=PAGE_SIZE;
	}
	/**
	 * Returns false when parsing throws, including when "error" is missing or "data" lacks
	 * "totalpage" or "nowpage"; a non-zero error returns true with an empty list.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getString("error");
			// Cleared before the error check, so a reply with a non-zero error leaves no entries
			// from the previous page.
			mMyCouponsNode.clear();
			if(iRet.equals("0")){
				// Scanning the keys for "data" has the same effect as checking for it directly;
				// since keys are unique the block runs at most once.
				Iterator iterator = JsonRoot.keys();
				while(iterator.hasNext()) {
					if(iterator.next().toString().equals("data"))
					{
						JSONObject myCouponObject = JsonRoot.getJSONObject("data");
						mstrTotalpage = myCouponObject.getString("totalpage");
						mstrNowpage = myCouponObject.getString("nowpage");
						// Without "lists" the page numbers are still updated and the list stays
						// empty.
						if(myCouponObject.has("lists")){
							JSONArray ListArray = myCouponObject.getJSONArray("lists");
							int iLen =ListArray.length();
							mMyCouponsNode.clear();
							for(int i=0;i<iLen;i++){
								JSONObject jsonObject = ListArray.getJSONObject(i);
			                    MyCouponsNode node = new  MyCouponsNode();
			                    
			                    // Each field is copied only when present, and MyCouponsNode has no
			                    // initializer, so a missing key leaves that field null.
			                    if(jsonObject.has("id"))
			                    	node.strId = jsonObject.getString("id");
			                     
			                    if(jsonObject.has("uid"))
			                    	node.strUid = jsonObject.getString("uid");
			                    
			                    if(jsonObject.has("cid")) 
			                    	node.strCid = jsonObject.getString("cid");
			                    
			                    if(jsonObject.has("time")) 
			                    	node.strTime = jsonObject.getString("time");
			                    
			                    if(jsonObject.has("expireTime")) 
			                    	node.strExpireTime = jsonObject.getString("expireTime");
			                    
			                    if(jsonObject.has("status"))
			                    	node.strStatus = jsonObject.getString("status");
			                    
			                    if(jsonObject.has("usedTime")) 
			                    	node.strUsedTime = jsonObject.getString("usedTime");
			                    
			                    if(jsonObject.has("mobile")) 
			                    	node.strMobile = jsonObject.getString("mobile");
			                    
			                    if(jsonObject.has("openid"))
			                    	node.strOpenid = jsonObject.getString("openid");
			                    
			                    if(jsonObject.has("name")) 
			                    	node.strName = jsonObject.getString("name");
			                    
			                    if(jsonObject.has("info"))
			                    	node.strInfo = jsonObject.getString("info");
			                    
			                    if(jsonObject.has("type")) 
			                    	node.strType = jsonObject.getString("type");
			                    
			                    if(jsonObject.has("servicetype"))
			                    	node.strServicetype = jsonObject.getString("servicetype");
			                    
			                    if(jsonObject.has("serviceid"))
			                    	node.strServiceid = jsonObject.getString("serviceid");
			                    
			                    if(jsonObject.has("num")) 
			                    	node.strNum = jsonObject.getString("num");
			                    
			                    if(jsonObject.has("getNum"))
			                    	node.strGetNum = jsonObject.getString("getNum");
			                    
			                    if(jsonObject.has("isLimit")) 
			                    	node.strIsLimit = jsonObject.getString("isLimit");
			                    
			                    if(jsonObject.has("price"))
			                    	node.strPrice = jsonObject.getString("price");
			                    
			                    if(jsonObject.has("value")) 
			                    	node.strValue = jsonObject.getString("value");
			                    
			                    if(jsonObject.has("availTime")) 
			                    	node.strAvailTime = jsonObject.getString("availTime");
			                    
			                    if(jsonObject.has("content"))
			                    	node.strContent = jsonObject.getString("content");
			                    
			                    if(jsonObject.has("getTtype"))
			                    	node.strGetTtype = jsonObject.getString("getTtype");
			                    
			                    if(jsonObject.has("setTtype")) 
			                    	node.strSetTtype = jsonObject.getString("setTtype");
			                    
			                    if(jsonObject.has("costScore")) 
			                    	node.strCostScore = jsonObject.getString("costScore");
			                    
			                    if(jsonObject.has("shareCode"))
			                    	node.strShareCode = jsonObject.getString("shareCode");
			                    
			                    mMyCouponsNode.add(node);
								
							}
						}
					}
				}
				
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
		 
	}
	
	public class MyCouponsNode{
		public String strId;
		public String strUid;
		public String strCid;
		public String strTime;
		public String strExpireTime;
		public String strStatus;
		public String strUsedTime;
		public String strMobile;
		public String strOpenid;
		public String strName;
		public String strInfo;
		public String strType;
		public String strServicetype;
		public String strServiceid;
		public String strNum;
		public String strGetNum;
		public String strIsLimit;
		public String strPrice ;
		public String strValue;
		public String strAvailTime;
		public String strContent ;
		public String strGetTtype;
		public String strSetTtype;
		public String strCostScore;
		public String strShareCode;
	}
	public static String Request(Context context, String mstrUid,int miStatus, int miRequestPage){
		 int iCurrPage = miRequestPage;
		 String strRequestMyCoupon;
		 // miStatus is formatted with %s, which prints an int as its decimal digits, e.g. 2
		 // becomes "status=2"; page and PAGE_SIZE use %d.
		 strRequestMyCoupon = String.format("m=coupon&c=index&a=userCoupons&uid=%s&status=%s&page=%d&limit=%d",mstrUid,miStatus,iCurrPage,PAGE_SIZE);
	        String result = HttpUtil.doGet(context,
	                "http://api.community.example/SheQuApi3.0/shequ/index.php", strRequestMyCoupon);
	        return result;	
	}

	
	public static String Requestcount(Context context, String mstrUid){
		String strRequestMyCoupon;
		// Fixed status 1 and a limit of 500 replace paging; no page number is sent.
		strRequestMyCoupon = String.format("m=coupon&c=index&a=userCoupons&uid=%s&status=1&limit=500",mstrUid);
	    String result = HttpUtil.doGet(context,
	                "http://api.community.example/SheQuApi3.0/shequ/index.php", strRequestMyCoupon);
	        return result;	
	}
	
	
	/**
	 * Set from "totalpage" and "nowpage" as text on each successful decode of "data"; empty until
	 * then.
	 */
	public String mstrTotalpage;
	public String mstrNowpage;

	
	
}
