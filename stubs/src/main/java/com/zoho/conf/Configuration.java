/*
 * Stand-in for the container's settings: server.home/conf/configuration.properties (read again
 * when the server home changes); a JVM system property of the same name wins over the file.
 */
package com.zoho.conf;

import com.zoho.sas.container.AppResources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Configuration {
	private static final Logger LOGGER = Logger.getLogger(Configuration.class.getName());
	private static Properties properties = new Properties();
	private static String loadedFrom;

	private Configuration() {
	}

	private static synchronized Properties properties() {
		String home = AppResources.getProperty("server.home");
		if (!home.equals(loadedFrom)) {
			Properties p = new Properties();
			File file = new File(home, "conf" + File.separator + "configuration.properties");
			if (file.isFile()) {
				try (InputStream in = Files.newInputStream(file.toPath())) {
					p.load(in);
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Cannot read settings " + file, e);
				}
			} else {
				LOGGER.log(Level.WARNING, "No settings file {0}", file);
			}
			properties = p;
			loadedFrom = home;
		}
		return properties;
	}

	public static String getString(String key) {
		String value = System.getProperty(key);
		return value != null ? value : properties().getProperty(key);
	}

	public static String getString(String key, String defaultValue) {
		String value = getString(key);
		return value != null ? value : defaultValue;
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(trim(getString(key)));
	}

	public static boolean getBoolean(String key, String defaultValue) {
		return Boolean.parseBoolean(trim(getString(key, defaultValue)));
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = getString(key);
		return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
	}

	public static int getInteger(String key) {
		return Integer.parseInt(trim(getString(key)));
	}

	public static int getInteger(String key, int defaultValue) {
		String value = getString(key);
		return value != null ? Integer.parseInt(value.trim()) : defaultValue;
	}

	public static long getLong(String key) {
		return Long.parseLong(trim(getString(key)));
	}

	public static long getLong(String key, long defaultValue) {
		String value = getString(key);
		return value != null ? Long.parseLong(value.trim()) : defaultValue;
	}

	private static String trim(String value) {
		return value == null ? null : value.trim();
	}
}
