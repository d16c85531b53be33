// Stand-in for the Alipay client SDK (com.alipay.sdk), which no registry here serves.
// Billing stand-in: there is no Alipay here, so a payment answers unpaid (resultStatus 4000) unless
// a test calls setPaid(true); then it pays as Alipay's server would, posting the trade-success
// notice to the order's notify_url, and answers 9000. An order without its number, a positive
// amount or a notify_url is refused (4001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    static boolean sPaid;

    /** Test hook: whether the payments from now on are paid. */
    public static void setPaid(boolean paid) { sPaid = paid; }

    public PayTask(Activity activity) {
    }

    /** Pays the order (key="value" pairs joined by '&'); it blocks, so call it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo == null ? "" : orderInfo);
        while (m.find())
            order.put(m.group(1), m.group(2));
        float fFee;
        try { fFee = Float.parseFloat(order.get("total_fee")); } catch (Exception e) { fFee = 0; }
        String strNo = order.get("out_trade_no"), strUrl = order.get("notify_url");
        if (fFee <= 0 || strNo == null || strNo.isEmpty() || strUrl == null || strUrl.isEmpty())
            return Result(4001, "订单参数错误");
        if (!sPaid)
            return Result(4000, "未支付");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String strForm = "out_trade_no=" + URLEncoder.encode(strNo, StandardCharsets.UTF_8)
                    + "&total_fee=" + order.get("total_fee") + "&trade_status=TRADE_SUCCESS";
            try (OutputStream os = conn.getOutputStream()) { os.write(strForm.getBytes(StandardCharsets.UTF_8)); }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();   // the merchant's answer does not change the payment
        }
        return Result(9000, "支付成功");
    }

    static String Result(int iStatus, String strMemo) {
        return "resultStatus={" + iStatus + "};memo={" + strMemo + "};result={}";
    }
}
