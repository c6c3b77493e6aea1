/*
 * Adapts Volley's success callback into one that parses a String or JSONObject body into a Result,
 * passes it to HttpClient.tokenFail and then to the subclass's onResponse(Result). Subclasses
 * still implement onErrorResponse from Response.ErrorListener.
 */
package com.pelratix.qixian.http.network;

import com.android.volley.Response;
import com.pelratix.qixian.http.HttpClient;
import com.pelratix.qixian.http.Result;
import com.pelratix.utils.JsonUtil;

import org.json.JSONObject;

/**
 * @param <T> 源数据的类型
 * @param <M> 实体对象数据类型
 * 
 */
public abstract class ResponseListener<T, M> implements Response.ErrorListener,Response.Listener<T> {

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onResponse(T response) {
		// A response of any other type leaves this null, and that null is what reaches tokenFail
		// and the abstract onResponse.
		Result<M> responseResult = null;
		if(response instanceof String) {  //字符串类型（XML，Json,纯文本等）
			// Parsed with the raw Result class, so data values carry no M type; convert them with
			// Result.getData and a Class or TypeToken.
			responseResult = JsonUtil.fromJson((String)response, Result.class); 
			
		} else if(response instanceof JSONObject ) {  //JSONObject
			if(response != null) {
				responseResult = JsonUtil.fromJson(response.toString(), Result.class);
			} else 
				responseResult = Result.getErrorResult();
			
		}
		
		HttpClient.tokenFail(responseResult);
		onResponse(responseResult);
	}
	
	public abstract void onResponse(Result<M> response);
}
