package com.norsalia.gm.client.main.http;

/**
 * 内容摘要：表单请求参数（loopj android-async-http 1.4.4）
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
