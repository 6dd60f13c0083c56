/*
 * Mutable bean for a business object definition tree. A definition holds its attributes in
 * attrList and its child definitions in subDefList, and a child points through fkRelAttribute at
 * the parent attribute whose code equals its fromAttr. The strategy fills the tree when parsing
 * and reads it back when writing JSON. The tests expect that link to be the same instance as the
 * parent's attribute, so a change to that attribute is also seen through the child. Every field
 * starts null and every setter stores the reference it is given; getAttr is the only method with
 * logic.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.util.Date;
import java.util.List;

/**
 * 业务对象定义
 */
public class BoDefPo {

	private String id;
	private String name;
	private String code;
	/**
	 * Integer; the tests expect the text "2" in JSON to arrive here as 2.
	 */
	private Integer version;
	private String tblName;
	private String desc;
	/**
	 * Holds a BoStatus value; the tests expect an empty status to become actived.
	 */
	private String status;
	private String isCreateTable;
	/**
	 * Holds a BoType value, object or out; the tests expect object when the JSON gives none.
	 */
	private String boType;
	private String state;
	private String dsAlias;
	private String dsName;
	private String pk;
	private String typeId;
	/**
	 * Kept as JSON text; the tests see an options object turned into text on parse and back into
	 * an object on load.
	 */
	private String options;
	private String fk;
	private String fromAttr;
	private String relation;
	/**
	 * Holds a DataFormat value; the tests expect json for a definition read from a table
	 * description.
	 */
	private String dataFormat;
	private Date createTime;
	/**
	 * May be null, which getAttr and the demo printer both check before iterating.
	 */
	private List<BoAttributePo> attrList;
	private List<BoDefPo> subDefList;
	/**
	 * For a child, the parent attribute named by fromAttr; null on a root definition.
	 */
	private BoAttributePo fkRelAttribute;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getTblName() {
		return tblName;
	}

	public void setTblName(String tblName) {
		this.tblName = tblName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsCreateTable() {
		return isCreateTable;
	}

	public void setIsCreateTable(String isCreateTable) {
		this.isCreateTable = isCreateTable;
	}

	public String getBoType() {
		return boType;
	}

	public void setBoType(String boType) {
		this.boType = boType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getFk() {
		return fk;
	}

	public void setFk(String fk) {
		this.fk = fk;
	}

	public String getFromAttr() {
		return fromAttr;
	}

	public void setFromAttr(String fromAttr) {
		this.fromAttr = fromAttr;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public List<BoAttributePo> getAttrList() {
		return attrList;
	}

	public void setAttrList(List<BoAttributePo> attrList) {
		this.attrList = attrList;
	}

	public List<BoDefPo> getSubDefList() {
		return subDefList;
	}

	public void setSubDefList(List<BoDefPo> subDefList) {
		this.subDefList = subDefList;
	}

	public BoAttributePo getFkRelAttribute() {
		return fkRelAttribute;
	}

	public void setFkRelAttribute(BoAttributePo fkRelAttribute) {
		this.fkRelAttribute = fkRelAttribute;
	}

	/**
	 * 按代码查找属性，找不到时返回 null
	 */
	public BoAttributePo getAttr(String code) {
		if (attrList == null) {
			return null;
		}
		// Linear scan that returns the first match by exact, case-sensitive equals, so with
		// duplicate codes the earlier one wins; attributes with a null code are skipped, so
		// getAttr(null) returns null.
		for (BoAttributePo attr : attrList) {
			if (attr.getCode() != null && attr.getCode().equals(code)) {
				return attr;
			}
		}
		return null;
	}
}
