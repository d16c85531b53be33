/*
 * Reports the points earned for a news item. Requst sends uid and nid to the znewsnj/zjson
 * endpoint, and DecodeJson reads the reply's errorCode and, on success only, an optional score.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 南京新闻加积分
 */
public class NanJinXinWenNode {
	/**
	 * Relative path that Requst appends to the API base address.
	 */
	private static final String NEWS2_URL = "znewsnj/zjson";	// 新闻加积分
	public static final String NEWSVIEW_URL = "newsnj/newsview?key=%s";
	
	public int iErrorCode;
	public int iScore;

	//解析JSON数据，并将其保存到成员变量iErrorCode和iScore中
	public Boolean DecodeJson(String strDate) {

        try {

            JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);

            iErrorCode = RootJson.getInt("errorCode");

            // Only code 0 continues; 11 and every other value return false in the same way.
            // iErrorCode is already stored, so callers can still tell the codes apart.
            switch (iErrorCode) {
			case 0:
				// succ
				break;
			case 11:
				// fail
				return false;
			default:
				// failed
				return false;
			}
            
            // score is optional; when it is absent, iScore keeps its earlier value, which is 0 on
            // a fresh object.
            if(RootJson.has("score"))
            {
            	 iScore = RootJson.getInt("score");   
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
	
    // 增加积分
	// uid：int    达人id
	// nid：int    新闻id
	public static String Requst(Context context, String strUid, String strNid)
	{
		// Both ids go in unencoded, so strUid "7" and strNid "42" give "uid=7&nid=42".
		String strRequest = String.format("uid=%s&nid=%s", strUid, strNid);
		return HttpUtil.doGet(context,
				"http://www.shequ.example/SheQuApi3.0/public/" + NEWS2_URL,
				strRequest);
	}
}
