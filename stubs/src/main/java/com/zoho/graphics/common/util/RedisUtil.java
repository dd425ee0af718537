/* Stand-in for the graphics library's shared cache: an in-process key/value cache whose entries may expire after a number of seconds. */
package com.zoho.graphics.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedisUtil {

	private static final class Entry {
		final String value;
		final long expiresAt;

		Entry(String value, long expiresAt) {
			this.value = value;
			this.expiresAt = expiresAt;
		}
	}

	private static final Map<String, Entry> CACHE = new ConcurrentHashMap<>();

	/** The cached value, or null when absent or expired. */
	public static String readString(String key) {
		Entry entry = CACHE.get(key);
		if (entry == null) {
			return null;
		}
		if (entry.expiresAt > 0 && System.currentTimeMillis() >= entry.expiresAt) {
			CACHE.remove(key, entry);
			return null;
		}
		return entry.value;
	}

	/** Caches the value with no expiry. */
	public static void writeString(String key, String value) {
		CACHE.put(key, new Entry(value, 0L));
	}

	/** Caches the value for the given number of seconds. */
	public static void writeString(String key, String value, int expirySeconds) {
		long expiresAt = expirySeconds > 0 ? System.currentTimeMillis() + expirySeconds * 1000L : 0L;
		CACHE.put(key, new Entry(value, expiresAt));
	}

	public static void delete(String key) {
		CACHE.remove(key);
	}
}
