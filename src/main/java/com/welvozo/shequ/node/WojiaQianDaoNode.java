/*
 * Sends a sign-in request for a user id and decodes the reply. The errorCode is kept in iErrorCode
 * for the caller, and on success the score value is stored in mQianDaoNode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到接口
 *
 */
public class WojiaQianDaoNode {

	public class QIANDAONode
	{
		public String strScore; 
	}
	
	public QIANDAONode mQianDaoNode = new QIANDAONode();
	/**
	 * Holds the last errorCode read, so a caller can inspect it after a false return. It keeps its
	 * previous value when parsing fails before the code is read.
	 */
	public int iErrorCode;
	
	public boolean DecodeJson (String strData)
	{
		try {
			JSONObject RootJson;
			try {
				RootJson = NBSJSONObjectInstrumentation.init(strData);
			} catch (Exception e) {
				RootJson = NBSJSONObjectInstrumentation.init(strData);
			}
			iErrorCode = RootJson.getInt("errorCode");
			// Only errorCode 0 counts as a successful sign-in. The score key is optional, and
			// strScore keeps its previous value when it is absent.
			if(iErrorCode == 0)
			{
				if(RootJson.has("score"))
					mQianDaoNode.strScore = RootJson.getString("score");
				return true;
			}else
			{
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	public static String SIGN_URL = "sign/signjson";
	public static String Request(Context context,String strUid)
	{
		String strRequest = String.format("uid=%s",strUid);
		return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/" + SIGN_URL, strRequest);
	}
}
