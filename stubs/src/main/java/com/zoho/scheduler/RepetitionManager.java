/* Stand-in for the scheduler's repetitions of a pool (held in memory for the life of the process). */
package com.zoho.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RepetitionManager {
	private static final Map<String, RepetitionManager> MANAGERS = new ConcurrentHashMap<>();
	private static final Map<String, PeriodicRepetition> COMMON = new ConcurrentHashMap<>();
	private final Map<String, PeriodicRepetition> repetitions = new ConcurrentHashMap<>();

	private RepetitionManager() {
	}

	public static RepetitionManager getInstance(String poolName) {
		if (poolName == null) {
			throw new IllegalArgumentException("No pool name");
		}
		return MANAGERS.computeIfAbsent(poolName, p -> new RepetitionManager());
	}

	public void addPeriodic(PeriodicRepetition repetition) {
		(repetition.isCommon() ? COMMON : repetitions).put(repetition.getName(), repetition);
	}

	/** The repetition of that name in this pool or common to all, or null. */
	public PeriodicRepetition getPeriodic(String name) {
		PeriodicRepetition repetition = repetitions.get(name);
		return repetition != null ? repetition : COMMON.get(name);
	}
}
