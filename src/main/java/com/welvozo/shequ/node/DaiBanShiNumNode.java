/*
 * Asks the shequ endpoint for a user's mention count on a given mtime. Request returns the raw
 * reply, and DecodeJson stores its error and data as text in mDaiBanShiNumInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DaiBanShiNumNode {
    public class DaiBanShiNumInfo {
        public String miErrcode;
        public String miData;

        public DaiBanShiNumInfo() {
            miErrcode = "";
            miData = "";
        }
    }

    public DaiBanShiNumInfo mDaiBanShiNumInfo = new DaiBanShiNumInfo();

    /**
     * Both keys are optional and read with getString, which turns numbers into text, so data 3
     * becomes "3". A missing key leaves the previous value in place, so a reused node can keep
     * data from an earlier reply. Only unparseable text returns false.
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;
        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("error")) {
                mDaiBanShiNumInfo.miErrcode = JsonRoot.getString("error");//errorCode
            }
            if (JsonRoot.has("data")) {
                mDaiBanShiNumInfo.miData = JsonRoot.getString("data");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, String strMtime, int strUid) {
        // uid is an int and needs no encoding; %s writes its decimal form.
        final String s = String.format("mtime=%s&uid=%s&c=index&a=get_mentionnum_day&m=user", encodeParam(strMtime), strUid);
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/shequ/index.php", s);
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
