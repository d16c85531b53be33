/*
 * Fetches a list of shops through index.php, with the m, c and a parameters chosen by the caller,
 * and parses the reply into MoreShopsInfo records. The reply's data field is read as a string and
 * parsed a second time as JSON to reach the lists array. A caller passes the text from Request to
 * DecodeJson and then reads mMoreShopsInfo. IsEnd reports whether the result held other than
 * PAGE_SIZE records.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多商品
 * 
 */
public class MoreShopsNode {

	// 一页15条数据
    private static final int PAGE_SIZE = 15;
    
    public int miPageSize = 0;
	public int miCurPage = 0;

    public class MoreShopsInfo {
        public String mstrSid = ""; // 店ID
        public String mstrSname = ""; // 店名称
        public String mstrThumb = ""; // 缩略图
        public String mstrDetail = ""; // 店简介
        public String mstrPrice = ""; // 店价格
        public String mstrUnit = "";// 店件数
        public String mstrSellnum = ""; // 已卖出店数
        public String mstrListorder = "";// 排序
        public String mstrInputtime ="";// 录入时间
        public String mstrStatus  = "";// 状态
        public String mstrUid = ""; // 卖家ID
        public String mstrPosition = ""; // 地点 ,逗号隔开
        public String mstrSnum = "";
        public String mstrHotline = "";
        public String mstrCateid = "";
        public String mstrCatename = ""; // 种类
        public String mstrCommentnum = ""; // 评论总数
    }
	
	public List<MoreShopsInfo> mMoreShopsInfo = new LinkedList<MoreShopsInfo>();
	
	/**
	 * 15 records gives false and any other count gives true. Request sends no page number, so the
	 * count reflects whatever the server returned.
	 */
	public boolean IsEnd(){
		return mMoreShopsInfo.size() != PAGE_SIZE;
	}
	
	public boolean DecodeJson(String strData){
		boolean bFlag = true;

        try {
        	JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// error and data are both required. Missing either throws and returns false.
			int iError = JsonRoot.getInt("error");
			String mstrDateString = JsonRoot.getString("data");
			// A nonzero error returns true and leaves the list from the previous decode.
			if (iError == 0 && mstrDateString != null) {
				JSONObject jsonData =NBSJSONObjectInstrumentation.init(mstrDateString);
				// getString throws rather than returning null when lists is absent, so a missing
				// lists key ends in the catch with false.
				if(jsonData.getString("lists") !=null){
				
					JSONArray SiGuanJiaArray = jsonData.getJSONArray("lists");
					int iLen = SiGuanJiaArray.length();

					// The list is cleared only after lists is read as an array, so a reply without
					// one keeps the earlier records.
					mMoreShopsInfo.clear();
					for (int i = 0; i < iLen; i++) {
						JSONObject moreShops = SiGuanJiaArray.getJSONObject(i);

						MoreShopsInfo node = new MoreShopsInfo();
						// Every item key is optional. Absent ones keep the empty-string defaults.
						if (moreShops.has("sid"))
							node.mstrSid = moreShops.getString("sid");
						if (moreShops.has("sname"))
							node.mstrSname = moreShops.getString("sname");
						if (moreShops.has("thumb"))
							node.mstrThumb = moreShops.getString("thumb");
						if (moreShops.has("detail"))
							node.mstrDetail = moreShops.getString("detail");
						if (moreShops.has("price"))
							node.mstrPrice = moreShops.getString("price");
						if (moreShops.has("unit"))
							node.mstrUnit = moreShops.getString("unit");
						if (moreShops.has("sellnum"))
							node.mstrSellnum = moreShops.getString("sellnum");
						if (moreShops.has("listorder"))
							node.mstrListorder = moreShops.getString("listorder");
						if (moreShops.has("inputtime"))
							node.mstrInputtime = moreShops.getString("inputtime");
						if (moreShops.has("status"))
							node.mstrStatus = moreShops.getString("status");
						if (moreShops.has("uid"))
							node.mstrUid = moreShops.getString("uid");
						if (moreShops.has("position"))
							node.mstrPosition = moreShops.getString("position");
						if (moreShops.has("snum"))
							node.mstrSnum = moreShops.getString("snum");
						if (moreShops.has("hotline"))
							node.mstrHotline = moreShops.getString("hotline");
						if (moreShops.has("cateid"))
							node.mstrCateid = moreShops.getString("cateid");
						if (moreShops.has("catename"))
							node.mstrCatename = moreShops.getString("catename");
						if (moreShops.has("commentnum"))
							node.mstrCommentnum = moreShops.getString("commentnum");
						mMoreShopsInfo.add(node);
					}
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			bFlag = false;
		}

        return bFlag;
	}
	
	public static String Request(Context cx, String strM, String strC, String strA){
		
		// The three values go in unchanged, so m=shop, c=index and a=list give
		// "m=shop&c=index&a=list".
		String strRequestData = String.format(
                "m=%s&c=%s&a=%s", strM, strC, strA);
		return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/shequ/index.php",
                strRequestData);
	}
}
