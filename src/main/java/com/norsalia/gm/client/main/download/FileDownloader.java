/*
 * Blocking HTTP GET downloader. The stream form copies the response body into any OutputStream and
 * throws on failure; the byte-array form wraps it and returns null instead.
 */
package com.norsalia.gm.client.main.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 内容摘要：HTTP GET 下载（阻塞，须在子线程调用）
 */
public class FileDownloader {

	/**
	 * The same 15-second limit applies both to connecting and to each read.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * 返回 url 的内容，失败时为 null
	 */
	public static byte[] download(String url) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			download(url, bos);
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把 url 的内容写入 out；非 200 响应或网络错误时抛出 IOException
	 */
	public static void download(String url, OutputStream out) throws IOException {
		// Spaces in the URL are encoded as %20. A malformed URL throws MalformedURLException,
		// which is an IOException, so the byte-array form returns null for it.
		HttpURLConnection conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			// Only status 200 is accepted; any other code, such as 404, throws before any of the
			// body is written.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream is = conn.getInputStream();
			try {
				byte[] buf = new byte[8192];
				int len;
				// The body is copied in chunks of up to 8192 bytes until read returns -1, and the
				// connection is closed in the finally block even when a read fails.
				while ((len = is.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
