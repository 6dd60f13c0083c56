/*
 * Lifecycle states of a business object, each holding the string stored for it.
 */
package com.lc.ibps.api.bo.constants;

/**
 * 业务对象状态
 */
public enum BoState {

	NEW("new");

	private final String value;

	BoState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
