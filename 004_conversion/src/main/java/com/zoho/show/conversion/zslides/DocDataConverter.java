/*
 * Converts a queued document-data import (zslides, zip or zshow content) into a document. It reads
 * the ImportQueue row, fetches the uploaded stream from the referrer's file system or the import
 * store, creates a document or reuses the one already linked, hands the stream to a
 * format-specific importer, then records success and activates the resource. tagsMap, parsed from
 * the row's tags, is shared across these steps and gains entries on the way (importId,
 * isTrashedPresentation, possibly realExtn). Any exception records a failed conversion, mails a
 * report, optionally mails the user, and is rethrown.
 */
package com.zoho.show.conversion.zslides;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.mail.MailUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.zoho.graphics.common.exception.ErrorMessages;
import com.zoho.graphics.common.exception.ErrorObject;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.instrument.Stats;
import com.zoho.show.conversion.exception.ConversionException;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.PdfSchedulerAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;
import com.zoho.show.theme.ThemeVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds no per-import state apart from method locals, so each import can use its own instance, as
 * the wrapper does.
 */
public class DocDataConverter {
    public static Logger logger = Logger.getLogger(DocDataConverter.class.getName());
    
    /**
     * Returns the document ID on success. The catch block reads locals such as fsApi, ownerId,
     * extn, pptName and emailId, so they are declared before the try and hold whatever was read
     * before the failure.
     */
    public Long convertDocData(UserInfo ownerInfo, Long importId) throws Exception {
        Long docId = null;
        String authName = null;
        String pptName = null;
        String emailId = null;
        boolean notify = true;
        InputStream is = null;
        String filePath = null;
        String displayName = null;
        String extn = null;
        
        String rsrcId = null;
        String rsrcVersionId = null;
        String ownerId = null;
        
        FileSystemAPI fsApi = null;
        Map tagsMap = null;
        try {
            Persistence pers = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
            DataObject importDO = pers.get("ImportQueue",new Criteria(Column.getColumn("ImportQueue", "IMPORT_ID"), importId, 0));
            Row importRow = importDO.getRow("ImportQueue");
            pptName = (String)importRow.get("FILEPATH");
            authName = (String)importRow.get("AUTHOR_NAME");
            String description = (String)importRow.get("ENCRYPTED_DESCRIPTION");
            String tags = (String)importRow.get("ENCRYPTED_TAGS");
            rsrcId = (String)importRow.get("RESOURCE_ID");
            // Unboxing NOTIFY and REFERRER throws NullPointerException on a null column, which the
            // catch below reports as an import failure.
            notify = (Boolean)importRow.get("NOTIFY");
            extn = (String)importRow.get("FILE_EXTN");
            int referrer = (Integer) importRow.get("REFERRER");
            // Null or empty tags become the JSON of an empty map, so toMap below always gets a
            // JSON string and the later put and get calls have a map to work on.
            if (tags == null || tags.equals("")) {
                tagsMap = new HashMap();
                tags = JSONUtil.toJSONString(tagsMap);
            }    
            tagsMap = JSONUtil.toMap(tags);
            logger.log(Level.INFO,"================ The extn is ================ {0} referrer is {1} and rsrcId is {2}", new String[]{extn,String.valueOf(referrer),rsrcId});
            int libraryType = -1;
            ShowResourceInfo rsrcInfo = null;
            fsApi = FSFactory.getInstance().getFileSystem(referrer);
            // For referrer 1 the resource's library type is looked up; for library types 4 and 14
            // the import runs as the library user from AuthSettings, and no failure mail goes to
            // the user.
            if(referrer == 1) {
                rsrcInfo = fsApi.getResourceInfo(rsrcId);
                String libraryInfo = fsApi.getLibraryInfo(rsrcInfo.getOwner(), rsrcId);
                JSONObject jstr = new JSONObject(libraryInfo);
                libraryType = jstr.getInt("LIBRARY_TYPE");
                if(libraryType == 4 || libraryType == 14) {
                    ownerInfo = AuthSettings.getUserClass(referrer).getLibraryUserInfo(rsrcInfo);
                    notify = false;
                }
            } else {
                // Other referrers read from the import store, and importId is put into the tags
                // that reach the importers.
                tagsMap.put("importId", importId);
            }
            rsrcVersionId = (String)tagsMap.get("rsrcVersionId");
    
            ShowCommonAPI api = ShowCommonAPI.getInstance();
            ImportAPI importAPI = api.getImportAPI(authName);
            
            displayName = ownerInfo.getDisplayName();
            emailId = ownerInfo.getPrimaryEmail();
            ownerId = ownerInfo.getOwnerId();
            
            // Goes through String.valueOf so that a missing key ("null") parses as false, while a
            // Boolean true or the string "true" in any case parses as true.
            boolean isMigration = Boolean.parseBoolean(String.valueOf(tagsMap.get("isMigration")));
            long createdTime = System.currentTimeMillis();
            long lastModifiedTime = createdTime;
            // A migration keeps the resource's original created time and status-change time
            // instead of now; status 51 also tags the import as a trashed presentation.
            if(isMigration) {
                ShowResourceInfo showResourceInfo = ShowResourceInfoUtil.getResourceInfo(rsrcId);
                createdTime = showResourceInfo.getCreatedTime();
                lastModifiedTime = showResourceInfo.getStatusChangeTime();    
                int status = showResourceInfo.getStatus();
                if(status == 51) {
                    tagsMap.put("isTrashedPresentation", true);    
                }
            }
            
            is = getDocumentDataStream(ownerInfo, importId, rsrcId, extn, referrer, tagsMap);
            // realExtn is checked only after getDocumentDataStream, which receives tagsMap; when
            // present it replaces extn for the format choice and the conversion status below.
            if(tagsMap.containsKey("realExtn")) {
                extn = (String) tagsMap.get("realExtn");    
            }
            // A missing stream marks the queue row with STATUS 3 and throws. Since the throw is
            // inside the try, the catch still sends the failure mails and rethrows.
            if(is == null) {
                Map<String, Object> values = new HashMap<String, Object>();
                values.put("STATUS", 3);
                importAPI.update(ownerInfo, importId, values);
                logger.log(Level.INFO,"{0} doesn't exist for user : {1} ", new String[]{rsrcId, authName});
                throw new ConversionException(((ErrorObject) ErrorMessages.errorMsgs.get(3851)).getErrorObjectStr());
            }
            
            DocumentAPI docAPI = api.getDocumentAPI(ownerInfo.getResourceSpace());
    
            docId = (Long)importRow.get("DOCUMENT_ID");
    
            DocumentsInfo docInfo = null;
    
            // The new document ID is written to the queue row before any content is imported, so a
            // later run with the same importId takes the else branch and reuses that document.
            if (docId == null) {
                int docType = 2;
                docInfo = docAPI.create(ownerInfo, rsrcId, pptName, new ThemeVO("plain"), description, tags, "0", false, referrer, docType, 0, 0L, createdTime, lastModifiedTime);
                docId = (Long)docInfo.get("DOCUMENT_ID");
                Map<String, Object> values = new HashMap<String, Object>();
                values.put("DOCUMENT_ID", docId);
                importAPI.update(ownerInfo, importId, values);
                importRow.set("DOCUMENT_ID", docId);
            } else {
                // A reused document has its PdfScheduler rows cleared before its content is
                // imported again.
                docInfo = docAPI.getMetaData(ownerInfo,docId,null);
                //To clear all entries in PdfScheduler
                PdfSchedulerAPI pdfApi = api.getPdfSchedulerAPI(ownerInfo.getResourceSpace());
                pdfApi.deleteAllRowsForDocId(ownerInfo, docId);
            }
            
            Map<String, Object> docVals = new HashMap<String, Object>();
    
            // zslides and zip go to DocumentDataImport with STATE 1, and zshow goes to
            // ShowDraftPresentation with STATE 2. Any other extn imports nothing and leaves
            // docVals empty.
            if(extn.equals("zslides") || extn.equals("zip")) {
                importDocumentData(ownerInfo, docId, docInfo, is, tagsMap);
                docVals.put("STATE", 1);
            } else if(extn.equals("zshow")) {
                importShowDraft(ownerInfo, docId, docInfo, rsrcId, referrer, is);
                docVals.put("STATE", 2);
            }
    
            docAPI.updateValues(ownerInfo, docId, docVals);
            docInfo.put("STATE", 1);
            
            // update status to importAPI 
            Map<String, Object> values = new HashMap<String, Object>();
            // STATUS 2 together with DOCUMENT_ID is recorded only after the content import and the
            // document update have both returned.
            values.put("STATUS", 2);
            values.put("DOCUMENT_ID", docId);
            importAPI.update(ownerInfo, importId, values);             
            
            //activate Resource
            fsApi.activateResource(ownerId,rsrcId);
            
            Stats.increment("DocDataImports", 1L);
            // Theme scheduling runs last and only for zslides and zip content. If it throws, the
            // import status is already 2, but the catch still reports a failure.
            if(extn.equals("zslides") || extn.equals("zip")) {
                scheduleImportTheme(ownerInfo,docId);
            }
            
            return docId;
        } catch (Exception e) {
            logger.log(Level.INFO,"Import failed due to Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
            //update conversionSuccess flag to 3 and desc as ErrMsg.
            if (fsApi != null) {
                // Marks the resource version's conversion as failed (status 3) with the exception
                // message. It is skipped when the failure came before the file-system lookup.
                fsApi.updateConversionStatus(ownerId,rsrcId,rsrcVersionId,extn,3,e.getMessage());
            }
            // Captures the full stack trace as text for the report mail. Closing a
            // ByteArrayOutputStream has no effect, so bs.toString() still returns the trace
            // afterwards.
            ByteArrayOutputStream bs = null;
            PrintStream ps = null;
            try {
                bs = new ByteArrayOutputStream();
                ps = new PrintStream(bs);
                e.printStackTrace(ps);
            } catch(Exception ex) {
                logger.log(Level.INFO,"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
            } finally {
                if(bs != null) {
                    try {
                        bs.close();
                    } catch(Exception ex) {
                        logger.log(Level.INFO,"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
                    }
                }
                if(ps != null) {
                    try {
                        ps.close();
                    } catch(Exception ex) {
                        logger.log(Level.INFO,"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
                    }
                }
            }
            Map reqNames = new HashMap();
            reqNames.put("errMsg", bs.toString());
            reqNames.put("docName", pptName);
            reqNames.put("emailId", emailId);
            reqNames.put("errStr", e.getMessage());
            Map mailMsg = MailUtil.getImportFailMsgToZoho(displayName,reqNames);
    
            // supportMailId is used only as the sender of the user mail below.
            String supportMailId = ConfigurationUtil.getProperty("Support_MailID");
            String noReply = ConfigurationUtil.getProperty("NoReply_MailID");
            String mailFrom = null;
            String mailTo = null;
            mailFrom = noReply;
            mailTo = ConfigurationUtil.getProperty("ImportIssuesReport_MailID");
    
            // The import ID is appended to the subject, e.g. "<subject>,12345", so that reports
            // for different imports can be told apart.
            String subject = mailMsg.get("Subject")+","+importId;           
    
            // The internal report is sent on every failure from the no-reply address, whatever
            // notify says.
            MailUtil.sendMail(subject,mailTo,null,(String)mailMsg.get("Content"),noReply,(String)mailMsg.get("MailLangCode"));
    
            // The user is mailed only when notify is still true and the call did not come through
            // the remote API; library types 4 and 14 have already turned notify off.
            if(notify && !ownerInfo.isRemoteApi()) {
                mailMsg = MailUtil.getImportFailMsgToUser(displayName,reqNames);
                mailFrom = supportMailId;
                mailTo = emailId;
                MailUtil.sendMailAsHtml((String)mailMsg.get("Subject"),mailTo,null,(String)mailMsg.get("Content"),mailFrom,(String)mailMsg.get("MailLangCode"));
            }
            Stats.increment("DocDataImports-Failure", 1L);
            // The original exception is rethrown, so callers such as the wrapper see the failure
            // after the status update and the mails.
            throw e;
        } finally {
            // Closes the stream on both success and failure; a close error is logged and not
            // thrown, so it cannot hide the result or the original exception.
            if (is != null) {
                try {
                    is.close();
                } catch(Exception ex) {
                    logger.log(Level.INFO,"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
                }
            }
        }
    }
    
    /**
     * Referrer 1 reads the resource version named by rsrcVersionId through the file system,
     * passing tagsMap along. Any other referrer reads from the import store, using importId both
     * as the key and, as a string, as the name. The result may be null, which the caller treats as
     * a missing file.
     */
    private InputStream getDocumentDataStream(UserInfo ownerInfo, Long importId, String rsrcId, String extn, int referrer, Map tagsMap) throws Exception{
        InputStream is = null;
        if(referrer == 1) {
            FSFactory fs = FSFactory.getInstance();
            FileSystemAPI fsApi = fs.getFileSystem(referrer);
            String rsrcVersionId = (String)tagsMap.get("rsrcVersionId");
            is = fsApi.getResourceContent(ownerInfo.getOwnerId(),rsrcId,rsrcVersionId,extn,tagsMap);
        } else {
            StoreFactory factory = StoreFactory.getInstance();
            Store store = factory.getImportStore(ownerInfo, importId);
            is = store.read(importId,extn,importId.toString());
        }
        return is;
    }
    /**
     * Each call creates a new DocumentDataImport, which reads the stream into the given document.
     */
    private void importDocumentData(UserInfo ownerInfo, Long docId, DocumentsInfo docInfo, InputStream is, Map tagsMap) throws Exception{
        DocumentDataImport load = new DocumentDataImport();
        load.importDocData(ownerInfo, docId, docInfo, is, tagsMap);
    }
    /**
     * Each call creates a new ShowDraftPresentation; rsrcId and referrer are passed through to it.
     */
    private void importShowDraft(UserInfo ownerInfo, Long docId, DocumentsInfo docInfo, String rsrcId, int referrer, InputStream is) throws Exception{
        ShowDraftPresentation load = new ShowDraftPresentation(); 
        load.importShowDraft(ownerInfo, docId, rsrcId, docInfo, referrer, is);
    }
    /**
     * Sends a JSON payload with docId and zuid (the creator ID) to the async listeners of the
     * owner's resource space, with event type 0 and zero delay. Theme import therefore runs apart
     * from this call, and its outcome does not affect the returned document ID.
     */
    private void scheduleImportTheme(UserInfo ownerInfo, Long docId) throws Exception{
        Map m1 = new HashMap();
        m1.put("docId", docId);
        m1.put("zuid", ownerInfo.getCreatorId());
        String json_iPTheme = JSONUtil.toJSONString(m1);
        Long delayTime = 0L;
        EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyAsyncListeners(0, ownerInfo.getResourceSpace(), docId, json_iPTheme, delayTime);
    }
}
