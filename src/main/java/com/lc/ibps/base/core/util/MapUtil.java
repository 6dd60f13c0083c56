/*
 * Typed reads from a JSON-like map: defaults for absent values, conversion of numbers and numeric
 * text to Integer, and string reads that stringify any value. Every method calls map.get directly,
 * so a null map throws NullPointerException.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.Map;

/**
 * Map 取值工具类
 */
public class MapUtil {

	public static Object get(Map<String, Object> map, String key) {
		return map.get(key);
	}

	/**
	 * 值为 null 时返回默认值；要求 Integer 时数值或数字文本会被转换；clazz 为 null 时只做强制转换
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Map<String, Object> map, String key, Class<T> clazz, T defaultValue) {
		Object value = map.get(key);
		if (value == null) {
			return defaultValue;
		}
		if (clazz == Integer.class && !(value instanceof Integer)) {
			// Example: Long 5 or Double 5.9 become 5 through intValue; text " 12 " is trimmed to
			// 12; text "abc" throws NumberFormatException.
			value = value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		}
		// Other classes get no conversion, so a value of the wrong type throws ClassCastException;
		// a value that is present is returned even when a default was given.
		return clazz == null ? (T) value : clazz.cast(value);
	}

	public static Integer getInteger(Map<String, Object> map, String key) {
		return get(map, key, Integer.class, null);
	}

	public static String getString(Map<String, Object> map, String key) {
		return getString(map, key, null);
	}

	/**
	 * 值为 null 时返回默认值
	 */
	public static String getString(Map<String, Object> map, String key, String defaultValue) {
		return getString(map, key, defaultValue, false);
	}

	/**
	 * 值为 null 时返回默认值，emptyToDefault 为 true 时空字符串也返回默认值
	 */
	public static String getString(Map<String, Object> map, String key, String defaultValue, boolean emptyToDefault) {
		Object value = map.get(key);
		// Non-string values are stringified, so the number 2 reads as "2" and a nested map as its
		// toString text.
		String str = value == null ? null : value.toString();
		if (str == null || (emptyToDefault && StringUtil.isEmpty(str))) {
			return defaultValue;
		}
		return str;
	}
}
