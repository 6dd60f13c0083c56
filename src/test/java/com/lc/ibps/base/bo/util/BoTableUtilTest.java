/*
 * Tests BoTableUtil: filterTableColumn pruning columns whose attrCode matches no attribute across
 * a table and its child tables, or pruning a model by a business table; reading table and column
 * names from ALTER TABLE CHANGE statements; and digging the SQLException or the SQL text out of
 * Spring data-access exceptions.
 */
package com.lc.ibps.base.bo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.BadSqlGrammarException;

class BoTableUtilTest {

	/**
	 * Columns are named F_ plus the attribute code and collected into an ArrayList so the filter
	 * can remove entries from it.
	 */
	static BoTablePo table(String name, String... attrCodes) {
		BoTablePo table = new BoTablePo();
		table.setName(name);
		table.setColumnList(Stream.of(attrCodes).map(code -> {
			Column col = new Column();
			col.setName("F_" + code);
			col.setAttrCode(code);
			return col;
		}).collect(Collectors.toCollection(ArrayList::new)));
		return table;
	}

	/**
	 * Minimal definition: code, boType and attributes that carry only their codes.
	 */
	static BoDefPo def(String code, String boType, String... attrCodes) {
		BoDefPo def = new BoDefPo();
		def.setCode(code);
		def.setBoType(boType);
		def.setAttrList(Stream.of(attrCodes).map(c -> {
			BoAttributePo attr = new BoAttributePo();
			attr.setCode(c);
			return attr;
		}).collect(Collectors.toList()));
		return def;
	}

	static List<String> attrCodes(Table table) {
		return table.getColumnList().stream().map(Column::getAttrCode).collect(Collectors.toList());
	}

	@Test
	void dropsColumnsWithoutAttributeInTableAndSubTables() {
		BoTablePo main = table("t_order", "id", "gone", "amount");
		// T_item pairs with the object child item, and ext, named without a prefix, with the out
		// child ext; each holds a column gone that has no attribute.
		BoTablePo item = table("T_item", "sku", "gone");
		BoTablePo ext = table("ext", "note", "gone");
		main.setSubTableList(List.of(item, ext));
		BoDefPo boDef = def("order", "object", "id", "amount");
		// missing is a child definition with no table; the filter is expected to skip it without
		// failing.
		boDef.setSubDefList(List.of(def("item", "object", "sku"), def("ext", "out", "note"), def("missing", "object")));
		BoTableUtil.filterTableColumn(main, boDef);
		// Only gone is dropped, and the remaining columns keep their order.
		assertEquals(List.of("id", "amount"), attrCodes(main));
		assertEquals(List.of("sku"), attrCodes(item));
		assertEquals(List.of("note"), attrCodes(ext));
	}

	@Test
	void dropsModelColumnsMissingFromBoTable() {
		Table model = table("t", "a", "b", "c");
		// Overload taking the business table first: model columns whose attrCode is absent from it
		// are removed, so b goes and the model's own order a, c is kept.
		BoTableUtil.filterTableColumn(table("t", "c", "a"), model);
		assertEquals(List.of("a", "c"), attrCodes(model));
	}

	@Test
	void parsesNamesFromAlterTableChange() {
		// Backquoted CHANGE statement: the expected column is the old name c1, not the new c2.
		String sql = "alter table `t_a` change `c1` `c2` int not null";
		assertEquals("t_a", BoTableUtil.parseTableNameFromSQL(sql));
		assertEquals("c1", BoTableUtil.parseColumnNameFromSQL(sql));
		// A statement that does not match, or null, gives the placeholder texts 未知表 and 未知字段.
		assertEquals("未知表", BoTableUtil.parseTableNameFromSQL("ALTER TABLE t_a ADD c1 int"));
		assertEquals("未知字段", BoTableUtil.parseColumnNameFromSQL("ALTER TABLE t_a ADD c1 int"));
		assertEquals("未知表", BoTableUtil.parseTableNameFromSQL(null));
	}

	@Test
	void findsSqlExceptionAndSqlInCauseChain() {
		// SQLException built with SQL state 22004 and the vendor code held in
		// MYSQL_ER_INVALID_USE_OF_NULL.
		SQLException sqlEx = new SQLException("Invalid use of NULL value", "22004", BoTableUtil.MYSQL_ER_INVALID_USE_OF_NULL);
		// The SQLException two causes down is found and returned as the same object; a chain
		// without one gives null.
		assertSame(sqlEx, BoTableUtil.findSQLException(new RuntimeException(new IllegalStateException(sqlEx))));
		assertNull(BoTableUtil.findSQLException(new RuntimeException(new IllegalStateException())));

		BadSqlGrammarException bad = new BadSqlGrammarException("alter", "ALTER TABLE a CHANGE b c int", sqlEx);
		// The SQL is taken from the BadSqlGrammarException cause when one is present.
		assertEquals("ALTER TABLE a CHANGE b c int", BoTableUtil.extractSqlFromException(new DataIntegrityViolationException("x", bad)));
		// Otherwise it is cut from the message between "SQL [" and "]", with surrounding spaces
		// trimmed.
		assertEquals("ALTER TABLE t CHANGE x y int", BoTableUtil.extractSqlFromException(
				new DataIntegrityViolationException("StatementCallback; SQL [ ALTER TABLE t CHANGE x y int ]; Invalid use of NULL value")));
		// No SQL in the message, or a null message, gives an empty string.
		assertEquals("", BoTableUtil.extractSqlFromException(new DataIntegrityViolationException("no statement")));
		assertEquals("", BoTableUtil.extractSqlFromException(new DataIntegrityViolationException(null)));
	}
}
