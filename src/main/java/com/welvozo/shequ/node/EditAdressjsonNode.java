/*
 * Builds the two address requests, one editing an existing address by aid and one adding a new
 * address, and decodes the reply's error into mEditAdressjsonInfo. Its SHANGCHENG_URL is also the
 * path that DeleteUsermentionNode, DingDanIsIngNode and DingDanTiShiNode append to the API base,
 * so changing it moves their requests too.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class EditAdressjsonNode {
    public static final String SHANGCHENG_URL = "shequ/index.php";

    public class EditAdressjsonInfo {
        public int miErrcode;

        public EditAdressjsonInfo() {
            miErrcode = 0;
        }
    }

    public EditAdressjsonInfo mEditAdressjsonInfo = new EditAdressjsonInfo();

    /**
     * error is optional, so when it is absent miErrcode keeps its prior value, which is 0 on a
     * fresh node. Only unparseable text or a non-integer error returns false.
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;
        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("error")) {
                mEditAdressjsonInfo.miErrcode = JsonRoot.getInt("error");//errorCode
            }
        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, String strUname,
                                 String strMobile, String strArea, String strAddress,
                                 int iZipcode, int iAid, int strUid) {
        // Text fields are URL-encoded so that spaces and ampersands in an address cannot split the
        // query, so "Rm 3&4" becomes "Rm+3%264". zipcode, aid and uid are ints written with %d.
        final String s = String.format("m=user&c=index&a=edit_address&uname=%s&mobile=%s&area=%s&address=%s&zipcode=%d&aid=%d&uid=%d",
                encodeParam(strUname), encodeParam(strMobile), encodeParam(strArea), encodeParam(strAddress), iZipcode, iAid, strUid);
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/" + SHANGCHENG_URL, s);
    }

    public static String RequestAdd(Context context, String strUname,
                                    String strMobile, String strArea, String strAddress,
                                    int iZipcode, int iUid) {
        // Same as Request, but with a=put_address and without aid.
        final String s = String.format("m=user&c=index&a=put_address&uname=%s&mobile=%s&area=%s&address=%s&zipcode=%d&uid=%d",
                encodeParam(strUname), encodeParam(strMobile), encodeParam(strArea), encodeParam(strAddress), iZipcode, iUid);
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/" + SHANGCHENG_URL, s);
    }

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
