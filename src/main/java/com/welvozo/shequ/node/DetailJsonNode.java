/*
 * Fetches one jfshop item's details by id from the public jfshop detailjson endpoint and copies
 * them into mDetailJsonInfo. Request returns the raw reply, which the caller hands to DecodeJson.
 * Every item value is kept as a string, numbers included, so callers parse score, price and the
 * counts themselves.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DetailJsonNode {
    public class DetailJsonInfo {
        /**
         * Set only from errorCode, so it stays 0 when the reply lacks that key.
         */
        public int miErrcode;
        public String mtrId = "";//id
        public String mstrGoods = "";//name
        public String mstrGpics = "";
        public String mstrGpic = "";
        public String mstrScore = "";
        public String mstrPrice = "";
        public String mstrRemarks = "";
        public String mstrTips = "";
        public String mstrEnddate = "";//结束时间
        public String mstrStatus = "";
        public String mstrGcount = "";
        public String mstrScount = "";
    }

    public DetailJsonInfo mDetailJsonInfo = new DetailJsonInfo();

    /**
     * Fields absent from the reply keep their old values, which are empty strings on a fresh node,
     * so a reused node can mix two replies. Any exception returns false and keeps whatever fields
     * were assigned before it.
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;
        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode")) {
                mDetailJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
            }
            if (JsonRoot.has("jfshop")) {
                // An empty-string jfshop means no item and leaves all fields as they were. For an
                // object, getString returns its JSON text, which is never empty, so the object is
                // then read. A non-empty value that is not an object makes getJSONObject throw,
                // and the method returns false.
                if (!"".equals(JsonRoot.getString("jfshop"))) {
                    final JSONObject JsonSub = JsonRoot.getJSONObject("jfshop");

                    if (JsonSub.has("id")) {
                        mDetailJsonInfo.mtrId = JsonSub.getString("id");
                    }
                    if (JsonSub.has("goods")) {
                        mDetailJsonInfo.mstrGoods = JsonSub.getString("goods");
                    }
                    if (JsonSub.has("gpics")) {
                        mDetailJsonInfo.mstrGpics = JsonSub.getString("gpics");
                    }
                    if (JsonSub.has("gpic")) {
                        mDetailJsonInfo.mstrGpic = JsonSub.getString("gpic");
                    }
                    // getString turns a numeric score such as 120 into the text "120".
                    if (JsonSub.has("score")) {
                        mDetailJsonInfo.mstrScore = JsonSub.getString("score");
                    }
                    if (JsonSub.has("price")) {
                        mDetailJsonInfo.mstrPrice = JsonSub.getString("price");
                    }
                    if (JsonSub.has("remarks")) {
                        mDetailJsonInfo.mstrRemarks = JsonSub.getString("remarks");
                    }

                    if (JsonSub.has("tips")) {
                        mDetailJsonInfo.mstrTips = JsonSub.getString("tips");
                    }
                    if (JsonSub.has("enddate")) {
                        mDetailJsonInfo.mstrEnddate = JsonSub.getString("enddate");
                    }
                    if (JsonSub.has("status")) {
                        mDetailJsonInfo.mstrStatus = JsonSub.getString("status");
                    }
                    if (JsonSub.has("gcount")) {
                        mDetailJsonInfo.mstrGcount = JsonSub.getString("gcount");
                    }
                    if (JsonSub.has("scount")) {
                        mDetailJsonInfo.mstrScount = JsonSub.getString("scount");
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, String strId) {
        final String strGetYanzhUrl = "jfshop/detailjson";
        final String s = String.format("id=%s", encodeParam(strId));
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/public/" + strGetYanzhUrl, s);
    }

    /**
     * URL-encodes the id as UTF-8, so "7 8" becomes "7+8". A null id stays null and is written as
     * the text null.
     */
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
