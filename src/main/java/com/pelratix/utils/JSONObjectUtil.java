/*
 * Reflection-based mapping from org.json objects to plain Java beans, plus getters that return
 * null or a default instead of throwing. parseJson(String) first rewrites loosely formatted text
 * with convertStandardJSONString. The JSONObject overload then fills a new instance by calling a
 * public setter for each declared field. Nested objects and object lists recurse into the same
 * method, and parseArrayJson applies it to each element of a named array. Missing keys and missing
 * setters skip a field instead of failing.
 */
package com.pelratix.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectUtil {

	public static <T> List<T> parseArrayJson(JSONObject jsonObject, String name, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try {
			// A missing key or a non-object element stops the loop; the list then holds only the
			// elements parsed so far, possibly none.
			JSONArray jsonArray = jsonObject.getJSONArray(name);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++ ) {
				list.add(parseJson(jsonArray.getJSONObject(i), clazz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static <T> T parseJson(String jsonString, Class<T> clazz, boolean isBlur) {
		if (jsonString == null) return null;
		String standardJson = convertStandardJSONString(jsonString, isBlur);
		T result = null;
		try {
			// Text that still does not parse yields null after the stack trace is printed.
			JSONObject jo = new JSONObject(standardJson);
			result = parseJson(jo, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	
	/**
	 * Object对象定义规则： 字段名称首字母为小写，相应的字段前加set必须存在！
	 * 
	 * @param jsonObject
	 * @param clazz
	 * @param <T>
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static <T> T parseJson(JSONObject jsonObject, Class<T> clazz) {
		Field[] fields = clazz.getDeclaredFields();
		T result = null;
		try {
			// Needs an accessible no-arg constructor; otherwise the error is printed and null is
			// returned.
			result = clazz.newInstance();
			for (Field f : fields) {
				String fName = f.getName();
				// Maps the field name to its setter, e.g. price becomes setPrice, looked up among
				// public methods taking exactly the field's type.
				String setMethodName = "set"
						+ fName.substring(0, 1).toUpperCase()
						+ fName.substring(1);
				Class<?> fType = f.getType();
				try {
					Method setMethod = clazz.getMethod(setMethodName,
							fType);
					if (fType.toString()
							.equals("class java.lang.String")) {
						String v = jsonObject.getString(fName);
						// A JSON null reads back as the text "null", so it is turned into a real
						// null here.
						if ("null".equalsIgnoreCase(v)){
							v = null;
						}
						setMethod.invoke(result, v);
					} else if (fType.toString().equals(
							"class java.lang.Integer")) {
						setMethod.invoke(result, jsonObject.getInt(fName));
					} else if (fType.toString().equals("int")) {
						setMethod.invoke(result, jsonObject.getInt(fName));
					} else if (fType.toString().equals("double")) {
						setMethod.invoke(result, jsonObject.getDouble(fName));
					} else if (fType.toString().equals(
							"class java.lang.Double")) {
						setMethod.invoke(result, jsonObject.getDouble(fName));
					} else if (fType.toString().equals(
							"class java.lang.Boolean")) {
						setMethod.invoke(result, jsonObject.getBoolean(fName));
					} else if (fType.toString().equals(
									"class java.lang.Long")) {
						setMethod.invoke(result, jsonObject.getLong(fName));
					} else if (fType.toString().equals(
							"interface java.util.List")) {
						JSONArray jsonArray = jsonObject.getJSONArray(fName);
						List<Object> list = new ArrayList<Object>();
						// The element type comes from the field's generic declaration, e.g.
						// List<Item> gives Item; element types not listed below are parsed as
						// nested objects loaded by class name.
						ParameterizedType pt = (ParameterizedType) f.getGenericType();
						Type type = pt.getActualTypeArguments()[0];
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							if ("class java.lang.String".equals(type.toString())) {
								list.add(jsonArray.getString(i));
							} else if ("class java.lang.Integer".equals(type
									.toString())) {
								list.add(jsonArray.getInt(i));
							} else if ("class java.lang.Double".equals(type
									.toString())) {
								list.add(jsonArray.getDouble(i));
							} else if ("class java.lang.Boolean".equals(type
									.toString())) {
								list.add(jsonArray.getBoolean(i));
                            } else if ("class java.lang.Long".equals(type
                                        .toString())) {
                                    list.add(jsonArray.getLong(i));
							} else {
								try {
									JSONObject itemJson = jsonArray.getJSONObject(i);
									Object obj = parseJson(itemJson, Class.forName(type.toString().replace("class ", "")));
									list.add(obj);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
						setMethod.invoke(result, list);
					} else {
						// Any field type not matched above is read as a nested JSON object and
						// parsed recursively.
						Object obj = parseJson(jsonObject.getJSONObject(fName),
								fType);
						setMethod.invoke(result, obj);
					}
				} catch (JSONException e) {
				} catch (NoSuchMethodException e) {
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// This may be a partly filled object if a setter threw after earlier fields were set.
		return result;
	}

	public static int getInt(JSONObject jsonObject, String key) {
		// A missing or non-numeric value returns 0, which looks the same as a real 0.
		int value = 0;
		try {
			value = jsonObject.getInt(key);
		} catch (JSONException e) {
		}
		return value;
	}

	public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
		JSONArray array = null;
		try {
			array = jsonObject.getJSONArray(key);
		} catch (JSONException e) {
		}
		return array;
	}

	public static String convertStandardJSONString(String data_json,boolean isBlur) {

		// Strips a leading byte-order mark so the parser sees the opening brace first.
		if (data_json!=null && data_json.startsWith("\ufeff")) {
			data_json = data_json.substring(1);
		}
		if (isBlur) {
			// With isBlur, every backslash is removed, which unescapes quotes inside embedded JSON
			// strings.
			data_json =  data_json.replace("\\", "");
		}
		// Unwraps quoted objects and fills empty values across the whole text, including inside
		// strings: {"d":"{\"x\":1}"} with isBlur becomes {"d":{"x":1}}, and {"a":,"b":1} becomes
		// {"a":"","b":1}.
		data_json =  data_json.replace("}\"", "}").replace("\"{", "{").replace(" \"", "\"").replace(":,\"", ":\"\",").replace(":}", ":\"\"}");
		
		return data_json;

	}
	
	public static String getString(JSONObject jsonObject, String key) {
		String value = null;
		try {
			value = jsonObject.getString(key);
		} catch (JSONException e) {
		}
		return value;
	}
	public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
		long value = defaultValue;
		try {
			value = jsonObject.getLong(key);
		} catch (JSONException e) {
			// A missing or unconvertible value falls back to the caller's default.
			return defaultValue;
		}
		return value;
	}

}
