/*
 * Encodes the string as UTF-8, hashes it with MD5 and writes two lowercase hex digits per byte.
 * Any exception, including one from a null argument, gives "".
 */
package com.norsalia.gm.client.main.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 内容摘要：MD5 摘要（32位小写十六进制）
 */
public class Md5Crypt {

	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0–255 makes -1 print as "ff" rather than a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
