/*
 * Wraps one shared Gson instance that turns objects into JSON and parses JSON into a class or a
 * generic type.
 */
package com.pelratix.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 转换工具
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/** 解析失败时返回 null */
	public static <T> T fromJson(String json, Class<T> clzz) {
		try {
			return gson.fromJson(json, clzz);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * This overload keeps generic parameters, so a TypeToken for a List of some class yields a
	 * typed list; malformed input still yields null.
	 */
	public static <T> T fromJson(String json, TypeToken<T> token) {
		try {
			return gson.fromJson(json, token.getType());
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
