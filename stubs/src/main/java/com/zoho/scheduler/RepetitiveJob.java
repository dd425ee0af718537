/* Stand-in for the scheduler's repetitive job: runs first at its time of execution, then once every period of its named repetition, until deleted. */
package com.zoho.scheduler;

public class RepetitiveJob extends Job {
	private String repetition;

	public RepetitiveJob(long jobId, String className) {
		super(jobId, className);
	}

	public void setRepetition(String repetition) {
		this.repetition = repetition;
	}

	public String getRepetition() {
		return repetition;
	}
}
