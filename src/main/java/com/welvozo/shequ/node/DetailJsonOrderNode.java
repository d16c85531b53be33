/*
 * Fetches the details of one shop order for a user and order number and fills mDetailJsonInfo from
 * the reply's data object. Request sends the uid and the encoded order number with m=user to the
 * shequ endpoint and returns the raw reply, and DecodeJson is then called with that text. The node
 * and its info are both Serializable, so a decoded order can be passed on as one object.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DetailJsonOrderNode implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String SHANGCHENG_URL = "shequ/index.php";

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing node.
     * Serializing the info also writes that node, which is why both implement Serializable.
     */
    public class DetailJsonOrderInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Not set in the constructor, so it is 0 until a reply carries error.
         */
        public int miErrcode;
        public String mtrOrdernum;
        public String mstrThumb;//图片
        public String mstrGname;//标题
        public float mfTotalprice;//价格
        public int miNum;//num
        public int miStatus;
        public String mstrPtime;//下单时间
        public String mstrAddress;//收货地址
        public String mstrMobile;//联系电话
        public String mstrUname;//收货人
        public String mstrIscom;// 是否评论

        /**
         * A boxed Float, unlike the primitive totals; the float read from cvalue is autoboxed on
         * assignment.
         */
        public Float mfValue;//已抵用

        public DetailJsonOrderInfo() {
            mtrOrdernum = "";
            mstrThumb = "";//图片
            mstrGname = "";//标题
            mfTotalprice = 0;//价格
            miNum = 0;//num
            miStatus = 0;
            mstrPtime = "";//下单时间
            mstrAddress = "";//收货地址
            mstrMobile = "";//联系电话
            mstrUname = "";//收货人
            mstrIscom = "";
            mfValue = 0.00F;
        }
    }

    public DetailJsonOrderInfo mDetailJsonInfo = new DetailJsonOrderInfo();

    /**
     * @param strData 返回的数据
     */
    public boolean DecodeJson(String strData) {
        boolean bFlag = true;
        try {
            // 获取主要的
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("error")) {
                mDetailJsonInfo.miErrcode = JsonRoot.getInt("error");
            }
            if (JsonRoot.has("data")) {
                // An empty-string data leaves every field as it was. An object's JSON text is
                // never empty, so an object is read below.
                if (!"".equals(JsonRoot.getString("data"))) {
                    final JSONObject JsonSub = JsonRoot.getJSONObject("data");

                    if (JsonSub.has("ordernum")) {
                        mDetailJsonInfo.mtrOrdernum = JsonSub.getString("ordernum");
                    }
                    if (JsonSub.has("gname")) {
                        mDetailJsonInfo.mstrGname = JsonSub.getString("gname");
                    }
                    if (JsonSub.has("thumb")) {
                        mDetailJsonInfo.mstrThumb = JsonSub.getString("thumb");
                    }
                    // getInt also accepts numeric text, so "2" gives 2. Text such as "two" throws,
                    // and the method returns false while keeping the fields already assigned.
                    if (JsonSub.has("num")) {
                        mDetailJsonInfo.miNum = JsonSub.getInt("num");//num
                    }
                    // getDouble followed by a float cast, so "12.50" or 12.5 becomes 12.5f. The
                    // cast keeps about seven significant digits.
                    if (JsonSub.has("totalprice")) {
                        mDetailJsonInfo.mfTotalprice = (float) JsonSub.getDouble("totalprice");
                    }
                    if (JsonSub.has("status")) {
                        mDetailJsonInfo.miStatus = JsonSub.getInt("status");
                    }
                    if (JsonSub.has("ptime")) {
                        mDetailJsonInfo.mstrPtime = JsonSub.getString("ptime");

                    }
                    if (JsonSub.has("address")) {
                        mDetailJsonInfo.mstrAddress = JsonSub.getString("address");

                    }
                    if (JsonSub.has("mobile")) {
                        mDetailJsonInfo.mstrMobile = JsonSub.getString("mobile");

                    }
                    if (JsonSub.has("uname")) {
                        mDetailJsonInfo.mstrUname = JsonSub.getString("uname");
                    }
                    if (JsonSub.has("iscom")) {
                        mDetailJsonInfo.mstrIscom = JsonSub.getString("iscom");
                    }
                    if (JsonSub.has("cvalue")) {
                        mDetailJsonInfo.mfValue = ((float) JsonSub.getDouble("cvalue"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    public static String Request(Context context, int iId, String orderNum) {
        // uid is written with %d and the order number is URL-encoded, so an order number such as
        // "A 1" is sent as "A+1".
        final String s = String.format("m=user&c=index&a=get_order_detail&uid=%d&ordernum=%s", iId, encodeParam(orderNum));
        return HttpUtil.doGet(context, "http://www.community.example/SheQuApi3.0/" + SHANGCHENG_URL, s);
    }

    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
