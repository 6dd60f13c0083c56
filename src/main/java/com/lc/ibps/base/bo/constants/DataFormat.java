/*
 * Storage formats for a business object definition; value() yields the lower-case name, json or
 * jackson.
 */
package com.lc.ibps.base.bo.constants;

/**
 * 业务对象定义的数据格式
 */
public enum DataFormat {

	JSON("json"), JACKSON("jackson");

	private final String value;

	DataFormat(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
