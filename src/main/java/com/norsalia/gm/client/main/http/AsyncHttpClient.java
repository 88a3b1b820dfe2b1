package com.norsalia.gm.client.main.http;

/**
 * 内容摘要：应用使用的异步 HTTP 客户端（loopj android-async-http 1.4.4）
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
