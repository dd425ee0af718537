/*
 * Stand-in for the graphics library's column-store client start-up. No column store serves
 * this installation; starting the service records the product it was started for, and the
 * file store (Store) keeps the data such a store would.
 */
package com.zoho.graphics.common.service;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class HBaseServiceUtil {

	private static final Logger LOGGER = Logger.getLogger(HBaseServiceUtil.class.getName());
	private static final Set<String> STARTED = ConcurrentHashMap.newKeySet();

	public static void startHBaseService(String productName) {
		if (STARTED.add(productName)) {
			LOGGER.info("Data service started for " + productName + " (local file store)");
		}
	}
}
