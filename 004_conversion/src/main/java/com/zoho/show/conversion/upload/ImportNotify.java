/*
 * Runs one scheduled import job: it loads the queued import row for the job id, resolves the owner
 * and creator according to the referrer, and uses the row's status and retry count to decide
 * whether to stop, give up or convert. On conversion it calls the import wrapper, labels a new
 * version, marks the file-system conversion status as imported, fires the converted-document async
 * listeners, then sends a push message and an optional service notification. Any exception marks
 * the queue row failed and is rethrown, and the finally block removes temp folders and schedules a
 * warm-up job even after early returns.
 */
package com.zoho.show.conversion.upload;

import com.adventnet.zoho.show.server.util.SchedulerUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.server.ContextObject;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.scheduler.JobScheduler;
import com.zoho.scheduler.RunnableJob;
import com.zoho.show.conversion.common.api.util.ConversionAPILookup;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.conversion.upload.api.ImportWrapperAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.ShowCommonDefaultAPI;
import com.zoho.show.server.db.api.VersionsAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.vo.ImportInfoVO;
import com.zoho.show.server.wms.WMSUtil;
import com.zoho.show.util.ShowCommonUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Implements RunnableJob so the scheduler calls run with the job id, which also serves as the
 * import id.
 */
public class ImportNotify implements RunnableJob{
    public static Logger logger = Logger.getLogger(ImportNotify.class.getName());
    public void run(long jobId) throws Exception {
        // Start time feeds the elapsed-seconds figure in both the success and failure logs;
        // integer division truncates, so 2500 ms logs as 2.
        Long startTime = System.currentTimeMillis();
        // Declared before the try so catch and finally can read them; their values show how far
        // the try got, and docId or ownerInfo may still be null.
        String ownerId = null;
        String ownerSpace = null;
        ShowCommonDefaultAPI showCommonDefaultAPI = new ShowCommonDefaultAPI();
        UserInfo ownerInfo = null;
        // Starts as an empty object so the NOTIFY_ID checks in the catch block work even when the
        // row has no import info.
        JSONObject info = new JSONObject();
        String extn = null;
        Long docId = null;
        String rsrcId = null;
        try{
            ImportAPI importAPI = showCommonDefaultAPI.getImportAPI();
            ImportInfoVO importInfoVO = importAPI.getImportInfoVO(jobId);
            // A missing row ends the job quietly; the finally block still runs.
            if(importInfoVO == null){
                logger.log(Level.INFO, "Import Queue Row is Null for JobId : {0}",jobId);
                return;
            }
            logger.log(Level.INFO, "Import Info for jobID = {0} is {1} ", new String[]{String.valueOf(jobId), importInfoVO.toString()});
            Long importId = jobId;
            String authName = importInfoVO.getAuthorName();
            int referrer = importInfoVO.getReferrer();
            // Sets the application context from the referrer before any user lookup below.
            ContextObject contextObject = new ContextObject(referrer, referrer);
            ApplicationContext.setAppContext(contextObject);
            ownerInfo = AuthSettings.getUserClass(referrer).getUserInfo(authName);
            // Falls back to the library user lookup when the regular lookup returns null.
            if(ownerInfo == null){
                ownerInfo = AuthSettings.getUserClass(referrer).getLibraryUserInfo(authName);
            }
            logger.log(Level.INFO, "ownerinfo : {0} .", new String[]{ownerInfo.toString()});
            rsrcId = importInfoVO.getResourceId();
            docId = importInfoVO.getDocId();
            extn = importInfoVO.getFileExtn();
            String tags = importInfoVO.getTags();
            // Tags are stored as JSON; null tags become an empty map so the containsKey checks
            // below need no null test.
            Map tagsMap = (tags != null)?JSONUtil.toMap(tags):new HashMap<>();
            logger.log(Level.INFO, "ImportNotify job (Job ID = {0}) :: Details: Owner ZUID = {1}, Doc ID = {2}, Tags : {3}, Extn = {4}", new String[]{String.valueOf(jobId), ownerInfo.getCreatorId(), String.valueOf(docId), JSONUtil.toJSONString(tagsMap), extn});
            String import_Info = importInfoVO.getImportInfo();
            if(import_Info != null) {
                info = new JSONObject(import_Info);
            }
            boolean overwrite = false;
            if(tagsMap.containsKey("isOverwrite") && tagsMap.get("isOverwrite") != null){
                // Parses the string form, so a Boolean true or the text "TRUE" both give true; any
                // other value gives false.
                overwrite = Boolean.parseBoolean(String.valueOf(tagsMap.get("isOverwrite")));
            }
            FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
            ShowResourceInfo rsrcInfo = null;
            // For these referrers the owner and creator come from the import info
            if(referrer == 10 || referrer == 11 || referrer == 12|| referrer == 18|| referrer == 19|| referrer == 20|| referrer == 21|| referrer == 22|| referrer == 23) {
                info = new JSONObject(import_Info);
                ownerId = String.valueOf(info.get("ownerId"));
                String creator = String.valueOf(info.get("userId"));
                ownerInfo = AuthSettings.getUserClass(referrer).getUserInfo(ownerId);
                ownerInfo.setCreatorId(creator);
            } else {
                // Other referrers take the creator from the file-system resource, and copy name
                // and email from the creator when the owner has no primary email.
                rsrcInfo = fsApi.getResourceInfo(rsrcId);
                if(rsrcInfo != null) {
                    String creatorId = rsrcInfo.getCreator();
                    ownerInfo.setCreatorId(creatorId);
                    if(ownerInfo.getPrimaryEmail() == null) {
                        UserInfo creatorUserInfo = AuthSettings.getUserClass(referrer).getUserInfo(creatorId);
                        ownerInfo.setDisplayName(creatorUserInfo.getDisplayName());
                        ownerInfo.setPrimaryEmail(creatorUserInfo.getPrimaryEmail());
                    }
                }
            }
            // Read only after both branches so they reflect the user chosen above.
            ownerId = ownerInfo.getOwnerId(); 
            ownerSpace = ownerInfo.getResourceSpace();
            if(info.has("userOrgId")) {
            	ownerInfo.setOwnerOrgId((String)info.get("userOrgId"));
            }
            
            int importStatus = importInfoVO.getStatus();
            // Rebinds to the owner's space-specific API; the default one was only needed to read
            // the row by job id.
            importAPI = ShowCommonAPI.getInstance().getImportAPI(ownerSpace);
            // Statuses 3 and 2 delete the queue row and end the job without converting.
            if(importStatus == 3 || importStatus == 2){
                logger.log(Level.INFO, " Import Status is Success or Failed for this ImportId. Import Details delete from ImportQueue Table. OwnerSpace : {0}, ImportId : {1} ,Import Status : {2}",new String[]{ownerSpace,String.valueOf(importId),String.valueOf(importStatus)});
                importAPI.delete(ownerInfo, importId);
                return;
            }
            int retries = importInfoVO.getRetried();
            String pptName = importInfoVO.getFilePath();
            // A realExtn tag overrides the row's extension for the pool name, importer and
            // conversion status.
            if (tagsMap.containsKey("realExtn")) {
                extn = (String) tagsMap.get("realExtn");
            }
            Map<String, Object> values = new HashMap<>();
            if(importStatus == 1) {
                // Status 1 counts a retry: with retries at 2 it stores 3 and converts, and the
                // next run at status 1 gives up here, deleting the scheduler job, the row, and
                // marking conversion status 3.
                if (retries >= 3) {
                    logger.log(Level.INFO, "Reached max-tries {0} attempting import (Import ID = {1}). Hence, removing the job", new String[]{String.valueOf(retries), String.valueOf(importId)});
                    String poolName = SchedulerUtil.getConversionPoolName(extn,false);
                    JobScheduler.getInstance(poolName).delete(importId);
                    importAPI.delete(ownerInfo, importId);
                    String rsrcVersionId = (String) tagsMap.get("rsrcVersionId");
                    String fileExtn = null;
                    // The extension "none" is reported as null.
                    if(!extn.equals("none")) {
                        fileExtn = extn;
                    }
                    fsApi.updateConversionStatus(ownerId, rsrcId, rsrcVersionId, fileExtn, 3, "Conversion failure");
                    return;
                }
                logger.log(Level.INFO, "Import job (Import ID = {0}) is in progress.", new String[]{String.valueOf(importId)});
                retries++;
                values.put("RETRIED", retries);
            } else if(importStatus == 0 || importStatus == 6) {
                values.put("STATUS", 1);
            } else if(importStatus == 7 || importStatus == 7) {
                logger.log(Level.INFO, "File is not uploading, ImportId : {0}, AuthorName : {1}, RID : {2}", new String[] {String.valueOf(importId), authName, rsrcId});
                return;                                              
            }
            // Only statuses 1, 0 and 6 fill values; other statuses, such as 4 or 5, convert
            // without a row update.
            if(!values.isEmpty()){
                ConversionAPILookup.getInstance().getConversionDBNTAPI(ownerSpace).updateImportQueue(ownerInfo, importId, values);
            }
            ImportWrapperAPI importWrapperAPI = ConversionAPILookup.getInstance().getImportWrapperAPI(ownerSpace);
            // Replaces the docId from the row with the id the importer returns.
            docId = importWrapperAPI.importFile(ownerInfo,jobId, extn);
            String rsrcVersionId = null;
            if(tagsMap.containsKey("rsrcVersionId")){
                rsrcVersionId = (String) tagsMap.get("rsrcVersionId");
            }
            ShowCommonAPI api=ShowCommonAPI.getInstance();
            VersionsAPI versionsApi = api.getVersionsAPI(ownerInfo.getResourceSpace());
            VersionsInfo versionInfo=null;
            // The versionTime tag is parsed from its string form; absent or null gives a null
            // time.
            Long modifiedTime = tagsMap.containsKey("versionTime") && tagsMap.get("versionTime") != null ? Long.valueOf(tagsMap.get("versionTime").toString()) : null;
            if(overwrite){
                versionInfo = versionsApi.createLabel(ownerInfo, docId, "overwritten", rsrcVersionId, modifiedTime);
            }else{
                versionInfo = versionsApi.createLabel(ownerInfo, docId, "document_imported", rsrcVersionId, modifiedTime);
            }
            // The created version's RESOURCE_VERSION_ID takes precedence over the rsrcVersionId
            // tag.
            if(versionInfo != null && versionInfo.containsKey("RESOURCE_VERSION_ID")){
                rsrcVersionId = (String)versionInfo.get("RESOURCE_VERSION_ID");
            }
            // Status 2 marks success, where the give-up branch above uses 3.
            fsApi.updateConversionStatus(ownerId, rsrcId, rsrcVersionId, extn, 2, "Successfully imported");
            logger.log(Level.INFO, "Import job (Import ID = {0}) details: Doc ID = {1}, owner ZUID = {2}. OverWrite = {3}", new String[]{String.valueOf(importId), String.valueOf(docId), ownerId, String.valueOf(overwrite)});
            documentConvertedListeners(ownerInfo, docId, rsrcId, tags, overwrite, referrer, import_Info);
            Hashtable table = new Hashtable();
            // Creators listed in noWmsMsgUsers get no push message.
            if (!WMSUtil.noWmsMsgUsers.contains(ownerInfo.getCreatorId())) {
            	table.put("module", "import");
            	table.put("status", "success");
            	table.put("rsrcId", rsrcId);
            	table.put("importId", importId.toString());
            	table.put("fileName", pptName);
            	table.put("referrer", referrer);
				// rsrcInfo is only set in the non-listed referrer branch, so only those imports
				// can carry a ukey.
				if (rsrcInfo != null) {
					Map rsrcAdditionalInfo = fsApi.getResourceAdditionalInfo(rsrcInfo.getOwner(), rsrcId);
					if (rsrcAdditionalInfo != null) {
						String showapiukey = getShowAPIUKey(rsrcAdditionalInfo);
						if (showapiukey != null) {
							table.put("ukey", showapiukey);
						}
					}
				}
				// The storage implementation comes from the factory using the configured storage
				// type.
				ShowConverterStorage store = ConverterStorageFactory.getInstance().getShowConverterStorage(StorageConstants.storageType);
				store.sendImportMessage(ownerInfo.getCreatorId(), table);
            }
            // Import info carrying NOTIFY_ID also gets a service notification.
            if(info.has("NOTIFY_ID")) {
                ShowCommonUtil.notifyToService(info, "success", rsrcId);
            }
            Long endTime = System.currentTimeMillis();
            Long timeTaken = (endTime - startTime);
            logger.log(Level.INFO, "Import job Completed Exit :ImportId={0}:OwnerId={1}:DocId={2}:TimeTaken={3}:Extension={4}:ResourceSpace={5}", new String[]{String.valueOf(importId), ownerId, String.valueOf(docId), String.valueOf(timeTaken/1000), extn, ownerInfo.getResourceSpace()});
        } catch (Exception ex) {
            if(info.has("NOTIFY_ID")) {
                ShowCommonUtil.notifyToService(info, "failed", rsrcId);
            }
            Long exceptionTime = System.currentTimeMillis();
            Long diffTime = exceptionTime - startTime;
            logger.log(Level.INFO, "Exception occurred during import , Import Failed:ImportId={0}:OwnerId={1}:DocId={2}:TimeTaken={3}:Extension={4}:ResourceSpace={5}:Exception={6}", new String[]{String.valueOf(jobId), ownerId, String.valueOf(docId), String.valueOf(diffTime/1000), extn, ownerInfo != null ? ownerInfo.getResourceSpace() : null,IOUtil.getExceptionAsString(ex)});
            Map<String, Object> values = new HashMap<>();
            // Security error code 3919 sets the row to status 5; every other exception sets 3.
            if(ex instanceof GraphicsSecurityException && ((GraphicsSecurityException)ex).getErrorCode() == 3919) {
                values.put("STATUS", 5);
            } else {
                values.put("STATUS", 3);
            }
            ConversionAPILookup.getInstance().getConversionDBNTAPI(ownerSpace).updateImportQueue(ownerInfo, jobId, values);
            // Rethrown so the scheduler also sees the failure.
            throw ex;
        } finally {
            // docId may be null here when the failure came before the row was read.
            String tmpFileName = ConversionUtil.constructTempFileName(docId, true, null);
            ShowCommonUtil.deleteTempFolders(tmpFileName);
            // Schedules a warm-up dummy job under the public user with delay 0.
            ShowCommonAPI.getInstance().getThreadPoolWarmUpAPI(UserInfo.publicUserOwnerId)
            				.checkAndScheduleDummyJob(UserInfo.publicUserOwnerId, jobId, 0l);
        }
    }

    /**
     * Parses SHOWAPI_PROP as two colon-separated parts, each keeping the text after its first "=";
     * for example "r=5:u=k1" yields "k1". Without "=" indexOf gives -1, so substring starts at 0
     * and the whole part is kept. The referrer part is parsed only for logging; a null property
     * returns null.
     */
    private String getShowAPIUKey(Map rsrcAdditionalInfo) {
    	String _apiProp =  (String) rsrcAdditionalInfo.get("SHOWAPI_PROP");
		logger.log(Level.INFO, _apiProp+" PPTConverter - Referrer from additional info");
		
		String showapiukey = null;
		if (_apiProp != null) {
			String[] apiProps = _apiProp.split(":");
			String _apiReferrerProp = apiProps[0];
			String _apiUkeyProp = apiProps[1];
			logger.log(Level.INFO,"Show API Props "+ _apiReferrerProp+" &  "+_apiUkeyProp);
			String _apiReferrer = _apiReferrerProp.substring(_apiReferrerProp.indexOf("=")+1, _apiReferrerProp.length());
			showapiukey = _apiUkeyProp.substring(_apiUkeyProp.indexOf("=")+1, _apiUkeyProp.length());
			
			logger.log(Level.INFO,"Show API Referrer "+ _apiReferrer +"  Ukey -  "+ showapiukey);			
		}
		
		return showapiukey;
	}

    /**
     * Packs the import result into a JSON map and hands it to the async listeners of the owner's
     * space, using the pool named by Scheduler_ConversionCallBackJobs, event type 13 and zero
     * delay. For referrer 12 it also forwards parentId from the import info when present.
     */
    private void documentConvertedListeners(UserInfo ownerInfo, Long docId, String rsrcId, String tags, boolean overwrite, int referrer, String importInfo) throws Exception {
        Map map = new HashMap();
        map.put("docId", docId);
        map.put("rsrcId", rsrcId);
        map.put("referrer", referrer);
        map.put("isOverwrite", overwrite);
        map.put("tags",tags);
        map.put("userId",ownerInfo.getCreatorId());
        if(importInfo != null && referrer == 12) {
            JSONObject info = new JSONObject(importInfo);
            if(info.has("parentId")) {
                map.put("parentId",info.get("parentId"));
            }
        }

        String jsonStr = JSONUtil.toJSONString(map);
        Long delayTime = 0l;
        String asyncTaskPoolName = ConfigurationUtil.getProperty("Scheduler_ConversionCallBackJobs");
        EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyAsyncListeners(asyncTaskPoolName, 13, ownerInfo.getResourceSpace(), docId, jsonStr, delayTime);
    }
}
