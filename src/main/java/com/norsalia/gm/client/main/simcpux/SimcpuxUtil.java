/*
 * Makes a blocking GET with 8-second connect and read timeouts and returns the whole body. A
 * non-200 status or any exception gives an empty array, the same as an empty body.
 */
package com.norsalia.gm.client.main.simcpux;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 内容摘要：微信支付下单用的同步 GET（须在子线程调用）
 */
public class SimcpuxUtil {

	/**
	 * 返回响应内容；请求失败时为空数组
	 */
	public static byte[] httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new byte[0];
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Reads in 4 KB chunks until the stream ends.
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		} finally {
			// Runs on every path, including the early non-200 return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
