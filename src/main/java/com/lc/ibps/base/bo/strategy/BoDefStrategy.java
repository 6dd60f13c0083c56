/*
 * Contract for one storage format of definitions. parse and parseBoDef read definition JSON,
 * parseFromDB and parseBoDefFromDB read a table description, load writes a definition back as
 * JSON, getDataFormat names the format, and updateFromTable rebuilds attributes from table
 * metadata, which the tests key by definition id.
 */
package com.lc.ibps.base.bo.strategy;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.framework.table.model.Table;

import java.util.Map;

/**
 * 业务对象定义的数据格式策略：在定义与其 JSON 之间转换
 */
public interface BoDefStrategy {

	BoDefPo parse(String json);

	BoDefPo parseBoDef(Map<String, Object> boDefJson);

	String load(BoDefPo po);

	DataFormat getDataFormat();

	BoDefPo parseFromDB(String json);

	BoDefPo parseBoDefFromDB(Map<String, Object> boDefJson);

	void updateFromTable(BoDefPo po, Map<String, Table> tableMap);
}
