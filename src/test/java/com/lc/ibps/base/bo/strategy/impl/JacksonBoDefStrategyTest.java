/*
 * Tests JacksonBoDefStrategy on a shared sample: a main definition order with id d1 and attributes
 * id and amount, plus one child item with id d2 linked through fromAttr amount. They check the
 * defaults filled on parse, the JSON written by load and a parse-load-parse round trip, reading a
 * definition from a table description, and rebuilding attributes from table metadata keyed by
 * definition id.
 */
package com.lc.ibps.base.bo.strategy.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class JacksonBoDefStrategyTest {

	/**
	 * version is given as text and status as empty, so parse must turn "2" into an Integer and
	 * replace the empty status with actived; the child sets isCreateTable N yet is expected to
	 * come back as Y.
	 */
	private static final String JSON = "{\"id\":\"d1\",\"code\":\"order\",\"version\":\"2\",\"status\":\"\",\"options\":{\"color\":\"red\"},"
			+ "\"attrs\":[{\"code\":\"id\",\"dataType\":\"varchar\"},{\"code\":\"amount\",\"dataType\":\"numeric\"}],"
			+ "\"subBoDefs\":[{\"id\":\"d2\",\"code\":\"item\",\"boType\":\"out\",\"isCreateTable\":\"N\",\"fromAttr\":\"amount\",\"attrs\":[]}]}";

	/**
	 * Created with new, so no Spring context is involved in these tests.
	 */
	private final JacksonBoDefStrategy strategy = new JacksonBoDefStrategy();

	private static List<String> codes(BoDefPo def) {
		return def.getAttrList().stream().map(BoAttributePo::getCode).collect(Collectors.toList());
	}

	@Test
	void parsesBoDefWithDefaultsAndSubDefs() {
		BoDefPo po = strategy.parse(JSON);
		assertEquals("order", po.getCode());
		assertEquals(2, po.getVersion());
		assertEquals("actived", po.getStatus());
		// Absent fields get defaults: isCreateTable N on the main definition, boType object, state
		// new and a set creation time.
		assertEquals("N", po.getIsCreateTable());
		assertEquals("object", po.getBoType());
		assertEquals("new", po.getState());
		assertNotNull(po.getCreateTime());
		// options arrives as an object and is stored as JSON text, so it is compared after turning
		// it back into a map.
		assertEquals(Map.of("color", "red"), JacksonUtil.toMap(po.getOptions()));
		assertEquals(List.of("id", "amount"), codes(po));
		// sn is the position in attrList counted from 0, so amount, the second attribute, has 1.
		assertEquals(1, po.getAttrList().get(1).getSn());
		BoDefPo sub = po.getSubDefList().get(0);
		assertEquals("Y", sub.getIsCreateTable());
		// The child's link must be the very parent attribute named by fromAttr, not a copy.
		assertSame(po.getAttr("amount"), sub.getFkRelAttribute());
		assertNull(strategy.parse(""));
	}

	@Test
	@SuppressWarnings("unchecked")
	void loadsBoDefAsJson() {
		BoDefPo po = strategy.parse(JSON);
		Map<String, Object> json = JacksonUtil.toMap(strategy.load(po));
		// load marks the root definition with isMain Y and each child with N.
		assertEquals("Y", json.get("isMain"));
		assertEquals(Map.of("color", "red"), json.get("options"));
		assertEquals("varchar", ((List<Map<String, Object>>) json.get("attrs")).get(0).get("dataType"));
		Map<String, Object> sub = ((List<Map<String, Object>>) json.get("subBoDefs")).get(0);
		assertEquals("N", sub.get("isMain"));
		// An empty attrs list is written as [], while a child that has no children gets no
		// subBoDefs key at all.
		assertEquals(List.of(), sub.get("attrs"));
		assertFalse(sub.containsKey("subBoDefs"));
		// load of null yields an empty string, not null.
		assertEquals("", strategy.load(null));

		// Round trip: parsing what load wrote keeps attribute codes, options text, children and
		// the child link.
		BoDefPo again = strategy.parse(strategy.load(po));
		assertEquals(codes(po), codes(again));
		assertEquals(po.getOptions(), again.getOptions());
		assertEquals("item", again.getSubDefList().get(0).getCode());
		assertSame(again.getAttr("amount"), again.getSubDefList().get(0).getFkRelAttribute());
	}

	@Test
	void parsesBoDefFromDbDescription() {
		// A table description uses tableName, tableDesc, pk and fk; the codes user_name and
		// USER_NAME collide once normalised.
		BoDefPo po = strategy.parseFromDB("{\"tableName\":\"t_user\",\"tableDesc\":\"用户\",\"pk\":\"USER_ID\",\"fk\":\"ORG_ID\","
				+ "\"attrs\":[{\"code\":\"USER_ID\",\"dataType\":\"varchar\"},{\"code\":\"user_name\"},{\"code\":\"USER_NAME\"}]}");
		assertEquals("t_user", po.getCode());
		assertEquals("用户", po.getName());
		assertEquals("用户", po.getDesc());
		// Column names in pk and fk become camel case: USER_ID to userId and ORG_ID to orgId.
		assertEquals("userId", po.getPk());
		assertEquals("orgId", po.getFk());
		assertEquals("", po.getFromAttr());
		assertEquals("json", po.getDataFormat());
		// Codes are lower-cased with underscores removed, and the later duplicate gets suffix 1:
		// user_name gives username and USER_NAME gives username1, while fieldName keeps USER_NAME.
		assertEquals(List.of("userid", "username", "username1"), codes(po));
		assertEquals("USER_NAME", po.getAttrList().get(2).getFieldName());
		// Each attribute receives its own id.
		assertEquals(3, po.getAttrList().stream().map(BoAttributePo::getId).distinct().count());
		assertNull(strategy.parseFromDB(null));
	}

	@Test
	void rebuildsAttributesFromTableMetadata() {
		BoDefPo po = strategy.parse(JSON);
		// Same JSON but with main id d3, which has no entry in the table map, so its attributes
		// must stay as parsed.
		BoDefPo other = strategy.parse(JSON.replace("\"d1\"", "\"d3\""));
		Column amount = new Column();
		amount.setName("ORDER_AMOUNT");
		amount.setComment("金额");
		amount.setColumnType("numeric");
		// intLen stays at its default 0 and decimalLen is negative, to check the expected length
		// 18 and precision 0.
		amount.setDecimalLen(-1);
		Column due = new Column();
		due.setName("due_at");
		due.setColumnType("datetime");
		due.setCharLen(19);
		Table t1 = new Table();
		t1.setColumnList(List.of(amount, due));
		Table t2 = new Table();
		t2.setColumnList(List.of(due));
		// Tables are keyed by definition id: d1 for the main definition and d2 for its child.
		Map<String, Table> tables = Map.of("d1", t1, "d2", t2);
		strategy.updateFromTable(po, tables);
		strategy.updateFromTable(other, tables);
		// The attribute list is replaced by one attribute per column in column order: ORDER_AMOUNT
		// becomes orderamount and due_at becomes dueat.
		assertEquals(List.of("orderamount", "dueat"), codes(po));
		BoAttributePo first = po.getAttrList().get(0);
		// The column comment becomes the attribute name, datetime maps to data type date, and each
		// new attribute gets an id.
		assertEquals("金额", first.getName());
		assertEquals(18, first.getAttrLength());
		assertEquals(0, first.getPrecision());
		assertEquals("date", po.getAttrList().get(1).getDataType());
		assertNotNull(first.getId());
		assertEquals(List.of("dueat"), codes(po.getSubDefList().get(0)));
		// d3 has no entry, so other keeps its parsed attributes.
		assertEquals(List.of("id", "amount"), codes(other));
	}
}
