/* Stand-in for the graphics library's network helpers: plain HTTP GET, the request path and this server's address. */
package com.zoho.graphics.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class NetworkUtils {

	/** GETs url?params and returns the body. */
	public static String executeGet(String url, String params) throws IOException {
		return executeGet(url, params, null);
	}

	/** GETs url?params with the given headers and returns the body; a reply of 400 or above throws. */
	public static String executeGet(String url, String params, Map<String, String> headers) throws IOException {
		String fullUrl = url;
		if (params != null && !params.isEmpty()) {
			String query = params.startsWith("&") ? params.substring(1) : params;
			fullUrl = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				if (header.getValue() != null) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
		}
		try {
			int code = conn.getResponseCode();
			if (code >= 400) {
				throw new IOException("GET " + url + " answered " + code);
			}
			try (InputStream is = conn.getInputStream()) {
				return IOStreamUtils.getContentAsString(is, false);
			}
		} finally {
			conn.disconnect();
		}
	}

	/** The path the client asked for (the original one when the request was forwarded). */
	public static String getRequestUri(HttpServletRequest request) {
		Object forwarded = request.getAttribute("javax.servlet.forward.request_uri");
		return (forwarded != null) ? forwarded.toString() : request.getRequestURI();
	}

	public static String getServerIPAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (IOException e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}
}
