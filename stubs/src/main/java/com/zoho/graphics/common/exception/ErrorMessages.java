/*
 * Stand-in for the graphics library's error catalogue. It is read once from
 * SERVER_HOME/conf/zohoshow/errormessages.properties: one line per code, "<code>=<message>",
 * where the message may hold {0}, {1}... for the arguments of the exception.
 */
package com.zoho.graphics.common.exception;

import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.IOStreamUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ErrorMessages {

	private static final Logger LOGGER = Logger.getLogger(ErrorMessages.class.getName());

	/** Code (Integer) to ErrorObject. */
	public static Map errorMsgs = load();

	private static Map load() {
		Map<Integer, ErrorObject> msgs = new HashMap<>();
		String path = BuildConstants.SERVER_HOME + "/conf/zohoshow/errormessages.properties";
		try {
			if (new File(path).isFile()) {
				Properties props = IOStreamUtils.getPropertiesFromFile(path);
				for (String key : props.stringPropertyNames()) {
					int code = Integer.parseInt(key.trim());
					msgs.put(code, new ErrorObject(code, props.getProperty(key)));
				}
			} else {
				LOGGER.log(Level.WARNING, "Error catalogue {0} not found", path);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error catalogue " + path + " could not be read", e);
		}
		return Collections.unmodifiableMap(msgs);
	}
}
