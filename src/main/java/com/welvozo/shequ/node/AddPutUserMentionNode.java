/*
 * Builds a put_usermention_android query against the index.php gateway and returns the raw reply.
 * The nested AddPutUserMention parses the reply's "error" field; it is a non-static inner class,
 * so creating it needs an enclosing AddPutUserMentionNode instance.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class AddPutUserMentionNode {

	// 获取数据

	public static String Request(Context context, int miUserId, String strContent,
			int miMid, String MstrMtime, String mstrAids) {
		// The int uid is formatted by %s as plain decimal; content, mtime and aids are not
		// URL-encoded.
		String strRequestData = String
				.format("m=user&c=index&a=put_usermention_android&uid=%s&content=%s&mid=%d&mtime=%s&aids=%s",
						miUserId, strContent, miMid, MstrMtime, mstrAids);

		String quesrURLString = "http://api.community.example/SheQuApi3.0/shequ/index.php";
		String getString = HttpUtil
				.doGet(context, quesrURLString, strRequestData);
		return getString;
	}

	public class AddPutUserMention {
		public int miErrorCode;

		public boolean DecodeJson(String strData) {

			boolean ret = false;
			try {

				JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
				// No has() check here, so a reply without "error" throws and DecodeJson returns
				// false.
				miErrorCode = JsonRoot.getInt("error");
				
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
	}
}
