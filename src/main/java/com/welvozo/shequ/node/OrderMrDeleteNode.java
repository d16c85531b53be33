/*
 * Asks the server to delete one order and reports whether it answered with error code 0.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

public class OrderMrDeleteNode  {
    public static final String SHANGCHENG_URL = "shequ/index.php";

    public class OrderMrDeleteInfo {
    }

    public OrderMrDeleteInfo mOrderMrDeleteInfo = new OrderMrDeleteInfo();

    /**
     * Returns true only when error parses as int 0. A missing key, a non-numeric code or
     * unparseable text returns false after the stack trace is printed.
     */
    public boolean DecodeJson(String strDate) {
        boolean ret = false;
        try {
            if (NBSJSONObjectInstrumentation.init(strDate).getInt("error") == 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the raw response text for DecodeJson. The order number is placed into the query as
     * given.
     */
    public static String RequestCancelOrder(Context contet, String mstrOrdernum, int iUid) {
        String mystrSour = "m=wnx&c=index&a=delete_wnxorder&ordernum=%s&uid=%d";
        String strRequestData = String.format(mystrSour, mstrOrdernum, iUid);
        return HttpUtil.doGet(contet,"http://www.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
    }
}
