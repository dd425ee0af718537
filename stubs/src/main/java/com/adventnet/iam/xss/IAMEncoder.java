/* Stand-in for the sign-in service's XSS encoder: HTML attribute encoding (every character other
 * than letters, digits and , . - _ becomes a character reference). */
package com.adventnet.iam.xss;

public class IAMEncoder {

	public static String encodeHTMLAttribute(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		value.codePoints().forEach(c -> {
			if (Character.isLetterOrDigit(c) || c == ',' || c == '.' || c == '-' || c == '_') {
				sb.appendCodePoint(c);
			} else {
				sb.append("&#x").append(Integer.toHexString(c)).append(';');
			}
		});
		return sb.toString();
	}
}
