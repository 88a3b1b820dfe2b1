/*
 * Splits a raw payment result on ";" and keeps only the resultStatus and result values; any other
 * fields are ignored, and both values stay "" when missing.
 */
package com.norsalia.gm.client.main.alipay;

/**
 * 内容摘要：解析支付宝返回的 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			// resultStatus must be tested first, because a "resultStatus" part also starts with
			// "result".
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		// The value runs from after "key={" to the last "}". For example, "resultStatus={9000}"
		// gives "9000"; a missing prefix or closing brace gives "".
		int end = content.lastIndexOf("}");
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
