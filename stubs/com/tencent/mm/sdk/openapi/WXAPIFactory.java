// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry here serves.
// Billing stand-in: there is no WeChat here, so a payment answers unpaid (ERR_COMM) unless a test
// calls setPaid(true); then it pays as WeChat's server would, posting the success notice to the
// order's notify_url, and answers ERR_OK. A request from an unregistered app id or without an
// order, an amount or a sign is refused (ERR_COMM).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WXAPIFactory {
    static String sRegisteredAppId;   // WeChat keeps the registration per app, not per API object
    static boolean sPaid;

    /** Test hook: whether the payments from now on are paid. */
    public static void setPaid(boolean paid) { sPaid = paid; }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String strAppId) {
                if (strAppId == null || strAppId.length() == 0)
                    return false;
                sRegisteredAppId = strAppId;
                return true;
            }

            @Override
            public int sendReq(PayReq req) {
                int iFen;
                try { iFen = Integer.parseInt(req.totalFee); } catch (Exception e) { return ERR_COMM; }
                if (req.appId == null || !req.appId.equals(sRegisteredAppId) || iFen <= 0 || empty(req.outTradeNo)
                        || empty(req.notifyUrl) || empty(req.sign) || !sPaid)
                    return ERR_COMM;
                Notify(req.notifyUrl, "out_trade_no=" + Enc(req.outTradeNo) + "&total_fee=" + iFen
                        + "&attach=" + Enc(req.attach) + "&result_code=SUCCESS");
                return ERR_OK;
            }
        };
    }

    static boolean empty(String s) { return s == null || s.length() == 0; }

    static String Enc(String s) { return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8); }

    /** Posts the payment notice as a form; the merchant's answer does not change the payment. */
    static void Notify(String strUrl, String strForm) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) { os.write(strForm.getBytes(StandardCharsets.UTF_8)); }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
