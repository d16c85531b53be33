/*
 * Holds the payment key and the app and merchant IDs; AppRegister reads APP_ID when registering
 * with WeChat.
 */
package com.welvozo.shequ.pay.simcpux;

public class Constants {

	/**
	 * 微信开放平台和商户约定的支付密钥(商家在微信商家平台设置)
	 */
	public static final String API_KEY = "YOUR_API_KEY";

	// 应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	
}
