/*
 * Both tests call HttpClient.get and wait for its listener. The first runs a loopback HttpServer
 * on a free port that records the request URI and headers and answers with ret 1, then rebuilds
 * the expected sign header from the params and the non-empty request headers and compares the two.
 * The second sends null params to HttpMain.HOST and expects an answer rather than an error.
 */
package com.pelratix.qixian.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelratix.qixian.AppTestCase;
import com.pelratix.utils.SharePreferenceManager;
import com.pelratix.utils.StringUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class HttpClientTest extends AppTestCase {

	@Test
	public void getSendsTheParamsAndSignsThemWithTheHeadersInKeyOrder() throws Exception {
		SharePreferenceManager.getInstance().setValue("user_info_token", "tk1");
		AtomicReference<URI> uri = new AtomicReference<URI>();
		AtomicReference<Headers> headers = new AtomicReference<Headers>();
		// Port 0 lets the system pick a free port, read back through getAddress for the request.
		HttpServer loopback = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler runs on the server's own thread, so AtomicReference hands the request over
		// to the test thread.
		loopback.createContext("/", exchange -> {
			uri.set(exchange.getRequestURI());
			headers.set(exchange.getRequestHeaders());
			byte[] body = "{\"ret\":1,\"msg\":\"ok\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		loopback.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "乔家");
		params.put("b", "2");
		AtomicReference<Result<Object>> reply = new AtomicReference<Result<Object>>();
		try {
			HttpClient.get("127.0.0.1:" + loopback.getAddress().getPort(), "/getScenicList", new HttpParams(params),
					(Response.Listener<Result<Object>>) reply::set, null);
			waitUntil(() -> reply.get() != null);
		} finally {
			// Stopped in finally so that a failed wait does not leave the port bound.
			loopback.stop(0);
		}

		assertEquals("/getScenicList", uri.get().getPath());
		assertEquals("乔家", queryValue(uri.get().getRawQuery(), "name"));
		Headers h = headers.get();
		assertEquals("tk1", h.getFirst("token"));
		// The expected sign sorts the params together with every non-empty listed header by key,
		// joins them as key=value&, appends appkey=APP_KEY and takes the upper-case MD5; here the
		// text runs b=2&...name=乔家&...token=tk1&...appkey=....
		TreeMap<String, String> signed = new TreeMap<String, String>(params);
		for (String key : new String[] { "token", "versionCode", "randomCode", "pixel", "imei", "brand", "position",
				"type", "systemversion", "networkmode", "isp" }) {
			String value = h.getFirst(key);
			if (value != null && !value.isEmpty()) signed.put(key, value);
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : signed.entrySet()) {
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		// appkey always comes last, outside the key order.
		text.append("appkey=").append(HttpClient.APP_KEY);
		assertEquals(StringUtils.toMd5(text.toString()).toUpperCase(), h.getFirst("sign"));
		assertEquals(1, reply.get().getRet());
	}

	@Test
	public void getWithNullParamsIsSentAndAnswered() {
		AtomicReference<Result<Object>> reply = new AtomicReference<Result<Object>>();
		AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
		HttpClient.get(HttpMain.HOST, "/getVersion", null, (Response.Listener<Result<Object>>) reply::set, error::set);
		waitUntil(() -> reply.get() != null || error.get() != null);
		assertNull(error.get());
		assertEquals(1, reply.get().getRet());
	}

	/**
	 * Returns the URL-decoded value of the first pair whose key matches, or null when none does.
	 */
	private static String queryValue(String rawQuery, String key) throws Exception {
		for (String pair : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals(key)) return java.net.URLDecoder.decode(kv[1], "UTF-8");
		}
		return null;
	}
}
