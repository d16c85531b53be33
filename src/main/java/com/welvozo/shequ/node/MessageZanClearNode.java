/*
 * Same flow as the comment-clear request but against zan/cleanjson: Request sends the uid, and
 * DecodeJson maps the reply's errorCode to a boolean.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageZanClearNode {
    public static String ZANCLEARJSON = "zan/cleanjson";

    public int iErrorCode = 0; // 0表示成功

    public boolean DecodeJson(String strData) {

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            iErrorCode = JsonRoot.getInt("errorCode");
            // The method returns from inside the try, so the trailing false is reached only after
            // a JSONException. iErrorCode then keeps its previous value, which is 0 on a fresh
            // instance.
            return (iErrorCode == 0) ? true : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * 返回json格式类似{ "errorCode": 0, "errorMsg": "" }
     */
    public static String Request(Context cx, String strUID) {
        String strRequestData = String.format("uid=%s", strUID);

        return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/" + ZANCLEARJSON,
                strRequestData);
    }

}
