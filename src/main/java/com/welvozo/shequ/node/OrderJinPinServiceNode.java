/*
 * Fetches and parses one page of service orders whose numeric fields are typed. Request formats
 * the get_order_list query with user, type, page and PAGE_SIZE and returns the raw response.
 * DecodeJson reads error as an int. When that code is 0, it rebuilds mOrderJinPinServiceInfoList
 * from data.lists, converting oid, num and status to int and totalprice to float. IsEnd uses the
 * decoded list length to tell whether that page was the last one.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderJinPinServiceNode {
    public int miPageSize = 0;
    public int miCurPage = 0;
    /**
     * Private, so callers see the page size only through IsEnd and through the limit sent by
     * Request.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * One order row. Numeric fields default to 0 and text fields to empty strings when a key is
     * absent.
     */
    public class OrderJinPinServiceInfo {
        public int miOid = 0;
        public String mstrOrdernum = "";
        public String mstrThumb = "";
        public String mstrSname = "";
        /**
         * Filled from the totalprice key.
         */
        public float mfPrice = 0;
        public int miNum = 0;
        public int miStatus = 0;
        public String mstrIscom = "";
        public String mstrSid = "";
        public String mstrHotline = "";//电话
        public String strCid = "";
        public String strCvalue = "";
        public String strCname = "";

    }

    /**
     * Error code as an int. It keeps its previous value if error cannot be read.
     */
    public int iRet = 0;
    public List<OrderJinPinServiceInfo> mOrderJinPinServiceInfoList;

    public OrderJinPinServiceNode() {
        mOrderJinPinServiceInfoList = new LinkedList<OrderJinPinServiceInfo>();

    }

    /**
     * True for any page not exactly PAGE_SIZE long: 14 rows gives true and 15 gives false. An
     * empty list on a node that was never decoded gives true.
     */
    public boolean IsEnd() {
        if (mOrderJinPinServiceInfoList.size() != PAGE_SIZE)
            return true;
        else
            return false;
    }

    public boolean DecodeJson(String strData) {
        boolean ret = true;

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            // getInt accepts a number or a numeric string. A missing or non-numeric error throws,
            // and the method returns false.
            iRet = JsonRoot.getInt("error");
            if (iRet == 0)
            {
                // data is read as text and parsed again into jsonData.
                String mstrDateString = JsonRoot.getString("data");
                if (mstrDateString != null) {

                    JSONObject jsonData = NBSJSONObjectInstrumentation.init(mstrDateString);

                    if (jsonData.getString("lists") != null) {
                        JSONArray mHouYuanGoodOrdersListArray = jsonData.getJSONArray("lists");
                        int iLen = mHouYuanGoodOrdersListArray.length();
                        // Cleared after lists is confirmed, so a failure before this keeps the
                        // previous page. A failure later keeps the rows added so far.
                        mOrderJinPinServiceInfoList.clear();
                        for (int i = 0; i < iLen; i++) {

                            JSONObject mHouYuanGoodOrders = mHouYuanGoodOrdersListArray.getJSONObject(i);

                            OrderJinPinServiceInfo node = new OrderJinPinServiceInfo();

                            if (mHouYuanGoodOrders.has("oid")) {
                                // oid, num and status use getInt, so a value such as "abc" throws.
                                // The loop stops, and the rows parsed so far stay in the list.
                                node.miOid = mHouYuanGoodOrders.getInt("oid");
                            }
                            if (mHouYuanGoodOrders.has("ordernum")) {
                                node.mstrOrdernum = mHouYuanGoodOrders.getString("ordernum");
                            }
                            if (mHouYuanGoodOrders.has("thumb")) {
                                node.mstrThumb = mHouYuanGoodOrders.getString("thumb");
                            }
                            if (mHouYuanGoodOrders.has("sname")) {
                                node.mstrSname = mHouYuanGoodOrders.getString("sname");
                            }
                            if (mHouYuanGoodOrders.has("totalprice")) {
                                // Read as a double and narrowed, so 12.5 becomes 12.5f. Values
                                // with more digits than a float holds lose precision.
                                double t = mHouYuanGoodOrders.getDouble("totalprice");
                                node.mfPrice = (float) t;
                            }
                            if (mHouYuanGoodOrders.has("num")) {
                                node.miNum = mHouYuanGoodOrders.getInt("num");
                            }
                            if (mHouYuanGoodOrders.has("status")) {
                                node.miStatus = mHouYuanGoodOrders.getInt("status");
                            }

                            if (mHouYuanGoodOrders.has("iscom")) {
                                node.mstrIscom = mHouYuanGoodOrders.getString("iscom");
                            }
                            if (mHouYuanGoodOrders.has("sid")) {
                                node.mstrSid = mHouYuanGoodOrders.getString("sid");
                            }
                            if (mHouYuanGoodOrders.has("hotline")) {
                                node.mstrHotline = mHouYuanGoodOrders.getString("hotline");
                            }
                            if (mHouYuanGoodOrders.has("cuid")) {
                                node.strCid = mHouYuanGoodOrders.getString("cuid");
                            }
                            if (mHouYuanGoodOrders.has("cvalue")) {
                                node.strCvalue = mHouYuanGoodOrders.getString("cvalue");
                            }
                            if (mHouYuanGoodOrders.has("cname")) {
                                node.strCname = mHouYuanGoodOrders.getString("cname");
                            }
                            mOrderJinPinServiceInfoList.add(node);
                        }

                    }
                }
            } else if (iRet == 11) {
            }

        } catch (Exception e) {
            // Every parse or type failure ends here with a false result.
            ret = false;
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * iType fills type and iPage fills page, and all four values are formatted with %d. Returns
     * the raw response for DecodeJson.
     */
    public static String Request(Context context, int iUid, int iType, int iPage) {
        String mystrSour = "m=services&c=index&a=get_order_list&uid=%d&type=%d&page=%d&limit=%d";

        String strRequestData = String.format(mystrSour, iUid, iType, iPage, PAGE_SIZE);

        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
    }
}
