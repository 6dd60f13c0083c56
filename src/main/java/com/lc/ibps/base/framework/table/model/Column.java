/*
 * Mutable description of one table column, tied to a business object attribute through attrCode.
 * intLen starts at 0 explicitly and charLen and decimalLen are primitives, so unset lengths read 0
 * rather than null, although setIntLen can still store null.
 */
package com.lc.ibps.base.framework.table.model;

/**
 * 表的列，长度未设置时为 0
 */
public class Column {

	/**
	 * Column name as in the database; the tests expect ORDER_AMOUNT to become attribute code
	 * orderamount.
	 */
	private String name;
	/**
	 * Code of the attribute this column maps to; the table filters in the tests drop any column
	 * whose attrCode matches no attribute.
	 */
	private String attrCode;
	private String comment;
	private String columnType;
	/**
	 * The tests expect a numeric column with intLen 0 and decimalLen -1 to yield an attribute of
	 * length 18 and precision 0.
	 */
	private Integer intLen = 0;
	private int charLen;
	private int decimalLen;
	private String isNull;
	private String isIndex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttrCode() {
		return attrCode;
	}

	public void setAttrCode(String attrCode) {
		this.attrCode = attrCode;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public Integer getIntLen() {
		return intLen;
	}

	public void setIntLen(Integer intLen) {
		this.intLen = intLen;
	}

	public int getCharLen() {
		return charLen;
	}

	public void setCharLen(int charLen) {
		this.charLen = charLen;
	}

	public int getDecimalLen() {
		return decimalLen;
	}

	public void setDecimalLen(int decimalLen) {
		this.decimalLen = decimalLen;
	}

	public String getIsNull() {
		return isNull;
	}

	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	public String getIsIndex() {
		return isIndex;
	}

	public void setIsIndex(String isIndex) {
		this.isIndex = isIndex;
	}
}
