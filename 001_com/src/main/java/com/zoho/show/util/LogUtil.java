/*
 * Renders an exception and its stack trace as one string for logging, delegating the work to
 * IOUtil.
 */
package com.zoho.show.util;

import com.zoho.components.server.util.IOUtil;

/**
 * Logging helpers.
 */
public class LogUtil {

	/**
	 * The exception with its stack trace, as text for a log line.
	 */
	public static String getExceptionAsString(Exception e) {
		return IOUtil.getExceptionAsString(e);
	}
}
