/*
 * Builds the GET query for one page of the item list at jfshop/jfshoplistjson and parses the JSON
 * reply into JiFenShopInfo records in mJiFenShopInfoList. A caller sends Request for page N and
 * hands the returned text to DecodeJson on an instance. It then reads iRet, the list and IsEnd.
 * Each instance holds one page at a time.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiFenShopNode {
    public static final String SHANGCHENG_URL = "jfshop/jfshoplistjson";

    // 一页15条数据
    private static final int PAGE_SIZE = 15;

    // 错误原因
    public int iRet;
    public List<JiFenShopInfo> mJiFenShopInfoList = new LinkedList<JiFenShopInfo>();

    public class JiFenShopInfo {
        public String mstrGpics = "";
        public String mstrId = "";
        public String mstrGoods = "";// 商品名称
        public String mstrScore = "";// 积分
        public String mstrPrice = "";// 原价
        public String mstrGcount = "";// 总数
        public String mstrScount = "";// 卖出数量
    }

    /**
     * Returns true when the last decoded page is not exactly PAGE_SIZE long: 15 items gives false,
     * while 9 or 0 gives true.
     */
    public boolean IsEnd() {
        return mJiFenShopInfoList.size() != PAGE_SIZE;
    }

    public boolean DecodeJson(String strData) {
        boolean bFlag = true;

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);

            iRet = JsonRoot.getInt("errorCode");

            // iRet is stored before this check, and the list is cleared only on errorCode 0, so
            // any other code leaves the previous page's items in place.
            if (iRet == 0) {
                JSONArray MjiFenShopArray = JsonRoot.getJSONArray("jfshop");
                int iLen = MjiFenShopArray.length();

                mJiFenShopInfoList.clear();
                for (int i = 0; i < iLen; i++) {
                    JSONObject mJifen = MjiFenShopArray.getJSONObject(i);

                    JiFenShopInfo node = new JiFenShopInfo();
                    // Keys absent from an item keep the empty-string defaults.
                    if (mJifen.has("id"))
                        node.mstrId = mJifen.getString("id");
                    if (mJifen.has("gpics"))
                        node.mstrGpics = mJifen.getString("gpics");
                    if (mJifen.has("goods"))
                        node.mstrGoods = mJifen.getString("goods");
                    if (mJifen.has("score"))
                        node.mstrScore = mJifen.getString("score");
                    if (mJifen.has("price"))
                        node.mstrPrice = mJifen.getString("price");
                    if (mJifen.has("gcount"))
                        node.mstrGcount = mJifen.getString("gcount");
                    if (mJifen.has("scount"))
                        node.mstrScount = mJifen.getString("scount");
                    mJiFenShopInfoList.add(node);
                }
            } else if (iRet == 11) {
                ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a missing errorCode or jfshop key ends here. If the failure comes
            // mid-loop, the list holds only the items parsed before it.
            bFlag = false;
        }

        return bFlag;
    }

    /*
     * 第一页1，第二页2...以此类推
     */
    public static String Request(Context cx, int iRequestPage) {

        // PAGE_SIZE is sent as dataSize, so page 2 gives "dataSize=15&currPage=2". The raw reply
        // text returned here is what DecodeJson expects.
        String strRequestData = String.format("dataSize=%s&currPage=%s",
                PAGE_SIZE, iRequestPage);

        return HttpUtil
                .doGet(cx, "http://www.shequ-api.example/SheQuApi3.0/public/"
                        + SHANGCHENG_URL, strRequestData);
    }
}
