/*
 * Uploads a user background image through HttpUtil.postInfo and parses the reply's errorCode and
 * backimg into UpImageNodeo.
 */
package com.welvozo.shequ.node;

import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

public class UpImageViewNode {


    public class UpheadJsonInfo {
        public int miErrcode = 0;//上传背景图片返回错误码
        public String strBackimgc;//返回背景图片的地址
    }
    public UpheadJsonInfo UpImageNodeo = new UpheadJsonInfo();
    //解码网络请求json，解析失败也返回true
    public boolean DecodeJson(String strData) {
        // Failures are only printed and the method still returns true, even for unparsable input.
        // Callers must judge success from miErrcode and strBackimgc, which stays null when backimg
        // is absent.
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode")) {
                UpImageNodeo.miErrcode = JsonRoot.getInt("errorCode");
            }

            if (JsonRoot.has("backimg")) {
                UpImageNodeo.strBackimgc = JsonRoot.getString("backimg");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    //上传多张图片
    public static String Request(Map<String, String> params, FormFile[] strFiles)
    {
        //用户背景图接口
        String strWojiaUrl = "user/androidbackimgjson";
        String strRequestUrl  =  String.format("http://www.community-api.example/SheQuApi3.0/public/"+strWojiaUrl);
        // params and strFiles are handed on unchanged, and the reply string is returned as is.
        return HttpUtil.postInfo(strRequestUrl, params, strFiles);
    }

}
