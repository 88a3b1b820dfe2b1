/*
 * Base64 helpers built on java.util.Base64 that return null instead of throwing on null input.
 */
package com.norsalia.gm.client.main.alipay;

/**
 * 内容摘要：支付宝签名用的 Base64 编解码
 */
public final class Base64 {

	public static String encode(byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}
		return java.util.Base64.getEncoder().encodeToString(binaryData);
	}

	/**
	 * 忽略空白字符；内容不合法时为 null
	 */
	public static byte[] decode(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			// All whitespace, including line breaks, is removed before the MIME decoder runs.
			return java.util.Base64.getMimeDecoder().decode(encoded.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
