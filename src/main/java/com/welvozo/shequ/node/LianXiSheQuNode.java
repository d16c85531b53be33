/*
 * Requests the communitylx record for one community code and copies its infoservice and infolink
 * strings into the CommunitylxNode field. Request returns the raw reply text, and DoDecodeJson
 * parses it into that field.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class LianXiSheQuNode {

    public class CommunitylxNode {
        public String strInfoservice;
        public String strInfolink;
    }

    private static String CommunityJsonCommunity = "communitylx/communitylxjson";

    /**
     * The field shares its name with its inner class type. Both strings start null and stay null
     * unless the matching key arrives.
     */
    public CommunitylxNode CommunitylxNode = new CommunitylxNode();

    public Boolean DoDecodeJson(String strDate) {

        try {
            JSONObject RootJsonObject = NBSJSONObjectInstrumentation
                    .init(strDate);
            int iErrorCode = RootJsonObject.getInt("errorCode");
            // A nonzero errorCode stops parsing with false and leaves CommunitylxNode as it was.
            if (iErrorCode != 0) {
                return false;
            }

            if (RootJsonObject.has("communitylx")) {
                JSONObject Json = RootJsonObject.getJSONObject("communitylx");

                if (Json.has("infoservice"))
                    CommunitylxNode.strInfoservice = Json
                            .getString("infoservice");
                if (Json.has("infolink"))
                    CommunitylxNode.strInfolink = Json.getString("infolink");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public static String Request(Context cx, String strCcode) {

        // strCcode is inserted as given, so code 123 gives "ccode=123".
        String strRequest = String.format("ccode=%s", strCcode);

        return HttpUtil.doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/"
                + CommunityJsonCommunity, strRequest);
    }
}
