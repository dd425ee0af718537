/* Stand-in for the scheduler's periodic repetition: a named period in seconds; a common one is seen from every pool. */
package com.zoho.scheduler;

public class PeriodicRepetition {
	private final String name;
	private int periodicity;
	private boolean isCommon;

	public PeriodicRepetition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPeriodicity(int periodicity) {
		this.periodicity = periodicity;
	}

	public int getPeriodicity() {
		return periodicity;
	}

	public void setIsCommon(boolean isCommon) {
		this.isCommon = isCommon;
	}

	public boolean isCommon() {
		return isCommon;
	}
}
