/*
 * Sends a zsaid/zjson request built from the user, post and content values. It then reads the
 * errorCode and score fields of the reply into miErrorCode and miZanCode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class LinJuShuoZanNode {
    public int miErrorCode;
    public int miZanCode;

    public boolean DecodeJson(String strData) {
        boolean bFlag = true;

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

            miErrorCode = JsonRoot.getInt("errorCode");
            // Both keys are required. If score is missing, the exception returns false even though
            // miErrorCode has already been set.
            miZanCode = JsonRoot.getInt("score");

        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }

        return bFlag;
    }

    public static String Request(Context cx, String strUid, String strSid,
            String strUhead, String strSuid, String strNickName, String strContent) {
        String strRequestData = String.format("uid=%s&sid=%s&suid=%s&nickname=%s&content=%s", strUid, strSid, strSuid, strNickName, strContent);

        return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/zsaid/zjson", strRequestData);
    }

}
