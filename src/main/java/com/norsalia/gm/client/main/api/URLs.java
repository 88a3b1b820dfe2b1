/*
 * Endpoint addresses for the app's requests. A few absolute .ashx URLs stand alone; the rest
 * append a method name to Server_Url.
 */
package com.norsalia.gm.client.main.api;

public class URLs {
	public static final String requestHtml = "http://api.sample-portal.example/api/HtmlFilesDownLoad.ashx";
	public static final String getConfig = "http://api.sample-portal.example/api/payConfig.ashx";

	// 服务器地址
	public static String Server_Url = "https://appser.sample-portal.example/hxshopapp_new.asmx/";

    public static final String loginCode = "https://api.sample-portal.example/api/Loginsendcode.ashx";
    /**
     * Server_Url is not final, so these concatenations are worked out once, when the class
     * initializes. Assigning Server_Url later does not change them.
     */
    public static final String login = Server_Url + "log_exec";

	// 获取订单状态
	public static final String getUserInfo = Server_Url + "get_order_status";

    // 注册
	public static final String regSendCode = Server_Url + "get_login_code_new";
	public static final String regUrl = Server_Url + "client_register";

	// 找回密码
	public static final String reSetSendCode = Server_Url + "get_reset_code";
	public static final String reSetCodeCheck = Server_Url + "userid_code_login";
	public static final String changePassword = Server_Url + "userid_pswd_update";

}
