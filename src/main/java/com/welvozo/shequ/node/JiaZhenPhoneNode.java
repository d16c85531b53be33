/*
 * Fetches a single value from the index.php endpoint, chosen by the m, c and a query parameters,
 * and parses the reply's error and data fields into mJiaZhenPhoneInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class JiaZhenPhoneNode {
    public JiaZhenPhoneInfo mJiaZhenPhoneInfo = new JiaZhenPhoneInfo();

    public class JiaZhenPhoneInfo {
        public String strData = "";
        public int miErrcode;
    }

    public boolean DecodeJson(String strData) {
        boolean bFlag = true;

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            // Each key is read only if present, so a reply lacking one leaves the earlier value
            // untouched (0 or empty string on a fresh instance). Text that is not JSON returns
            // false.
            if (JsonRoot.has("error"))
                mJiaZhenPhoneInfo.miErrcode = JsonRoot.getInt("error");
            if (JsonRoot.has("data"))
                mJiaZhenPhoneInfo.strData = JsonRoot.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }

        return bFlag;
    }

    public static String Request(Context cx) {
        String strGetYanzhUrl = "shequ/index.php";
        String strRequestData = String.format("m=%s&c=%s&a=%s", "hkjz",
                "index", "get_hkjz_tel");
        return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/" + strGetYanzhUrl,
                strRequestData);
    }
}
