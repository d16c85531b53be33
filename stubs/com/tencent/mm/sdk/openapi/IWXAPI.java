// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry here serves.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Registers the app id with WeChat; false when there is no id to register. */
    boolean registerApp(String appId);
}
