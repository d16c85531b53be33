/*
 * Decodes the JSON reply of the user/updcodesjson call into one reusable info object, and builds
 * that call. DecodeJson reads errorCode and mn from the root. When codes is a non-empty object, it
 * also copies that object's code and name keys into mUpDcodesJsonInfo. Request is static: it sends
 * only id and codew through HttpUtil.DoLogin and returns the raw reply. The two methods share no
 * state.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class UpDcodesJsonNode {

    /**
     * Plain holder filled by DecodeJson. Fields start as empty strings or 0, and nothing resets
     * them between decodes, so a key absent from a reply keeps its last value.
     */
    public class UpDcodesJsonInfo {
        public int miErrcode        = 0;
        public String mstrWname     = "";   //窝名
        public String mstrCname     = "";   //窝的行政村名
        public String mstrAcode      ="";
        public String mstrScode      ="";
        public String mstrCCode      ="";
        public String mstrWcode      ="";   //窝代码
        public String mtrCodes              ="";   //窝的信息集合
        public int mstrMN = 0;
    }

    public UpDcodesJsonInfo mUpDcodesJsonInfo = new UpDcodesJsonInfo();

    //解码网络请求json
    public boolean DecodeJson(String strData) {
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode"))
            {
                mUpDcodesJsonInfo.miErrcode = JsonRoot.getInt("errorCode");
            }
            if (JsonRoot.has("mn"))
            {
                mUpDcodesJsonInfo.mstrMN = JsonRoot.getInt("mn");
            }
            if (JsonRoot.has("codes"))
            {
                // getString gives the text form of the value, so when codes is an object mtrCodes
                // keeps its JSON text; an empty string means no details, and decoding stops there
                // with true.
                mUpDcodesJsonInfo.mtrCodes = JsonRoot.getString("codes");
                if ("".equals(JsonRoot.getString("codes"))) {
                    return true;
                }

                // Throws if codes is neither empty nor an object, and the catch turns that into
                // false with the earlier fields already set.
                JSONObject JsonSub = JsonRoot.getJSONObject("codes");

                if (JsonSub.has("codew"))
                {
                    mUpDcodesJsonInfo.mstrWcode = JsonSub.getString("codew");
                }

                if (JsonSub.has("codec"))
                {
                    mUpDcodesJsonInfo.mstrCCode = JsonSub.getString("codec");
                }

                if (JsonSub.has("codes"))
                {
                    mUpDcodesJsonInfo.mstrScode = JsonSub.getString("codes");
                }

                if (JsonSub.has("codea"))
                {
                    mUpDcodesJsonInfo.mstrAcode = JsonSub.getString("codea");
                }

                if (JsonSub.has("cname"))
                {
                    mUpDcodesJsonInfo.mstrCname = JsonSub.getString("cname");
                }

                if (JsonSub.has("wname"))
                {
                    mUpDcodesJsonInfo.mstrWname = JsonSub.getString("wname");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    //更新窝代码
    public static String Request(Context context, String strId, String strCodew)
    {
        String strLoginUrl = "user/updcodesjson";


        String strRequestData = String.format("id=%s&codew=%s", strId, strCodew);

        return HttpUtil.DoLogin(context, "http://www.community-api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
    }

}
