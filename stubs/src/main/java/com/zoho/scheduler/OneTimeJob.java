/*
 * Stand-in for the scheduler's one-time job. A transaction timeout above 0 (seconds) interrupts a
 * run that takes longer; with a retry repetition, a failed run is tried again after the
 * repetition's period.
 */
package com.zoho.scheduler;

public class OneTimeJob extends Job {
	private int transactionTimeout = -1;
	private String retryRepetition;

	public OneTimeJob(long jobId, String className) {
		super(jobId, className);
	}

	public void setTransactionTimeout(int transactionTimeout) {
		this.transactionTimeout = transactionTimeout;
	}

	public int getTransactionTimeout() {
		return transactionTimeout;
	}

	public void setRetryRepetition(String retryRepetition) {
		this.retryRepetition = retryRepetition;
	}

	public String getRetryRepetition() {
		return retryRepetition;
	}
}
