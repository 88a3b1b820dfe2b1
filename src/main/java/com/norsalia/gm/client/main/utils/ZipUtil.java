/*
 * Extracts a zip into a folder, creating folders as needed, overwriting existing files and
 * skipping entries whose resolved path falls outside that folder.
 */
package com.norsalia.gm.client.main.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 内容摘要：解压 zip 包
 */
public class ZipUtil {

	/**
	 * 把 zipPath 解压到 destDir，已有的同名文件被覆盖；指向 destDir 以外的条目被跳过
	 */
	public static void unzip(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		// The trailing separator makes the prefix test exact: with dest /data/out, an entry
		// ../out2/a resolves to /data/out2/a and is skipped, which a bare /data/out prefix would
		// let through.
		String base = dest.getCanonicalPath() + File.separator;
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File target = new File(dest, entry.getName());
				if (!target.getCanonicalPath().startsWith(base)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream os = new BufferedOutputStream(new FileOutputStream(target));
				try {
					int len;
					// read returns -1 at the end of the current entry, not of the whole archive.
					while ((len = zis.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			zis.close();
		}
	}
}
