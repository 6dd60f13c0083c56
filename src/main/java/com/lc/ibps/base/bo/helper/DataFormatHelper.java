/*
 * Normalises a date field value to a string using the display options in `fieldOptions`. The entry
 * method trims the value and reads `datefmt_type`. A factory then picks one of three strategies:
 * custom pattern, time-only, or pass-through. Custom and time strategies add a year to patterns or
 * values that lack one, parse with that pattern and re-format. If the pattern-specific parse
 * fails, both fall back to `DateFormatUtil`'s default parse and format. The strategies keep no
 * state, so a new one is created on every call.
 */
package com.lc.ibps.base.bo.helper;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataFormatHelper {

	private static final Logger logger = LoggerFactory.getLogger(DataFormatHelper.class);

	/**
	 * 如果显示格式为 time 则前面添加 1971 空格
	 * 对于有选项且是自定义的如果格式没有 y 标识 则在前面添加 yyyy 空格
	 */
	@SuppressWarnings("deprecation")
	public static Object formatDate(Map<String, Object> fieldOptions, Object value) {
		// An empty value returns null before `fieldOptions` is read, so `fieldOptions` may be null
		// only in that case.
		if (BeanUtils.isEmpty(value)) {
			logger.debug("日期格式化：输入值为空，直接返回 null");
			return null;
		}

		final String originalValue = value.toString().trim();
		logger.debug("日期格式化：原始值（去空格后）={}", originalValue);

		// A missing or unrecognised type makes the factory return the pass-through strategy.
		final String datefmt_type = (String) fieldOptions.get("datefmt_type");
		logger.debug("日期格式化：当前格式类型={}", datefmt_type);

		DateFormatStrategy strategy = DateFormatStrategyFactory.getStrategy(datefmt_type);
		return strategy.format(fieldOptions, originalValue);
	}

	/**
	 * 日期格式化策略接口
	 */
	private interface DateFormatStrategy {
		Object format(Map<String, Object> fieldOptions, String originalValue);
	}

	/**
	 * 抽象基类（提取公共方法）
	 */
	private static abstract class AbstractDateFormatStrategy implements DateFormatStrategy {

		/**
		 * 处理 ParseException 的公共方法
		 */
		protected Object handleParseException(String originalValue) {
			// Fallback shared by both parsing strategies: it uses `DateFormatUtil`'s own default
			// parsing and output format instead of the field's pattern, and nothing here catches
			// its failures.
			final Date date = DateFormatUtil.parse(originalValue);
			return DateFormatUtil.format(date);
		}
	}

	/**
	 * 自定义日期格式策略
	 */
	private static class CustomDateFormatStrategy extends AbstractDateFormatStrategy {

		private static final Logger logger = LoggerFactory.getLogger(CustomDateFormatStrategy.class);

		/**
		 * Parses and formats with the same final pattern, so the result follows the configured
		 * pattern plus any year that was added in front of it.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public Object format(Map<String, Object> fieldOptions, String originalValue) {
			// 获取并清理格式字符串
			String datefmt = (String) fieldOptions.get("datefmt");
			// A null `datefmt` becomes empty, so the pattern becomes just the added year part and
			// `contains` below cannot fail on null.
			datefmt = BeanUtils.isEmpty(datefmt) ? "" : datefmt;
			logger.debug("自定义格式策略：原始格式={}", datefmt);

			// 构建最终的日期格式
			String finalDateFmt = buildFinalDateFmt(datefmt);

			// 处理临时值（拼接年份）
			String tempValue = buildTempValue(originalValue, finalDateFmt, datefmt);

			// 尝试解析和格式化
			try {
				final Date date = DateFormatUtil.parse(tempValue, finalDateFmt);
				return DateFormatUtil.format(date, finalDateFmt);
			} catch (ParseException e) {
				logger.debug("自定义格式解析失败：tempValue={}, format={}", tempValue, finalDateFmt, e);
				return handleParseException(originalValue);
			}
		}

		/**
		 * 构建最终的日期格式
		 */
		private String buildFinalDateFmt(String datefmt) {
			// Only a lowercase y counts as a year field; a pattern using uppercase Y still gets a
			// yyyy prefix.
			if (!datefmt.contains("y")) {
				final String finalFmt = StringUtil.build("yyyy", " ", datefmt);
				logger.debug("自定义格式策略：补充年份后的最终格式={}", finalFmt);
				return finalFmt;
			}
			return datefmt;
		}

		/**
		 * 构建临时值（拼接年份）
		 */
		private String buildTempValue(String originalValue, String finalDateFmt, String datefmt) {
			// Example: `datefmt` "MM-dd" gives the final pattern "yyyy MM-dd"; a value that
			// already parses with it is kept, while "05-01" fails and gets 1971 joined in front so
			// it can parse.
			if (!datefmt.contains("y")) {
				try {
					DateFormatUtil.parse(originalValue, finalDateFmt);
					logger.debug("自定义格式策略：原始值已含年份，直接使用={}", originalValue);
					return originalValue;
				} catch (ParseException e) {
					final String temp = StringUtil.build("1971 ", " ", originalValue);
					logger.debug("自定义格式策略：拼接年份后的值={}", temp);
					return temp;
				}
			}
			return originalValue;
		}
	}

	/**
	 * 时间类型格式策略
	 */
	private static class TimeDateFormatStrategy extends AbstractDateFormatStrategy {

		private static final Logger logger = LoggerFactory.getLogger(TimeDateFormatStrategy.class);

		/**
		 * Treats the value as a bare time: it joins 1971 in front and parses with "yyyy HH:mm:ss",
		 * so "08:30:00" is parsed as "1971 08:30:00".
		 */
		@SuppressWarnings("deprecation")
		@Override
		public Object format(Map<String, Object> fieldOptions, String originalValue) {
			final String datefmt = StringUtil.build("yyyy", " ", "HH:mm:ss");
			logger.debug("时间类型策略：使用格式={}", datefmt);

			final String tempValue = StringUtil.build("1971 ", originalValue);
			logger.debug("时间类型策略：拼接年份后的值={}", tempValue);

			try {
				final Date date = DateFormatUtil.parse(tempValue, datefmt);
				// Output uses `DateFormatUtil`'s default format, not the time-only pattern used
				// for parsing.
				return DateFormatUtil.format(date);
			} catch (ParseException e) {
				logger.debug("时间类型解析失败：tempValue={}, format={}", tempValue, datefmt, e);
				return handleParseException(originalValue);
			}
		}
	}

	/**
	 * 默认格式策略（不处理）
	 */
	private static class DefaultDateFormatStrategy implements DateFormatStrategy {

		private static final Logger logger = LoggerFactory.getLogger(DefaultDateFormatStrategy.class);

		@Override
		public Object format(Map<String, Object> fieldOptions, String originalValue) {
			// The result is the trimmed string, not a `Date`.
			logger.debug("默认策略：不执行格式化，返回原始值={}", originalValue);
			return originalValue;
		}
	}

	/**
	 * 策略工厂
	 */
	private static class DateFormatStrategyFactory {
		public static DateFormatStrategy getStrategy(String datefmtType) {
			// Matching ignores case, so "Custom" and "TIME" select the parsing strategies.
			if (StringUtil.equalsIgnoreCase("custom", datefmtType)) {
				return new CustomDateFormatStrategy();
			} else if (StringUtil.equalsIgnoreCase("time", datefmtType)) {
				return new TimeDateFormatStrategy();
			}
			return new DefaultDateFormatStrategy();
		}
	}
}
