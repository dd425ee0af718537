/* Stand-in for the scheduler's job: the scheduler makes the named class with its no-argument constructor and calls run with the job's id. */
package com.zoho.scheduler;

public interface RunnableJob {
	void run(long jobId) throws Exception;
}
