/*
 * Loads one complaint by id and decodes it into mComp, the complaint itself, and mcompcomList, its
 * replies. Request returns the raw reply. DecodeJson stores errorCode in iRet and, only when that
 * code is 0, fills the two parts from the "comp" object and the "compcom" array. The same instance
 * is reused across decodes, so parts absent from a reply keep their previous contents.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainContentNode {
    public int iRet;
    public comp mComp = new comp();
    public List<compcom> mcompcomList = new LinkedList<compcom>();
    public class comp  {
        public String strUid;
        public String strCid;
        public String strType;
        public String strTitle;
        public String strInfo;
        public String strCdate;
        public String strUname;
        public String strStatus;
        public String strCall;
        public String strComcount;
        public String strId;
        public String strCheck;
    }
    public class compcom{
        public String strCcid;
        public String strCcname;
        public String strCcinfo;
        public String strCcdate;
    }


    /**
     * Returns true even for a nonzero errorCode, so callers must check iRet. False means the text
     * could not be parsed or a required key was missing, since every field is read with getString
     * and throws when absent.
     */
    public boolean DecodeJson(String strData){

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            iRet = JsonRoot.getInt("errorCode");
            if (iRet == 0) {// 解析成功
                JSONObject JsonSub = null;
                // Keys are visited in the order the JSON object reports them, and anything other
                // than "comp" and "compcom" is skipped.
                Iterator it= JsonRoot.keys();
                while(it.hasNext())
                {
                    String strKey = it.next().toString();
                    if(strKey.equals("comp")){
                        JsonSub = JsonRoot.getJSONObject("comp");
                        mComp.strUid = JsonSub.getString("uid");
                        mComp.strCid = JsonSub.getString("cid");
                        mComp.strType = JsonSub.getString("type");
                        mComp.strTitle = JsonSub.getString("title");
                        mComp.strInfo = JsonSub.getString("info");
                        mComp.strCdate = JsonSub.getString("cdate");
                        mComp.strUname = JsonSub.getString("uname");
                        mComp.strStatus = JsonSub.getString("status");
                        mComp.strCall = JsonSub.getString("call");
                        mComp.strComcount = JsonSub.getString("comcount");
                        mComp.strId = JsonSub.getString("id");
                        mComp.strCheck = JsonSub.getString("check");
                    }else if (strKey.equals("compcom")){
                        JSONArray ReplyContentArray = JsonRoot.getJSONArray("compcom");
                        int iLen = ReplyContentArray.length();
                        JSONObject ReplyContent = null;
                        compcom node  = null;
                        // Cleared only when "compcom" is present, so replies from an earlier
                        // complaint remain if a later reply omits the array.
                        mcompcomList.clear();
                        for (int i = 0; i < iLen; i++) {
                            ReplyContent = ReplyContentArray.getJSONObject(i);
                            node = new compcom();
                            node.strCcid  = ReplyContent.getString("ccid");
                            node.strCcname  = ReplyContent.getString("ccname");
                            node.strCcinfo  = ReplyContent.getString("ccinfo");
                            node.strCcdate  = ReplyContent.getString("ccdate");
                            mcompcomList.add(node);
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String Request(Context context, int iID) {
        // %s turns the int into its decimal text, so 12 becomes id=12.
        String strRequestData = String.format("id=%s",iID);
        String strData = HttpUtil
                .doGet(context, "http://api.example/SheQuApi3.0/public/complaints/compitemjson", strRequestData);
        return strData;
    }
}
