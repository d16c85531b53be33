/*
 * Loads one page of the user's goods orders from the community API and decodes it into order
 * entries. Request sends uid, type, page and a fixed limit of PAGE_SIZE, and returns the raw reply
 * for DecodeJson. DecodeJson stores the server code in iRet and replaces the list with that page's
 * entries. IsEnd then compares the list size with PAGE_SIZE to tell whether more pages may follow,
 * so it only means something after a decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouYuanGoodOrdersListNode {
    private static final int PAGE_SIZE = 15;
    /**
     * Holds the latest decoded page; DecodeJson clears it only once a zero-code reply with a lists
     * array is reached, so other replies leave the previous page in place.
     */
    public List<HouYuanGoodOrdersListInfo> mHouYuanGoodOrdersListInfoLists;
    /**
     * Server status from the error key; DecodeJson can return true while this is nonzero, so
     * callers check both.
     */
    public int iRet;
    public int miPageSize;
    public int miCurPage;
    
    // A page with fewer than PAGE_SIZE entries is the last one
    public boolean IsEnd()
    {
    	// Example: 15 entries gives false, since another page may exist; 0 or 9 entries gives
    	// true. A final page of exactly 15 reports not-end, so the end is only seen on a later,
    	// shorter page.
    	return mHouYuanGoodOrdersListInfoLists.size()==PAGE_SIZE?false:true;
    }
    
    public HouYuanGoodOrdersListNode(){
    	mHouYuanGoodOrdersListInfoLists = new LinkedList<HouYuanGoodOrdersListInfo>();
    	miPageSize = 0;
    	miCurPage = 0;
    }
    
    /**
     * Inner, non-static class: instances need an enclosing node, which DecodeJson supplies by
     * creating them inside its own instance.
     */
    public class HouYuanGoodOrdersListInfo {
    	public int miGid;
    	public int miOid;
    	public String mstrOrdernum;
    	public String mstrThumb;
    	public String mstrGname;
    	public float mfTotalprice;
    	public int miNum;
    	public int miStatus;
    	public String mstrIscom;
    	public String strCid;
    	public String strCvalue;
    	public String strCname;
    	public HouYuanGoodOrdersListInfo(){
    		miGid = 0;
    		miOid = 0;
    		mstrOrdernum = "";
    		mstrThumb = "";
    		mstrGname = "";
    		mfTotalprice = 0.0f;
    		miNum = 0;
    		miStatus = 0;
    		mstrIscom = "";
    		strCid = "";
    		strCvalue = "";
    		strCname = "";
    	}
    }
    
    public boolean DecodeJson(String strData){
    	boolean bRet = true;
    	try {
    		JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			iRet = JsonRoot.getInt("error");
			if(iRet == 0) {
    			// The data value is taken as text and parsed again as a separate object holding
    			// the lists array.
    			String mstrDateString = JsonRoot.getString("data");
    			if(mstrDateString != null) {
    				JSONObject mDataRoot = NBSJSONObjectInstrumentation.init(mstrDateString);
    				if(mDataRoot.getString("lists") != null) {
    					JSONArray mHouYuanGoodOrdersListArray = mDataRoot.getJSONArray("lists");
    					int iLen = mHouYuanGoodOrdersListArray.length();
    					mHouYuanGoodOrdersListInfoLists.clear();
    					for(int i=0;i<iLen;i++) {
    						final JSONObject mHouYuanGoodOrders = mHouYuanGoodOrdersListArray.getJSONObject(i);
    						HouYuanGoodOrdersListInfo node = new HouYuanGoodOrdersListInfo();
    						// Each key is optional; absent keys keep the constructor defaults of
    						// 0, 0.0f or an empty string.
    						if(mHouYuanGoodOrders.has("oid")) {
        						node.miOid = mHouYuanGoodOrders.getInt("oid");
    						}
    						if(mHouYuanGoodOrders.has("ordernum")) {
        						node.mstrOrdernum = mHouYuanGoodOrders.getString("ordernum");
    						}
    						if(mHouYuanGoodOrders.has("thumb")) {
        						node.mstrThumb = mHouYuanGoodOrders.getString("thumb");
    						}
    						if(mHouYuanGoodOrders.has("gname")) {
        						node.mstrGname = mHouYuanGoodOrders.getString("gname");
    						}
    						if(mHouYuanGoodOrders.has("totalprice")) {
        						// totalprice is read as a double and narrowed to float, so 12.5
        						// stays 12.5 but finer decimals may round.
        						node.mfTotalprice = (float)mHouYuanGoodOrders.getDouble("totalprice");
    						}
    						if(mHouYuanGoodOrders.has("num")) {
        						node.miNum = mHouYuanGoodOrders.getInt("num");
    						}
    						if(mHouYuanGoodOrders.has("status")) {
        						node.miStatus = mHouYuanGoodOrders.getInt("status");
    						}
    						if(mHouYuanGoodOrders.has("iscom")) {
        						node.mstrIscom = mHouYuanGoodOrders.getString("iscom");
    						}
    						if(mHouYuanGoodOrders.has("gid")) {
        						node.miGid = mHouYuanGoodOrders.getInt("gid");
    						}
    						if(mHouYuanGoodOrders.has("cuid")) {
    							node.strCid = mHouYuanGoodOrders.getString("cuid");
    						}
    						if(mHouYuanGoodOrders.has("cvalue")) {
    							node.strCvalue = mHouYuanGoodOrders.getString("cvalue");
    						}
    						if(mHouYuanGoodOrders.has("cname")) {
    							node.strCname = mHouYuanGoodOrders.getString("cname");
    						}
    						mHouYuanGoodOrdersListInfoLists.add(node);
    					}
    				}
    			}
    		} else if(iRet == 11) {

    		}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
    	return bRet;
    }
    
    public static String Request(Context context,int iUid,int iType,int iPage){
	 	String strRequestData = String.format("m=user&c=index&a=get_order_list&uid=%d&type=%d&page=%d&limit=%d",iUid,iType,iPage,PAGE_SIZE);
	 	
	 	final String strUrl = "http://api.community.example/SheQuApi3.0/shequ/index.php";
	 	
	 	
	 	return HttpUtil.doGet(context, strUrl, strRequestData);
	 }
}
