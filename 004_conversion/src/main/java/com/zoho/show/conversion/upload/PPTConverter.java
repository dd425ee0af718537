/*
 * Turns one import-queue entry into a presentation document. convertPPTToCustomFormat reads the
 * queue row, works out the effective owner and referrer, opens the uploaded resource stream and
 * dispatches on the file extension. OOXML files are parsed directly by PPTXPresentation. Legacy
 * ppt, pps, odp and sxi files are first loaded by getPresentation and re-saved as a temporary
 * pptx, and txt files from referrer 4 go through ImportJson. On success it updates the queue
 * status, document state, resource activation and push messages, then posts an async theme event;
 * on failure it sends status messages and mails, bumps counters and rethrows. Unless a wrong
 * password caused the failure, and subject to owner and referrer checks, the finally block
 * schedules a delayed event to delete the queue row.
 */
package com.zoho.show.conversion.upload;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.wms.api.WmsApi;
import com.adventnet.wms.common.WmsService;
import com.adventnet.zoho.show.officeapi.util.RemoteAPIConstants;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.mail.MailUtil;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.aspose.slides.ISlideCollection;
import com.aspose.slides.InvalidPasswordException;
import com.aspose.slides.LoadOptions;
import com.aspose.slides.PptReadException;
import com.aspose.slides.Presentation;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.zoho.graphics.common.exception.ErrorMessages;
import com.zoho.graphics.common.exception.ErrorObject;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.instrument.Stats;
import com.zoho.show.conversion.common.api.util.ConversionAPILookup;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.exception.ConversionException;
import com.zoho.show.conversion.json.ImportJson;
import com.zoho.show.conversion.pptx.PPTXPresentation;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.PdfSchedulerAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.util.InternalEndpointsUtil;
import com.zoho.show.server.wms.WMSUtil;
import com.zoho.show.util.ShowCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * Holds no per-import state: every value gathered during one conversion lives in local variables
 * of convertPPTToCustomFormat, so a single instance can serve several imports.
 */
public class PPTConverter {

    public static Logger logger = Logger.getLogger(PPTConverter.class.getName());

    private static final List<Integer> SHOW_REFERRERS = Arrays.asList(new Integer[] { 7, 4, 12, 13, 10, 11, 18, 19,
            20, 21, 22, 23 });

    /**
     * Converts the queue entry importId and returns the new or existing document id, or null when
     * the row, resource or stream is absent. The locals below are declared before the try so the
     * catch and finally blocks can use whatever was gathered before a failure; any of them may
     * still be null or -1 if the failure came early.
     */
    public Long convertPPTToCustomFormat(UserInfo ownerInfo, Long importId) throws Exception {

        Long docId = null;
        String authName = null;
        String pptName = null;
        String emailId = null;
        boolean notify = true;
        InputStream is = null;

        ShowCommonAPI api = ShowCommonAPI.getInstance();
        String filePath = null;
        int referrer = -1;
        String ownerName = null;
        String displayName = null;
        String realExtn = null;
        String rsrcId = null;
        String rsrcVersionId = null;
        String ownerId = null;
        FileSystemAPI fsApi = null;
        DocumentAPI docAPI = null;
        ImportAPI importAPI = null;
        Map tagsMap = null;
        String showapiukey = null;
        boolean isInvalidPassword = false;
        String password = null;
        try {
            // Loads the queue row for importId from the owner's resource space; a missing row is
            // only logged and yields null, without touching status or messages.
            Persistence pers = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
            DataObject importDO = pers.get("ImportQueue",
                    new Criteria(Column.getColumn("ImportQueue", "IMPORT_ID"), importId, 0));
            Row importRow = importDO.getRow("ImportQueue");
            if (importRow == null) {
                logger.log(Level.WARNING, "The import queue is not available with importId {0}",
                        new String[] { importId.toString() });
                return null;
            }
            pptName = (String) importRow.get("FILEPATH");
            authName = (String) importRow.get("AUTHOR_NAME");
            String description = (String) importRow.get("ENCRYPTED_DESCRIPTION");

            // tags holds a JSON-encoded map
            String tags = (String) importRow.get("ENCRYPTED_TAGS");
            rsrcId = (String) importRow.get("RESOURCE_ID");
            notify = (boolean) importRow.get("NOTIFY");
            realExtn = (String) importRow.get("FILE_EXTN");
            referrer = (int) importRow.get("REFERRER");
            password = (String) importRow.get("ENCRYPTED_PASSWORD");
            docId = (Long) importRow.get("DOCUMENT_ID");

            importAPI = api.getImportAPI(authName);
            logger.log(Level.INFO, "Converting PPT (Resource ID = {0}; Author = {1}) to custom format",
                    new String[] { rsrcId, authName });

            // The JSON text is kept in tags because docAPI.create later receives it unchanged,
            // while tagsMap is the parsed, mutable copy passed to the stream and parser calls.
            if (tags == null || tags.equals("")) {
                tagsMap = new HashMap();
                tags = JSONUtil.toJSONString(tagsMap);
            }

            tagsMap = JSONUtil.toMap(tags);
            rsrcVersionId = (String) tagsMap.get("rsrcVersionId");
            boolean isOverwrite = false;

            // Converting through String.valueOf accepts both a stored Boolean and a string; only a
            // case-insensitive "true" yields true, anything else leaves isOverwrite false.
            if (tagsMap.get("isOverwrite") != null) {
                String isOverwriteStr = String.valueOf(tagsMap.get("isOverwrite"));
                isOverwrite = Boolean.valueOf(isOverwriteStr);
            }

            logger.log(Level.INFO, "The extn is {0} referrer is {1} and rsrcId is {2}",
                    new String[] { realExtn, String.valueOf(referrer), rsrcId });

            int libraryType = -1;        // this is used only docs flow
            ShowResourceInfo rsrcInfo = null;
            // The file system is chosen by the referrer read from the queue row, before any
            // override from the resource's additional info below.
            fsApi = FSFactory.getInstance().getFileSystem(referrer);
            rsrcInfo = fsApi.getResourceInfo(rsrcId);

            // Referrer 1 path: a missing resource sets queue STATUS 3 and returns null without an
            // exception, so the failure mails and messages in the catch block are not sent.
            if (referrer == 1) {
                if (rsrcInfo == null) {
                    Map<String, Object> values = new HashMap<String, Object>();
                    values.put("STATUS", Integer.valueOf(3));
                    ConversionAPILookup.getInstance().getConversionDBNTAPI(ownerInfo.getResourceSpace()).updateImportQueue(ownerInfo, importId, values);
                    logger.log(Level.INFO, "{0} is deleted in docs", new String[] { rsrcId });
                    return null;
                }
                String libraryInfo = fsApi.getLibraryInfo(rsrcInfo.getOwner(), rsrcId);
                JSONObject jstr = new JSONObject(libraryInfo);
                libraryType = jstr.getInt("LIBRARY_TYPE");
                // For library types 4 and 14 the owner is swapped for the library user and user
                // notification is turned off, which also suppresses the success feed and the
                // failure mail to the user.
                if (libraryType == 4 || libraryType == 14) {
                    ownerInfo = AuthSettings.getUserClass(referrer).getLibraryUserInfo(rsrcInfo);
                    notify = false;
                }

                Map rsrcAdditionalInfo = fsApi.getResourceAdditionalInfo(rsrcInfo.getOwner(), rsrcId);
                if (rsrcAdditionalInfo != null) {
                    String _apiProp = (String) rsrcAdditionalInfo.get("SHOWAPI_PROP");
                    logger.log(Level.INFO, (_apiProp != null) + " PPTConverter - Referrer from additional info");
                    // SHOWAPI_PROP must hold two colon-separated parts, each read as the text
                    // after its first "="; for example "a=7:b=k1" sets referrer to 7 and
                    // showapiukey to "k1". Without a colon apiProps[1] throws, and a non-numeric
                    // first value makes parseInt throw, both ending in the catch block.
                    if (_apiProp != null) {
                        String[] apiProps = _apiProp.split(":");
                        String _apiReferrerProp = apiProps[0];
                        String _apiUkeyProp = apiProps[1];

                        logger.log(Level.INFO, "Show API Props " + _apiReferrerProp);

                        String _apiReferrer = _apiReferrerProp.substring(_apiReferrerProp.indexOf("=") + 1, _apiReferrerProp.length());
                        showapiukey = _apiUkeyProp.substring(_apiUkeyProp.indexOf("=") + 1, _apiUkeyProp.length());
                        logger.log(Level.INFO, "Show API Referrer " + _apiReferrer);
                        referrer = Integer.parseInt(_apiReferrer);
                    }
                }
            }
            else if (referrer == 0) {
                // Referrer 0 runs as the remote API user; both non-1 branches also record importId
                // in tagsMap for the stream lookup.
                ownerInfo = AuthSettings.getUserClass(referrer).getRemoteAPIUserInfo();
                tagsMap.put("importId", importId);
            }
            else {
                tagsMap.put("importId", importId);
            }

            // Read only after the owner swaps above so document creation, messages and mails use
            // the effective owner.
            ownerName = ownerInfo.getResourceSpace();

            displayName = ownerInfo.getDisplayName();
            emailId = ownerInfo.getPrimaryEmail();
            ownerId = ownerInfo.getOwnerId();

            is =
                    importAPI
                            .getResourceStream(ownerInfo, docId, importId, rsrcId, rsrcVersionId, realExtn, referrer, tagsMap);

            // A null stream means the resource version could not be found; STATUS 3 is written and
            // null returned without raising.
            if (is == null) {
                Map<String, Object> values = new HashMap<String, Object>();
                values.put("STATUS", Integer.valueOf(3));
                ConversionAPILookup.getInstance().getConversionDBNTAPI(ownerInfo.getResourceSpace()).updateImportQueue(ownerInfo, importId, values);
                logger.log(Level.INFO, "{0} version {1} doesn't exist for user : {2} ", new String[] { rsrcId,
                        rsrcVersionId, authName });
                return null;
            }

            // A realExtn entry in tagsMap overrides the queue row's extension, and this effective
            // extension drives both validation and the dispatch below.
            if (tagsMap.containsKey("realExtn")) {
                realExtn = (String) tagsMap.get("realExtn");
            }

            Matcher matcher = ConversionConstants.showFileExtnPattern.matcher(realExtn);
            // Unsupported extensions are marked STATUS 3 and raised as error 3844, so they also go
            // through the catch block's messages and mails.
            if (!matcher.matches()) {
                Map<String, Object> values = new HashMap<String, Object>();
                values.put("STATUS", Integer.valueOf(3));
                ConversionAPILookup.getInstance().getConversionDBNTAPI(ownerInfo.getResourceSpace()).updateImportQueue(ownerInfo, importId, values);
                logger.log(Level.INFO, "{0} extn is not yet supported in Zoho Show", new String[] { realExtn });
                throw new ConversionException(
                        ((ErrorObject) ErrorMessages.errorMsgs.get(3844)).getErrorObjectStr());
            }

            docAPI = api.getDocumentAPI(ownerInfo.getResourceSpace());
            DocumentsInfo docInfo = null;

            // With no document id on the row a new document is created and a custom message
            // carrying importId and the file name is pushed; the new id is also set on the
            // in-memory queue row.
            if (docId == null) {
                logger.log(Level.FINE,
                        "DocumentId is null for this DocId. Create New Document OwnerId : {0}, ImportId : {1}",
                        new String[] { ownerId, String.valueOf(importId) });

                docInfo = docAPI.create(ownerInfo, rsrcId, pptName, "plain", description, tags, "0", false, referrer, 2);
                docId = (Long) docInfo.get("DOCUMENT_ID");
                Hashtable table = new Hashtable();
                table.put("module", "import");
                table.put("importDocId", rsrcId);
                table.put("sub_module", "importDocId");
                table.put("importId", importId.toString());
                table.put("fileName", pptName);
                WMSUtil.sendCustomMessage(ownerInfo.getOwnerId(), table);
                importRow.set("DOCUMENT_ID", docId);
            }
            else {
                // Document already exists; clear its pending PDF scheduler rows
                docInfo = docAPI.getMetaData(ownerInfo, docId, null);

                PdfSchedulerAPI pdfApi = api.getPdfSchedulerAPI(ownerInfo.getResourceSpace());
                pdfApi.deleteAllRowsForDocId(ownerInfo, docId);
            }

            // Stores the referrer after any SHOWAPI_PROP override, plus the API key when one was
            // found.
            docInfo.put("referrer", referrer);
            if (showapiukey != null) {
                docInfo.put("showapiukey", showapiukey);
            }

            // Extension dispatch: OOXML matches go straight to parsing; ppt, pps, odp and sxi are
            // compared case-insensitively; txt is accepted only for referrer 4; anything else
            // fails with STATUS 3 and error 3844.
            Matcher ooxmlMatcher = ConversionConstants.ooxmlExtnPattern.matcher(realExtn);
            if (ooxmlMatcher.matches()) {
                importOOXML(ownerInfo, docId, docInfo, is, notify, null);
            }
            else if (realExtn.equalsIgnoreCase("ppt") || realExtn.equalsIgnoreCase("pps")
                    || realExtn.equalsIgnoreCase("odp") || realExtn.equalsIgnoreCase("sxi")) {
                Presentation preso =
                        getPresentation(ownerInfo, importId, docId, rsrcId, rsrcVersionId, pptName, realExtn, tagsMap, is,
                                referrer, password);

                InputStream pptxStream = null;
                // getPresentation returns null for unreadable files and for files without slides;
                // both are turned into a PptReadException so the catch block logs them as read
                // failures.
                if (preso == null) {
                    throw new PptReadException("Parse error");
                }

                String tempFolder = ConversionUtil.createImportTempFolder(importId, true);
                // Millisecond timestamps name the file, for example "1700000000000.pptx", inside a
                // temp folder tied to importId.
                String fileName = tempFolder + File.separator + System.currentTimeMillis() + ".pptx";
                java.nio.file.Path path = Paths.get(fileName);
                long startTime = System.currentTimeMillis();
                try {
                    logger.log(Level.INFO,
                            "Going to convert the aspose presentation object into pptx file. ImportId = {0} , ResourceSpace : {1} , DocId = {2} ,Extension = {3}",
                            new String[] { String.valueOf(importId), ownerInfo.getResourceSpace(), String.valueOf(docId), realExtn });
                    // save as pptx
                    preso.save(fileName, 3);
                    long timeTaken = System.currentTimeMillis() - startTime;
                    logger.log(Level.INFO,
                            "Converted the aspose presentation object into pptx file and written in disk. ImportId = {0} , ResourceSpace : {1} , DocId = {2} ,Extension = {3} , TimeTaken = {4}",
                            new String[] { String.valueOf(importId), ownerInfo.getResourceSpace(), String.valueOf(docId), realExtn,
                                    String.valueOf(timeTaken) });
                    // Set by getPresentation when a password unlocked the file. In that case the
                    // saved pptx is reopened as a stream, fileName is cleared and importOOXML
                    // parses the stream. Otherwise pptxStream stays null and importOOXML gets only
                    // the file path.
                    if (tagsMap.containsKey("isPasswordProtectedPPT") && (Boolean) tagsMap.get("isPasswordProtectedPPT")) {
                        pptxStream = Files.newInputStream(path);
                        pptxStream = importAPI.validatePassword(pptxStream, password); // returns the pptx stream without password protection
                        fileName = null;
                    }

                    importOOXML(ownerInfo, docId, docInfo, pptxStream, notify, fileName);
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE,
                            "Exception while converting the ppt/odp file into pptx file :: importId - {0}, docId - {1}, dbSpace - {2}, format - {3}, Exception - {4}",
                            new String[] { importId.toString(), docId.toString(), ownerInfo.getResourceSpace(), realExtn,
                                    IOUtil.getExceptionAsString(e) });
                    throw new GraphicsSecurityException(3106, new String[0]);
                }
                finally {
                    preso.dispose();
                    ShowCommonUtil.deleteTempFolders(tempFolder);
                    if (pptxStream != null) {
                        pptxStream.close();
                    }
                }
            }
            else if (realExtn.equalsIgnoreCase("txt") && (referrer == 4)) {
                importText(ownerInfo, docId, docInfo, is, notify);
            }
            else {
                Map<String, Object> values = new HashMap<String, Object>();
                values.put("STATUS", Integer.valueOf(3));
                ConversionAPILookup.getInstance().getConversionDBNTAPI(ownerInfo.getResourceSpace()).updateImportQueue(ownerInfo, importId, values);
                logger.log(Level.INFO, "{0} version {1} doesn't exist for user : {2} ", new String[] { rsrcId,
                        rsrcVersionId, authName });
                throw new ConversionException(
                        ((ErrorObject) ErrorMessages.errorMsgs.get(3844)).getErrorObjectStr());
            }

            // Sent empty to the explorer service below and only then filled with the upload status
            // fields for the second message.
            Hashtable table = new Hashtable();
            docInfo.put("RESOURCE_VERSION_ID", rsrcVersionId);

            // On an overwrite the document state and modification time are left as they were.
            if (!isOverwrite) {
                Map<String, Object> docVals = new HashMap<String, Object>();
                docVals.put("STATE", 1);
                docVals.put("LAST_MODIFIED_TIME", System.currentTimeMillis());
                docAPI.updateValues(ownerInfo, docId, docVals);
            }

            // Records STATUS 2 together with the document id, which may be the one created above.
            Map<String, Object> values = new HashMap();
            values.put("STATUS", Integer.valueOf(2));
            values.put("DOCUMENT_ID", docId);
            importAPI.update(ownerInfo, importId, values);

            logger.log(Level.INFO, "ownerinfo : {0} , rsrcid : {1} , rsrcversionid : {2} , realextension : {3}.",
                    new Object[] { ownerInfo.toString(), rsrcId, rsrcVersionId, realExtn });

            fsApi.activateResource(ownerInfo.getOwnerId(), rsrcId);

            // Owners listed in noWmsMsgUsers get no push messages on success; the same check gates
            // the second failure message in the catch block.
            if (!WMSUtil.noWmsMsgUsers.contains(ownerId)) {
                WmsApi.sendCrossProductMessage(ownerInfo.getOwnerId(), table, WmsService.EXPLORER);
                table.put("action", "UDSERVER_UPLOAD");
                table.put("status_code", "D202");
                table.put("resourceId", rsrcId);
                WmsApi.sendCrossProductMessage(ownerInfo.getOwnerId(), table, WmsService.SHOW);
            }

            logger.info("@@@@@@@@@@@@@@@@ Import completed @@@@@@@@@@@ for presentation (Document ID =" + docId
                    + "; Resource ID = " + rsrcId + ")");
            Stats.increment("Total-Imports", 1L);
            // Posted last, so the theme event fires only after the document, queue row and
            // resource are already updated.
            scheduleImportTheme(ownerInfo, docId, referrer);
            return docId;
        }
        catch (Exception e) {
            if (e instanceof PptReadException) {
                logger.log(Level.SEVERE,
                        "Import failed ppt read Exception for the import id {0} , the authname {1}. Exception : {2}",
                        new String[] { importId.toString(), authName, IOUtil.getExceptionAsString(e) });

            }
            // Error 3919 comes from getPresentation when the stored password is wrong. It changes
            // the status sent to the client and the conversion status written. It also suppresses
            // the second message, the mails, the failure counters and the queue-row deletion in
            // finally.
            if (e instanceof GraphicsSecurityException
                    && ((GraphicsSecurityException) e).getErrorCode() == 3919) {
                isInvalidPassword = true;
            }
            logger.log(Level.INFO, "Exception: {0} ", new String[] { IOUtil.getExceptionAsString(e) });
            ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
            ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
            Hashtable table = new Hashtable();
            table.put("module", "import");
            table.put("importId", importId.toString());
            if (isInvalidPassword) {
                table.put("status", "invalidPassword");
            }
            else {
                table.put("status", "failed");
            }

            if (showapiukey != null) {
                table.put("ukey", showapiukey);
            }
            store.sendImportMessage(ownerInfo.getCreatorId(), table);

            // Wrapped in its own try so a failing status update is logged and cannot replace the
            // original exception rethrown at the end.
            try {
                if (isInvalidPassword) {
                    fsApi.updateConversionStatus(ownerId, rsrcId, rsrcVersionId, realExtn, Integer.valueOf(5), e.getMessage());
                }
                else {
                    fsApi.updateConversionStatus(ownerId, rsrcId, rsrcVersionId, realExtn, Integer.valueOf(3), e.getMessage());
                }
            }
            catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception occurred while updatating conversion status: {0}",
                        new Object[] { IOUtil.getExceptionAsString(ex) });
            }

            if ((!WMSUtil.noWmsMsgUsers.contains(ownerId)) && (!isInvalidPassword)) {
                table.put("status_code", "F252");
                table.put("action", "UDSERVER_UPLOAD");
                if (showapiukey != null) {
                    table.put("ukey", showapiukey);
                }
                store.sendImportMessage(ownerInfo.getCreatorId(), table);
            }

            logger.log(Level.INFO, "Import failed due to Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
            ByteArrayOutputStream bs = null;
            PrintStream ps = null;
            // Captures the full stack trace into bs so it can go into the support mail as errMsg;
            // closing the byte stream keeps its contents readable through toString.
            try {
                bs = new ByteArrayOutputStream();
                ps = new PrintStream(bs);
                e.printStackTrace(ps);
            }
            catch (Exception e1) {
                logger.log(Level.INFO, "Exception: {0} ", new String[] { IOUtil.getExceptionAsString(e1) });

            }
            finally {
                if (bs != null) {
                    try {
                        bs.close();
                    }
                    catch (Exception ex) {
                        logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(ex) });
                    }
                }
                if (ps != null) {
                    try {
                        ps.close();
                    }
                    catch (Exception ex) {
                        logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(ex) });
                    }
                }
            }

            // Mails are skipped for the demo user and for wrong-password failures. The support
            // mail always goes to the configured import-issues address, with importId appended to
            // the subject. The user gets a second mail only when notify is still set and the owner
            // is not a remote API user.
            if ((!authName.equalsIgnoreCase(RemoteAPIConstants.getDemoUserName())) && (!isInvalidPassword)) {
                Map reqNames = new HashMap();
                reqNames.put("errMsg", bs.toString());
                reqNames.put("docName", pptName);
                reqNames.put("emailId", emailId);
                reqNames.put("errStr", e.getMessage());
                Map mailMsg = MailUtil.getImportFailMsgToZoho(displayName, reqNames);
                String supportMailId = ConfigurationUtil.getProperty("SupportMailAddress");
                String noReply = ConfigurationUtil.getProperty("NoReply_MailID");
                String mailFrom = null;
                String mailTo = null;

                mailFrom = noReply;
                mailTo = ConfigurationUtil.getProperty("ImportIssuesReport_MailID");
                String subject = mailMsg.get("Subject") + "," + importId;
                MailUtil.sendMail(subject, mailTo, null, (String) mailMsg.get("Content"), noReply, (String) mailMsg.get("MailLangCode"));

                if ((notify) && (!ownerInfo.isRemoteApi())) {
                    mailMsg = MailUtil.getImportFailMsgToUser(displayName, reqNames);
                    mailFrom = supportMailId;
                    mailTo = emailId;
                    MailUtil.sendMailAsHtml((String) mailMsg.get("Subject"), mailTo, null,
                            (String) mailMsg.get("Content"), mailFrom, (String) mailMsg.get("MailLangCode"));
                }
            }
            // The counters are split into a total and a per-extension counter, such as
            // "Import-Failure-ppt"; realExtn may still be null if the failure came before it was
            // read.
            if (!isInvalidPassword) {
                Stats.increment("Imports-Failure", 1L);
                Stats.increment("Import-Failure-" + realExtn, 1L);
            }
            // Rethrows the original exception after all reporting; 3106, 3844, 3903 and 3919 reach
            // the caller as raised.
            throw e;

        }
        finally {
            if (is != null) {
                try {
                    is.close();
                    is = null;
                }
                catch (Exception ex) {
                    logger.log(Level.INFO, "Exception: {0} ", new String[] { IOUtil.getExceptionAsString(ex) });
                }
            }
            if (!isInvalidPassword) {
                if (importAPI != null && !(ownerInfo.isThemeUser()) && !ownerInfo.isRemoteApi() && referrer != 3) {
                    logger.log(Level.INFO, "Delete ImportQueue Row for OwnerId : {0}, DocId : {1}, ImportId : {2}",
                            new String[] { ownerInfo.getOwnerId(), String.valueOf(docId), String.valueOf(importId) });
                    deleteImportQueue(ownerInfo, docId, importId, referrer);
                }
            }
        }
    }

    /**
     * Posts async event 0 with no delay; the JSON payload carries the document id, referrer and
     * creator id.
     */
    private void scheduleImportTheme(UserInfo ownerInfo, Long docId, int referrer) throws Exception {
        Map map = new HashMap();
        map.put("docId", docId);
        map.put("referrer", referrer);
        map.put("zuid", ownerInfo.getCreatorId());

        String jsonStr = JSONUtil.toJSONString(map);
        Long delayTime = 0L;
        EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyAsyncListeners(
                0, ownerInfo.getResourceSpace(), docId, jsonStr, delayTime);
    }

    /**
     * Reads the resource id and REFERRER from the document metadata and parses either the stream
     * or, when the stream is null, the file at fileName. CREATE_DEFAULT_SLIDES is set to false
     * afterwards so no default slides are added to the imported content.
     */
    private void importOOXML(UserInfo ownerInfo, Long docId, DocumentsInfo docInfo, InputStream is,
            boolean notify, String fileName) throws Exception {
        String rsrcId = (String) docInfo.get("RESOURCE_ID");
        int referrer = (int) docInfo.get("REFERRER");
        PPTXPresentation preso = new PPTXPresentation();
        preso.parsePresentation(ownerInfo, docId, rsrcId, referrer, is, fileName);
        docInfo.put("CREATE_DEFAULT_SLIDES", Boolean.FALSE);
        if (notify) {
            String docName = "";
            // The owner's resource space is what sendImportFeed compares against the demo and
            // remote API names, and the document name is sent empty.
            sendImportFeed(ownerInfo.getResourceSpace(), docName, rsrcId, docId);
        }
    }

    /**
     * Plain-text path: ImportJson builds the document from the stream, and afterwards default
     * slides are turned off and the feed is sent, as in importOOXML.
     */
    private void importText(UserInfo ownerInfo, Long docId, DocumentsInfo docInfo, InputStream is, boolean notify) throws Exception {
        logger.log(Level.INFO, "Import text format document OwnerId : {0}, DocId : {1}",
                new Object[] { ownerInfo.getResourceSpace(), String.valueOf(docId) });
        ImportJson load = new ImportJson();
        load.addDocument(ownerInfo, docId, is);
        docInfo.put("CREATE_DEFAULT_SLIDES", Boolean.FALSE);
        if (notify) {
            String docName = "";
            String rsrcId = (String) docInfo.get("RESOURCE_ID");
            sendImportFeed(ownerInfo.getResourceSpace(), docName, rsrcId, docId);
        }
    }

    /**
     * The feed is skipped when the name equals, ignoring case, the demo user name or the remote
     * API auth name.
     */
    private void sendImportFeed(String authName, String pptName, String rsrcId, Long docId) throws Exception {
        if ((!(authName.equalsIgnoreCase(RemoteAPIConstants.getDemoUserName())))
                && !(authName.equalsIgnoreCase(RemoteAPIConstants.AUTH_NAME))) {
            logger.log(Level.INFO,
                    "SendImportSuccessFeed  to client AuthName : {0}, DocId : {1}, Rid : {2}, PPTName : {3}",
                    new String[] { authName, String.valueOf(docId), rsrcId, pptName });
            sendImportSuccessFeed(authName, pptName, rsrcId, docId);
        }
    }

    /**
     * Does nothing unless the SendImportFeed property equals "true" ignoring case. The document
     * link is the show URL plus "/open/" and the resource id, and the message is tagged SWUPLOAD
     * with the document id and name in the payload.
     */
    private void sendImportSuccessFeed(String authName, String pptName, String rsrcId, Long docId) throws Exception {
        String SendImportFeed = ConfigurationUtil.getProperty("SendImportFeed");
        if (SendImportFeed != null && SendImportFeed.equalsIgnoreCase("true")) {
            String message = "Uploaded the document " + "\"" + pptName + "\"";
            String documentUrl = InternalEndpointsUtil.getZohoShowUrlPath("https://") + "/open/" + rsrcId;

            Hashtable notificationData = new Hashtable();
            notificationData.put("DOCID", docId.toString());
            notificationData.put("DOCNAME", pptName);
            notificationData.put("DOCTYPE", "SHOW");
            notificationData.put("FEED_NOTIFY", true);

            WmsApi
                    .sendZohoMessage(authName, message, documentUrl, pptName, "SWUPLOAD", authName, notificationData);
        }
    }

    /**
     * Uses the same SendImportFeed setting as the success feed and sends only a fixed message with
     * no document details.
     */
    private void sendImportFailedFeed(String authName) throws Exception {
        String SendImportFeed = ConfigurationUtil.getProperty("SendImportFeed");
        if (SendImportFeed != null && SendImportFeed.equalsIgnoreCase("true")) {
            String message = "Failed to upload the document";
            WmsApi.sendZohoMessage(authName, message);
        }
    }

    /**
     * Loads a legacy file into a Presentation. It returns null when parsing fails with a read or
     * negative-array-size error, in which case the stream is closed, and it also returns null when
     * there are no slides. Only a password prompt leads to an exception or a retry.
     */
    private Presentation getPresentation(UserInfo ownerInfo, Long importId, Long docId, String rsrcId, String rsrcVersionId,
            String pptName, String extn, Map tagsMap, InputStream is, int referrer, String password) throws Exception {
        ownerInfo.getPrimaryEmail();
        Presentation preso = null;
        FSFactory fs = FSFactory.getInstance();
        fs.getFileSystem(referrer);

        ShowCommonAPI.getInstance();
        try {
            preso = new Presentation(is);
        }
        catch (PptReadException pptEx) {
            logger.log(Level.INFO, "Exception in parsing PPT: {0} ", new Object[] { IOUtil.getExceptionAsString(pptEx) });
            if (is != null) {
                try {
                    is.close();
                }
                catch (Exception ex) {
                    logger.log(Level.INFO, "Exception in parsing PPT: {0} ", new Object[] { IOUtil.getExceptionAsString(ex) });
                }
            }
        }
        catch (NegativeArraySizeException pptEx) {
            logger.log(Level.INFO, "Exception in parsing PPT: {0} ", new Object[] { IOUtil.getExceptionAsString(pptEx) });
            if (is != null) {
                try {
                    is.close();
                }
                catch (Exception ex) {
                    logger.log(Level.INFO, "Exception in parsing PPT: {0} ", new Object[] { IOUtil.getExceptionAsString(ex) });
                }
            }
        }
        //Exception for password protected documents with invalid password
        catch (InvalidPasswordException ivp) {
            if (password == null) {
                throw new GraphicsSecurityException(3903, new String[0]);
            }
            else {
                if (is != null) {
                    try {
                        is.close();
                    }
                    catch (Exception ex) {
                        logger.log(Level.INFO, "Exception in parsing PPT: {0} ", new Object[] { IOUtil.getExceptionAsString(ex) });
                    }
                }
                ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(ownerInfo.getResourceSpace());
                is =
                        importAPI.getResourceStream(ownerInfo, docId, importId, rsrcId, rsrcVersionId, extn, referrer, tagsMap);
                LoadOptions loadOpt = new LoadOptions();
                loadOpt.setPassword(password);
                try {
                    preso = new Presentation(is, loadOpt);
                    tagsMap.put("isPasswordProtectedPPT", true);
                }
                catch (InvalidPasswordException e) {
                    logger.log(Level.SEVERE, "Incorrect password for the importId : {0}", new String[] { importId.toString() });
                    throw new GraphicsSecurityException(3919, new String[0]);
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while validating password . Exception : {0}",
                            new String[] { IOUtil.getExceptionAsString(e) });
                    throw e;
                }
            }
        }
        // A zero or negative slide count, or a null collection, gives null just like a parse
        // failure, so the caller treats an empty file as unreadable.
        if (preso != null) {
            ISlideCollection slides = preso.getSlides();
            if ((slides == null) || (slides.size() <= 0)) {
                return null;
            }
            else {
                return preso;
            }
        }
        else {
            return null;
        }

    }

    /**
     * Posts async event 14 with the document id, import id and referrer as JSON; referrer is the
     * final value after any SHOWAPI_PROP override.
     */
    private void deleteImportQueue(UserInfo ownerInfo, Long docId, Long importId, int referrer) throws Exception {
        Map map = new HashMap();
        map.put("docId", docId);
        map.put("importId", importId);
        map.put("referrer", referrer);

        String jsonStr = JSONUtil.toJSONString(map);
        Long delayTime = 60000L;  // tasks will be inserted queue to delete after 1 minute from import finished time
        EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyAsyncListeners(
                14, ownerInfo.getResourceSpace(), docId, jsonStr, delayTime);
    }

}
