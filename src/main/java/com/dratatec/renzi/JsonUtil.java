/*
 * Wraps fastjson parsing and serialization so that a failure prints a stack trace and returns a
 * fallback value instead of throwing.
 */
package com.dratatec.renzi;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

	private JsonUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Returns null when parsing fails.
	 */
	public static <T> T parseObject(String json, Class<T> objClass) {
		T t = null;
		try {
			t = JSON.parseObject(json, objClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * On failure, the empty list created first is returned; on success, the list comes straight
	 * from fastjson.
	 */
	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try {
			list = JSON.parseArray(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns an empty string when serialization fails.
	 */
	public static String toJsonString(Object obj) {
		String jsonString = "";
		try {
			jsonString = JSON.toJSONString(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
}
