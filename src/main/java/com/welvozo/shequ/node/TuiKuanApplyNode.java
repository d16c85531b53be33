/*
 * Submits refund requests for an order to the community API and reads the result. Both request
 * methods call the same shequ/index.php script and differ only in the m value, services or user.
 * Each returns the raw reply, which DecodeJson reads into mTuiKuanApplyInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TuiKuanApplyNode {
    public static final String SHANGCHENG_URL = "shequ/index.php";
    public TuiKuanApplyInfo mTuiKuanApplyInfo;
    public class TuiKuanApplyInfo {
        public int miErrcode;
        public String mstrMessage = "";
    }

    public TuiKuanApplyNode() {
        mTuiKuanApplyInfo = new TuiKuanApplyInfo();
    }

    public boolean DecodeJson(String strData) {
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

            // Code and message are read only when error is present; a reply without it returns
            // true and leaves both fields untouched. If error exists but msg does not, miErrcode
            // is already updated when the exception makes the method return false.
            if (JsonRoot.has("error")) {
                mTuiKuanApplyInfo.miErrcode = JsonRoot.getInt("error");
                mTuiKuanApplyInfo.mstrMessage = JsonRoot.getString("msg");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String RequestTuiKujinxuanApply (Context context, int iUid,String strOrderNum, String strReason) {
        // iUid is written as a decimal number, while the order number and reason are URL-encoded,
        // so the reason too late becomes too+late.
        String strRequestData = String.format("m=services&c=index&a=put_order_refund&uid=%d&ordernum=%s&reason=%s" , iUid, encodeParam(strOrderNum), encodeParam(strReason));
        return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/"+SHANGCHENG_URL, strRequestData);
    }

    public static String RequestTuiKuApply (Context context, int iUid,String strOrderNum, String strReason) {
        String strRequestData = String.format("m=user&c=index&a=put_order_refund&uid=%d&ordernum=%s&reason=%s", iUid, encodeParam(strOrderNum), encodeParam(strReason));
        return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/"+SHANGCHENG_URL, strRequestData);
    }

    private static String encodeParam(String strValue) {
        if (strValue == null) {
            return null;
        }
        try {
            return URLEncoder.encode(strValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return strValue;
        }
    }

}
