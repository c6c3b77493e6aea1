/*
 * Volley request that posts form parameters and parses the reply body into a JSONObject. Volley
 * builds the body from getParams, calls parseNetworkResponse off the main thread, then calls
 * deliverResponse with the parsed object. The listener is also handed to the superclass as the
 * error listener, so it receives both outcomes.
 */
package com.pelratix.qixian.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelratix.qixian.http.network.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post 请求：参数以表单提交，返回 JSONObject 交给 ResponseListener（它也是错误回调）
 */
public class PostRequest<T> extends Request<JSONObject> {

	private final Map<String, String> mParams;
	private final ResponseListener<JSONObject, T> mListener;

	public PostRequest(String url, Map<String, String> params, ResponseListener<JSONObject, T> listener) {
		super(Method.POST, url, listener);
		mParams = params;
		mListener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, falling back to UTF-8 when none is
			// given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Either decode failure becomes a ParseError, which Volley routes to the error
			// callback instead of deliverResponse.
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
}
