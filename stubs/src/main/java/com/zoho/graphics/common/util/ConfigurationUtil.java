/*
 * Stand-in for the graphics library's settings reader. Settings are plain property files:
 * loadConfiguration reads <confDir>/configuration.properties and then every *.properties file
 * of the application's folder (in name order, later files win); loadPropertiesFromDir reads
 * every *.properties file of a folder. A key found in none of them is looked up in the container's
 * settings.
 */
package com.zoho.graphics.common.util;

import com.zoho.conf.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigurationUtil {

	private static final Logger LOGGER = Logger.getLogger(ConfigurationUtil.class.getName());

	public static Properties allProperties = new Properties();

	public static void loadConfiguration(String confFilesPath, String appPropFilePath) throws IOException {
		File conf = new File(confFilesPath, "configuration.properties");
		if (conf.isFile()) {
			allProperties.putAll(IOStreamUtils.getPropertiesFromFile(conf.getPath()));
		} else {
			LOGGER.log(Level.INFO, "No configuration file {0}", conf.getPath());
		}
		loadPropertiesFromDir(appPropFilePath);
	}

	public static void loadPropertiesFromDir(String dirPath) throws IOException {
		File[] files = new File(dirPath).listFiles((dir, name) -> name.endsWith(".properties"));
		if (files == null) {
			LOGGER.log(Level.INFO, "No settings folder {0}", dirPath);
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			allProperties.putAll(IOStreamUtils.getPropertiesFromFile(file.getPath()));
		}
	}

	/** The loaded setting, else the container's setting of that name (com.zoho.conf.Configuration), else null. */
	public static String getProperty(String key) {
		String value = allProperties.getProperty(key);
		return (value != null) ? value : Configuration.getString(key);
	}
}
