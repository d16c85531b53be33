/*
 * Asks the shequ endpoint about one order number through isok_order and keeps only the reply's
 * error code in mDingDanIsIngInfo. The caller passes the raw reply from Request to DecodeJson.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DingDanIsIngNode {
    public class DingDanIsIngInfo {
        public int miErrcode;

        public DingDanIsIngInfo() {
            miErrcode = 0;
        }
    }

    public DingDanIsIngInfo mDingDanIsIngInfo = new DingDanIsIngInfo();

    /**
     * error is optional, so without it miErrcode keeps its prior value, which is 0 on a fresh
     * node. Only unparseable text or a non-integer error returns false.
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;
        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("error")) {
                mDingDanIsIngInfo.miErrcode = JsonRoot.getInt("error");//errorCode
            }
        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, String strOrdernum) {
        final String strGetYanzhUrl = EditAdressjsonNode.SHANGCHENG_URL;
        // The fixed m, c and a values are passed as format arguments, and only the order number is
        // encoded, so "B 2" gives ordernum=B+2. No uid is sent.
        final String s = String.format("m=%s&c=%s&a=%s&ordernum=%s",
                "user",
                "index",
                "isok_order",
                encodeParam(strOrdernum));
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/" + strGetYanzhUrl, s);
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
