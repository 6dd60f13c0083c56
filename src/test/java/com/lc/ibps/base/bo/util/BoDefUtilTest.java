/*
 * Tests the BoDefUtil helpers: parseBoAttr turning column JSON into an attribute with normalised
 * type and length, verificationBoAttributeCodeRepeat rejecting codes that are equal once case and
 * underscores are ignored, and handleRepeatBoAttrCode renaming duplicate codes with numeric
 * suffixes.
 */
package com.lc.ibps.base.bo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.core.exception.BaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class BoDefUtilTest {

	/**
	 * Builds an attribute carrying only code and fieldName, the two fields these tests depend on.
	 */
	private static BoAttributePo attr(String code, String fieldName) {
		BoAttributePo po = new BoAttributePo();
		po.setCode(code);
		po.setFieldName(fieldName);
		return po;
	}

	private static BoAttributePo parse(String dataType, Object attrLength, Object precision) {
		// Copied into a HashMap because Map.of is immutable; length and precision are put only
		// when given, since Map.of rejects null values and the absent case checks the defaults.
		Map<String, Object> json = new HashMap<>(Map.of("code", "c", "fieldName", "F_C", "dataType", dataType, "isNull", ""));
		if (attrLength != null) {
			json.put("attrLength", attrLength);
			json.put("precision", precision);
		}
		return BoDefUtil.parseBoAttr(json);
	}

	@Test
	void parsesAttributeFromColumnJson() {
		BoAttributePo po = parse("varchar", null, null);
		assertEquals("c", po.getCode());
		assertEquals("F_C", po.getFieldName());
		assertEquals("base", po.getType());
		assertEquals("varchar", po.getDataType());
		// Defaults: type base, length 200 for varchar with no attrLength, an empty isNull becomes
		// Y and a missing isIndex becomes N.
		assertEquals(200, po.getAttrLength());
		assertEquals("Y", po.getIsNull());
		assertEquals("N", po.getIsIndex());
		assertNull(BoDefUtil.parseBoAttr(null));
	}

	@Test
	void normalisesDataTypesAndLengths() {
		// The database time types timestamp and time both map to date.
		assertEquals("date", parse("timestamp", null, null).getDataType());
		assertEquals("date", parse("time", null, null).getDataType());
		// A number with length 0 and a negative precision is expected to get length 18 and
		// precision 0.
		BoAttributePo number = parse("number", 0, -3);
		assertEquals("number", number.getDataType());
		assertEquals(18, number.getAttrLength());
		assertEquals(0, number.getPrecision());
		// A length given as the text 12 is accepted, and an explicit varchar length of 50 is kept.
		assertEquals(12, parse("number", "12", 2).getAttrLength());
		assertEquals(50, parse("varchar", 50, 0).getAttrLength());
		// int maps to number and keeps its length 10.
		BoAttributePo integer = parse("int", 10, 0);
		assertEquals("number", integer.getDataType());
		assertEquals(10, integer.getAttrLength());
		BoAttributePo numeric = parse("numeric", 0, -3);
		assertEquals(18, numeric.getAttrLength());
		assertEquals(0, numeric.getPrecision());
	}

	@Test
	void rejectsRepeatedCodesWithTheirFieldNames() {
		// USER_NAME and username collide once case and underscores are ignored, as do a and A;
		// other is unique.
		List<BoAttributePo> attrs = List.of(attr("USER_NAME", "姓名"), attr("username", "用户名"),
				attr("a", "x"), attr("A", "y"), attr("other", "z"));
		BaseException e = assertThrows(BaseException.class, () -> BoDefUtil.verificationBoAttributeCodeRepeat(attrs));
		// The code must equal StateEnum.ERROR_BO_ATTRIBUTE_CODE_REPEAT, and the message lists each
		// group's field names inside 【】, with groups joined by 、.
		assertEquals(StateEnum.ERROR_BO_ATTRIBUTE_CODE_REPEAT.getCode(), e.getCode());
		assertTrue(e.getMessage().contains("【姓名,用户名】"), e.getMessage());
		assertTrue(e.getMessage().contains("【x,y】"), e.getMessage());
		assertTrue(e.getMessage().contains("】、【"), e.getMessage());
		// Without a collision the call must return without throwing.
		BoDefUtil.verificationBoAttributeCodeRepeat(List.of(attr("a", "x"), attr("b", "y")));
	}

	@Test
	void makesRepeatedCodesUnique() {
		// name1 already exists, so the lower-cased duplicates of name take the first free
		// suffixes: Name becomes name, name becomes name2 and NAME becomes name3.
		List<BoAttributePo> attrs = Stream.of("name1", "Name", "name", "NAME").map(c -> attr(c, c)).collect(Collectors.toList());
		BoDefUtil.handleRepeatBoAttrCode(attrs);
		assertEquals(List.of("name1", "name", "name2", "name3"), attrs.stream().map(BoAttributePo::getCode).collect(Collectors.toList()));
	}
}
