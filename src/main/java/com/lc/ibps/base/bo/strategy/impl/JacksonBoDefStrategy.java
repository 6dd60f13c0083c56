/*
 * Converts business-object definitions between JSON and `BoDefPo` trees in both directions.
 * `parse` and `parseBoDef` read definition JSON, recursing into `subBoDefs`. `load` does the
 * reverse through `getBoDef`, marking the root with `isMain` "Y" and every nested definition with
 * "N". `parseFromDB` and `parseBoDefFromDB` read table-description JSON, turning database column
 * names into field codes. `updateFromTable` rebuilds attribute lists from live `Table` columns
 * matched by definition id. Registered as the Spring service `jacksonBoDefStrategy`, it reports
 * `DataFormat.JACKSON`.
 */
package com.lc.ibps.base.bo.strategy.impl;

import com.lc.ibps.api.bo.constants.BoState;
import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.base.bo.constants.BoStatus;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.strategy.BoDefStrategy;
import com.lc.ibps.base.bo.util.BoDefUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.string.StringDBUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * JacksonBoDef数据格式策略
 * 
 */
@Service("jacksonBoDefStrategy")
public class JacksonBoDefStrategy implements BoDefStrategy {
	protected Logger logger=LoggerFactory.getLogger(JacksonBoDefStrategy.class);
	
	private static final String STATUS="status";
	private static final String IS_CREATE_TABLE="isCreateTable";
	private static final String BOTYPE="boType";
	private static final String STATE="state";
	private static final String DSALIAS="dsAlias";
	private static final String DSNAME="dsName";
	private static final String TYPEID="typeId";
	private static final String OPTIONS="options";
	private static final String FROMATTR="fromAttr";
	private static final String RELATION="relation";
	private static final String DATA_FORMAT="dataFormat";
	private static final String ATTRS="attrs";
	private static final String SUB_BODEFS="subBoDefs";
	private static final String VERSION="version";
	private static final String PK="pk";
	private static final String FK="fk";
	
	
	
	@Override
	public BoDefPo parse(String json) {
		
		if(StringUtil.isEmpty(json)) return null;		
		
		Map<String, Object> boDefJson= JacksonUtil.toMap(json);
		
		return parseBoDef(boDefJson);
	}
	
	@Override
	public BoDefPo parseBoDef(Map<String, Object> boDefJson) {
		
		if(BeanUtils.isEmpty(boDefJson)) return null;
		
		BoDefPo po=new BoDefPo();			
		// Creation time is always set to now; any time present in the JSON is not read.
		po.setCreateTime(new Date());
		
		// Missing `status`, `isCreateTable`, `boType` and `state` get the defaults passed here:
		// ACTIVED, "N", OBJECT and NEW.
		po.setStatus(MapUtil.getString(boDefJson, STATUS,BoStatus.ACTIVED.value(),true));
		po.setIsCreateTable(MapUtil.getString(boDefJson, IS_CREATE_TABLE,"N",true));
		
		po.setId(MapUtil.getString(boDefJson, "id"));		
		po.setName(MapUtil.getString(boDefJson, "name"));
		po.setCode(MapUtil.getString(boDefJson, "code"));
		po.setVersion(MapUtil.getInteger(boDefJson,VERSION));		
		po.setTblName(MapUtil.getString(boDefJson, "tblName"));
		po.setDesc(MapUtil.getString(boDefJson, "desc"));
		String boType = MapUtil.getString(boDefJson, BOTYPE,BoType.OBJECT.getValue(),true);
		po.setBoType(boType);
		// Must run after the `isCreateTable` read above, because an OUT type forces "Y" whatever
		// the JSON says.
		if (BoType.OUT.getValue().equals(boType)) {
			po.setIsCreateTable("Y");
		}
		po.setState(MapUtil.getString(boDefJson, STATE,BoState.NEW.getValue(),true));		
		po.setDsAlias(MapUtil.getString(boDefJson, DSALIAS));
		po.setDsName(MapUtil.getString(boDefJson, DSNAME));
		
		po.setPk(MapUtil.getString(boDefJson, PK));
		po.setTypeId(MapUtil.getString(boDefJson, TYPEID));
		// `options` arrives as a nested structure and is stored as a JSON string; `getBoDef` turns
		// it back into a map.
		po.setOptions(JacksonUtil.toJsonString(MapUtil.get(boDefJson, OPTIONS)));
		po.setFk(MapUtil.getString(boDefJson, FK));
		po.setFromAttr(MapUtil.getString(boDefJson, FROMATTR));
		po.setRelation(MapUtil.getString(boDefJson, RELATION));
		
		po.setDataFormat(MapUtil.getString(boDefJson, DATA_FORMAT));
		
		// Attributes are parsed before sub-definitions because each child's `fkRelAttribute` is
		// looked up among this parent's attributes by the child's `fromAttr`.
		if(boDefJson.containsKey(ATTRS)){
			parseBoAttrs(po, boDefJson);	
		}	
		
		if(boDefJson.containsKey(SUB_BODEFS)){
			
			List<Object> subBoDefsJson= (List<Object>) MapUtil.get(boDefJson, SUB_BODEFS,List.class,null);
			
			List<BoDefPo> subDefList=new ArrayList<BoDefPo>();
			
			// Each child is parsed by the same method, so nesting of any depth is handled and each
			// child gets its own defaults.
			for(int i=0;i<subBoDefsJson.size();i++){
				Object json = subBoDefsJson.get(i);
				
				BoDefPo subDef= parseBoDef((Map<String, Object>) json);
				
				subDef.setFkRelAttribute(po.getAttr(subDef.getFromAttr()));
				
				subDefList.add(subDef);
			}
			
			po.setSubDefList(subDefList);				
		}	
		
		
		return po;
	}
	
	/**
	 * 解析BO属性
	 * 
	 * @param po
	 * @param boDefJson
	 */
	private void parseBoAttrs(BoDefPo po, Map<String, Object> boDefJson) {
		// Falls back to an empty list when the key holds no usable value, which gives the
		// definition an empty attribute list.
		List<Map<String, Object>> attrsJson=MapUtil.get(boDefJson,ATTRS,null,new ArrayList<Map<String, Object>>());
		
		List<BoAttributePo> attrList=new ArrayList<BoAttributePo>();
			
		for(int i=0;i<attrsJson.size();i++){			
			Map<String, Object> attrJson = attrsJson.get(i);
			
			BoAttributePo attr= BoDefUtil.parseBoAttr(attrJson);
			if(attr !=null){
				// The sequence number is the index in the JSON list, not in the result. For attrs
				// [a, rejected, c], a gets 0 and c gets 2.
				attr.setSn(i);
				attrList.add(attr);
			}				
		}
		
		po.setAttrList(attrList);
	}
	
	@Override
	public String load(BoDefPo po) {
		// A null definition yields an empty string rather than "null" or an exception.
		if(po==null) return "";
		
		Map<String, Object> jsonObject= getBoDef(po);
		if(jsonObject !=null ){
			return JacksonUtil.toJsonString(jsonObject);
		}
		
		return "";
	}
	
	private Map<String, Object> getBoDef(BoDefPo po) {
		return getBoDef(po,"Y");
	}
	
	/**
	 * `isMain` is passed down as "N" for every sub-definition, so only the top-level call is
	 * marked "Y".
	 */
	private Map<String, Object> getBoDef(BoDefPo po,String isMain) {
		if(po==null) return null;
		Map<String, Object> boDefJson=new HashMap<String, Object>();
		
		boDefJson.put("id", po.getId());
		boDefJson.put("name", po.getName());
		boDefJson.put("code", po.getCode());
		
		boDefJson.put("isMain", isMain);
		boDefJson.put("tblName", po.getTblName());
		boDefJson.put("desc", po.getDesc());
		boDefJson.put(DATA_FORMAT, po.getDataFormat());
		boDefJson.put(BOTYPE, po.getBoType());
		boDefJson.put(STATE, po.getState());
		boDefJson.put(STATUS, po.getStatus());
		boDefJson.put(IS_CREATE_TABLE, po.getIsCreateTable());
		boDefJson.put(DSALIAS, po.getDsAlias());
		boDefJson.put(DSNAME, po.getDsName());
		
		boDefJson.put(PK, po.getPk());
		boDefJson.put(TYPEID, po.getTypeId());
		boDefJson.put(OPTIONS, JacksonUtil.toMap(po.getOptions()));
		boDefJson.put(FK, po.getFk());
		boDefJson.put(FROMATTR, po.getFromAttr());
		boDefJson.put(RELATION, po.getRelation());
		
		boDefJson.put(VERSION, po.getVersion());
		
		// `attrs` is always written, as an empty list when there are none, while `subBoDefs` is
		// written only when children exist.
		List<Map<String, Object>> attrs=getAttrList(po.getAttrList());
		boDefJson.put(ATTRS,attrs);
		
		List<Map<String, Object>>  subDefs=getSubDefList(po.getSubDefList());
		if(BeanUtils.isNotEmpty(subDefs)){
			boDefJson.put(SUB_BODEFS,subDefs);
		}
		
		return boDefJson;
	}

	private List<Map<String, Object>> getAttrList(List<BoAttributePo> attrList) {
		List<Map<String, Object>> attrs=new ArrayList<Map<String, Object>>();
		if(BeanUtils.isEmpty(attrList)) return attrs;
		
		for(BoAttributePo attrPo:attrList){
			Map<String, Object> attr=getBoAttribute(attrPo);
			
			if(attr !=null){
				attrs.add(attr);
			}
		}
		return attrs;
	}
	
	private Map<String, Object> getBoAttribute(BoAttributePo attrPo) {
		if(attrPo ==null) return null;
		
		// Round-trips the attribute through a JSON string, so the map's keys and values are those
		// Jackson produces for `BoAttributePo`.
		return JacksonUtil.toMap(JacksonUtil.toJsonString(attrPo));
	}
	
	private List<Map<String, Object>> getSubDefList(List<BoDefPo> subDefList) {
		// Returns null rather than an empty list, which lets `getBoDef` leave out the `subBoDefs`
		// key.
		if(BeanUtils.isEmpty(subDefList)) return null;
		
		List<Map<String, Object>> subDefs=new ArrayList<Map<String, Object>>();
		
		for(BoDefPo po:subDefList){
			subDefs.add(getBoDef(po,"N"));
		}
		
		return subDefs;
	}


	@Override
	public DataFormat getDataFormat() {
		return DataFormat.JACKSON;
	}
	
	@Override
	public BoDefPo parseFromDB(String json) {
		
		if(StringUtil.isEmpty(json)) return null;		
		
		Map<String, Object> boDefJson= JacksonUtil.toMap(json);
		
		return parseBoDefFromDB(boDefJson);
	}
	

	@Override
	public BoDefPo parseBoDefFromDB(Map<String, Object> boDefJson) {
		
		// Emptiness is checked with `JacksonUtil` here, unlike `parseBoDef`, which uses
		// `BeanUtils`.
		if(JacksonUtil.isEmpty(boDefJson)) return null;
		
		BoDefPo po=new BoDefPo();			
		po.setCreateTime(new Date());
		
		po.setStatus(MapUtil.getString(boDefJson, STATUS,BoStatus.ACTIVED.value(),true));
		po.setIsCreateTable(MapUtil.getString(boDefJson, IS_CREATE_TABLE,"N",true));
		
		// Table-description JSON carries no separate name, so both name and description come from
		// `tableDesc`, and the code comes from `tableName`.
		po.setName(MapUtil.getString(boDefJson, "tableDesc"));
		po.setCode(MapUtil.getString(boDefJson, "tableName"));	
		po.setDesc(MapUtil.getString(boDefJson, "tableDesc"));
		po.setBoType(MapUtil.getString(boDefJson, BOTYPE,BoType.OBJECT.getValue(),true));
		po.setState(MapUtil.getString(boDefJson, STATE,BoState.NEW.getValue(),true));		
		po.setDsAlias(MapUtil.getString(boDefJson, DSALIAS));
		po.setDsName(MapUtil.getString(boDefJson, DSNAME));
		
		// The "" default keeps `toLowerCase` from meeting null. Names are lowercased before
		// `dbFieldToField` converts them to field codes.
		po.setPk(StringDBUtil.dbFieldToField(MapUtil.getString(boDefJson, PK,"").toLowerCase()));
		po.setTypeId(MapUtil.getString(boDefJson, TYPEID));
		// Unlike `parseBoDef`, `options` is kept as the raw string without re-serialising.
		po.setOptions(MapUtil.getString(boDefJson, OPTIONS));
		po.setFk(StringDBUtil.dbFieldToField(MapUtil.getString(boDefJson, FK,"").toLowerCase()));
		po.setFromAttr(StringDBUtil.dbFieldToField(MapUtil.getString(boDefJson, FROMATTR,"").toLowerCase()));
		po.setRelation(MapUtil.getString(boDefJson, RELATION));
		
		// Data format defaults to JSON when the key is missing.
		po.setDataFormat(MapUtil.getString(boDefJson, DATA_FORMAT,DataFormat.JSON.value(),true));
		
		if(boDefJson.containsKey(ATTRS)){
			parseBoAttrsFromDB(po, boDefJson);	
		}	
		
		if(boDefJson.containsKey(SUB_BODEFS)){
			
			List<Object> subBoDefsJson= (List<Object>) MapUtil.get(boDefJson, SUB_BODEFS,List.class,null);
			
			List<BoDefPo> subDefList=new ArrayList<BoDefPo>();
			
			for(int i=0;i<subBoDefsJson.size();i++){
				Object json = subBoDefsJson.get(i);
				
				// Children parsed from DB output get no `fkRelAttribute` link, unlike children
				// parsed by `parseBoDef`.
				BoDefPo subDef= parseBoDefFromDB((Map<String, Object>) json);
				subDefList.add(subDef);
			}
			
			po.setSubDefList(subDefList);				
		}	
		
		
		return po;
	}
	
	/**
	 * 解析DB输出的 bo属性
	 * 
	 * @param po
	 * @param boDefJson
	 */
	@SuppressWarnings("unchecked")
	private void parseBoAttrsFromDB(BoDefPo po, Map<String, Object> boDefJson) {
		List<Object> attrsJson=(List<Object>) MapUtil.get(boDefJson,ATTRS,List.class,new ArrayList<Object>());
		
		List<BoAttributePo> attrList=new ArrayList<BoAttributePo>();
			
		for(int i=0;i<attrsJson.size();i++){			
			Object attrJson = attrsJson.get(i);
			
			BoAttributePo attr= parseBoAttrFromDB((Map<String, Object>) attrJson);
			
			if(null!=attr){
				// Each attribute gets a freshly generated id, since DB output carries none.
				attr.setId(UniqueIdUtil.getId());
				attrList.add(attr);
			}				
		}
		
		// Runs once over the complete list, after every attribute has been built.
		BoDefUtil.handleRepeatBoAttrCode(attrList);
		po.setAttrList(attrList);
	}
	
	private  BoAttributePo parseBoAttrFromDB(Map<String, Object> columnJson) {
		
		if(columnJson==null) return null;
		
		BoAttributePo po=new BoAttributePo();
		
		// The code is the lowercased, converted column name, while `fieldName` keeps the column
		// name exactly as given.
		po.setCode(StringDBUtil.dbFieldToField(MapUtil.getString(columnJson, "code").toLowerCase()));
		po.setFieldName(MapUtil.getString(columnJson, "code"));
	
		// `BoDefUtil` fills the remaining attribute properties from the same column map.
		BoDefUtil.setPoAttrs(columnJson, po);		
        
		return po;
	}


	@Override
	public void updateFromTable(BoDefPo po,Map<String, Table> tableMap) {
		
		if(BeanUtils.isEmpty(po)|| BeanUtils.isEmpty(tableMap)) return;
		
		// Only definitions whose id is a key in `tableMap` are rebuilt. Children are visited only
		// through a matched parent, so a matching child under an unmatched parent is left
		// unchanged.
		if(tableMap.containsKey(po.getId())){
			Table table= tableMap.get(po.getId());
			List<Column> cols=table.getColumnList();
			parseBoAttrsFromTable(po, cols);
			
			if(BeanUtils.isNotEmpty(po.getSubDefList())){
				List<BoDefPo> subDefs = po.getSubDefList();
				for(BoDefPo subDef :subDefs){
					updateFromTable(subDef,tableMap);
				}
				
			}
		}		
	}
	
	private void parseBoAttrsFromTable(BoDefPo po, List<Column> cols) {
		
		List<BoAttributePo> attrList=new ArrayList<BoAttributePo>();
					
		for(int i=0;i<cols.size();i++){						
			BoAttributePo attr= parseBoAttrFromTable(cols.get(i));
			if(null!=attr){
				attr.setId(UniqueIdUtil.getId());
				attrList.add(attr);
			}				
		}	
		
		BoDefUtil.handleRepeatBoAttrCode(attrList);
		// Replaces the whole attribute list, so attributes not backed by a column are dropped.
		po.setAttrList(attrList);
	}
	
	private BoAttributePo parseBoAttrFromTable(Column col) {
		
		if(col==null) return null;
		
		BoAttributePo po=new BoAttributePo();
		
		po.setCode(StringDBUtil.dbFieldToField(col.getName().toLowerCase()));
		po.setFieldName(col.getName());
		po.setName(col.getComment());
		po.setDesc(col.getComment());
		po.setType("base");
		String dataType = col.getColumnType();
		po.setDataType(dataType);
		// Timestamp, datetime, date and time columns become "date"; number, numeric and int become
		// "number"; any other column type is kept as the raw type.
		if("timestamp".equals(dataType) || "datetime".equals(dataType) || "date".equals(dataType)
				|| "time".equals(dataType)){
			po.setDataType("date");
		}else if("number".equals(dataType)||"numeric".equals(dataType)||"int".equals(dataType)){
			po.setDataType("number");
		}

		// Integer length wins when positive; otherwise the character length is used.
		int attrLength = col.getIntLen() > 0 ? col.getIntLen():col.getCharLen();
		int precision = col.getDecimalLen();

		// The number branch tests the normalized type, so "numeric" and "int" take it too.
		if ("varchar".equals(dataType)) {
			// For varchar a non-positive length defaults to 200; column types other than varchar
			// and the number group get no length set.
			if (attrLength <= 0)
				attrLength = 200;
			po.setAttrLength(attrLength);
		} else if ("number".equals(po.getDataType())) {
			// Example: a "numeric" column with both lengths 0 and decimal length -1 ends with data
			// type "number", length 18 and precision 0.
			if (attrLength <= 0)
				attrLength = 18;
			po.setAttrLength(attrLength);
			if (precision < 0)
				precision = 0;
			po.setPrecision(precision);
		}
        po.setIsNull(col.getIsNull());
        po.setIsIndex(col.getIsIndex());
        
		return po;
	}

	

}
