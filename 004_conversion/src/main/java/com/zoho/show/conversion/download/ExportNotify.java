/*
 * Runs one queued presentation export by its export id: it reads the ShowExportQueue row, resolves
 * the owner, counts the attempt, and exports the document through the export wrapper. On success
 * it stores the file size and status 2, schedules delayed queue cleanup, and notifies the user, a
 * calling service or both, and, for lazy conversions, stores the exported file as a resource
 * version. On any exception it records status 3, removes export details, sends failure notices and
 * rethrows. Whatever the outcome, including early returns, the finally block asks the thread-pool
 * warm-up API to check and schedule a dummy job.
 */
package com.zoho.show.conversion.download;

import com.adventnet.dfs.DFSIOException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.server.ContextObject;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.instrument.Stats;
import com.zoho.scheduler.RunnableJob;
import com.zoho.show.conversion.common.api.util.ConversionAPILookup;
import com.zoho.show.conversion.common.util.DFSUtil;
import com.zoho.show.conversion.download.api.ExportWrapperAPI;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.conversion.zslides.ShowExporter;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ExportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.vo.ExportInfoVO;
import com.zoho.show.server.wms.WMSUtil;
import com.zoho.show.util.ShowCommonUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Scheduler job whose whole state lives in locals of run, so one instance holds no data between
 * runs.
 */
public class ExportNotify implements RunnableJob
{
    public static Logger logger = Logger.getLogger(ExportNotify.class.getName());

    @SuppressWarnings({ "rawtypes" })
    public void run(long convId) throws Exception
    {
        Long startTime = System.currentTimeMillis();
        String ownerId = null;
        Long docId = null;
        int referrer = 1;
        UserInfo ownerInfo = null;
        Map infoMap = null;
        String format = null;
        String authName = null;
        String infoStr = null;
        Row row = null;
        String rsrcVersionId = null;
        int retried = 0;
        String rsrcId = null;

        ExportInfoVO exportInfoVO = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        
        try
        {
            // Fetches the queue row whose EXPORT_ID equals convId; a missing row ends the job
            // quietly with only an info log.
            row = QueryUtil.getRow("ShowExportQueue", new Criteria(Column.getColumn("ShowExportQueue", "EXPORT_ID"), convId, 0));

            if(row == null)
            {
                logger.log(Level.INFO,"ConversionQueue data is not available for the Job ID {0}",new String[]{String.valueOf(convId)});
                return;
            }

            authName = (String)row.get("RESOURCE_SPACE");
            docId = (Long)(row.get("DOCUMENT_ID"));
            referrer = (Integer)row.get("REFERRER");
            // The application context is set from the row's referrer before the user and storage
            // lookups that follow run on this thread.
            ContextObject contextObject = new ContextObject(referrer, referrer);
            ApplicationContext.setAppContext(contextObject);
            infoStr = (String)row.get("EXPORT_INFO");
            format = (String)row.get("FILE_EXTN");
            rsrcVersionId = row.get("RESOURCE_VERSION_ID").toString();
            retried = (Integer)row.get("RETRIED");
            
            
            // If neither lookup finds a user, ownerInfo stays null and the next line throws; the
            // catch block then updates the row through QueryUtil with authName, because there is
            // no owner to use.
            ownerInfo = AuthSettings.getUserClass(referrer).getUserInfo(authName);

            if(ownerInfo == null)
            {
                ownerInfo = AuthSettings.getUserClass(referrer).getLibraryUserInfo(authName);
            }

            String dbSpaceId = ownerInfo.getResourceSpace();
            // The counter is saved before exporting, so a run that dies mid-export still counts.
            // Example: RETRIED 2 is stored as 3 and the export runs; if the job runs again it
            // reads 3 and deletes the row, so an export gets at most three attempts.
            if(retried >= 3)
            {
                logger.log(Level.INFO,"Export has been retried for three time hence deleted the row. ExportId = {0}",new String[]{String.valueOf(convId)});
                
                ExportAPI exportAPI = ShowCommonAPI.getInstance().getExportAPI(dbSpaceId);           
                exportAPI.delete(ownerInfo, convId);
                return;
            }

            Map values = new HashMap();
            retried++;
            values.put("RETRIED", retried);
            ConversionAPILookup.getInstance().getConversionDBNTAPI(dbSpaceId).updateConversionQueue(ownerInfo, convId, values);


            DocumentAPI documentAPI = ShowCommonAPI.getInstance().getDocumentAPI(dbSpaceId);
            DocumentsInfo docInfo =  documentAPI.getMetaDataInfo(dbSpaceId, docId, null);

            // String.valueOf on a null RESOURCE_ID gives the text "null", not a null reference.
            rsrcId = String.valueOf((Object) docInfo.get("RESOURCE_ID"));

            // Failing to read resource info only logs, and the owner id from the user lookup is
            // kept.
            try
            {
                FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
                ShowResourceInfo showResourceInfo = fsApi.getResourceInfo(rsrcId);

                if(showResourceInfo != null)
                {
                    ownerInfo.setOwnerId(showResourceInfo.getOwner());
                }
            }
            catch (Exception e)    
            {
                logger.log(Level.SEVERE,"Exception while getting rsrcInfo :: ExportId - {0}, Doc ID - {1}, owner ZUID - {2} ,Format - {3}.", new String[]{String.valueOf(convId), String.valueOf(docId), ownerId, format});
            }

            ownerId = ownerInfo.getOwnerId();

            logger.log(Level.INFO,"Export job (Export ID = {0}) details: Doc ID = {1}, owner ZUID = {2} ,Format = {3}.", new String[]{String.valueOf(convId), String.valueOf(docId), ownerId, format});

            JSONObject infoObj = new JSONObject(infoStr);

            infoMap = JSONUtil.JSONToMap(infoObj, null);

            // Password is null when the key is absent or maps to null, and getDownloadUrl then
            // leaves it out.
            String password = infoMap.containsKey("password") && infoMap.get("password") != null ? String.valueOf(infoMap.get("password")) : null;
            // A missing key gives String.valueOf(null) = "null", which Boolean.valueOf reads as
            // false.
            boolean isPublishedVersion = Boolean.valueOf(String.valueOf(infoMap.get("isPublishedVersion")));
            boolean isLazyConversion = Boolean.valueOf(String.valueOf(infoMap.get("isLazyConversion")));
            // Unlike the flags, a missing zfsContentType gives Integer.valueOf("null"), which
            // throws NumberFormatException and sends the job down the failure path.
            int zfsContentType = Integer.valueOf(String.valueOf(infoMap.get("zfsContentType")));

            // For remote API users the version id is cleared, so the export and the download
            // params carry a null version.
            if(ownerInfo.isRemoteApi()) {
                rsrcVersionId = null;
            }

            exportInfoVO = new ExportInfoVO(docId, rsrcVersionId, format, isPublishedVersion);
            exportInfoVO.setConversionInfo(infoObj);

            ExportWrapperAPI exportWrapperAPI = ConversionAPILookup.getInstance().getExportWrapperAPI(dbSpaceId);
            
            // Only DFS error code 101 gets a second attempt. Any other code is rethrown, and a
            // failure of the second attempt also reaches the outer catch.
            try
            {
                exportWrapperAPI.exportFile(ownerInfo, exportInfoVO, convId, docInfo);
            }
            catch (DFSIOException de)
            {
                int errorCode = de.getErrorCode();
                
                if(errorCode != 101)
                {
                    throw de;
                }
                
                logger.log(Level.INFO,"Export Failed due to file already availble exception with the file aready exists error. Hence trying once more with forceful overwrite. Exception : {0}",new String[]{IOUtil.getExceptionAsString(de)});
             
                // The retry sets isForceOverwrite in the conversion info and reloads document
                // metadata, so the second call does not reuse docInfo from before the failed
                // write.
                infoObj.put("isForceOverwrite", true);  
                exportInfoVO.setConversionInfo(infoObj);
                
                docInfo =  documentAPI.getMetaDataInfo(dbSpaceId, docId, null);
                
                exportWrapperAPI.exportFile(ownerInfo, exportInfoVO, convId, docInfo);
            }
       
            long size = exportInfoVO.getSize();

            // An empty or negative size counts as failure with error 3801, even though exportFile
            // returned normally.
            if (size <= 0 )
            {
                throw new GraphicsSecurityException(3801,new String[]{});
            }
            // Conversion info is reread because the export may have added ZohoShowThemeExportMeta,
            // which is copied into the stored info below.
            infoObj = exportInfoVO.getConversionInfo();
            Map<String, Object> updateValues = new HashMap<String, Object>();
            // 62914560 is 60 × 1024 × 1024, so a file of exactly 60 MiB is not flagged large,
            // while one byte more is.
            infoMap.put("isLarge",size > 62914560);
            infoMap.put("size",String.valueOf(size));
            if(infoObj.has("ZohoShowThemeExportMeta")){
                infoMap.put("ZohoShowThemeExportMeta",infoObj.getString("ZohoShowThemeExportMeta"));
            }

            // Status 2 and the enriched info are saved before the store-table size update and the
            // delayed queue cleanup.
            updateValues.put("STATUS", 2);
            updateValues.put("EXPORT_INFO", JSONUtil.toJSONString(infoMap));
            ConversionAPILookup.getInstance().getConversionDBNTAPI(dbSpaceId).updateConversionQueue(ownerInfo, convId, updateValues);
            updateSizeInStoreTable(ownerInfo, format, isPublishedVersion, docId, size);
            deleteConversionQueue(ownerInfo, docId, convId, referrer);

            Hashtable table = new Hashtable();
            String exportURL = ShowCommonUtil.getDownloadServerUrl(ownerInfo);
            JSONObject params = getDownloadUrl(exportInfoVO, password, rsrcId);

            // Owners listed in noWmsMsgUsers get no push message, but the service callback and the
            // lazy version store below still run.
            if (!WMSUtil.noWmsMsgUsers.contains(ownerId))
            {
                table.put("module", "export");
                table.put("extn", format);
                table.put("convId", convId);
                table.put("status", "success");
                table.put("url", exportURL);
                table.put("downloadParams", params);
                ShowConverterStorage store = ConverterStorageFactory.getInstance().getShowConverterStorage(StorageConstants.storageType);
                store.sendImportMessage(ownerId, table);
            }

            // Callers that supplied NOTIFY_ID are told of the result, with the whole info map sent
            // as JSON.
            if (infoMap.containsKey("NOTIFY_ID"))
            {
                ShowCommonUtil.notifyToService(JSONUtil.getJSONObject(infoMap), "success", rsrcId);
            }

            // Store the exported file as a version of the resource and record the conversion status
            if (isLazyConversion)
            {
                Stats.increment("Export-" + format, 1L);
                Stats.increment("Exports", 1L);

                // Everything in this block is best effort: any failure is logged and the export
                // still ends as a success.
                try
                {
                    // The file system is looked up with the fixed id 1, not the row's referrer.
                    FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(1);
                    is = DFSUtil.getFileStream(ownerInfo, exportInfoVO.getDocId(), exportInfoVO.isPublishedVersion(), exportInfoVO.getFormat());
                    bis = new BufferedInputStream(is);
                    // storeVersion's boolean becomes conversion status 1 on success or -1 on
                    // failure.
                    boolean status = fileSystemAPI.storeVersion(ownerId, rsrcId, rsrcVersionId, bis, format, zfsContentType);
                    int exportStatus = status ? 1 : -1;
                    fileSystemAPI.updateConversionStatus(ownerId, rsrcId, rsrcVersionId, format, "export", exportStatus, null);
                    logger.log(Level.INFO,"Lazy Conversion Details. ExportStatus ResourceId {0}  ResourceVersionId {1} Status {2}", new Object[]{rsrcId, rsrcVersionId, Boolean.valueOf(status)});
                }
                catch (Exception e)
                {
                    logger.log(Level.SEVERE,"Exception occurred in lazyconversion : {0}", IOUtil.getExceptionAsString(e));
                }
                finally
                {
                    try
                    {
                        // Only the buffered wrapper is closed, which also closes is; if
                        // getFileStream threw, both are null and nothing is closed.
                        if (bis != null)
                        {
                            bis.close();
                        }
                    }
                    catch (Exception e)
                    {
                        logger.log(Level.SEVERE,"Unable to close BufferedInput Stream for lazyconversion. Exception : {0}", new String[]{IOUtil.getExceptionAsString(e)});
                    }
                }
            }
            
            Long endTime = System.currentTimeMillis();
            // Integer division gives whole seconds, so a 1999 ms run logs 1.
            Long timeTaken = (endTime - startTime)/ 1000;
            
            logger.log(Level.INFO,"Export Completed exit :ExportId={0}:OwnerId={1}:DocId={2}:Extension={3}:TimeTaken={4}:ResourceSpace={5}:Size={6}",new Object[]{String.valueOf(convId), ownerId,String.valueOf(docId), format, String.valueOf(timeTaken), ownerInfo.getResourceSpace(), String.valueOf(size)});
            
        }
        catch(Exception ex)
        {
            // infoMap is null if the failure came before the export info was parsed, and then no
            // service callback is sent.
            if ((infoMap != null) && infoMap.containsKey("NOTIFY_ID"))
            {
                ShowCommonUtil.notifyToService(JSONUtil.getJSONObject(infoMap), "failed", rsrcId);
            }
            
            Long exceptionTime = System.currentTimeMillis();
            Long diffTime = (exceptionTime - startTime)/1000;
            // When the owner could not be resolved, the raw RESOURCE_SPACE value from the row is
            // logged in place of the owner's resource space.
            logger.log(Level.SEVERE,"Exception occurred during export , Export Failed :ExportId={0}:OwnerId={1}:DocId={2}:Extension={3}:TimeTaken={4}:ResourceSpace={5}:Exception={6}",new String[]{String.valueOf(convId), ownerId,String.valueOf(docId), format, String.valueOf(diffTime), ownerInfo != null ? ownerInfo.getResourceSpace() : authName, IOUtil.getExceptionAsString(ex)});
            
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("STATUS", 3);
            // With an owner, status 3 goes through the conversion API and cleanup is scheduled.
            // Without one, only the row status is updated directly. If the row itself was never
            // read, nothing is updated.
            if (ownerInfo != null)
            {
                ConversionAPILookup.getInstance().getConversionDBNTAPI(ownerInfo.getResourceSpace()).updateConversionQueue(ownerInfo, convId, values);
                deleteConversionQueue(ownerInfo, docId, convId, referrer);
            }
            else if (row != null)
            {
                QueryUtil.update("ShowExportQueue", new Criteria(Column.getColumn("ShowExportQueue", "EXPORT_ID"), convId, 0), values, authName);
            }
            
            ShowExporter exporter = new ShowExporter();    
            
            try
            {
                // exportInfoVO and ownerInfo may still be null here; any error from the delete is
                // only logged, so the failure message is still sent.
                exporter.deleteExportDetailsRow(ownerInfo, exportInfoVO);    
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"No export details row found for : Exception : {0}, exportDetails : {1}", new String[]{IOUtil.getExceptionAsString(e), String.valueOf(exportInfoVO)});    
            }     
            
            Hashtable table = new Hashtable();
            
            // The failure message always carries error code 3801, whatever exception actually
            // occurred.
            if (!WMSUtil.noWmsMsgUsers.contains(ownerId))
            {
                table.put("module", "export");
                table.put("status", "failed");
                table.put("errorcode", 3801);
                table.put("desc", "Presentation Export failed");
                ShowConverterStorage store = ConverterStorageFactory.getInstance().getShowConverterStorage(StorageConstants.storageType);
                store.sendImportMessage(ownerId, table);
            }
            throw ex;
        }
        finally
        {
            ShowCommonAPI.getInstance().getThreadPoolWarmUpAPI(UserInfo.publicUserOwnerId).checkAndScheduleDummyJob(UserInfo.publicUserOwnerId, convId, 0L);
        }
    }    
    


    /**
     * Builds the parameters the client needs to fetch the exported file: the document id as
     * event-id, the configured download service key, and a nested client message serialized to a
     * string.
     */
    private JSONObject getDownloadUrl(ExportInfoVO exportInfoVO, String password, String rsrcId) throws Exception
    {   
        JSONObject params = new JSONObject();
        params.put("event-id", String.valueOf(exportInfoVO.getDocId()));

        StringBuilder serviceKey = new StringBuilder(ConfigurationUtil.getProperty("Download_ServiceKey"));
        params.put("x-service", serviceKey);

        JSONObject climsg = new JSONObject();
        climsg.put("type", exportInfoVO.getFormat());
        climsg.put("rid", rsrcId);
        climsg.put("isPublish",exportInfoVO.isPublishedVersion());
        climsg.put("rsrcVersionId",exportInfoVO.getRsrcVersionId());

        if (password != null)
        {
            climsg.put("password", password);
        }

        // x-cli-msg holds the JSON text of climsg, not a nested object.
        params.put("x-cli-msg", climsg.toString());

        return params;
    }

    /**
     * Writes the exported size into ENCRYPTED_FILE_SIZE of the DocumentsDFSStore rows matching the
     * document and extension. For published exports the match is also limited to the published
     * file type; otherwise no file-type filter applies, so every matching row is updated.
     */
    private void updateSizeInStoreTable(UserInfo ownerInfo, String format, boolean isPublished, Long docId, long size) throws Exception
    {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("ENCRYPTED_FILE_SIZE", size);

        Criteria criteria = new Criteria(Column.getColumn("DocumentsDFSStore", "DOCUMENT_ID"), docId, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("DocumentsDFSStore", "FILE_EXTN"), format, 0));

        if(isPublished)
        {
            criteria = criteria.and(new Criteria(Column.getColumn("DocumentsDFSStore", "FILE_TYPE"), DFSUtil.published_document_type, 0));
        }

        logger.log(Level.INFO," DocumentDFSStore size update here for converted files. ResourceSpace : {0}, DocId : {1}, IsPublished : {2}, Format : {3}, Size : {4}",new String[]{ownerInfo.getResourceSpace(), String.valueOf(docId), String.valueOf(isPublished), format, String.valueOf(size)});	
        ConversionAPILookup.getInstance().getConversionDBNTAPI(ownerInfo.getResourceSpace()).updateDocumentStore(ownerInfo, criteria, info);

    }
    
    /**
     * Queues asynchronous event 31 for the owner's resource space with the document id, export id
     * and referrer as JSON, to run 20000 ms (20 s) later.
     */
    private void deleteConversionQueue(UserInfo ownerInfo, Long docId, Long convId, int referrer) throws Exception
    {
        Map map = new HashMap();
        map.put("docId", docId);
        map.put("convId", convId);
        map.put("referrer", referrer);
        
        String jsonStr = JSONUtil.toJSONString(map);

        Long delayTime = 20000L;

        EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyAsyncListeners(31, ownerInfo.getResourceSpace(), docId, jsonStr, delayTime);
    }
}
