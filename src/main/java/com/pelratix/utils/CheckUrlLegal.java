/*
 * Lazily created singleton that probes a URL with an HTTP HEAD request and treats any status
 * except 404 and 5xx as valid.
 */
package com.pelratix.utils;

import android.text.TextUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckUrlLegal {

	private static CheckUrlLegal instence = null;

	public static CheckUrlLegal getInstence() {
		if (instence==null){
			instence = new CheckUrlLegal();
		}
		return instence;
	}

	HttpClient m_HttpClient = null;

	/**
	 * This is a blocking network call, so it belongs off the main thread. An empty URL or any
	 * exception gives false; e.g. status 403 gives true and 503 gives false.
	 */
	public boolean validStatusCode(String url) {
		boolean isValid = false;
		if (!TextUtils.isEmpty(url)) {
			if (m_HttpClient == null) {
				m_HttpClient = new DefaultHttpClient();
			}

			try {
				HttpHead httpHead = new HttpHead(url);
				HttpResponse response = m_HttpClient.execute(httpHead);
				int statusCode = response.getStatusLine().getStatusCode();
				String statusCodeText = String.valueOf(statusCode);
				if (!statusCodeText.startsWith("404")
						&& !statusCodeText.startsWith("5")) {
					return true;
				}
				isValid = false;

			} catch (Exception e) {
				isValid = false;
			}
		}
		return isValid;
	}

}
