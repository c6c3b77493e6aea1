/*
 * Holds request parameters in a private map and renders them as a URL-encoded query string. The
 * constructor copies the caller's entries and drops those whose value is null, so later changes to
 * the caller's map do not reach this object.
 */
package com.pelratix.qixian.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class HttpParams {

	private final Map<String, String> params = new HashMap<String, String>();

	public HttpParams() {
	}

	/**
	 * 复制一份调用方的参数（调用方随后会清空再复用它的 map）；值为 null 的参数不发送
	 */
	public HttpParams(Map<String, String> map) {
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue() != null) {
					params.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Get 请求的查询串，值做 URL 编码，如 a=1&b=%E7%A5%81
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A separator goes before every pair except the first, so an empty map renders as an
			// empty string.
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				// Only values are encoded and keys go in as given; the pair order follows HashMap
				// iteration.
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
