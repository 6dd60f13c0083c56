/*
 * Null-tolerant string helpers.
 */
package com.lc.ibps.base.core.util.string;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 依次拼接各部分的文本，null 拼接为 "null"
	 */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * 忽略大小写比较，两者都为 null 时相等
	 */
	public static boolean equalsIgnoreCase(String str1, String str2) {
		// Accepts a null first argument; null against a non-null string is false.
		return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
	}

	/**
	 * Whitespace-only text is not empty here.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}
}
