/*
 * Sends a new account value to the public user editaccountcodejson endpoint and reads the reply's
 * errorCode and code into mEditAccountCodeJsonInfo. Request returns the raw reply for DecodeJson.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class EditAccountCodeJsonNode {
    public class EditAccountCodeJsonInfo {
        public int miErrcode;
        /**
         * Null until a reply containing code is decoded, because the constructor sets only
         * miErrcode.
         */
        public String mstrCode;

        public EditAccountCodeJsonInfo() {
            miErrcode = 0;
        }
    }

    public EditAccountCodeJsonInfo mEditAccountCodeJsonInfo = new EditAccountCodeJsonInfo();

    /**
     * Both keys are optional. code is read with getString, so a numeric code such as 4821 is
     * stored as "4821".
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;
        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode")) {
                mEditAccountCodeJsonInfo.miErrcode = JsonRoot.getInt("errorCode");//errorCode
            }
            if (JsonRoot.has("code")) {
                mEditAccountCodeJsonInfo.mstrCode = JsonRoot.getString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, String strPhone) {
        final String strGetYanzhUrl = "user/editaccountcodejson";
        // The value is URL-encoded before version=10 is appended, so "+86 138" becomes "%2B86+138"
        // and the plus sign is not read as a space.
        final String s = String.format("newaccount=%s&version=10", encodeParam(strPhone));
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/public/" + strGetYanzhUrl, s);
    }

    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
