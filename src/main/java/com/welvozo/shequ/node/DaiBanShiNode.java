/*
 * Loads a user's mention items for a given mtime and turns the reply into a list of DaiBanShi
 * records. Request sends the encoded mtime and uid to the shequ endpoint and returns the raw
 * reply. The caller passes that text to DecodeJson, which rebuilds DaiBanJiaSHiList in place, so
 * callers keep seeing the same list object across decodes.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaiBanShiNode {
    /**
     * Path appended to the API base in Request. It is not final, so reassigning it redirects every
     * later request.
     */
    public static String DAIBANJIASHI = "shequ/index.php";

    public class DaiBanShi {
        public String strId;
        public String strContent;
        public String strMtime;
        public String strMid;
        public String strMname;

        public DaiBanShi() {
            strId = "";
            strContent = "";
            strMtime = "";
            strMid = "";
            strMname = "";
        }

        /**
         * Compares all five strings field by field, so two items match only when every field is
         * equal. For example, the same id with a different mtime gives false.
         */
        public boolean Equals(DaiBanShi Item) {
            return strId.equals(Item.strId) &&                              //id
                    strContent.equals(Item.strContent) &&                   //content
                    strMtime.equals(Item.strMtime) &&                     //mtime
                    strMid.equals(Item.strMid) &&                     //mid
                    strMname.equals(Item.strMname);                    //mname
        }
    }

    public List<DaiBanShi> DaiBanJiaSHiList = new ArrayList<DaiBanShi>();

    public Boolean DecodeJson(String strData) {
        try {
            // 获取主要的
            JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);

            // error is required, so a missing or non-integer value throws and the method returns
            // false.
            final int iError = RootJson.getInt("error");
            // A non-zero error returns before the clear below, so the list from the previous
            // successful decode is left as it was.
            if (0 != iError) {
                return false;
            }
            DaiBanJiaSHiList.clear();

            if (RootJson.has("data")) {
                JSONArray arryJson = RootJson.getJSONArray("data");

                // Keys missing from an element keep the empty-string defaults set by the
                // constructor. If an element is not an object, the exception leaves the list
                // holding only the items added so far.
                for (int i = 0; i < arryJson.length(); i++) {
                    final JSONObject json = arryJson.getJSONObject(i);
                    DaiBanShi node = new DaiBanShi();

                    if (json.has("id")) {
                        node.strId = json.getString("id");//id
                    }
                    if (json.has("content")) {
                        node.strContent = json.getString("content");//content
                    }
                    if (json.has("mtime")) {
                        node.strMtime = json.getString("mtime");//mtime
                    }

                    if (json.has("mid")) {
                        node.strMid = json.getString("mid");//mid
                    }
                    if (json.has("mname")) {
                        node.strMname = json.getString("mname");//mname
                    }
                    DaiBanJiaSHiList.add(node);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String Request(Context context, String strMtime, String strUid) {
        final String s = String.format("mtime=%s&uid=%s&c=index&a=get_usermention_day&m=user", encodeParam(strMtime), encodeParam(strUid));
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/"
                + DAIBANJIASHI, s);
    }

    /**
     * URL-encodes a query value as UTF-8, so "a b&c" becomes "a+b%26c". A null value stays null,
     * and String.format writes it as the text null. Every Java platform supports UTF-8, so the
     * catch is not expected to run.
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
