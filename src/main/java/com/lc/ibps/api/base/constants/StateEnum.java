/*
 * Status codes, each paired with a message template whose %s receives the detail, such as the
 * repeated attribute codes.
 */
package com.lc.ibps.api.base.constants;

/**
 * 状态码及其提示信息
 */
public enum StateEnum {

	ERROR_BO_ATTRIBUTE_CODE_REPEAT(6040101, "业务对象属性代码重复（忽略大小写和下划线）：%s");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
