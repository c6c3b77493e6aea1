/*
 * Splits the raw payment string on semicolons and keeps the status and result parts. Any other
 * part is ignored, and a part that is missing stays null.
 */
package com.pelratix.qixian.bean;

/**
 * 支付宝支付结果，原始串形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus={")) {
				resultStatus = getValue(item, "resultStatus={");
			} else if (item.startsWith("result={")) {
				result = getValue(item, "result={");
			}
		}
	}

	private String getValue(String item, String prefix) {
		// For "result={ok}", the prefix length is 8 and the last brace is at index 11, which gives
		// "ok".
		return item.substring(prefix.length(), item.lastIndexOf("}"));
	}

	/**
	 * 9000 支付成功，8000 等待确认，其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
