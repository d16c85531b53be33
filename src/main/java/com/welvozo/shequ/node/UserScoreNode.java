/*
 * Fetches a user's score with a GET carrying the user id, and decodes the reply's errorCode and
 * score into mUserScoreInfo.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class UserScoreNode {
    public class UserScoreInfo {
        public int miErrcode        = 0;
        /**
         * Kept as text and null until a reply with a score key is decoded; getString also turns a
         * numeric score into text, e.g. 120 into "120".
         */
        public String strScore;
    }


    public UserScoreInfo mUserScoreInfo = new UserScoreInfo();

    //解码网络请求json
    public boolean DecodeJson(String strData) {
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode"))
            {
                mUserScoreInfo.miErrcode = JsonRoot.getInt("errorCode");
            }
            if (JsonRoot.has("score"))
            {
                mUserScoreInfo.strScore = JsonRoot.getString("score");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A non-numeric errorCode or unparsable input returns false, and values read before
            // the failure stay set.
            return false;
        }
        return true;
    }


    /*															*/
    /***********************************************************/
    /*						请求用户积分								*/
    /*															*/
    /*															*/
    /***********************************************************/
    public static String Request(Context context, String strUserId)
    {
        //获取积分接口
        String strGetYanzhUrl = "user/scorejson";


        // Only the id is sent, e.g. user 7 gives id=7 on user/scorejson.
        String strRequestData = String.format("id=%s", strUserId);
        return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/public/" + strGetYanzhUrl, strRequestData);
    }

}
