/*
 * Keeps a table of jobs submitted to warm-up thread pools and drives a two-stage notify cycle over
 * it. addThreadPoolJob inserts a row and returns its generated id. When a job finishes,
 * checkAndScheduleDummyJob finds the job's row by PARENT_JOBID and submits a WarmUpJobNotify job
 * to the row's pool under that id; when the notify job finishes, it deletes the row by that id.
 * deleteAllThreadPoolWarmUp purges rows older than a cutoff time. All access goes through the
 * per-space persistence named by showIdentifier.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.scheduler.JobsUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.server.db.api.ThreadPoolWarmUpAPI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Bean "ThreadPoolWarmUpAPI": JobsUtil records each job it submits to a warm-up pool as a
 * ThreadPoolWarmUpTable row (PARENT_JOBID the job, THREADPOOLNAME, CLASSNAME, UPLOADED_TIME). When
 * such a job ends, a WarmUpJobNotify job is put on the same pool under the row's THREADPOOL_JOBID;
 * when that one ends, the row goes.
 */
public class ThreadPoolWarmUpAPIImpl implements ThreadPoolWarmUpAPI {
	/**
	 * Used only by checkAndScheduleDummyJob, which logs failures instead of throwing them.
	 */
	private static Logger logger = Logger.getLogger(ThreadPoolWarmUpAPIImpl.class.getName());

	/**
	 * Returns the THREADPOOL_JOBID of the new row; fileName is the job class, directoryName the pool.
	 */
	@Override
	public long addThreadPoolJob( String showIdentifier, long poolId, String fileName, String directoryName ) throws Exception {
		// Rows live in the persistence of the given space, so later lookups and deletes must pass
		// the same showIdentifier.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(showIdentifier);
		DataObject data = persistence.constructDataObject();
		Row row = new Row("ThreadPoolWarmUpTable");
		row.set("PARENT_JOBID", poolId);
		row.set("CLASSNAME", fileName);
		row.set("THREADPOOLNAME", directoryName);
		// UPLOADED_TIME holds wall-clock milliseconds, and deleteAllThreadPoolWarmUp compares it
		// against its cutoff.
		row.set("UPLOADED_TIME", System.currentTimeMillis());
		data.addRow(row);
		persistence.add(data);
		// THREADPOOL_JOBID is not set above; it is read back from the DataObject after add. The
		// value is unboxed to long, so a missing value would throw NullPointerException.
		return (Long) data.getRow("ThreadPoolWarmUpTable").get("THREADPOOL_JOBID");
	}

	@Override
	public Map getThreadPoolJob( String showIdentifier, long poolId, long jobId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteThreadPool(String showIdentifier, long poolId , long jobId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Deletes the rows added before the time poolId.
	 */
	@Override
	public void deleteAllThreadPoolWarmUp( String showIdentifier, long poolId ) throws Exception {
		// The comparison is strictly less than, so a row stamped exactly at the cutoff stays.
		// Example: cutoff 1000 removes a row at 999 but keeps one at 1000.
		Criteria cri = new Criteria(Column.getColumn("ThreadPoolWarmUpTable", "UPLOADED_TIME"), poolId, QueryConstants.LESS_THAN);
		GraphicsPersistence.getInstance().getPersistence(showIdentifier).delete(cri);
	}

	/**
	 * poolId is the job that ended, jobId the warm-up job that ended (0 for none).
	 */
	@Override
	public void checkAndScheduleDummyJob(String showIdentifier, long poolId , long jobId ) {
		// Every failure in either step is caught and logged, so the caller never receives an
		// exception from this method.
		try {
			// Zero means there is no finished job to notify for. The two checks are independent,
			// so one call can both schedule a notify job and delete a row.
			if (poolId != 0) {
				Criteria cri = new Criteria(Column.getColumn("ThreadPoolWarmUpTable", "PARENT_JOBID"), poolId, QueryConstants.EQUAL);
				Row row = QueryUtil.getRow("ThreadPoolWarmUpTable", cri, showIdentifier);
				if (row != null) {
					// This id becomes the notify job's id, so when that job ends it comes back
					// here as jobId.
					long threadPoolJobId = (Long) row.get("THREADPOOL_JOBID");
					// The notify job goes to the same pool the original job was recorded under in
					// THREADPOOLNAME.
					JobsUtil.submitOneTimeJob((String) row.get("THREADPOOLNAME"), "com.adventnet.zoho.show.server.scheduler.WarmUpJobNotify", threadPoolJobId, 0L, null, null, true);
				}
			}
			if (jobId != 0) {
				Criteria cri = new Criteria(Column.getColumn("ThreadPoolWarmUpTable", "THREADPOOL_JOBID"), jobId, QueryConstants.EQUAL);
				// Removes the row once its notify job has ended, which closes the cycle. If no row
				// matches, nothing is deleted.
				GraphicsPersistence.getInstance().getPersistence(showIdentifier).delete(cri);
			}
		} catch (Exception e) {
			// The four values are passed as strings for the {0} to {3} placeholders, and the
			// exception is turned into text for the message.
			logger.log(Level.SEVERE, "Exception while scheduling the warm-up job. Space : {0}, JobId : {1}, WarmUpJobId : {2}, Exception : {3}", new String[]{showIdentifier, String.valueOf(poolId), String.valueOf(jobId), IOUtil.getExceptionAsString(e)});
		}
	}

}
