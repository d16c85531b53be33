/*
 * Fetches agreement text and a picture with no query parameters and decodes them. DecodeJson
 * creates a new TaiKongZhongZiLoginContent on each call and fills pic and info when the reply
 * contains info.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class TaiKongZhongZiLoginContentNode {  //协议内容
	
	public TaiKongZhongZiLoginContent mTaiKongZhongZiLoginContent;

	public class TaiKongZhongZiLoginContent{
		public String mstrInfo;
		public String mstrPic;
	}
	
	public static String Request(Context context) {   
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "user/tregistinfojson";
		String strRequestData = "";
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}
	
	public boolean DecodeJson(String strData) {
		boolean bSuccess = false;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			mTaiKongZhongZiLoginContent = new TaiKongZhongZiLoginContent();
			// Only info is checked. A reply with info but no pic throws on the pic read, returns
			// false and leaves both fields null.
			if (JsonRoot.has("info")) {
				mTaiKongZhongZiLoginContent.mstrPic = JsonRoot.getString("pic");
				mTaiKongZhongZiLoginContent.mstrInfo = JsonRoot.getString("info");
			}	
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}
	
	

}
