/*
 * Fetches the coupons available to a user for one service and decodes them into a list. Requset
 * issues a GET with uid, servicetype and serviceid through HttpUtil.doGet. DecodeJson stores the
 * reply's error value in iRet. Only when that value is "0" does it rebuild mCouponNode from the
 * data array, one CouponNode per element. The list is cleared on every decode that gets past
 * reading error, so from then on it holds only coupons from the latest reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsecouponNode {
    public String mStrError = "";
    public String mStrMsg = "";
    /**
     * Holds the raw error value of the last decoded reply, e.g. "0" on success; it keeps its old
     * value if parsing fails before error is read.
     */
    public String iRet = "";

    /**
     * Rebuilt by DecodeJson; it is empty after a reply whose error is not "0" or which has no data
     * key.
     */
    public List<CouponNode> mCouponNode = new LinkedList<CouponNode>();

    /**
     * One coupon entry. Each instance is new, so keys missing from its JSON leave ints at 0 and
     * strings at null, never values from another coupon.
     */
    public class CouponNode {
        public int strId;
        public int strUid;
        public int strCid;
        public String strTime;
        public String strExpireTime;
        public int strStatus;
        public String strUsedTime;
        public String strName;
        public int strType;
        public int strServicetype;
        public int strServiceid;
        public int strNum;
        public int strGetNum;
        public int strIsLimit;
        public String strPrice;
        public String strValue;
        public String strAvailTime;
        public String strContent;
        public int strGetTtype;
        public String strShareCode;
    }


    public boolean DecodeJson(String strData) {
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            // error is required: without it getString throws and the method returns false before
            // the list is cleared, leaving the previous coupons in place. A numeric 0 also matches
            // the "0" check, since getString returns the text form of the value.
            iRet = JsonRoot.getString("error");

            mCouponNode.clear();
            if (iRet.equals("0")) {
                if (JsonRoot.has("data")) {
                    // getJSONArray throws if data is not an array, which ends in false with an
                    // empty list.
                    JSONArray ListArray = JsonRoot.getJSONArray("data");

                    int iLen = ListArray.length();
                    JSONObject jsonObject;
                    CouponNode itemm;
                    mCouponNode.clear();
                    for (int i = 0; i < iLen; i++) {
                        // Each element must be an object. A bad element or a non-numeric int field
                        // aborts the loop; the coupons added before it stay in the list while the
                        // method returns false.
                        jsonObject = ListArray.getJSONObject(i);
                        itemm = new CouponNode();

                        if (jsonObject.has("id"))
                        {
                            itemm.strId = jsonObject.getInt("id");
                        }

                        if (jsonObject.has("uid"))
                        {
                            itemm.strUid = jsonObject.getInt("uid");
                        }

                        if (jsonObject.has("cid"))
                        {
                            itemm.strCid = jsonObject.getInt("cid");
                        }

                        if (jsonObject.has("time"))
                        {
                            itemm.strTime = jsonObject.getString("time");
                        }

                        if (jsonObject.has("expireTime"))
                        {
                            itemm.strExpireTime = jsonObject.getString("expireTime");
                        }

                        if (jsonObject.has("status"))
                        {
                            itemm.strStatus = jsonObject.getInt("status");
                        }

                        if (jsonObject.has("usedTime"))
                        {
                            itemm.strUsedTime = jsonObject.getString("usedTime");
                        }

                        if (jsonObject.has("name"))
                        {
                            itemm.strName = jsonObject.getString("name");
                        }

                        if (jsonObject.has("type"))
                        {
                            itemm.strType = jsonObject.getInt("type");
                        }

                        if (jsonObject.has("servicetype"))
                        {
                            itemm.strServicetype = jsonObject.getInt("servicetype");
                        }

                        if (jsonObject.has("serviceid"))
                        {
                            itemm.strServiceid = jsonObject.getInt("serviceid");
                        }

                        if (jsonObject.has("num"))
                        {
                            itemm.strNum = jsonObject.getInt("num");
                        }

                        if (jsonObject.has("getNum"))
                        {
                            itemm.strGetNum = jsonObject.getInt("getNum");
                        }

                        if (jsonObject.has("isLimit"))
                        {
                            itemm.strIsLimit = jsonObject.getInt("isLimit");
                        }

                        if (jsonObject.has("price"))
                        {
                            itemm.strPrice = jsonObject.getString("price");
                        }

                        if (jsonObject.has("value"))
                        {
                            itemm.strValue = jsonObject.getString("value");
                        }

                        if (jsonObject.has("availTime"))
                        {
                            itemm.strAvailTime = jsonObject.getString("availTime");
                        }

                        if (jsonObject.has("content"))
                        {
                            itemm.strContent = jsonObject.getString("content");
                        }

                        if (jsonObject.has("getTtype"))
                        {
                            itemm.strGetTtype = jsonObject.getInt("getTtype");
                        }

                        if (jsonObject.has("shareCode"))
                        {
                            itemm.strShareCode = jsonObject.getString("shareCode");
                        }
                        mCouponNode.add(itemm);
                    }
                }
            } else if (iRet.equals("11")) {
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String Requset(Context context, String mstrUid, int miServicetype, int miServiceid){
        // The int arguments are formatted with %s, which prints them as decimals, e.g. uid 12,
        // servicetype 3, serviceid 40 give
        // m=coupon&c=index&a=getAllCoupons&uid=12&servicetype=3&serviceid=40.
        String strRequestCoupon= String.format("m=coupon&c=index&a=getAllCoupons&uid=%s&servicetype=%s&serviceid=%s", mstrUid, miServicetype, miServiceid);
        String strRequestUrl = "http://www.community-api.example/SheQuApi3.0/shequ/index.php";
        // Sent as a GET through HttpUtil.doGet, and the raw reply is returned unparsed.
        return HttpUtil.doGet(context, strRequestUrl, strRequestCoupon);
    }

}
