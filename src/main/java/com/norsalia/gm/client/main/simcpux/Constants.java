package com.norsalia.gm.client.main.simcpux;

/**
 * 内容摘要：微信开放平台配置
 */
public class Constants {
	/**
	 * 微信 AppID
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
}
