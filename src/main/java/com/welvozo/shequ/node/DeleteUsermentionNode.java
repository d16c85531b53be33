/*
 * Deletes one mention entry of a user through the shequ endpoint named by
 * EditAdressjsonNode.SHANGCHENG_URL and reads back the error code.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class DeleteUsermentionNode {
    /**
     * Static, so DecodeJson on every instance writes the same value and the latest decode wins.
     */
    public static int miErrorCode;

    public boolean DecodeJson(String strData) {
        boolean bFlag = true;

        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            // error is required, so a missing key or non-JSON text returns false and leaves the
            // last value in place.
            miErrorCode = JsonRoot.getInt("error");
        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, int miUserId, int iId) {
        final String s = String.format("m=user&c=index&a=delete_usermention&uid=%s&id=%d", miUserId, iId);
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/"
                + EditAdressjsonNode.SHANGCHENG_URL, s);
    }
}
