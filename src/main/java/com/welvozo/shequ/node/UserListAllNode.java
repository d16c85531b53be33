/*
 * Loads the users under one codew page by page and collects them in mUserList. Request sends
 * codew, currPage and the fixed page size PAGE_SIZE through HttpUtil.doGet. DecodeJson appends
 * each entry of the reply's user array and records count. IsEnd then checks the list size against
 * PAGE_SIZE to tell whether more pages remain.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListAllNode {

    public class UserListNode {
        public String strId;
        public String strNickname;
        public String strHeadpic;
        public String strLat;
        public String strLon;
        public String strSex;
        public String strMn;
    }
    /**
     * Only ever appended to here, so decoding several pages into one instance accumulates them
     * all.
     */
    public List<UserListNode> mUserList = new ArrayList<UserListNode>();
    public int miCount = 0;
    public static String USERBYCCODEeJSON =  "index/userbyccodejson";//请求村庄下的用户
    static final int PAGE_SIZE = 15;



    //是否已经结束加载用户
    public boolean IsEnd() {
        // Compares the size of the whole list, not of the last page. 15 users gives false and 14
        // gives true; after a second page is appended the size exceeds 15 and the result is true.
        if(mUserList.size() != PAGE_SIZE) {
            return true;
        } else {
            return false;
        }
    }

    //json获取所有村庄下的用户请求
    public boolean DecodeJson(String Data) {
        try {

            JSONObject Rootjson = NBSJSONObjectInstrumentation.init(Data);

            // errorCode is required: a missing one throws JSONException and the method returns
            // false.
            int iErrorCode = Rootjson.getInt("errorCode");

            if (Rootjson.has("count")) {
                // count is stored before the error check, so miCount is updated even when the
                // method then returns false.
                miCount = Rootjson.getInt("count");
            }

            if (iErrorCode != 0) {
                return false;
            }
            if (Rootjson.has("user")) {
                JSONArray mArray = Rootjson.getJSONArray("user");
                int miLen = mArray.length();
                JSONObject json;
                UserListNode item;
                for (int i = 0; i < miLen; i++) {
                    json = mArray.getJSONObject(i);
                    item = new UserListNode();


                    if (json.has("id")) {
                        item.strId = json.getString("id");
                    }
                    if (json.has("nickname")) {
                        item.strNickname = json.getString("nickname");
                    }
                    if (json.has("headpic")) {
                        item.strHeadpic = json.getString("headpic");
                    }
                    if (json.has("lat")) {
                        item.strLat = json.getString("lat");
                    }
                    if (json.has("lon")) {
                        item.strLon = json.getString("lon");
                    }
                    if (json.has("sex")) {
                        item.strSex = json.getString("sex");
                    }
                    if (json.has("mn")) {
                        item.strMn = json.getString("mn");
                    }
                    mUserList.add(item);
                }

            }
        } catch (JSONException e) {

            e.printStackTrace();
            return false;
        }

        return true;
    }


    //分页请求村庄下的用户
    public static String Request(Context context, String mstrCodew, int miCurrPage)
    {
        int mCurrPage = miCurrPage;
        // pageSize uses %s with the int constant and prints 15, e.g. codew A1 and page 2 give
        // codew=A1&currPage=2&pageSize=15.
        String mstrRequest  =  String.format("codew=%s&currPage=%d&pageSize=%s",mstrCodew,mCurrPage,PAGE_SIZE);
        String strHttpUrl =  "http://www.community-api.example/SheQuApi3.0/public/"+USERBYCCODEeJSON;
        return HttpUtil.doGet(context, strHttpUrl,mstrRequest);
    }
}
