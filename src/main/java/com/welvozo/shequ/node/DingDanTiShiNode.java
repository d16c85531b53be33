/*
 * Calls get_user_newordernum for a user and stores the reply's error and data as ints in
 * mDingDanTiShiInfo. The caller decodes the raw text that Request returns.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class DingDanTiShiNode {
    public class DingDanTiShiInfo {
        public int miErrcode;
        public int miData;

        public DingDanTiShiInfo() {
            miErrcode = 0;
            miData = 0;
        }
    }

    public DingDanTiShiInfo mDingDanTiShiInfo = new DingDanTiShiInfo();

    /**
     * Both keys are optional, and getInt accepts either 3 or "3". A non-numeric data value throws
     * after miErrcode is set, so the method returns false with that field already updated.
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;
        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("error")) {
                mDingDanTiShiInfo.miErrcode = JsonRoot.getInt("error");//errorCode
            }
            if (JsonRoot.has("data")) {
                mDingDanTiShiInfo.miData = JsonRoot.getInt("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, int iId) {
        // The user id is an int written with %d, so it needs no encoding.
        final String s = String.format("m=user&c=index&a=get_user_newordernum&uid=%d", iId);
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/" + EditAdressjsonNode.SHANGCHENG_URL, s);
    }
}
