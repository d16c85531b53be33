/*
 * Looks up the area codes and names tied to a codew value and stores them in mUpDcodesJsonNoInfo.
 * Request sends codew through HttpUtil.DoLogin and returns the raw reply. DecodeJson reads
 * errorCode and, when the codes value is a non-empty object, copies its fields one by one.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class UpDcodesJsonNoNode {
    public UpDcodesJsonNoInfo mUpDcodesJsonNoInfo;
    public class  UpDcodesJsonNoInfo{
        public int miErrcode;
        /**
         * Holds the codes value as text, because Android's getString turns a nested object into
         * its JSON text.
         */
        public String mtrCodes = "";
        public String mstrWcode = "";
        public String mstrCCode = "";
        public String mstrScode = "";
        public String mstrAcode = "";
        public String mstrCname = "";
        public String mstrWname = "";

    }
    public UpDcodesJsonNoNode() {
        mUpDcodesJsonNoInfo = new UpDcodesJsonNoInfo();
    }

    public boolean DecodeJson(String strData) {
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode"))
                mUpDcodesJsonNoInfo.miErrcode = JsonRoot.getInt("errorCode");


            if (JsonRoot.has("codes")) {
                mUpDcodesJsonNoInfo.mtrCodes = JsonRoot.getString("codes");
                // An empty string means no codes, so the sub-fields keep their empty defaults. Any
                // other text that is not an object makes getJSONObject throw and the method return
                // false.
                if (!"".equals(JsonRoot.getString("codes"))) {
                    JSONObject JsonSub = JsonRoot.getJSONObject("codes");
                    if (JsonSub.has("codew"))
                        mUpDcodesJsonNoInfo.mstrWcode = JsonSub.getString("codew");
                    if (JsonSub.has("codec"))
                        mUpDcodesJsonNoInfo.mstrCCode = JsonSub.getString("codec");
                    // The inner object also has a key named codes; it goes to mstrScode, separate
                    // from the outer value kept in mtrCodes.
                    if (JsonSub.has("codes"))
                        mUpDcodesJsonNoInfo.mstrScode = JsonSub.getString("codes");
                    if (JsonSub.has("codea"))
                        mUpDcodesJsonNoInfo.mstrAcode = JsonSub.getString("codea");
                    if (JsonSub.has("cname"))
                        mUpDcodesJsonNoInfo.mstrCname = JsonSub.getString("cname");
                    if (JsonSub.has("wname"))
                        mUpDcodesJsonNoInfo.mstrWname = JsonSub.getString("wname");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public static String Request(Context context, String strCodew) {
        String strLoginUrl = "user/getcodesjson";
        // codew is put into the query without URL encoding.
        String strRequestData = String.format("codew=%s" ,strCodew );
        return HttpUtil.DoLogin(context, "http://api.community.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
    }
}
