// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry here serves.
// There is no WeChat app here, so the API object only keeps the registered app id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            String mstrAppId = appId;

            @Override
            public boolean registerApp(String strAppId) {
                if (strAppId == null || strAppId.length() == 0)
                    return false;
                mstrAppId = strAppId;
                return true;
            }
        };
    }
}
