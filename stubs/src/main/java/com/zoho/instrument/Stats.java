/* Stand-in for the instrumentation library's counters: named in-process counters, readable by name. */
package com.zoho.instrument;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Stats {

	private static final Map<String, AtomicLong> COUNTERS = new ConcurrentHashMap<>();

	public static void increment(String name, long by) {
		COUNTERS.computeIfAbsent(name, n -> new AtomicLong()).addAndGet(by);
	}

	public static long get(String name) {
		AtomicLong counter = COUNTERS.get(name);
		return (counter == null) ? 0 : counter.get();
	}
}
