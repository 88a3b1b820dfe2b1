/*
 * Hashes a byte array with MD5 and writes each digest byte as two uppercase hex characters, high
 * nibble first, so the 16-byte digest becomes 32 characters. Any exception gives null.
 */
package com.norsalia.gm.client.main.simcpux;

import java.security.MessageDigest;

/**
 * 内容摘要：微信支付签名用的 MD5（32位大写十六进制）
 */
public class MD5 {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// Masking with 0xf drops the sign-extended bits, so the byte 0xAB (-85) becomes
				// 'A' then 'B'.
				str[k++] = HEX[b >>> 4 & 0xf];
				str[k++] = HEX[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
