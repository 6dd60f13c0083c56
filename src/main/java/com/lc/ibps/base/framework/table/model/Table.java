/*
 * Minimal table model: a name plus its ordered columns; both start null, and the setter keeps the
 * list it is given.
 */
package com.lc.ibps.base.framework.table.model;

import java.util.List;

/**
 * 表模型
 */
public class Table {

	private String name;
	private List<Column> columnList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Column> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Column> columnList) {
		this.columnList = columnList;
	}
}
