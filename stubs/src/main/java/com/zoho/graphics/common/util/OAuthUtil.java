/* Stand-in for the graphics library's OAuth helper: trades a refresh token for an access token at the accounts server named by the settings. */
package com.zoho.graphics.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class OAuthUtil {

	public static String generateAccessToken(String clientId, String clientSecret, String refreshToken, String accountsDomain) throws Exception {
		String base = accountsDomain.contains("://") ? accountsDomain : "https://" + accountsDomain;
		String body = "grant_type=refresh_token&client_id=" + enc(clientId) + "&client_secret=" + enc(clientSecret)
				+ "&refresh_token=" + enc(refreshToken);
		HttpURLConnection conn = (HttpURLConnection) new URL(base + "/oauth/v2/token").openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try {
			try (OutputStream os = conn.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
			if (conn.getResponseCode() >= 400) {
				throw new IOException("Token request answered " + conn.getResponseCode());
			}
			try (InputStream is = conn.getInputStream()) {
				JSONObject resp = new JSONObject(IOStreamUtils.getContentAsString(is, false));
				if (!resp.has("access_token")) {
					throw new IOException("No access token in reply: " + resp.optString("error"));
				}
				return resp.getString("access_token");
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String enc(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}
}
