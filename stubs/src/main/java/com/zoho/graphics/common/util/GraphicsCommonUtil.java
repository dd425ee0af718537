/* Stand-in for the graphics library's common helpers: content checksums. */
package com.zoho.graphics.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GraphicsCommonUtil {

	/**
	 * Hex SHA-256 of the stream's remaining content. When the stream is kept open and supports
	 * marks, it is rewound afterwards so it can be read again.
	 */
	public static String createSHA256CheckSum(InputStream is, boolean closeStream) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		boolean rewind = !closeStream && is.markSupported();
		if (rewind) {
			is.mark(Integer.MAX_VALUE);
		}
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				digest.update(buf, 0, n);
			}
		} finally {
			if (rewind) {
				is.reset();
			}
			if (closeStream) {
				is.close();
			}
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
