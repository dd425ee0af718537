/*
 * Stand-in for the container's bean lookup: a bean name maps to the implementation class that
 * server.home/conf/beans.properties names (Name=fully.qualified.Impl). A class with a public
 * (String) constructor gets one instance per data space, made with the space; any other class gets
 * one instance, made with its no-argument constructor.
 */
package com.adventnet.mfw.bean;

import com.zoho.sas.container.AppResources;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class BeanUtil {
	private static final Map<String, Object> BEANS = new ConcurrentHashMap<>();
	private static Properties beanClasses;
	private static String loadedFrom;

	private BeanUtil() {
	}

	public static Object lookup(String beanName) throws Exception {
		return lookup(beanName, null);
	}

	public static Object lookup(String beanName, String space) throws Exception {
		Class<?> impl = implementation(beanName);
		Constructor<?> withSpace = null;
		try {
			withSpace = impl.getConstructor(String.class);
		} catch (NoSuchMethodException e) {
			// one instance for all spaces
		}
		String key = withSpace == null ? beanName : beanName + "\u0000" + space;
		Object bean = BEANS.get(key);
		if (bean == null) {
			Object made = withSpace == null ? impl.getConstructor().newInstance() : withSpace.newInstance(space);
			bean = BEANS.putIfAbsent(key, made);
			if (bean == null) {
				bean = made;
			}
		}
		return bean;
	}

	private static synchronized Class<?> implementation(String beanName) throws Exception {
		String home = AppResources.getProperty("server.home");
		if (!home.equals(loadedFrom)) {
			Properties p = new Properties();
			try (InputStream in = Files.newInputStream(new File(home, "conf" + File.separator + "beans.properties").toPath())) {
				p.load(in);
			}
			beanClasses = p;
			loadedFrom = home;
			BEANS.clear();
		}
		String className = beanClasses.getProperty(beanName);
		if (className == null) {
			throw new Exception("No bean named " + beanName + " in " + home + "/conf/beans.properties");
		}
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return Class.forName(className.trim(), true, loader != null ? loader : BeanUtil.class.getClassLoader());
	}
}
