/*
 * Spring component that keeps the application context in a static field so static code can read
 * configuration. Spring sets the field when it creates the bean and clears it on shutdown; outside
 * that window getProperty returns the default.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.util.string.StringUtil;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有 Spring 上下文，供静态代码读取配置
 */
@Component
public class AppUtil implements ApplicationContextAware, DisposableBean {

	/**
	 * Static and shared by all callers; if several contexts create this bean, the one set last is
	 * kept.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	/**
	 * 上下文关闭后不再使用它
	 */
	@Override
	public void destroy() {
		context = null;
	}

	/**
	 * 从 Spring 环境读取配置，没有上下文或没有值时返回默认值，emptyToDefault 为 true 时空值也返回默认值
	 */
	public static String getProperty(String key, String defaultValue, boolean emptyToDefault) {
		// Example: with emptyToDefault true, a property set to "" yields defaultValue; with false
		// it yields "".
		String value = context == null ? null : context.getEnvironment().getProperty(key);
		if (value == null || (emptyToDefault && StringUtil.isEmpty(value))) {
			return defaultValue;
		}
		return value;
	}
}
