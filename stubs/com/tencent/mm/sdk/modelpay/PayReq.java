// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry here serves.
// Billing stand-in (see WXAPIFactory): it answers unpaid unless a test sets it paid.
package com.tencent.mm.sdk.modelpay;

/** A payment request, signed by the merchant. */
public class PayReq {
    public String appId, partnerId, nonceStr, timeStamp, packageValue, sign;
    /** The order itself: the real SDK finds it on WeChat's server by a prepay id; here it travels along. */
    public String body, outTradeNo, totalFee, notifyUrl, attach;
}
