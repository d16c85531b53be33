package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class HouYuanNewMessageNode {
	static String strVersion = "17";
	public  static String MSGJSONMSG  ="user/msgcountjson";


	public HouYuanNews mNewsNode = new HouYuanNews();

	public class HouYuanNews {
		public int miMsgcount = 0;
		public int miZancount = 0;
		public int miComcount = 0;
		public int miNotifyPort;
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iRet  =0;
			iRet = RootJson.getInt("errorCode");
			if (iRet != 0) {
				return false;
			}
			if (RootJson.has("msgcount")) {
				mNewsNode.miMsgcount = RootJson.getInt("msgcount");
			}
			if (RootJson.has("zancount")) {
				mNewsNode.miZancount = RootJson.getInt("zancount");
			}
			if (RootJson.has("comcount")) {
				mNewsNode.miComcount = RootJson.getInt("comcount");
			}
			if(RootJson.has("np")){
				mNewsNode.miNotifyPort =  RootJson.getInt("np");
			}else{
				mNewsNode.miNotifyPort = 	Constants.NOTIFICATION_SERVER_PORT;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static String Request(Context mContext, String strCodea,
			String strCodes, String strCodec, String strCodew, String strUid) {

		String strRequestData = String.format("version=%s&codea=%s&codes=%s&codec=%s&codew=%s&uid=%s",strVersion,strCodea, strCodes,strCodec,strCodew,strUid);
		return HttpUtil.doGet(mContext, "http://www.community-api.example/SheQuApi3.0/public/"+MSGJSONMSG ,
				strRequestData);

	}

}
