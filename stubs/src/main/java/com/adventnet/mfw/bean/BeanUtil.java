/*
 * Stand-in for the container's bean lookup: a bean name maps to the implementation class that
 * server.home/conf/beans.properties names (Name=fully.qualified.Impl). A class with a public
 * (String) constructor gets one instance per data space, made with the space; any other class gets
 * one instance, made with its no-argument constructor. A bean looked up with a data space holds
 * that space for the calls made through it (a proxy of its interfaces binds the space to the
 * calling thread for the call), so the space-less persistence inside it reads that space.
 */
package com.adventnet.mfw.bean;

import com.zoho.sas.container.AppResources;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BeanUtil {
	private static final Map<String, Object> BEANS = new ConcurrentHashMap<>();
	private static final ThreadLocal<String> SPACE = new ThreadLocal<>();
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
		Set<Class<?>> interfaces = new LinkedHashSet<>();
		for (Class<?> c = impl; c != null; c = c.getSuperclass()) {
			interfaces.addAll(Arrays.asList(c.getInterfaces()));
		}
		if (space == null || interfaces.isEmpty()) {
			return bean;
		}
		Object target = bean;
		return Proxy.newProxyInstance(impl.getClassLoader(), interfaces.toArray(new Class<?>[0]), (proxy, method, args) -> {
			String outer = SPACE.get();
			SPACE.set(space);
			try {
				return method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			} finally {
				SPACE.set(outer);
			}
		});
	}

	/** The data space of the bean whose call the current thread is in, or null outside such a call. */
	public static String getBoundSpace() {
		return SPACE.get();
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
