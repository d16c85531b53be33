/*
 * Fetches the car-wash service types ("get_xyxc_type") and decodes each name and price into
 * mYuYueXiCheServiceInfoList. Request is static and returns the raw reply. DecodeJson on an
 * instance replaces the list only when the reply carries a readable "lists" array.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YuYueXiCheServiceNode {
    public List<YuYueXiCheServiceInfo> mYuYueXiCheServiceInfoList=new LinkedList<YuYueXiCheServiceInfo>();

    public class YuYueXiCheServiceInfo
    {
        public String mstrName="";//服务名称
        public String mstrPrice="";//服务价格
    }

    public boolean DecodeJson(String strData) {
        boolean bResult=false;
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

            int error = JsonRoot.getInt("error");
            if (error == 0) {
                // "data" is read as a string and then parsed again as its own JSON object.
                String mstrDateString = JsonRoot.getString("data");

                if (mstrDateString != null) {
                    JSONObject jsonData = NBSJSONObjectInstrumentation.init(mstrDateString);
                    if (jsonData.getString("lists") != null) {
                        JSONArray mtArray = jsonData.getJSONArray("lists");
                        int iLen = mtArray.length();

                        // The clear happens only after "lists" has been fetched. A nonzero error
                        // or an earlier failure keeps the previous entries in the list.
                        mYuYueXiCheServiceInfoList.clear();

                        for (int i = 0; i < iLen; i++) {
                            JSONObject msubinfo = mtArray.getJSONObject(i);
                            YuYueXiCheServiceInfo node = new YuYueXiCheServiceInfo();

                            // Missing "name" or "price" keys leave "" in that field.
                            if (msubinfo.has("name")) {
                                node.mstrName = msubinfo.getString("name");
                            }

                            if (msubinfo.has("price")) {
                                node.mstrPrice = msubinfo.getString("price");
                            }

                            mYuYueXiCheServiceInfoList.add(node);
                        }
                    }
                }
            }

            // Reached for any parsed "error" value, so a nonzero error also returns true with the
            // list untouched.
            bResult=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * A relative path, appended to the fixed API base in Request.
     */
    public static final String SHANGCHENG_URL = "shequ/index.php";
    public static String Request(Context context)
    {
        String strGetYanzhUrl = SHANGCHENG_URL;

        String strRequestData = String.format("m=%s&c=%s&a=%s",
                "xyxc","index","get_xyxc_type");

        String strRet = HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/" + strGetYanzhUrl, strRequestData);

        return strRet;
    }
}
