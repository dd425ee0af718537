/* Stand-in for the graphics library's text encoding helpers (HTML, URI, quotes, file names). */
package com.zoho.graphics.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class EncodingUtil {

	/** Escapes the HTML special characters &, <, >, " and '. */
	public static String escapeHTMLContent(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Reverses escapeHTMLContent, including decimal and hexadecimal character references. */
	public static String unescapeHTMLContent(String str) {
		if (str == null || str.indexOf('&') < 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			int semi = (c == '&') ? str.indexOf(';', i) : -1;
			if (semi > i && semi - i <= 10) {
				String ent = str.substring(i + 1, semi);
				String rep = null;
				switch (ent) {
					case "amp": rep = "&"; break;
					case "lt": rep = "<"; break;
					case "gt": rep = ">"; break;
					case "quot": rep = "\""; break;
					case "apos": rep = "'"; break;
					default:
						try {
							if (ent.startsWith("#x") || ent.startsWith("#X")) {
								rep = new String(Character.toChars(Integer.parseInt(ent.substring(2), 16)));
							} else if (ent.startsWith("#")) {
								rep = new String(Character.toChars(Integer.parseInt(ent.substring(1))));
							}
						} catch (IllegalArgumentException e) {
							rep = null;
						}
				}
				if (rep != null) {
					sb.append(rep);
					i = semi + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/** Encodes a value as the browser's encodeURIComponent does. */
	public static String encodeURIComponent(String str) {
		if (str == null) {
			return null;
		}
		return URLEncoder.encode(str, StandardCharsets.UTF_8).replace("+", "%20").replace("%21", "!").replace("%27", "'")
				.replace("%28", "(").replace("%29", ")").replace("%7E", "~");
	}

	/** Escapes single quotes with a backslash. */
	public static String escapeSingleQuote(String str) {
		return str == null ? null : str.replace("'", "\\'");
	}

	/** Drops double quotes. */
	public static String removeDoubleQuote(String str) {
		return str == null ? null : str.replace("\"", "");
	}

	/** Drops control characters such as new lines, tabs and carriage returns. */
	public static String removeEscapeSequences(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!Character.isISOControl(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Text for XML written with output escaping switched off: markup characters become entities,
	 * well-formed surrogate pairs (emoji) become character references, lone surrogates are dropped.
	 */
	public static String escapeForEmoji(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isHighSurrogate(c)) {
				if (i + 1 < str.length() && Character.isLowSurrogate(str.charAt(i + 1))) {
					sb.append("&#").append(Character.toCodePoint(c, str.charAt(i + 1))).append(';');
					i++;
				}
			} else if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (!Character.isLowSurrogate(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** A file name safe in a Content-Disposition header: UTF-8 percent-encoded. */
	public static String getEncodedFileName(String fileName) throws UnsupportedEncodingException {
		return encodeURIComponent(fileName);
	}

	/**
	 * With replaceAll, every character a file system refuses in names (\ / : * ? " < > |) becomes
	 * an underscore; without it, / : * ? < > | are dropped and backslashes and quotes are kept.
	 */
	public static String replaceSpecialCharactersForDocName(String name, boolean replaceAll) {
		if (name == null) {
			return null;
		}
		return replaceAll ? name.replaceAll("[\\\\/:*?\"<>|]", "_") : name.replaceAll("[/:*?<>|]", "");
	}

	/** Parses a query string (a=1&b=2) into a map of decoded names and values. */
	public static Map<String, String> parseQueryString(String query) {
		Map<String, String> params = new HashMap<>();
		if (query == null || query.isEmpty()) {
			return params;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String val = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
		}
		return params;
	}
}
