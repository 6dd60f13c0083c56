/*
 * Unit tests for DataFormatHelper.formatDate, which takes an option map with datefmt_type and
 * datefmt keys plus a raw value; they pin the strings expected for each type spelling and for the
 * fallback that parses without a pattern.
 */
package com.lc.ibps.base.bo.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

class DataFormatHelperTest {

	/**
	 * Map.of rejects null keys and values, so every caller passes a non-null type and pattern.
	 */
	private static Object format(String type, String datefmt, Object value) {
		return DataFormatHelper.formatDate(Map.of("datefmt_type", type, "datefmt", datefmt), value);
	}

	@Test
	void formatsCustomDateByItsPattern() {
		assertEquals("2024/03/05", format("custom", "yyyy/MM/dd", " 2024/03/05 "));
	}

	@Test
	void choosesStrategyByType() {
		assertNull(DataFormatHelper.formatDate(null, ""));
		assertEquals("1971 03-05", format("Custom", "MM-dd", "03-05"));
		assertEquals("2024 03-05", format("custom", "MM-dd", "2024 03-05"));
		assertEquals("1971-01-01 10:20:30", format("TIME", "", "10:20:30"));
		assertEquals("03-05", format("date", "MM-dd", " 03-05 "));
	}

	@Test
	void fallsBackToParsingWithoutPattern() {
		// These expected strings have the shape of DateFormatUtil.DEFAULT_PATTERN, for example
		// 10:20 read as a time gives 1970-01-01 10:20:00, and text no pattern can read gives null.
		assertEquals("2024-03-05 00:00:00", format("custom", "yyyy/MM/dd", "2024-03-05"));
		assertEquals("1970-01-01 10:20:00", format("time", "", "10:20"));
		assertNull(format("custom", "yyyy/MM/dd", "soon"));
	}
}
