/*
 * Stand-in for the container's application resources: properties set at run time (setProperty),
 * else the JVM's system properties, else the settings (com.zoho.conf.Configuration).
 * "server.home" is the system property server.home, else the folder home/server under the working
 * directory when it exists, else the working directory itself.
 */
package com.zoho.sas.container;

import com.zoho.conf.Configuration;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppResources {
	private static final Map<String, String> PROPERTIES = new ConcurrentHashMap<>();

	private AppResources() {
	}

	public static String getProperty(String key) {
		String value = PROPERTIES.get(key);
		if (value == null) {
			value = System.getProperty(key);
		}
		if (value == null && "server.home".equals(key)) {
			File home = new File(System.getProperty("user.dir"), "home" + File.separator + "server");
			value = home.isDirectory() ? home.getAbsolutePath() : System.getProperty("user.dir");
		}
		if (value == null) {
			value = Configuration.getString(key);
		}
		return value;
	}

	public static void setProperty(String key, String value) {
		if (value == null) {
			PROPERTIES.remove(key);
		} else {
			PROPERTIES.put(key, value);
		}
	}
}
