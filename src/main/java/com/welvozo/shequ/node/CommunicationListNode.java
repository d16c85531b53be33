/*
 * Loads one page of community listings, or one page of shops, and parses the reply into
 * CommunicationNode entries in mCommunicationList, plus an optional TopNode header from "intro".
 * Request and RequestZhouBianHaoDian both ask for PAGE_SIZE items and return the raw text.
 * DecodeJson replaces the list on each reply whose errorCode is 0, and IsEnd then tells whether
 * that page was the last. The same node type serves both reply shapes: "communication" entries,
 * and "shop" entries, which also fill strUid.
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

public class CommunicationListNode {
    /**
     * Sent as dataSize in both requests and compared with the decoded list size in IsEnd, so
     * changing it changes both paging and end detection.
     */
    public static final int PAGE_SIZE = 15;// 每页大小
    public static String COMMUNICATIONJSON = "communication/communicationlistjson";
    public static String SHOPLISTJSON    	= "shop/shoplistjson";//周边好店地址
    /**
     * Stays null until a reply containing "intro" is decoded, and a later reply without "intro"
     * does not reset it.
     */
    public TopNode mTopNodes = null;
    public List<CommunicationNode> mCommunicationList = new ArrayList<CommunicationNode>();



    public class TopNode{
       public String strInfoservice;
       public String strName;
    }
    public class CommunicationNode{
        public String strID;
        public String strName;
        public String strService;
        public String strPhone;
        public String strAddress;
        public String strFromname;
        public String strInfo;
        public String strPic;
        public String strUid;
    }
    /**
     * A full page of 15 items means more may follow, while any other count, such as 9 or 0, is
     * read as the last page. If the final page holds exactly 15 items, the next request returns
     * fewer, and only then is the end reported.
     */
    public boolean IsEnd(){
        return mCommunicationList.size() != PAGE_SIZE;
    }
    /**
     * Returns false when errorCode is nonzero or a JSONException escapes. The list is cleared only
     * after errorCode proves to be 0, so a rejected reply keeps the previous page. An exception
     * thrown while entries are being read leaves the list partly filled.
     */
    public boolean DecodeJson(String strData){

        try {
            boolean bRes = true;
            JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
            int errorCode = RootJson.getInt("errorCode");
            if (errorCode == 0) {// 解析成功
                mCommunicationList.clear();
                if (RootJson.has("intro")) {
                    // A malformed "intro" is caught and logged here instead of failing the whole
                    // decode, so the item list below is still read.
                    try{
                        JSONObject JsonTop = RootJson.getJSONObject("intro");
                        mTopNodes = new TopNode();
                        if (JsonTop.has("infoservice")) {
                            mTopNodes.strInfoservice = JsonTop.getString("infoservice");
                        }
                        if (JsonTop.has("name")) {
                            mTopNodes.strName = JsonTop.getString("name");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // When both keys are present, only "communication" is read; "shop" is used only
                // when "communication" is absent.
                if(RootJson.has("communication")){
                    JSONArray arry = RootJson.getJSONArray("communication");
                    int len = arry.length();
                    JSONObject json = null;
                    CommunicationNode node = null;
                    for(int i = 0;i < len;i++){
                        json = arry.getJSONObject(i);
                        node = new CommunicationNode();
                        // Each field is copied only when its key exists, so an absent key leaves
                        // that field null.
                        if (json.has("id")) {
                            node.strID = json.getString("id");
                        }
                        if (json.has("name")) {
                            node.strName = json.getString("name");
                        }
                        if (json.has("service")) {
                            node.strService = json.getString("service");
                        }
                        if (json.has("phone")) {
                            node.strPhone = json.getString("phone");
                        }
                        if (json.has("address")) {
                            node.strAddress = json.getString("address");
                        }
                        if (json.has("fromname")) {
                            node.strFromname = json.getString("fromname");
                        }
                        if (json.has("info")) {
                            node.strInfo = json.getString("info");
                        }
                        if (json.has("pic")) {
                            node.strPic = json.getString("pic");
                        }
                        mCommunicationList.add(node);
                    }
                }else if (RootJson.has("shop")) {
                    JSONArray arry = RootJson.getJSONArray("shop");
                    int len = arry.length();
                    JSONObject json = null;
                    CommunicationNode node = null;
                    for(int i = 0;i < len;i++){
                        json = arry.getJSONObject(i);
                        node = new CommunicationNode();
                        if (json.has("id")) {
                            node.strID = json.getString("id");
                        }
                        if (json.has("name")) {
                            node.strName = json.getString("name");
                        }
                        if (json.has("service")) {
                            node.strService = json.getString("service");
                        }
                        if (json.has("phone")) {
                            node.strPhone = json.getString("phone");
                        }
                        if (json.has("address")) {
                            node.strAddress = json.getString("address");
                        }
                        if (json.has("fromname")) {
                            node.strFromname = json.getString("fromname");
                        }
                        if (json.has("info")) {
                            node.strInfo = json.getString("info");
                        }
                        if (json.has("pic")) {
                            node.strPic = json.getString("pic");
                        }
                        // Only shop entries are read for a uid, so communication entries keep
                        // strUid null.
                        if (json.has("uid")) {
                            node.strUid = json.getString("uid");
                        }
                        mCommunicationList.add(node);
                    }
                }
            }else{
                bRes = false;
            }
            return bRes;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Sends the page number, PAGE_SIZE, the four code values and the type; for example, page 2
     * with type 1 gives currPage=2&dataSize=15&codea=...&type=1.
     */
    public static String Request(Context context, int iCurrPage,
                                 String strCodea, String strCodes,
                                 String strCodec, String strCodew, int iType) {
        String strRequest = String.format(
                "currPage=%d&dataSize=%d&codea=%s&codes=%s&codec=%s&codew=%s&type=%d",
                iCurrPage, PAGE_SIZE, strCodea, strCodes, strCodec, strCodew, iType);
        return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + COMMUNICATIONJSON, strRequest);
    }
    //周边好店
    public static String RequestZhouBianHaoDian(Context context, int iCurrPage, String strCodew) {
        // Shop listing request filtered only by codew; its reply is decoded by the same DecodeJson
        // through the "shop" branch, e.g. page 1 gives currPage=1&dataSize=15&codew=....
        String strRequest = String.format(
                "currPage=%d&dataSize=%d&codew=%s",
                iCurrPage, PAGE_SIZE, strCodew);
        return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + SHOPLISTJSON, strRequest);
    }

}
