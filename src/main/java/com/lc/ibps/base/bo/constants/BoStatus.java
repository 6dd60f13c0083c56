/*
 * Enablement statuses of a business object; value() returns the stored string, such as actived.
 */
package com.lc.ibps.base.bo.constants;

/**
 * 业务对象启用状态
 */
public enum BoStatus {

	ACTIVED("actived");

	private final String value;

	BoStatus(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
