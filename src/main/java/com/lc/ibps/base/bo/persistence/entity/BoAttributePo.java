/*
 * Mutable bean for one attribute of a business object definition; every field starts null and each
 * setter stores its argument unchanged, so defaults, checks and normalisation happen in the code
 * that fills it. In the tests code holds the normalised attribute code (userid) while fieldName
 * keeps the source column name (USER_ID), and the second attribute of a parsed definition gets sn
 * 1, its position counted from 0.
 */
package com.lc.ibps.base.bo.persistence.entity;

/**
 * 业务对象属性
 */
public class BoAttributePo {

	private String id;
	private String defId;
	private String code;
	private String name;
	private String fieldName;
	private String desc;
	private String type;
	private String dataType;
	/**
	 * Boxed, so null means unset; the tests expect parsing to fill defaults, for example length 18
	 * and precision 0 for a number given length 0 and a negative precision.
	 */
	private Integer attrLength;
	private Integer precision;
	private String defValue;
	private String format;
	/**
	 * isNull and isIndex are Y/N flags kept as strings; per the tests, an empty isNull becomes Y
	 * and a missing isIndex becomes N.
	 */
	private String isNull;
	private String isIndex;
	private Integer sn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public Integer getAttrLength() {
		return attrLength;
	}

	public void setAttrLength(Integer attrLength) {
		this.attrLength = attrLength;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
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

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}
