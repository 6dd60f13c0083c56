/*
 * Converts between JSON text and Java objects through one shared ObjectMapper, turning Jackson's
 * checked JsonProcessingException into an unchecked IllegalArgumentException that keeps the
 * original as its cause.
 */
package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.Map;

/**
 * Jackson JSON 工具类
 */
public class JacksonUtil {

	/**
	 * An ObjectMapper is thread-safe once configured, so this one static instance serves every
	 * call.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * 把 JSON 文本解析为 Map，null 或空文本返回 null，非法 JSON 抛出 IllegalArgumentException
	 */
	public static Map<String, Object> toMap(String json) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		try {
			// The anonymous TypeReference keeps the generic type, so nested objects come back as
			// maps and arrays as lists; a top-level JSON array or scalar cannot map and throws.
			return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {});
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("JSON 解析失败: " + e.getOriginalMessage(), e);
		}
	}

	/**
	 * 把对象序列化为 JSON 文本，null 返回 null
	 */
	public static String toJsonString(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("JSON 序列化失败: " + e.getOriginalMessage(), e);
		}
	}

	/**
	 * Same rule as BeanUtils.isEmpty: true for null or an empty map.
	 */
	public static boolean isEmpty(Map<String, Object> map) {
		return BeanUtils.isEmpty(map);
	}
}
