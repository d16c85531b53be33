/*
 * Uploads a head picture through HttpUtil.postInfo and decodes the reply's errorCode, headpic and
 * score into mUpheadJsonInfo.
 */
package com.welvozo.shequ.node;

import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

public class UpheadJsonNode {
    public class UpheadJsonInfo {
        public int miErrcode = 0;
        /**
         * Stays null when the reply has no headpic; strScore is an int despite its prefix and is
         * read with getInt.
         */
        public String strHpic;
        public int strScore = 0;
    }

    public UpheadJsonInfo mUpheadJsonInfo = new UpheadJsonInfo();

    //解码网络请求json
    public boolean DecodeJson(String strData) {
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode")) {
                mUpheadJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
            }
            if (JsonRoot.has("headpic")) {
                mUpheadJsonInfo.strHpic = JsonRoot.getString("headpic");
            }
            if (JsonRoot.has("score")) {
                // getInt fails on a non-numeric score, so DecodeJson returns false after errorCode
                // and headpic were already stored.
                mUpheadJsonInfo.strScore = JsonRoot.getInt("score");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //上传头像图片
    public static String Request(Map<String, String> params, FormFile[] strFiles) {
        //上传头像接口
        String strGetYanzhUrl = "user/androidupheadjson";

        String strRequestUrl = String.format("http://www.community-api.example/SheQuApi3.0/public/" + strGetYanzhUrl);

        // Returns postInfo's reply string unchanged; Request touches no instance state.
        return HttpUtil.postInfo(strRequestUrl, params, strFiles);
    }
}
