/* Stand-in for the graphics library's HTTP response helpers (cache, CORS and HSTS headers, text replies). */
package com.zoho.graphics.common.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponseUtil {

	/** Lets the browser cache the reply for the given number of seconds. */
	public static void setCacheHeaders(HttpServletResponse response, long maxAgeSeconds) {
		response.setHeader("Cache-Control", "public, max-age=" + maxAgeSeconds);
		response.setDateHeader("Expires", System.currentTimeMillis() + maxAgeSeconds * 1000L);
	}

	public static void setHSTSHeaders(HttpServletResponse response) {
		response.setHeader("Strict-Transport-Security", "max-age=31536000; includeSubDomains");
	}

	/** Allows the request's origin when its host is one of the comma-separated allowed domains (or a sub-domain of one). */
	public static void setAccesControlOriginHeaders(HttpServletRequest request, HttpServletResponse response, String allowedDomains) {
		String origin = request.getHeader("Origin");
		if (origin == null || allowedDomains == null) {
			return;
		}
		String host;
		try {
			host = new URI(origin).getHost();
		} catch (Exception e) {
			return;
		}
		if (host == null) {
			return;
		}
		for (String domain : allowedDomains.split(",")) {
			domain = domain.trim();
			if (!domain.isEmpty() && (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
				response.setHeader("Access-Control-Allow-Origin", origin);
				response.setHeader("Access-Control-Allow-Credentials", "true");
				response.addHeader("Vary", "Origin");
				return;
			}
		}
	}

	/** Writes the text as the reply body. */
	public static void writeResponse(HttpServletResponse response, String content) throws IOException {
		if (response.getCharacterEncoding() == null) {
			response.setCharacterEncoding("UTF-8");
		}
		PrintWriter writer = response.getWriter();
		writer.write(content == null ? "" : content);
		writer.flush();
	}
}
