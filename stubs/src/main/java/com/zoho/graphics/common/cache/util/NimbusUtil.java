/* Stand-in for the graphics library's image cache purge: asks the image cache service at the given domain (from the settings) to drop the listed entries under the path. */
package com.zoho.graphics.common.cache.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class NimbusUtil {

	private static final Logger LOGGER = Logger.getLogger(NimbusUtil.class.getName());

	public static void purgeNimbusCache(String domain, JSONArray keys, String path) {
		if (domain == null || domain.isEmpty()) {
			LOGGER.log(Level.INFO, "No image cache domain set; nothing to purge for {0}", keys);
			return;
		}
		String base = domain.contains("://") ? domain : "https://" + domain;
		HttpURLConnection conn = null;
		try {
			JSONObject body = new JSONObject();
			body.put("path", path);
			body.put("keys", keys);
			conn = (HttpURLConnection) new URL(base + "/purge").openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/json");
			try (OutputStream os = conn.getOutputStream()) {
				os.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int code = conn.getResponseCode();
			if (code >= 400) {
				LOGGER.log(Level.WARNING, "Image cache purge answered {0}", code);
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Image cache purge failed", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
