/*
 * Command-line demo that reads the UTF-8 file named by the first argument and lets Spring scan
 * com.lc.ibps to obtain the jacksonBoDefStrategy bean. It parses the text into a definition tree,
 * prints that tree, then prints the JSON that load writes back from it, and closes the context
 * through try-with-resources.
 */
package com.lc.ibps.base.bo.example;

import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.strategy.BoDefStrategy;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 示例：由 Spring 创建策略，解析参数指定的业务对象定义 JSON 文件，打印解析结果及其 JSON
 */
public class BoDefExample {

	public static void main(String[] args) throws Exception {
		// args[0] is required; with no argument this throws ArrayIndexOutOfBoundsException before
		// Spring starts.
		String json = Files.readString(Path.of(args[0]), StandardCharsets.UTF_8);
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.lc.ibps")) {
			BoDefStrategy strategy = context.getBean("jacksonBoDefStrategy", BoDefStrategy.class);
			BoDefPo boDef = strategy.parse(json);
			print(boDef, "");
			System.out.println(strategy.load(boDef));
		}
	}

	/**
	 * Prints one line per definition: its code, then " <- " and the linked attribute code when
	 * fkRelAttribute is set. Its attributes follow, then each sub-definition recursively, two
	 * spaces deeper.
	 */
	private static void print(BoDefPo boDef, String indent) {
		BoAttributePo fkRel = boDef.getFkRelAttribute();
		System.out.println(indent + boDef.getCode() + (fkRel == null ? "" : " <- " + fkRel.getCode()));
		if (boDef.getAttrList() != null) {
			for (BoAttributePo attr : boDef.getAttrList()) {
				System.out.println(indent + "  " + attr.getCode() + ": " + attr.getDataType());
			}
		}
		if (boDef.getSubDefList() != null) {
			for (BoDefPo subDef : boDef.getSubDefList()) {
				print(subDef, indent + "  ");
			}
		}
	}
}
