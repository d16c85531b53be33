/*
 * Asks the community API for a coupon on behalf of a user and reads the reply: Request returns the
 * raw text from HttpUtil.doGet, and DecodeJson copies the reply's error and msg into the public
 * fields.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CouponReceiveNode {

    public String mstrError;
    public String mstrMsg;

    /**
     * Both keys are required, so a missing key or non-JSON text is caught and yields false,
     * possibly with mstrError already set. getString stores a numeric error such as 0 as the text
     * "0".
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;

        try {

            JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
            mstrError = RootJson.getString("error");
            mstrMsg = RootJson.getString("msg");

        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, String strUiD, int miCid) {
        final String s = String.format("m=coupon&c=index&a=getCouponByClient&uid=%s&cid=%s", encodeParam(strUiD), miCid);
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
