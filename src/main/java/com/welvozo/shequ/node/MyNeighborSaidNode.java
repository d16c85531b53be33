/*
 * Loads one page of posts for a given user near a location and decodes them into a list of
 * MyNeighborSaid entries. Request sends the page number, the fixed page size, coordinates and two
 * user ids; DecodeJson turns the "said" array of the raw reply into the list, and IsEnd tells from
 * its size whether that page was the last. Both the node and its entries are Serializable, so they
 * can be serialized together.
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

public class MyNeighborSaidNode implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Sent as pageSize by Request and checked by IsEnd, so one constant keeps the two in step.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * Replaced by each decode with errorCode 0; kept when errorCode is non-zero or decoding fails
	 * before the clear.
	 */
	public List<MyNeighborSaid> mMyNeighborSaids ;

    public MyNeighborSaidNode() {
        mMyNeighborSaids = new LinkedList<MyNeighborSaid>();
    }
    
    /**
     * A page of 15 entries reads as not the end; fewer, including 0, means the last page was
     * reached, e.g. 9 entries gives true.
     */
    public boolean IsEnd(){
    	return mMyNeighborSaids.size()!=PAGE_SIZE;
    }
    
    /**
     * Returns false when parsing throws, such as on a missing errorCode, or a missing "said" array
     * when errorCode is 0; a non-zero errorCode returns true without touching the list.
     */
    public boolean DecodeJson(String strData) {
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            int mjsonErrorcode = JsonRoot.getInt("errorCode");
            if (mjsonErrorcode == 0) {
                JSONArray MshaiyArray = JsonRoot.getJSONArray("said");
                MshaiyArray.length();
                int iLen = MshaiyArray.length();
                // Clearing only after "said" was read as an array keeps the previous page if that
                // read fails; a failure inside the loop leaves the entries decoded so far.
                mMyNeighborSaids.clear();
                for (int i = 0; i < iLen; i++) {
                    JSONObject shai = MshaiyArray.getJSONObject(i);
                    MyNeighborSaid node = new MyNeighborSaid();
                    if (shai.has("id"))
                        node.strID = shai.getString("id");
                    if (shai.has("uid"))
                        node.strUid = shai.getString("uid");
                    if (shai.has("content"))
                        node.strContent = shai.getString("content");
                    // The "comment" key fills strComcount.
                    if (shai.has("comment"))
                        node.strComcount = shai.getString("comment");
                    if (shai.has("zan"))
                        node.strZan = shai.getString("zan");
                    if (shai.has("pic"))
                        node.strPic = shai.getString("pic");
                    if (shai.has("picbig"))
                        node.strPicbig = shai.getString("picbig");
                    if (shai.has("cdate"))
                        node.strCdate = shai.getString("cdate");
                    if (shai.has("latitude"))
                        node.strLatitude = shai.getString("latitude");
                    if (shai.has("longitude"))
                        node.strLongitude = shai.getString("longitude");
                    if (shai.has("basetype"))
                    	node.strBasetype = shai.getString("basetype");
                    if (shai.has("title"))
                    	node.strTitle = shai.getString("title");
                    if (shai.has("subtype"))
                    	node.strSubtype = shai.getString("subtype");
                    if (shai.has("sdate"))
                    	node.strSdate = shai.getString("sdate");
                    if (shai.has("edate"))
                    	node.strEdate = shai.getString("edate");
                    if (shai.has("pdate"))
                    	node.strPdate = shai.getString("pdate");
                    if (shai.has("plat"))
                    	node.strPlat = shai.getString("plat");
                    if (shai.has("price"))
                    	node.strPrice = shai.getString("price");
                    if (shai.has("level"))
                    	node.strLevel = shai.getString("level");
                    if (shai.has("codew"))
                    	node.strCodew = shai.getString("codew");
                    if (shai.has("sex"))
                    	node.strSex = shai.getString("sex");
                    if (shai.has("nickname"))
                    	node.strNickname = shai.getString("nickname");
                    if (shai.has("headpic"))
                    	node.strHeadpic = shai.getString("headpic");
                    if (shai.has("name"))
                    	node.strName = shai.getString("name");
                    if (shai.has("iszan"))
                    	node.strIszan = shai.getString("iszan");
                    if (shai.has("myuid"))
                    	node.strMyuid = shai.getString("myuid");
                    if (shai.has("mn"))
                    	node.strMn = shai.getString("mn");
                    // Keys missing from a post keep the empty strings set by the MyNeighborSaid
                    // constructor.
                    mMyNeighborSaids.add(node);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //请求邻居说数据
    public static String Request(Context context, int iRequestPage, String strLongitude, String strLatitude, String strSuid, String strMyuid) {
        int currPage = iRequestPage;
        int pageSize = PAGE_SIZE;
        String strRequest = String.format("currPage=%s&pageSize=%s&longitude=%s&latitude=%s&userid=%s&myuid=%s", currPage,pageSize,strLongitude,strLatitude,strSuid,strMyuid);
        String closerepair = HttpUtil.doGet(context,
                "http://api.community.example/SheQuApi3.0/public/said/hissaidpagejson", strRequest);
        return closerepair;
    }

    /**
     * An inner, non-static class, so each entry holds a reference to its outer node; serializing
     * an entry therefore also writes that node, which works because the node is Serializable too.
     */
    public class MyNeighborSaid implements Serializable{
		private static final long serialVersionUID = 1L;
		public String strID; 
        public String strUid ; 
        public String strComcount ;
        public String strContent ;
        public String strZan ; 
        public String strPic ; 
        public String strPicbig ; 
        public String strCdate ; 
        public String strLongitude ;
        public String strLatitude ;
        public String strBasetype ;
        public String strSubtype ;
        public String strTitle ;
        public String strSdate; 
        public String strEdate ;
        public String strPdate ;
        public String strPlat; 
        public String strPrice;
        public String strLevel;
        public String strCodew ;
        public String strSex ; 
        public String strNickname ; 
        public String strHeadpic ; 
        public String strName ; 
        public String strIszan; 
        public String strMyuid ;
        public String strMn; 
          
        /**
         * Every field starts as "" so readers never see null for keys the reply omitted.
         */
        public MyNeighborSaid(){
            strID="";
            strUid="";
             strComcount = "";
             strContent = "";
             strZan = "";
             strPic = "";
             strPicbig = "";
             strCdate = "";
             strLongitude = "";
             strLatitude = "";
             strBasetype = "";
             strSubtype = "";
             strTitle = "";
             strSdate = "";
             strEdate = "";
             strPdate = "";
             strPlat = "";
             strPrice = "";
             strLevel = "";
             strCodew = "";
             strSex = "";
             strNickname = "";
             strHeadpic = "";
             strName = "";
             strIszan = "";
             strMyuid = "";
             strMn = "";
        }
    }
}
