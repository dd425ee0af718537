/*
 * Declares add, fetch and delete operations for pool jobs, keyed by a show identifier plus long
 * pool and job ids.
 */
package com.zoho.show.server.db.api;

import java.util.Map;

public interface ThreadPoolWarmUpAPI {
	long addThreadPoolJob( String showIdentifier, long poolId, String fileName, String directoryName ) throws Exception;
	Map getThreadPoolJob( String showIdentifier, long poolId, long jobId ) throws Exception;
	void deleteThreadPool(String showIdentifier, long poolId , long jobId) throws Exception ;
	void deleteAllThreadPoolWarmUp( String showIdentifier, long poolId ) throws Exception;
	/**
	 * This is the only method here without throws Exception, so implementations cannot throw
	 * checked exceptions from it.
	 */
	void checkAndScheduleDummyJob(String showIdentifier, long poolId , long jobId );
}
