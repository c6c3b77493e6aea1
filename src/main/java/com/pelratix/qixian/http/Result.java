/*
 * Wraps a server reply as a numeric ret code, a message and a string-keyed data map. The static
 * factories build results from ResultCodeEnums codes with an empty map. The typed getData
 * overloads re-read that map through a JSON round trip, so values parsed without type information
 * can be rebuilt as the caller's own classes.
 */
package com.pelratix.qixian.http;

import com.google.gson.reflect.TypeToken;
import com.pelratix.utils.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Result<T> implements Serializable {

	private static final long serialVersionUID = 6378094952263624034L;
	/**
	 * Starts as an empty HashMap so putData works on a fresh result; setData and the
	 * three-argument constructor replace it, and a null map there makes putData throw
	 * NullPointerException.
	 */
	private Map<String,T> data=new HashMap<String,T>();
	private int ret;
	private String msg;
	
	
	public Result() {
		// The no-argument constructor sets ret to 0 with the success message text, while the
		// factories take both values from ResultCodeEnums.
		this.ret =0;
		this.msg="成功";
	}
	
	public Result(int ret, String msg) {
		this.ret = ret;
		this.msg = msg;
	}
	
	public Result(int ret, String msg,Map<String ,T> data) {
		this.ret = ret;
		this.msg = msg;
		this.data=data;
	}

	
	public static<T> Result<T> getSuccessResult(){
		return new Result<T>(ResultCodeEnums.SUCCESS.getRet(), ResultCodeEnums.SUCCESS.getMsg());
	}
	
	public static<T> Result<T> getErrorResult(){
		return new Result<T>(ResultCodeEnums.ERROR.getRet(), ResultCodeEnums.ERROR.getMsg());
	}

	public static<T> Result<T> getResult(ResultCodeEnums code){
		return new Result<T>(code.getRet(), code.getMsg());
	}
	
	
	
	public void putData(String key,T value){
		data.put(key, value);
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


	public Map<String, T> getData() {
		return data;
	}
   
	/**
	 * Serializes the whole map to JSON and parses it back as M, so a map whose values were parsed
	 * generically can come back as a bean or a typed collection.
	 */
	public <M> M  getData(TypeToken<M> token){
		String map_json=JsonUtil.toJson(data);
		return JsonUtil.fromJson(map_json, token);
	}
	
	public <M> M  getData(Class<M> clzz){
		String map_json=JsonUtil.toJson(data);
		return JsonUtil.fromJson(map_json, clzz);
	}

	/**
	 * Converts only the value under key; a missing key passes null to JsonUtil.toJson, so the
	 * outcome depends on how JsonUtil handles null.
	 */
	public <M> M  getData(String key, Class<M> clzz){
		String map_json=JsonUtil.toJson(data.get(key));
		return JsonUtil.fromJson(map_json, clzz);
	}
	
	public <M> M  getData(String key, TypeToken<M> token){
		String map_json=JsonUtil.toJson(data.get(key));
		return JsonUtil.fromJson(map_json, token);
	}
	
	public void setData(Map<String, T> data) {
		this.data = data;
	}
	
}
