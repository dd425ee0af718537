/* Stand-in for the sign-in service's security helpers: the inter-service signature (HMAC-SHA256 of
 * the issue time with isc.secret of the account settings, valid for isc.validity.seconds), the
 * running request, and a content-based MIME type check for audio and video files. */
package com.adventnet.iam.security;

import com.adventnet.iam.AccountStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Hex;

public class SecurityUtil {

	private static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST = new ThreadLocal<>();

	private static byte[] processSecret;

	public static void setCurrentRequest(HttpServletRequest request) {
		if (request == null) {
			CURRENT_REQUEST.remove();
		} else {
			CURRENT_REQUEST.set(request);
		}
	}

	public static HttpServletRequest getCurrentRequest() {
		return CURRENT_REQUEST.get();
	}

	private static synchronized byte[] getSecret() {
		String secret = AccountStore.get("isc.secret");
		if (secret != null) {
			return secret.getBytes(StandardCharsets.UTF_8);
		}
		if (processSecret == null) {
			processSecret = new byte[32];
			new SecureRandom().nextBytes(processSecret);
		}
		return processSecret;
	}

	private static String hmac(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(getSecret(), "HmacSHA256"));
			return Hex.encodeHexString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A signature "<issued ms>-<hmac>" that this server accepts from its own services. */
	public static String sign() {
		String issued = String.valueOf(System.currentTimeMillis());
		return issued + "-" + hmac(issued);
	}

	public static boolean isValidSignature(String signature) {
		if (signature == null || signature.indexOf('-') < 1) {
			return false;
		}
		String issued = signature.substring(0, signature.indexOf('-'));
		long validity = Long.parseLong(AccountStore.get("isc.validity.seconds", "600")) * 1000;
		try {
			long age = System.currentTimeMillis() - Long.parseLong(issued);
			return age >= 0 && age <= validity && MessageDigest.isEqual(hmac(issued).getBytes(StandardCharsets.US_ASCII),
					signature.substring(issued.length() + 1).getBytes(StandardCharsets.US_ASCII));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The MIME type found from the file's leading bytes, else from its name. */
	public static String getMimeTypeUsingTika(File file, String fileName) throws IOException {
		byte[] head = new byte[64];
		int n;
		try (InputStream in = new FileInputStream(file)) {
			n = in.readNBytes(head, 0, head.length);
		}
		String name = fileName == null ? "" : fileName.toLowerCase();
		String ascii = new String(head, 0, n, StandardCharsets.ISO_8859_1);
		if (ascii.startsWith("ID3") || (n > 1 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0)) {
			return "audio/mpeg";
		}
		if (ascii.startsWith("RIFF") && n >= 12) {
			String form = ascii.substring(8, 12);
			if (form.equals("WAVE")) {
				return "audio/vnd.wave";
			}
			if (form.equals("AVI ")) {
				return "video/x-msvideo";
			}
		}
		if (n >= 12 && ascii.startsWith("ftyp", 4)) {
			String brand = ascii.substring(8, 12);
			if (brand.startsWith("M4A")) {
				return "audio/mp4";
			}
			if (brand.startsWith("qt")) {
				return "video/quicktime";
			}
			if (brand.startsWith("M4V")) {
				return "video/x-m4v";
			}
			if (brand.startsWith("3g")) {
				return "video/3gpp";
			}
			return "video/mp4";
		}
		if (n >= 4 && ascii.startsWith("\u0030\u0026\u00B2\u0075")) {
			return name.endsWith(".wmv") ? "video/x-ms-wmv" : "video/x-ms-asf";
		}
		if (n >= 4 && ascii.startsWith("\u001A\u0045\u00DF\u00A3")) {
			return ascii.contains("webm") ? "video/webm" : "video/x-matroska";
		}
		if (n >= 4 && head[0] == 0 && head[1] == 0 && head[2] == 1 && ((head[3] & 0xFF) == 0xBA || (head[3] & 0xFF) == 0xB3)) {
			return "video/mpeg";
		}
		String byName = URLConnection.guessContentTypeFromName(name);
		return byName == null ? "application/octet-stream" : byName;
	}
}
