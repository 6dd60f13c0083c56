/*
 * Converts database column names into camel-case property names.
 */
package com.lc.ibps.base.core.util.string;

/**
 * 数据库字段名工具类
 */
public class StringDBUtil {

	/**
	 * 将下划线形式的字段名转换为驼峰形式的属性名，如 user_name 转换为 userName
	 */
	public static String dbFieldToField(String dbField) {
		StringBuilder sb = new StringBuilder(dbField.length());
		boolean upper = false;
		for (char c : dbField.toCharArray()) {
			// Underscores are dropped and only the character after one is upper-cased, the rest
			// keeping their case: USER_ID gives USERID, and a leading _id gives id because nothing
			// has been appended yet.
			if (c == '_') {
				upper = sb.length() > 0;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return sb.toString();
	}
}
