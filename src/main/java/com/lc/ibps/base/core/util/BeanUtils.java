/*
 * Emptiness checks for strings, collections, maps and arrays, with null counted as empty.
 */
package com.lc.ibps.base.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象判空工具类
 */
public class BeanUtils {

	/**
	 * 为 null、空字符串、空集合、空 Map 或空数组时返回 true
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// A string of only spaces has a length above 0 and so is not empty.
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Any other object, such as a number, a Boolean or a non-empty array, counts as non-empty.
		return obj.getClass().isArray() && Array.getLength(obj) == 0;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}
}
