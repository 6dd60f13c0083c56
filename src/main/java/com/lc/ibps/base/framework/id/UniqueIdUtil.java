package com.lc.ibps.base.framework.id;

import java.util.UUID;

/**
 * 唯一 ID 生成工具类
 */
public class UniqueIdUtil {

	/**
	 * 每次调用生成一个新的唯一 ID
	 */
	public static String getId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
