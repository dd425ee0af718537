/*
 * Registers periodic repetitions with the scheduler, and submits or deletes jobs in named thread
 * pools. The repetition methods first resolve the pool name from configuration and then add a
 * repetition only when checkPeriodicIsExists finds none with that name, so calling them again is
 * harmless. Job methods take the pool name as given. A one-time job can also be recorded with the
 * thread-pool warm-up API after it is submitted.
 */
package com.adventnet.zoho.show.server.scheduler;

import com.adventnet.zoho.show.server.scheduler.constants.RepetitionName;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.scheduler.JobScheduler;
import com.zoho.scheduler.OneTimeJob;
import com.zoho.scheduler.PeriodicRepetition;
import com.zoho.scheduler.RepetitionManager;
import com.zoho.scheduler.RepetitiveJob;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.ThreadPoolWarmUpAPI;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JobsUtil{

    public static Logger logger = Logger.getLogger(JobsUtil.class.getName());

    /**
     * Works like addRepetition("Scheduler_AsyncTask_Thpool", COPY_DOC_IMAGE_NAME, 600, true).
     */
    public static void initCopyDocImageRepetition() throws Exception {
        String asyncTaskPoolName = ConfigurationUtil.getProperty("Scheduler_AsyncTask_Thpool");
        if(!checkPeriodicIsExists(asyncTaskPoolName, RepetitionName.COPY_DOC_IMAGE_NAME)) {
            RepetitionManager repetitonManager = RepetitionManager.getInstance(asyncTaskPoolName);
            PeriodicRepetition periodicRepetition = new PeriodicRepetition(RepetitionName.COPY_DOC_IMAGE_NAME);
            periodicRepetition.setPeriodicity(600);
            periodicRepetition.setIsCommon(true);
            repetitonManager.addPeriodic(periodicRepetition);
        }
    }

    /**
     * poolNameObj is a configuration key, not a pool name. If a repetition with this name already
     * exists, nothing changes, so a different periodicity or isCommon value is not applied to it.
     */
    public static void addRepetition(String poolNameObj, String repetitionName, int periodicityInSec, boolean isCommon) throws Exception {
        String poolName = ConfigurationUtil.getProperty(poolNameObj);
        if(!checkPeriodicIsExists(poolName, repetitionName)) {
            RepetitionManager repetitonManager = RepetitionManager.getInstance(poolName);
            PeriodicRepetition periodicRepetition = new PeriodicRepetition(repetitionName);
            periodicRepetition.setPeriodicity(periodicityInSec);
            periodicRepetition.setIsCommon(isCommon);
            repetitonManager.addPeriodic(periodicRepetition);
        }
    }

    /**
     * Any exception from getInstance or getPeriodic is logged and counted as "not existing", so
     * the caller goes on to create the repetition. Its own getInstance call may then throw to the
     * caller.
     */
    private static boolean checkPeriodicIsExists(String poolName,String repetitionName) {
        boolean isExist = false;
        try {
            RepetitionManager manager = RepetitionManager.getInstance(poolName);
            // RepetitionManager will return null value if periodicRepetition doesn't exist
            if (manager.getPeriodic(repetitionName) != null) {
                isExist = true;
            }
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception : {0} ", new String[]{IOUtil.getExceptionAsString(e)});
        }
        logger.log(Level.INFO, "Is periodicRepetition exist for pool name : {0}, repetition name : {1} : {2}", new String [] {poolName, repetitionName, String.valueOf(isExist)});
        return isExist;
    }

    /**
     * Failures are logged and reported as false instead of being thrown.
     */
    public static boolean deleteJob(long fileID, String poolName){
        try {
            JobScheduler.getInstance(poolName).delete(fileID);
            return true;
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception while deleting job : {0} is : {1}",new String[]{String.valueOf(fileID), IOUtil.getExceptionAsString(e) });
            return false;
        }
    }

    /**
     * Deletes in batches of 100, with a one-second pause after each full batch. For 250 ids, q =
     * 2: [0,100) and [100,200) are deleted, each followed by a sleep, then the remainder
     * [200,250). For exactly 200 ids, the remainder subList(200,200) is empty but is still passed
     * to delete. The batches are subList views, so the caller must not change the list during the
     * call. Any exception, including a null list or an interrupted sleep, returns false, even if
     * earlier batches were already deleted.
     */
    public static boolean deleteJobs(List<Long> fileIDs, String poolName){
        try {
            JobScheduler jobScheduler = JobScheduler.getInstance(poolName);
            int size = fileIDs.size();
            if(size<100) {
                jobScheduler.delete(fileIDs);
            }
            else{
                int max_size = 100;
                int q = size/max_size;
                for(int j=0;j<q;j++){
                    int startIndex = j*max_size;
                    int endIndex =  startIndex + 100;
                    List<Long> subJobList =fileIDs.subList(startIndex,endIndex);
                    jobScheduler.delete(subJobList);
                    Thread.sleep(1000);
                }
                int startIndex = max_size*q;
                int endIndex = size;
                List<Long> subJobList =fileIDs.subList(startIndex,endIndex);
                jobScheduler.delete(subJobList);
            }
            return true;
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception while deleting job : {0}",new String[]{IOUtil.getExceptionAsString(e) });
            return false;
        }
    }

    public static void submitOneTimeJob(String poolName, String className, long userID, long startTimeMillis) throws Exception {
        submitOneTimeJob(poolName, className, userID, startTimeMillis, null);
    }

    public static void submitOneTimeJob(String poolName, String className, long userID, long startTimeMillis,Integer txLimit) throws Exception{
    	submitOneTimeJob(poolName, className, userID, startTimeMillis, txLimit, null );
    }
    public static void submitOneTimeJob(String poolName, String className, long userID, long startTimeMillis,Integer txLimit, String repetionName) throws Exception{
    	submitOneTimeJob(poolName, className, userID, startTimeMillis, txLimit, repetionName, false);
    }

    /**
     * startTimeMillis is a delay from now, not an absolute time: 60000 schedules the job about one
     * minute after submission. The shorter overloads pass null txLimit, null retry repetition and
     * isDummyJob false.
     */
    public static void submitOneTimeJob(String poolName, String className, long userID, long startTimeMillis,Integer txLimit, String repetionName, boolean isDummyJob) throws Exception{
    	OneTimeJob otj = new OneTimeJob (userID,className);
        otj.setTimeOfExecution(System.currentTimeMillis() + startTimeMillis);
        if(txLimit != null){
        	otj.setTransactionTimeout(txLimit);
        }
        if(repetionName != null) {
        	otj.setRetryRepetition(repetionName);
        }
        // The warm-up record is added only after this submit returns. A failed submit throws
        // before any record exists.
        JobScheduler.getInstance(poolName).submitOneTimeJob (otj);
        long threadPoolJobID = 0;
        // Dummy jobs are never recorded. A logged threadPoolJobId of 0 means no warm-up record was
        // added.
        if((!isDummyJob) && (isThreadPoolWarmUpEnabled(poolName))) {
            ThreadPoolWarmUpAPI threadPoolWarmUpAPI = ShowCommonAPI.getInstance().getThreadPoolWarmUpAPI(UserInfo.publicUserOwnerId);
            threadPoolJobID = threadPoolWarmUpAPI.addThreadPoolJob(UserInfo.publicUserOwnerId, userID, className , poolName);
        }
        logger.log(Level.INFO,"OneTime job sumbitted for pool name : {0}, jobId : {1} threadPoolJobId = {2} isDummyJob = {3} ", new String[]{poolName,String.valueOf(userID), String.valueOf(threadPoolJobID), String.valueOf(isDummyJob)});
    }

    /**
     * This is a substring test on the configured value, so pool "Pool" matches a setting of
     * "PoolA,PoolB" even if "Pool" itself is not listed.
     */
    private static boolean isThreadPoolWarmUpEnabled(String poolName) {
        String warmupEnabledThreadPool = Configuration.getString("WARMUP_ENABLED_THREADPOOL");
        return (warmupEnabledThreadPool!=null) && warmupEnabledThreadPool.contains(poolName);
    }

    /**
     * The first run is at now + startTimeMillis. Later runs follow the named repetition, such as
     * one registered through addRepetition.
     */
    public static void submitRepetitiveJob(String poolName, String className, String repetitionName, long userID, long startTimeMillis) throws Exception{
        RepetitiveJob repJob = new RepetitiveJob (userID,className);
        repJob.setRepetition(repetitionName);
        repJob.setTimeOfExecution(System.currentTimeMillis() + startTimeMillis);
        JobScheduler.getInstance(poolName).submitRepetitiveJob(repJob);
        logger.log(Level.INFO,"Repetitive job sumbitted for pool name : {0}, jobId : {1}, repetition name : {2} ",new String[]{poolName, String.valueOf(userID), repetitionName});
    }

}
