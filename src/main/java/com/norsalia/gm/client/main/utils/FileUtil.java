/*
 * Lists every file under the app's files directory, going into subfolders and building relative
 * paths joined with "/". It drops a top-level "html.zip", sorts the rest and joins them with
 * commas. For example, index.html and a/b.html give "a/b.html,index.html".
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 内容摘要：本地 html 文件信息
 */
public class FileUtil {

	/**
	 * 本地文件列表：getFilesDir() 下各文件的相对路径（html.zip 除外），按名称排序，以逗号分隔
	 */
	public static String getFileString(Context context) {
		File root = context.getFilesDir();
		List<String> names = new ArrayList<String>();
		collect(root, "", names);
		// Only the exact top-level name is removed; a file at "dir/html.zip" stays in the list.
		names.remove("html.zip");
		Collections.sort(names);
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(name);
		}
		return sb.toString();
	}

	private static void collect(File dir, String prefix, List<String> names) {
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable folder, which is then skipped.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, prefix + f.getName() + "/", names);
			} else {
				names.add(prefix + f.getName());
			}
		}
	}
}
