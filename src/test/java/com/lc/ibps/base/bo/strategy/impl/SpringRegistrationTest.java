/*
 * Starts a real Spring context that scans com.lc.ibps with business.table.profix set to W_. It
 * checks that jacksonBoDefStrategy is registered with format JACKSON and that
 * BoTableUtil.filterTableColumn pairs a child table whose name carries that prefix with its child
 * definition.
 */
package com.lc.ibps.base.bo.strategy.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.strategy.BoDefStrategy;
import com.lc.ibps.base.bo.util.BoTableUtil;
import com.lc.ibps.base.framework.table.model.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

class SpringRegistrationTest {

	@Test
	void registersStrategyAndReadsTablePrefixSetting() {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			// The property source is added before scan and refresh so it is in place when beans
			// read the environment; addFirst gives it precedence over every other source.
			context.getEnvironment().getPropertySources()
					.addFirst(new MapPropertySource("test", Map.of("business.table.profix", "W_")));
			context.scan("com.lc.ibps");
			context.refresh();
			BoDefStrategy strategy = context.getBean("jacksonBoDefStrategy", BoDefStrategy.class);
			assertEquals(DataFormat.JACKSON, strategy.getDataFormat());

			BoDefPo boDef = strategy.parse("{\"code\":\"order\",\"attrs\":[],\"subBoDefs\":[{\"code\":\"item\",\"attrs\":[]}]}");
			Column col = new Column();
			col.setAttrCode("gone");
			BoTablePo sub = new BoTablePo();
			// W_ plus the child code item; the test expects this table to be paired with the item
			// definition.
			sub.setName("W_item");
			sub.setColumnList(new ArrayList<>(List.of(col)));
			BoTablePo main = new BoTablePo();
			main.setColumnList(new ArrayList<>());
			main.setSubTableList(List.of(sub));
			BoTableUtil.filterTableColumn(main, boDef);
			// item has no attributes, so its only column, gone, is removed and the list ends
			// empty; the list was built as an ArrayList so it can be changed.
			assertEquals(List.of(), sub.getColumnList());
		}
	}
}
