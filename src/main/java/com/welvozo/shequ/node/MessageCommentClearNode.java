/*
 * Asks the server to clear comment messages for one uid through zan/cleancomjson and turns the
 * reply's errorCode into a success flag.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清空评论消息
 */
public class MessageCommentClearNode {
    public static String COMMENTCLEARJSON = "zan/cleancomjson";

    public int iErrorCode = 0;

    /**
     * Returns true only when errorCode is 0. A nonzero code, malformed JSON or a missing errorCode
     * returns false. In the nonzero case iErrorCode keeps the server's code.
     */
    public boolean DecodeJson(String strJson) {
        boolean ret = true;
        try {
            JSONObject JasonRoot = NBSJSONObjectInstrumentation.init(strJson);
            iErrorCode = JasonRoot.getInt("errorCode");
            if (iErrorCode != 0) {
                ret = false;
            }
        } catch (JSONException e) {
            ret = false;
            e.printStackTrace();
        }

        return ret;
    }

    /*
     * 返回json格式类似{ "errorCode": 0, "errorMsg": "" }
     */
    public static String Request(Context cx, String strUID) {

        String strRequestData = String.format("uid=%s", strUID);

        return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/" + COMMENTCLEARJSON,
                strRequestData);
    }
}
