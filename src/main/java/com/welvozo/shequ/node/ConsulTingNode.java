/*
 * Requests a page of tophint items, three at a time, filtered by four code values, and decodes the
 * "tophint" array into TophinNode entries in mTophinList. DecodeJson clears and refills the list
 * on each reply whose errorCode is 0. IsEnd then reports whether a full page arrived, which tells
 * the caller whether to request the next page.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsulTingNode {
	 /**
	  * Package-private; sent as dataSize in Request and checked by IsEnd.
	  */
	 static final int PAGE_SIZE = 3;// 每页大小
    public static String TophintJsonTophint = "tophint/tophintpagejson";//分页地址
    public List<TophinNode> mTophinList = new ArrayList<TophinNode>();

	public class TophinNode{
		 public String strId;//ID
		 public String strTitle;//标题
		 public String strType;//类别
		 public String strCdate;//时间
		 public String strStype;//标签
		 public String strSid;//资讯编号
		 public String strComcount;//评论数量
		 public String strZan; //赞
		 public String strIntro; //简介
		 public String strPic; //大图
         public String strPiclittle;//图标
	}
	/**
	 * A count of exactly 3 means another page may exist, while 2 or 0 means the last page was
	 * reached.
	 */
	public boolean IsEnd(){
		return mTophinList.size() != PAGE_SIZE;
	}
	/**
	 * Returns false for a nonzero errorCode or any exception. A reply with errorCode 0 but no
	 * "tophint" array yields an empty list and returns true.
	 */
	public boolean DecodeJson(String strData){

		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int errorCode = RootJson.getInt("errorCode");
			if(errorCode ==0){
                mTophinList.clear();
				if(RootJson.has("tophint")){

					JSONArray Arrylist = RootJson.getJSONArray("tophint");
					TophinNode node = null;
					JSONObject json = null;
					for (int i = 0; i < Arrylist.length(); i++) {
						node = new TophinNode();
						json = Arrylist.getJSONObject(i);
						// Every key is optional here, so a missing key leaves its field null
						// instead of aborting the decode.
						if (json.has("id")) {
							node.strId = json.getString("id");
						}
						if (json.has("title")) {
							node.strTitle = json.getString("title");
						}
						if (json.has("stype")) {
							node.strType = json.getString("stype");
						}
						if (json.has("cdate")) {
							node.strCdate = json
									.getString("cdate");
						}
						if (json.has("stype")) {
							node.strStype = json.getString("stype");
						}
						if (json.has("id")) {
							node.strId = json.getString("id");
						}
						if (json.has("sid")) {
							node.strSid = json.getString("sid");
						}
						if (json.has("comcount")) {
							node.strComcount = json
									.getString("comcount");
						}
						if (json.has("zan")) {
							node.strZan = json
									.getString("zan");
						}
						if (json.has("intro")) {
							node.strIntro = json
									.getString("intro");
						}
						if (json.has("pic")) {
							node.strPic = json
									.getString("pic");
						}
                        if (json.has("piclittle")) {
                            node.strPiclittle = json
                                    .getString("piclittle");
                        }
                        mTophinList.add(node);
					}
				}
			}else{
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// 解析异常时返回 false
			return false;
		}
	}
    /**
     * For example, page 1 gives currPage=1&dataSize=3, followed by the four code values in the
     * order codea, codes, codec, codew.
     */
    public static String Request(Context context, int iCurrPage,
                                 String strCodea, String strCodes, String strCodec,String strCodew) {
        String strRequest = String.format(
                "currPage=%d&dataSize=%d&codea=%s&codes=%s&codec=%s&codew=%s",
				iCurrPage, PAGE_SIZE, strCodea, strCodes, strCodec,strCodew);
        return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/" + TophintJsonTophint, strRequest);

    }
}
