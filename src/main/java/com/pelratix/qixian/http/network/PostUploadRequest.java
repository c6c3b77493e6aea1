/*
 * Volley request that builds a multipart/form-data body from a list of images and hands the raw
 * reply text to the listener. getBodyContentType and getBody must use the same BOUNDARY, or the
 * server cannot split the parts.
 */
package com.pelratix.qixian.http.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelratix.qixian.http.form.FormImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片上传请求：multipart/form-data，每张图片一段，返回的字符串交给 ResponseListener
 */
public class PostUploadRequest<T> extends Request<String> {

	/**
	 * Computed once when the class loads, so every upload in the process shares this boundary.
	 */
	private static final String BOUNDARY = "----QixianFormBoundary" + System.currentTimeMillis();
	private static final String MULTIPART_FORM_DATA = "multipart/form-data";

	private final List<FormImage> mFormImages;
	private final ResponseListener<String, T> mListener;

	public PostUploadRequest(String url, List<FormImage> formImages, ResponseListener<String, T> listener) {
		super(Method.POST, url, listener);
		mFormImages = formImages;
		mListener = listener;
	}

	@Override
	public String getBodyContentType() {
		return MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (FormImage formImage : mFormImages) {
				StringBuilder sb = new StringBuilder();
				// Each part is a dashed boundary line, the disposition and type headers, a blank
				// line, the JPEG bytes, then a CRLF.
				sb.append("--").append(BOUNDARY).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"").append(formImage.getName())
						.append("\"; filename=\"").append(formImage.getFileName()).append("\"\r\n");
				sb.append("Content-Type: ").append(formImage.getMime()).append("\r\n\r\n");
				bos.write(sb.toString().getBytes("UTF-8"));
				bos.write(formImage.getValue());
				bos.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary ends with two extra dashes; an empty image list yields only
			// this line.
			bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// On a write failure the bytes written so far are still returned.
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// The body is decoded with the platform default charset, and the response headers are not
		// consulted.
		return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
