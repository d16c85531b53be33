package com.welvozo.shequ.pay;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the payment helper; every payment reports "未支付".
public class ZhiFuUtil {

    public interface ZhiFuResultListerner {
        void OnZhiFuSuccess(String orderNo);

        void OnZhiFuFail(String info);
    }

    ZhiFuResultListerner mListerner;

    public void SetResultListerner(ZhiFuResultListerner listerner) {
        mListerner = listerner;
    }

    /** 微信支付，金额单位是分 */
    public void WeiXinZhiFu(String strBody, String strTotalFen, String strOrderNo, String strNotifyUrl,
            String strYouHui, Activity activity) {
        if (mListerner != null) mListerner.OnZhiFuFail("未支付");
    }

    /** 支付宝支付，金额单位是元 */
    public void ZhiFuBaoZhiFu(String strSubject, String strPrice, String strOrderNo, String strNotifyUrl,
            Activity activity) {
        if (mListerner != null) mListerner.OnZhiFuFail("未支付");
    }
}
