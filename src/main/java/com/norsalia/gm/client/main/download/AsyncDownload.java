package com.norsalia.gm.client.main.download;

/**
 * 内容摘要：同步下载
 */
public interface AsyncDownload {
	/**
	 * 返回 url 的内容，失败时为 null
	 */
	byte[] downLoadFile(String url);
}
