/*
 * Uses the external cache directory, creating it if needed, and falls back to the internal cache
 * when external storage is unavailable or cannot be created.
 */
package com.norsalia.gm.client.main.update;

import android.content.Context;

import java.io.File;

/**
 * 内容摘要：下载安装包的缓存目录
 */
public class StorageUtils {

	/**
	 * 外部缓存目录，不可用时为内部缓存目录
	 */
	public static File getCacheDirectory(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			dir = context.getCacheDir();
		}
		return dir;
	}
}
