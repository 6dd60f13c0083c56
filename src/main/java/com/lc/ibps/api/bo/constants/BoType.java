/*
 * Business object types, each mapped to the lower-case string stored in definitions, object or
 * out.
 */
package com.lc.ibps.api.bo.constants;

/**
 * 业务对象类型
 */
public enum BoType {

	OBJECT("object"), OUT("out");

	private final String value;

	BoType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
