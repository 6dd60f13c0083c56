/*
 * Table model that also holds child tables, forming a tree parallel to a definition's
 * sub-definitions; getSubTableByName picks a child by name.
 */
package com.lc.ibps.base.bo.persistence.entity;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.table.model.Table;

import java.util.List;

/**
 * 业务对象表，含其子表
 */
public class BoTablePo extends Table {

	private List<BoTablePo> subTableList;

	public List<BoTablePo> getSubTableList() {
		return subTableList;
	}

	public void setSubTableList(List<BoTablePo> subTableList) {
		this.subTableList = subTableList;
	}

	/**
	 * 按表名（忽略大小写）查找子表，找不到时返回 null
	 */
	public BoTablePo getSubTableByName(String tableName) {
		if (subTableList == null) {
			return null;
		}
		// First child whose name equals tableName ignoring case; through
		// StringUtil.equalsIgnoreCase, a null tableName matches a child whose name is null.
		for (BoTablePo subTable : subTableList) {
			if (StringUtil.equalsIgnoreCase(subTable.getName(), tableName)) {
				return subTable;
			}
		}
		return null;
	}
}
