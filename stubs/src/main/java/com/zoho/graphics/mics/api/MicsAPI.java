/*
 * Stand-in for the graphics library's in-product usage tracking (bean "MicsAPI"): each watched
 * feature use is recorded as one JSON line in the log.
 */
package com.zoho.graphics.mics.api;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MicsAPI {

	private static final Logger LOGGER = Logger.getLogger(MicsAPI.class.getName());

	public void watch(String featureName, JSONObject trackObj, long zuid, long ownerId, String planType, Map userAgent, String remoteAddress, int serviceOrgType) {
		JSONObject entry = new JSONObject();
		entry.put("feature", featureName);
		entry.put("data", trackObj);
		entry.put("zuid", zuid);
		entry.put("owner", ownerId);
		entry.put("plan", planType);
		entry.put("userAgent", userAgent);
		entry.put("remoteAddress", remoteAddress);
		entry.put("serviceOrgType", serviceOrgType);
		entry.put("time", System.currentTimeMillis());
		LOGGER.info(entry.toString());
	}
}
