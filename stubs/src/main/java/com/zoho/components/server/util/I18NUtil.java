/*
 * Stand-in for the shared components' i18n helper. Keys look like "show.<module>.<name>"; the
 * second part names the module. Messages are kept per locale as module -> key -> text.
 * Client (JS) messages are whatever was merged into jsLangMap; server messages are read on
 * first use from the ViewFactory's "server" folders: MessageResources.properties, overlaid by
 * MessageResources_<lang>.properties and MessageResources_<lang>_<COUNTRY>.properties.
 */
package com.zoho.components.server.util;

import com.zoho.components.server.view.ViewBuilder;
import com.zoho.components.server.view.ViewFactory;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class I18NUtil {

	private static final Logger LOGGER = Logger.getLogger(I18NUtil.class.getName());

	/** Locale -> module -> key -> text, for the client. */
	public static ConcurrentHashMap jsLangMap = new ConcurrentHashMap<>();

	private static final ConcurrentHashMap<Locale, ConcurrentHashMap<String, ConcurrentHashMap<String, String>>> SERVER_MAP = new ConcurrentHashMap<>();

	/** {"MODULE": second part of the key, "KEY": the whole key}. */
	public static HashMap<String, String> splitModuleAndGetKey(String fullKey) {
		String[] parts = fullKey.split("\\.");
		if (parts.length < 3) {
			throw new IllegalArgumentException("Key without module: " + fullKey);
		}
		HashMap<String, String> split = new HashMap<>();
		split.put("MODULE", parts[1]);
		split.put("KEY", fullKey);
		return split;
	}

	/** Merges each locale's module maps of langs into target. */
	public static void mergeLocaleKeysInfo(ConcurrentHashMap target, ConcurrentHashMap<Locale, Map> langs) {
		for (Map.Entry<Locale, Map> lang : langs.entrySet()) {
			ConcurrentHashMap<String, ConcurrentHashMap<String, String>> modules =
					(ConcurrentHashMap<String, ConcurrentHashMap<String, String>>) target.computeIfAbsent(lang.getKey(), l -> new ConcurrentHashMap<>());
			for (Object o : lang.getValue().entrySet()) {
				Map.Entry<String, Map<String, String>> module = (Map.Entry<String, Map<String, String>>) o;
				modules.computeIfAbsent(module.getKey(), m -> new ConcurrentHashMap<>()).putAll(module.getValue());
			}
		}
	}

	public static ConcurrentHashMap getModuleProperties(String language, String country, String module, boolean forClient) {
		return getModuleProperties(new Locale(language, country == null ? "" : country), module, forClient);
	}

	/** {module: its keys} for the locale (falling back to the language alone, then to the base messages), or null when the module has none. */
	public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> getModuleProperties(Locale locale, String module, boolean forClient) {
		Map<String, ConcurrentHashMap<String, String>> modules = forClient ? clientModules(locale) : serverModules(locale);
		if (modules == null || modules.get(module) == null) {
			return null;
		}
		ConcurrentHashMap<String, ConcurrentHashMap<String, String>> result = new ConcurrentHashMap<>();
		result.put(module, modules.get(module));
		return result;
	}

	private static Map<String, ConcurrentHashMap<String, String>> clientModules(Locale locale) {
		Map<String, ConcurrentHashMap<String, String>> modules = (Map) jsLangMap.get(locale);
		if (modules == null) {
			modules = (Map) jsLangMap.get(new Locale(locale.getLanguage()));
		}
		return modules;
	}

	private static Map<String, ConcurrentHashMap<String, String>> serverModules(Locale locale) {
		return SERVER_MAP.computeIfAbsent(locale, I18NUtil::loadServerMessages);
	}

	private static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> loadServerMessages(Locale locale) {
		ConcurrentHashMap<String, ConcurrentHashMap<String, String>> modules = new ConcurrentHashMap<>();
		ViewFactory factory = ViewBuilder.getViewFactory();
		if (factory == null) {
			LOGGER.log(Level.WARNING, "No view factory set; no server messages for {0}", locale);
			return modules;
		}
		String[] dirs = factory.getResourcesDirectories().get("server");
		if (dirs == null) {
			return modules;
		}
		for (String dir : dirs) {
			String base = factory.getResourcesPath() + File.separator + dir + File.separator + "MessageResources";
			addFile(modules, base + ".properties");
			if (!locale.getLanguage().isEmpty()) {
				addFile(modules, base + "_" + locale.getLanguage() + ".properties");
				if (!locale.getCountry().isEmpty()) {
					addFile(modules, base + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties");
				}
			}
		}
		return modules;
	}

	private static void addFile(ConcurrentHashMap<String, ConcurrentHashMap<String, String>> modules, String path) {
		if (!new File(path).isFile()) {
			return;
		}
		try {
			Properties props = IOUtil.loadProperties(path);
			for (String fullKey : props.stringPropertyNames()) {
				try {
					HashMap<String, String> split = splitModuleAndGetKey(fullKey);
					modules.computeIfAbsent(split.get("MODULE"), m -> new ConcurrentHashMap<>()).put(split.get("KEY"), props.getProperty(fullKey));
				} catch (IllegalArgumentException e) {
					LOGGER.log(Level.FINE, "Skipped key {0}", fullKey);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Messages in " + path + " could not be read", e);
		}
	}

	/** The key's text, or the key itself when there is none. */
	public static String getString(ConcurrentHashMap<String, ConcurrentHashMap<String, String>> keys, String key) {
		if (keys == null) {
			return key;
		}
		String module;
		try {
			module = splitModuleAndGetKey(key).get("MODULE");
		} catch (IllegalArgumentException e) {
			return key;
		}
		Map<String, String> moduleKeys = keys.get(module);
		String value = (moduleKeys == null) ? null : moduleKeys.get(key);
		return (value == null) ? key : value;
	}

	/** The key's text with {0}, {1}... replaced by the arguments. */
	public static String getString(ConcurrentHashMap<String, ConcurrentHashMap<String, String>> keys, String key, String[] args) {
		String text = getString(keys, key);
		return (args == null || args.length == 0) ? text : MessageFormat.format(text, (Object[]) args);
	}
}
