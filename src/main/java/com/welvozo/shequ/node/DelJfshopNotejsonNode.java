/*
 * Sends a uid to the jfshopnote deljfshopnotejson endpoint and reads the reply's errorCode and
 * deldate into mDelJfshopNotejsonInfo. The caller passes the raw text from Request to DecodeJson.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DelJfshopNotejsonNode {
    public class DelJfshopNotejsonInfo {
        public int miErrcode;
        /**
         * Stays null until a reply containing deldate is decoded, because the constructor sets
         * only miErrcode.
         */
        public String mtrDeldate;

        public DelJfshopNotejsonInfo() {
            miErrcode = 0;
        }
    }

    public DelJfshopNotejsonInfo mDelJfshopNotejsonInfo = new DelJfshopNotejsonInfo();

    /**
     * Reads errorCode, not the error key the shequ endpoints use. Both keys are optional.
     * errorCode must be an integer or numeric text; otherwise false is returned before deldate is
     * read.
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;
        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode")) {
                mDelJfshopNotejsonInfo.miErrcode = JsonRoot.getInt("errorCode");//errorCode
            }
            if (JsonRoot.has("deldate")) {
                mDelJfshopNotejsonInfo.mtrDeldate = JsonRoot.getString("deldate");//deldate
            }

        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, String strUserId) {
        final String strGetYanzhUrl = "jfshopnote/deljfshopnotejson";
        // The query holds only the URL-encoded uid, so "42" gives uid=42 and "12 3" gives
        // uid=12+3.
        final String s = String.format("uid=%s", encodeParam(strUserId));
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
