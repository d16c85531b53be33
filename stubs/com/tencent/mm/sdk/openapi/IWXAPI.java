// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry here serves.
// Billing stand-in: a payment answers unpaid (ERR_COMM) unless a test has called WXAPIFactory.setPaid(true).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    /** BaseResp error codes: paid, and not paid. */
    int ERR_OK = 0, ERR_COMM = -1;

    /** Registers the app id with WeChat; false when there is no id to register. */
    boolean registerApp(String appId);

    /**
     * Pays the order of req and answers ERR_OK or ERR_COMM. It blocks (call it off the main thread);
     * the real SDK answers later through the app's WXPayEntryActivity instead.
     */
    int sendReq(PayReq req);
}
