/* Stand-in for the scheduler's job description: the id handed to the job, the RunnableJob class and the time (ms since 1970) of its first run. */
package com.zoho.scheduler;

public abstract class Job {
	private final long jobId;
	private final String className;
	private long timeOfExecution = System.currentTimeMillis();

	protected Job(long jobId, String className) {
		this.jobId = jobId;
		this.className = className;
	}

	public long getJobId() {
		return jobId;
	}

	public String getClassName() {
		return className;
	}

	public void setTimeOfExecution(long timeOfExecution) {
		this.timeOfExecution = timeOfExecution;
	}

	public long getTimeOfExecution() {
		return timeOfExecution;
	}
}
