/*
 * Starts a WeChat or Alipay payment and reports the outcome to a single listener. Each entry
 * method builds the order in its SDK's format, hands it over on a new worker thread and passes the
 * result to Report. Report posts to the main looper, so listener callbacks run on the UI thread.
 * The listener is read only when the posted task runs, so setting it any time before delivery is
 * enough; with no listener the result is dropped. Success carries the order number and failure
 * carries a text message.
 */
package com.welvozo.shequ.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvozo.shequ.pay.simcpux.AppRegister;
import com.welvozo.shequ.pay.simcpux.Constants;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 支付：按微信、支付宝的格式拼好订单交给各自的SDK(在工作线程里，SDK会等待支付完成)，
 * 结果回到主线程报给监听者：成功报订单号，失败报原因。
 */
public class ZhiFuUtil {

    public interface ZhiFuResultListerner {
        void OnZhiFuSuccess(String orderNo);

        void OnZhiFuFail(String info);
    }

    /**
     * Read only inside Report's posted task, on the main thread.
     */
    ZhiFuResultListerner mListerner;
    Handler mHandler = new Handler(Looper.getMainLooper());

    public void SetResultListerner(ZhiFuResultListerner listerner) {
        mListerner = listerner;
    }

    /** 微信支付，金额单位是分；strYouHui(是否用了优惠券)随订单带到通知地址(attach) */
    public void WeiXinZhiFu(String strBody, String strTotalFen, final String strOrderNo, String strNotifyUrl,
            String strYouHui, Activity activity) {
        // 先把本应用注册到微信，和微信发来刷新广播时一样
        new AppRegister().onReceive(activity, null);
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        final PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        // A random UUID with the dashes removed gives a 32-character hex nonce; the timestamp is
        // in whole seconds.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.body = strBody;
        req.outTradeNo = strOrderNo;
        req.totalFee = strTotalFen;
        req.notifyUrl = strNotifyUrl;
        req.attach = strYouHui;
        // 签名：参数按名排序拼成a=b&c=d，末尾加商户密钥，MD5后转大写
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", req.appId);
        params.put("mch_id", req.partnerId);
        params.put("nonce_str", req.nonceStr);
        params.put("body", strBody);
        params.put("out_trade_no", strOrderNo);
        params.put("total_fee", strTotalFen);
        params.put("notify_url", strNotifyUrl);
        params.put("attach", strYouHui);
        params.put("trade_type", "APP");
        StringBuilder sb = new StringBuilder();
        // Each pair ends with '&', which lets key= be appended directly. The sorted result runs
        // appid, attach, body, mch_id, nonce_str, notify_url, out_trade_no, total_fee,
        // trade_type=APP, then key.
        for (Map.Entry<String, String> e : params.entrySet())
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        req.sign = Md5(sb.append("key=").append(Constants.API_KEY).toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success is reported only when the send result equals IWXAPI.ERR_OK. Any other
                // result reports the fixed unfinished message, not a reason from the SDK.
                Report(api.sendReq(req) == IWXAPI.ERR_OK, strOrderNo, "微信支付未完成");
            }
        }).start();
    }

    /** 支付宝支付，金额单位是元 */
    public void ZhiFuBaoZhiFu(String strSubject, String strPrice, final String strOrderNo, String strNotifyUrl,
            final Activity activity) {
        // Values are placed inside double quotes exactly as given, without escaping. The subject
        // fills both subject and body, and fixed service, payment type, charset and timeout fields
        // follow.
        final String strOrder = "out_trade_no=\"" + strOrderNo + "\"&subject=\"" + strSubject + "\"&body=\""
                + strSubject + "\"&total_fee=\"" + strPrice + "\"&notify_url=\"" + strNotifyUrl
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 结果形如 resultStatus={9000};memo={...};result={...}，9000为支付成功
                String strResult = new PayTask(activity).pay(strOrder, true);
                // The failure text is the memo content:
                // resultStatus={6001};memo={cancelled};result={} yields cancelled. If there is no
                // memo section, the pattern does not match and the whole result string is passed
                // on.
                Report(strResult.contains("resultStatus={9000}"), strOrderNo,
                        strResult.replaceFirst(".*memo=\\{([^}]*)\\}.*", "$1"));
            }
        }).start();
    }

    void Report(final boolean blPaid, final String strOrderNo, final String strInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListerner == null)
                    return;
                if (blPaid)
                    mListerner.OnZhiFuSuccess(strOrderNo);
                else
                    mListerner.OnZhiFuFail(strInfo);
            }
        });
    }

    /**
     * Hashes the UTF-8 bytes and prints them as 32 uppercase hex digits; %032X restores leading
     * zeros that BigInteger drops. Any failure returns an empty string, which then becomes the
     * signature.
     */
    static String Md5(String str) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, b));
        } catch (Exception e) {
            return "";
        }
    }
}
