/*
 * Stand-in for the graphics library's listener registry: event type (Integer) to a Vector of
 * EventListener instances, read once from SERVER_HOME/conf/zohoshow/eventlisteners.properties
 * ("<eventType>=<listener class>[,<listener class>...]"); without that file no event has
 * listeners.
 */
package com.zoho.graphics.common.events;

import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.IOStreamUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GraphicsEventListener {

	private static final Logger LOGGER = Logger.getLogger(GraphicsEventListener.class.getName());

	public static Map listenerList = load();

	private static Map load() {
		Map<Integer, Vector<EventListener>> listeners = new HashMap<>();
		String path = BuildConstants.SERVER_HOME + "/conf/zohoshow/eventlisteners.properties";
		if (!new File(path).isFile()) {
			return Collections.unmodifiableMap(listeners);
		}
		try {
			Properties props = IOStreamUtils.getPropertiesFromFile(path);
			for (String key : props.stringPropertyNames()) {
				Vector<EventListener> list = new Vector<>();
				for (String className : props.getProperty(key).split(",")) {
					if (!className.trim().isEmpty()) {
						list.add((EventListener) Class.forName(className.trim()).getDeclaredConstructor().newInstance());
					}
				}
				listeners.put(Integer.valueOf(key.trim()), list);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Event listeners in " + path + " could not be loaded", e);
		}
		return Collections.unmodifiableMap(listeners);
	}
}
