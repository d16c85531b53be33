/*
 * Sends a content report to the server and records the reply's errorCode in mReportContentInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class ReportContentNode
{
	
	public class ReportContentInfo
	{
		   public int miErrcode;
		   
	}
	   
	public ReportContentInfo mReportContentInfo = new ReportContentInfo();
	/**
	 * Returns true for any parseable JSON, whatever errorCode holds. A missing errorCode leaves
	 * miErrcode at its earlier value, which is 0 at first.
	 */
	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			if (JsonRoot.has("errorCode")) {
				mReportContentInfo.miErrcode = JsonRoot.getInt("errorCode");
			}
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        }
        return true;
	}

	public static String Request(Context context,String strUserId,String strtoid,String strcontentid,String strtype,String strinfo){
		String strGetYanzhUrl = "report/addreportjson";
	    // All five values go into the query as given, with no URL encoding, so callers must pass
	    // text that is already safe for a query string.
	    String strRequestData = String.format("fromid=%s&toid=%s&contentid=%s&type=%s&info=%s",strUserId,strtoid,strcontentid,strtype,strinfo);
		return HttpUtil.doGet(context, "http://api.shequ.example/SheQuApi3.0/public/" + strGetYanzhUrl, strRequestData);
	}
}
