/*
 * Sends a like for a news item, given a uid and an nid, and decodes the reply's errorCode and
 * score into public fields. DecodeJson returns false if either key is missing, because getInt
 * throws. In that case miErrorCode may already be updated while miScore keeps its old value.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class CommunityZanNode {
    public int miErrorCode;
    public int miScore;
    public CommunityZanNode() {
    }
    public boolean DecodeJson(String strData){

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            miErrorCode = JsonRoot.getInt("errorCode");
            miScore   = JsonRoot.getInt("score");

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String Request(Context context, String strUid,String strID) {
        String strRequestData = String.format("uid=%s&nid=%s",strUid,strID);
        return HttpUtil.doGet(context, "http://api.example/SheQuApi3.0/public/zcommunitynews/zjson", strRequestData);
    }
}
