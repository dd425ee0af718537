/*
 * Performs one PNG conversion as a Callable, which PNGConversionJobHandler runs on its timed
 * executor, holding the job's ids, format and owner space. call resolves the user and converts. On
 * success or on a general exception it removes the job's metadata row and stored image stream
 * through delete. If interrupted, for example by the timeout's shutdownNow, it restores the
 * interrupt flag and hands the same delete to PNGMetaDataDeleteHandler on a fresh single-thread
 * executor. call returns null.
 */
package com.zoho.show.conversion.image.handler;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.conversion.image.util.ConversionImageUtil;
import com.zoho.show.server.db.api.PNGConversionAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PNGConversionThreadPoolHandler implements Callable {

    private static final Logger LOGGER = Logger.getLogger(PNGConversionThreadPoolHandler.class.getName());
    private Long jobId;
    private Long imageId;
    private Long docId;
    private String format;
    private String dbSpace;

    /**
     * Only stores the values; no work starts until call.
     */
    public PNGConversionThreadPoolHandler(long jobId, Long imageId, Long docId, String format, String dbSpace)
            throws Exception {
        this.jobId = jobId;
        this.imageId = imageId;
        this.docId = docId;
        this.format = format;
        this.dbSpace = dbSpace;
    }

    @Override
    public String call() throws Exception {
        // Used only to log the elapsed milliseconds when conversion fails.
        Long startTime = System.currentTimeMillis();
        UserInfo userInfo = AuthSettings.getUserClass(7).getUserInfo(this.dbSpace);
        try {

            // The InterruptedException branch is reached only if this or delete throws it, such as
            // when the timeout interrupts the thread.
            ConversionImageUtil.convertToPNG(userInfo, jobId, docId, imageId, format);

            LOGGER.log(Level.INFO,
                    "PNGConversion done for the (job id = {0}) :: imageId - {1}, docId - {2}, dbSpace - {3}, format - {4}",
                    new String[] { String.valueOf(jobId), String.valueOf(imageId), String.valueOf(docId), dbSpace, format });
            // Cleanup also runs after success, so the metadata row and stored stream are removed
            // once the PNG is produced.
            delete(userInfo, jobId, format);
        } catch (InterruptedException e) {
            Long exceptionTime = System.currentTimeMillis();
            Long diffTime = exceptionTime - startTime;
            // Catching the exception cleared the flag, so it is set again before cleanup is handed
            // off.
            Thread.currentThread().interrupt();
            LOGGER.log(Level.INFO,
                    "Thread has been interrupted - jobId = {0}, dbSpace = {1}, (PNGConversion exception time=) {2}. Difference between startTime and exceptionTime = {3}.",
                    new String[] { String.valueOf(jobId), dbSpace, String.valueOf(exceptionTime), String.valueOf(diffTime) });
            // Cleanup moves to another thread rather than running here, where the interrupt flag
            // was just set.
            scheduleDeleteTask(userInfo, jobId, format);

        } catch (Exception e) {
            // The general failure path removes the metadata and stream the same way as success.
            Long exceptionTime = System.currentTimeMillis();
            Long diffTime = exceptionTime - startTime;
            LOGGER.log(Level.SEVERE,
                    "Exception occurred during PNGConversion (Conversion ID = {0}, dbSpace = {1}) at (PNGConversion exception time=) {2}. Difference between startTime and exceptionTime = {3}.",
                    new String[] { String.valueOf(jobId), dbSpace, String.valueOf(exceptionTime), String.valueOf(diffTime) });
            LOGGER.log(Level.SEVERE, "Exception : {0} ", new String[] { IOUtil.getExceptionAsString(e) });
            //TODO : Need to handle exceptions
            delete(userInfo, jobId, format);
        }
        return null;
    }

    private void scheduleDeleteTask(UserInfo userInfo, Long jobId, String format) {
        PNGMetaDataDeleteHandler deleteHandler = new PNGMetaDataDeleteHandler(userInfo, jobId, format);
        // The task is submitted and not awaited, so call returns at once while deletion runs in
        // the background.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(deleteHandler);
    }

    /**
     * This method deletes the PNGConversion metadata and the converted image stream
     * 
     * @param userInfo
     * @param jobId
     * @param format
     * @throws Exception
     */
    private void delete(UserInfo userInfo, Long jobId, String format) throws Exception {
        // Deletes the metadata first and the stream second, using the API for the user's resource
        // space.
        PNGConversionAPI pngConversionAPI = ShowCommonAPI.getInstance().getPNGConversionAPI(userInfo.getResourceSpace());
        pngConversionAPI.deleteConversionMetaData(userInfo, jobId);
        deleteStream(userInfo, jobId, format);
    }

    /**
     * Failures are logged and not rethrown, so a stream that cannot be deleted never undoes or
     * blocks the metadata deletion already done.
     */
    private void deleteStream(UserInfo userInfo, Long conversionId, String fileExtn) {
        Store pngConversionStore;

        try {

            pngConversionStore = StoreFactory.getInstance().getPNGConversionStore(userInfo, conversionId);
            pngConversionStore.delete(conversionId, fileExtn);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "Exception while deleting image stream from DFS :: jobId - {0}, extn - {1}, dbSpace - {2}",
                    new String[] { String.valueOf(conversionId), fileExtn, userInfo.getResourceSpace() });
        }
    }

    /**
     * A non-static inner class, so it can call the enclosing delete and read the enclosing fields.
     */
    public class PNGMetaDataDeleteHandler implements Callable {

        private UserInfo userInfo;
        private Long conversionId;
        private String format;

        public PNGMetaDataDeleteHandler(UserInfo userInfo, Long conversionId, String format) {
            this.userInfo = userInfo;
            this.conversionId = conversionId;
            this.format = format;
        }

        @Override
        public Object call() throws Exception {
            // jobId here is the enclosing handler's field. scheduleDeleteTask passes that same
            // value as conversionId.
            delete(userInfo, jobId, format);
            LOGGER.log(Level.INFO, "Job has been deleted : jobId - {0}, dbspace - {1}, format - {2}",
                    new String[] { String.valueOf(jobId), userInfo.getResourceSpace(), format });
            return null;
        }

    }

}
