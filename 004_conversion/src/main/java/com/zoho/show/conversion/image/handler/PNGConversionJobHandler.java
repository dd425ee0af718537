/*
 * Runs one scheduled PNG conversion job. It loads the job record by id, reads the format, image
 * id, owner space, retry count, status and a JSON field holding docId, and then updates the queue
 * entry before converting. checkAndUpdateStatus must run first. It marks a pending job (status 0)
 * as started and counts a retry for a job already at status 1. A job at status 1 with three or
 * more retries is removed from the scheduler and metadata table, and run then returns without
 * converting. Otherwise the conversion runs as a PNGConversionThreadPoolHandler on its own thread,
 * bounded by a configured timeout in minutes.
 */
package com.zoho.show.conversion.image.handler;

import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.scheduler.JobScheduler;
import com.zoho.scheduler.RunnableJob;
import com.zoho.show.conversion.common.api.util.ConversionAPILookup;
import com.zoho.show.server.db.api.PNGConversionAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.vo.PNGConversionVO;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PNGConversionJobHandler implements RunnableJob{
    
    private static final Logger LOGGER = Logger.getLogger(PNGConversionJobHandler.class.getName());

    @Override
    public void run(long jobId) throws Exception {
        
        // A null record means there is nothing to run, so the job returns without touching the
        // queue.
        PNGConversionVO pngConversionVO = ShowCommonAPI.getInstance().getPNGConversionAPI().getConversionVO(jobId);
        
        if(pngConversionVO == null) {
            LOGGER.log(Level.INFO, "Getting PNGConversion VO is null :: jobId - {0}", new String[] { String.valueOf(jobId) });
            return;
        }
        
        String format = pngConversionVO.getFileExtn();
        Long imageId = pngConversionVO.getImageId();
        String dbSpace = pngConversionVO.getAuthorName();
        int retries = pngConversionVO.getRetried();
        int status = pngConversionVO.getStatus();
        String additionalInfo = pngConversionVO.getAdditionalInfo();
        JSONObject jsonObject = new JSONObject(additionalInfo);
        // getLong throws if docId is missing or not numeric, so such a job fails before any status
        // update.
        Long docId = jsonObject.getLong("docId");
        
        LOGGER.log(Level.INFO,
                "PNGConversion Job Details for the (job id = {0}) :: imageId - {1}, docId - {2}, dbSpace - {3}, format - {4}, status - {5} , retried = {6}",
                new String[] { String.valueOf(jobId), String.valueOf(imageId), String.valueOf(docId), dbSpace,
                        format, String.valueOf(status), String.valueOf(retries)});
        
        // Both this call and the check below use the status and retries read above, not the
        // updated values. For example, status 1 with retries 2 stores RETRIED 3 and still
        // converts, while the next run sees 3, deletes the job and stops here.
        checkAndUpdateStatus(jobId, dbSpace, status, retries);
        if (status == 1 && retries >= 3) {
            return;
        }

        PNGConversionThreadPoolHandler pngConversionThreadPoolHandler = new PNGConversionThreadPoolHandler(jobId, imageId, docId, format, dbSpace);
        // Parsed with Long.valueOf, so a non-numeric setting throws NumberFormatException. The
        // default is 15 minutes.
        String time = Configuration.getString("PNG_CONVERSION_TIMEOUT", "15"); //No I18N
        executeJobWithTimeOut(jobId, pngConversionThreadPoolHandler, Long.valueOf(time), TimeUnit.MINUTES);
        
    }
    
    /**
     * This method checks whether the job has been in progress state or the has reached the max re-tries. If the job is still in progess, then it increases
     * retried field</br>
     * If the job is reached max re-tries, then it delete the job 
     * 
     * @param jobId
     * @param dbSpace
     * @param status
     * @param retries
     * @throws Exception 
     */
    private void checkAndUpdateStatus(Long jobId, String dbSpace, int status, int retries)
            throws Exception {
        // The user is resolved from the VO's author name, which the caller passes as dbSpace.
        UserInfo userInfo = AuthSettings.getUserClass(7).getUserInfo(dbSpace);
        Map<String, Object> values = new HashMap<>();

        // Any status other than 0 or 1 leaves values empty, so no update is written.
        if (status == 1) {
            if (retries >= 3) {

                LOGGER.log(Level.INFO,
                        "Reached max-tries {0} attempting conversion (Conversion ID = {1}). Hence, removing the job",
                        new String[] { String.valueOf(retries), String.valueOf(jobId) });

                /**
                 * Delete job from scheduler, conversionMeta table
                 */
                String poolName = ConfigurationUtil.getProperty("Scheduler_PNGConversionJobs");
                // Removes the job from the scheduler pool named in configuration, so it is not run
                // again.
                JobScheduler.getInstance(poolName).delete(jobId);
                PNGConversionAPI pngConversionAPI = ShowCommonAPI.getInstance().getPNGConversionAPI();
                pngConversionAPI.deleteConversionMetaData(userInfo, jobId);
                return;
            }
            LOGGER.log(Level.INFO, "PNGConversion job (Conversion ID = {0}) is in progress.", new String[] { String.valueOf(jobId) });
            // Only the local copy grows; the caller's retries stays unchanged.
            retries = retries + 1;
            values.put("RETRIED", retries);

        } else if (status == 0) {
            values.put("STATUS", 1);
        }
        // Skips the database call when nothing changed.
        if (!values.isEmpty()) {
            ConversionAPILookup.getInstance().getConversionDBNTAPI(userInfo.getResourceSpace())
                    .updatePNGConversionQueue(userInfo, jobId, values);
        }

    }

    /**
     * This method executes the job with the time-out.
     * 
     * @param jobId
     * @param task
     * @param timeout
     * @param timeUnit
     */
    @SuppressWarnings("rawtypes")
    public void executeJobWithTimeOut(long jobId, Callable task, Long timeout, TimeUnit timeUnit) {

        // Each job gets its own single-thread executor, so the timeout bounds only this task.
        final ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(task);
        LOGGER.log(Level.INFO, "The job = {0} has been submitted", new String[] { String.valueOf(jobId) });
        // shutdown accepts no more tasks but lets the submitted one finish, and awaitTermination
        // then waits up to the timeout.
        pool.shutdown();
        try {
            if (!pool.awaitTermination(timeout, timeUnit)) {
                // shutdownNow interrupts the worker thread. The task then ends early only if it is
                // blocked in or checks for an interruptible call.
                pool.shutdownNow();
                LOGGER.log(Level.INFO, "The job = {0} has been terminated", new String[] { String.valueOf(jobId) });
            }
        } catch (InterruptedException ie) {
            LOGGER.log(Level.SEVERE, "InterruptedException has occurred for the job - {0}",
                    new String[] { String.valueOf(jobId) });
            // Restores the interrupt flag cleared by the catch, so the calling thread still sees
            // it.
            Thread.currentThread().interrupt();
        }
    }

}
