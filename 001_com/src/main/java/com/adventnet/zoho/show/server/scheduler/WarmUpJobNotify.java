/*
 * Scheduler job that waits a configurable time and then asks the thread-pool warm-up API to check
 * the given job id and schedule a dummy job for it.
 */
package com.adventnet.zoho.show.server.scheduler;

import com.zoho.conf.Configuration;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.scheduler.RunnableJob;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WarmUpJobNotify implements RunnableJob {
    public static Logger logger = Logger.getLogger(WarmUpJobNotify.class.getName());
    @Override
    public void run(long jobID) throws Exception {
        // Defaults to 5000 ms when WARMUP_JOB_SLEEPTIME is not configured.
        long sleepTime = Configuration.getLong("WARMUP_JOB_SLEEPTIME", 5000);
        // The scheduler thread running this job stays blocked for the whole sleep.
        Thread.sleep(sleepTime);
        logger.log(Level.INFO, "Warmup Job Notify ended for the threadpool job id = {0} sleeptime = {1} ",new String[]{String.valueOf(jobID),String.valueOf(sleepTime)});
        ShowCommonAPI.getInstance().getThreadPoolWarmUpAPI(UserInfo.publicUserOwnerId).checkAndScheduleDummyJob(UserInfo.publicUserOwnerId, 0, jobID);
    }
}
