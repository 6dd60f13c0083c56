/*
 * Parses and formats dates with SimpleDateFormat, creating a new formatter on every call so no
 * instance is shared between threads. The one-argument parse tries a fixed list of patterns in
 * order, and format without a pattern uses DEFAULT_PATTERN.
 */
package com.lc.ibps.base.core.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期解析与格式化工具类
 */
public class DateFormatUtil {

	/** 默认格式 */
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 不指定格式解析时依次尝试的格式，长的在前 */
	private static final String[] PATTERNS = { DEFAULT_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "HH:mm:ss", "HH:mm" };

	public static Date parse(String value, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(value);
	}

	/**
	 * 依次按常用格式解析，都不能解析时返回 null
	 */
	public static Date parse(String value) {
		// DateFormat.parse may stop before the end of the text, so the order matters: 2024-03-05
		// fails the first two patterns and matches yyyy-MM-dd at midnight, and 10:20 falls through
		// to HH:mm, dated 1970-01-01.
		for (String pattern : PATTERNS) {
			try {
				return parse(value, pattern);
			} catch (ParseException e) {
				// 尝试下一个格式
			}
		}
		return null;
	}

	public static String format(Date date) {
		return format(date, DEFAULT_PATTERN);
	}

	public static String format(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}
}
