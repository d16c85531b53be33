/*
 * Fetches and parses one page of orders for a user. Request builds the get_xyxcorder_list query
 * with PAGE_SIZE as the limit and returns the raw response from HttpUtil.doGet. A caller passes
 * that text to DecodeJson on an instance. DecodeJson records the error code in iRet and replaces
 * mOrderAListXiCheInfoLists with one OrderAListXiCheInfo per element of data.lists. IsEnd is
 * meaningful only after DecodeJson, because it compares the decoded list size with PAGE_SIZE.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAListXiCheNode {
    /**
     * Sent as the limit parameter by Request, and used by IsEnd as the size of a full page.
     */
    public static final int PAGE_SIZE = 15;
    public int miPageSize = 0;
    public int miCurPage = 0;

    /**
     * One order row. Every field starts as an empty string and keeps it when the row lacks the
     * matching key.
     */
    public class OrderAListXiCheInfo {
        public String mstrOrdernum = "";
        public String mstrAddress = "";
        public String mstrStatus = "";
        public String mstrPrice = "";
        public String mstrStatus_text = "";
        public String mstrMobile = "";//电话
        public String mstrPlatenum = "";//车牌
        public String mstrWorkdate = "";//时间
        public String mstrSlot = "";//段
        public String mstrType = "";//洗车
    }

    /**
     * Error code from the last DecodeJson, kept as text. Only "0" leads to list parsing.
     */
    public String iRet = "";
    public List<OrderAListXiCheInfo> mOrderAListXiCheInfoLists;

    public OrderAListXiCheNode() {
        mOrderAListXiCheInfoLists = new LinkedList<OrderAListXiCheInfo>();

    }

    /**
     * Treats any page that is not exactly PAGE_SIZE long as the last one: 15 rows gives false, and
     * 7 or 0 rows gives true. A fresh instance, whose list is empty, reports true.
     */
    public boolean IsEnd() {
        if (mOrderAListXiCheInfoLists.size() != PAGE_SIZE)
            return true;
        else
            return false;
    }

    public boolean DecodeJson(String strData) {
        boolean ret = true;

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            // getString throws when "error" is missing. That lands in the catch, and DecodeJson
            // returns false.
            iRet = JsonRoot.getString("error");
            if (iRet.equals("0"))
            {
                // The data value is read as text and parsed again, so an object arrives here in
                // its string form.
                String mstrDateString = JsonRoot.getString("data");
                if (mstrDateString != null) {

                    JSONObject jsonData = NBSJSONObjectInstrumentation.init(mstrDateString);

                    if (jsonData.getString("lists") != null) {
                        JSONArray mHouYuanGoodOrdersListArray = jsonData.getJSONArray("lists");
                        int iLen = mHouYuanGoodOrdersListArray.length();
                        // Cleared only after lists is found to be an array, so a failure before
                        // this point leaves the previous page in place. A failure inside the loop
                        // leaves the rows added so far.
                        mOrderAListXiCheInfoLists.clear();
                        for (int i = 0; i < iLen; i++) {

                            JSONObject mHouYuanXiCheOrders = mHouYuanGoodOrdersListArray.getJSONObject(i);

                            OrderAListXiCheInfo node = new OrderAListXiCheInfo();

                            // Each key is optional. A missing one keeps the empty default instead
                            // of throwing.
                            if (mHouYuanXiCheOrders.has("ordernum")) {
                                node.mstrOrdernum = mHouYuanXiCheOrders.getString("ordernum");
                            }
                            if (mHouYuanXiCheOrders.has("mobile")) {
                                node.mstrMobile = mHouYuanXiCheOrders.getString("mobile");
                            }
                            if (mHouYuanXiCheOrders.has("address")) {
                                node.mstrAddress = mHouYuanXiCheOrders.getString("address");
                            }
                            if (mHouYuanXiCheOrders.has("status")) {
                                node.mstrStatus = mHouYuanXiCheOrders.getString("status");
                            }
                            if (mHouYuanXiCheOrders.has("status_text")) {
                                node.mstrStatus_text = mHouYuanXiCheOrders.getString("status_text");
                            }
                            if (mHouYuanXiCheOrders.has("price")) {
                                node.mstrPrice = mHouYuanXiCheOrders.getString("price");
                            }
                            if (mHouYuanXiCheOrders.has("platenum")) {
                                node.mstrPlatenum = mHouYuanXiCheOrders.getString("platenum");
                            }
                            if (mHouYuanXiCheOrders.has("workdate")) {
                                node.mstrWorkdate = mHouYuanXiCheOrders.getString("workdate");
                            }
                            if (mHouYuanXiCheOrders.has("slot")) {
                                node.mstrSlot = mHouYuanXiCheOrders.getString("slot");
                            }
                            if (mHouYuanXiCheOrders.has("xctype")) {
                                node.mstrType = mHouYuanXiCheOrders.getString("xctype");
                            }
                            mOrderAListXiCheInfoLists.add(node);
                        }

                    }
                }
            } else if (iRet.equals("11")) {
            }

        } catch (Exception e) {
            // Any exception, including a missing data or lists key, makes the result false. iRet
            // may already hold the error code read before the failure.
            ret = false;
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * Returns the raw response text, not a parsed node. iPage fills page and PAGE_SIZE fills
     * limit, while strType is placed into the query as given.
     */
    public static String Request(Context context, int iUid, int iPage, String strType) {
        String mystrSour = "m=xyxc&c=index&a=get_xyxcorder_list&uid=%d&page=%d&limit=%d&type=%s";
        String strRequestData = String.format(mystrSour, iUid, iPage, PAGE_SIZE, strType);

        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
    }
}
