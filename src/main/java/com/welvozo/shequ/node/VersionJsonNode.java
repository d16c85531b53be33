/*
 * Downloads version information and copies its fields into mVersionJsonInfo. Request takes no
 * parameters. DecodeJson reads a top-level "version" value that is either an empty string or an
 * object of version fields.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class VersionJsonNode {
	public class VersionJsonInfo{
		public String strVersion ="";
		public String strId ="";
		public String strVcode ="";
		public String strVurl ="";
		public String strVdate ="";
		public String strVinfo ="";
		public String strVname ="";
		public String strCheck ="";
	}
	
	/**
	 * Reused across decodes, so fields absent from a later reply keep their earlier values.
	 */
	public VersionJsonInfo mVersionJsonInfo = new VersionJsonInfo();

	public boolean DecodeJson(String strData){
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);	
			if (JsonRoot.has("version")) {				
				// Holds the "version" value as text; when the value is an object, this is its JSON
				// text. The empty-string test below skips the object parse when there is no
				// object.
				mVersionJsonInfo.strVersion = JsonRoot.getString("version");
				if(!"".equals(JsonRoot.getString("version"))){
					JSONObject JsonSub = JsonRoot.getJSONObject("version");
					if (JsonSub.has("id")) {
						mVersionJsonInfo.strId = JsonSub.getString("id");
					}
					if (JsonSub.has("vcode")) {
						mVersionJsonInfo.strVcode = JsonSub.getString("vcode");
					}
					if (JsonSub.has("vinfo")) {
						mVersionJsonInfo.strVinfo = JsonSub.getString("vinfo");
					}
					if (JsonSub.has("vdate")) {
						mVersionJsonInfo.strVdate = JsonSub.getString("vdate");
					}
					if (JsonSub.has("vname")) {
						mVersionJsonInfo.strVname = JsonSub.getString("vname");
					}
					if (JsonSub.has("vurl")) {
						mVersionJsonInfo.strVurl = JsonSub.getString("vurl");
					}
					if (JsonSub.has("check")) {
						mVersionJsonInfo.strCheck = JsonSub.getString("check");
					}
				}		
			}	
		} catch (Exception e) {
			e.printStackTrace();
			// False only on an exception. A reply without "version" still returns true with no
			// field changed.
			return false;
		}	
		return true;
	}
	public static String Request(Context mContext){
		String strGetYanzhUrl = "version/versionjson"; 
		return HttpUtil.doGet(mContext,"http://api.community.example/SheQuApi3.0/public/" + strGetYanzhUrl,"");
	}
}
