/*
 * Implements the file-system API for presentations stored in gdrive. Content reads, renames,
 * permission checks and new-file creation are HTTP requests to the /gdrive endpoint on the gadgets
 * domain, while versions, audits, trash and id mappings go through ZohoFS. A local resource id is
 * linked to its gdrive id by a ThirdpartyAPI entry with type code 3: writeGDriveFile records that
 * link, and renameResource and hasPermission read it back through getThirdpartyId. Each HTTP
 * request puts a ticket in its query string and adds signed remote IP, user agent and MDM token
 * headers when those are available. Fetched content is cached in the import store under the import
 * id and is served from there when present.
 */
package com.zoho.show.server.fs.gdrive;

import com.adventnet.zoho.show.server.exception.AccessControlException;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.adventnet.zoho.show.server.util.WPHTTPClient;
import com.google.gson.GsonBuilder;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;
import com.zoho.zfsng.client.ProductInfo;
import com.zoho.zfsng.client.ThirdpartyAPI;
import com.zoho.zfsng.client.ZohoFS;
import com.zoho.zfsng.constants.ProductType;
import com.zoho.zfsng.proto.ResourceObject;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance fields. The ticket, the request details and the MDM token come from static
 * accessors when each method runs, so results depend on the context those accessors return, not on
 * which instance is used.
 */
public class GDriveFSApiImpl implements FileSystemAPI {

    /**
     * Shared by every instance. Messages use {0}-style placeholders that are filled from the array
     * passed with each log call.
     */
    public static Logger logger = Logger.getLogger(GDriveFSApiImpl.class.getName());

    /**
     * The ticket, gdrive id and import id come from fileInfo under userTicket, gdriveId and
     * importId, not from the current session. importId must be a Long or the cast fails. The
     * owner's UserInfo picks the import store that getFileStream checks before any request.
     * Callers must handle a null result as well as exceptions, because null is returned whenever
     * no content is obtained.
     */
    @Override
    public InputStream getResourceContent(String ownerId, String rsrcId, String versionStr, String format,
                                          Map fileInfo) throws Exception {

        String gadgetDomain = InternalEndpointsUtil.getGadgetsDomain("https://");
        String ticket = (String) fileInfo.get("userTicket");
        String fromAuthor = (String) fileInfo.get("userName");
        String gDocId = (String) fileInfo.get("gdriveId");
        String remoteIP = (String) fileInfo.get("remoteIP");
        // The ticket is appended as the last query parameter, and the logging step below relies on
        // that position to cut it off.
        String urlstring = new StringBuilder(gadgetDomain).append(
                "/gdrive?mode=readDoc&gdocId=").append(gDocId).
                append("&zservice=show&ticket=").append(ticket).toString();

        UserInfo ownerInfo = AuthSettings.getUserClass().getUserInfo(ownerId);
        Long importId = (Long)fileInfo.get("importId");
        // The import size cap is passed as maxSize, so a response whose declared length is above
        // it gives null here.
        InputStream is = getFileStream(ownerInfo, importId, format, urlstring, ConversionConstants.IMPORT_MAX_SIZE);
        if (null == is)
        {
            // the ticket is left out of the logged url
            String urlWithNoTkt = urlstring.substring(0, urlstring.lastIndexOf("&ticket="));
            logger.log(Level.INFO, "Could not get content for gdrive Id {0}. Its claimed content type is {1} the url is {2}"
                    , new String[]{gDocId, format, urlWithNoTkt});
            return null;
        }
        return is;
    }

    /**
     * Returns the stored copy if the import store already holds one. Otherwise it sends a GET with
     * the optional headers. It gives null for a non-2xx status, a declared length above maxSize,
     * or a zero or unknown length. If none of these apply, it stores the body and returns a stream
     * read back from the store. Exceptions inside the try are logged and not rethrown.
     */
    private InputStream getFileStream(UserInfo ownerInfo, Long importId, String extn, String urlStr, Long maxSize) throws Exception
    {
        InputStream is = null;
        CloseableHttpClient httpclient = HttpClients.createDefault();
        RequestBuilder reqbuilder = RequestBuilder.get(urlStr);

        StoreFactory factory = StoreFactory.getInstance();
        Store store = factory.getImportStore(ownerInfo, importId);
        try
        {
            is = store.read(importId, extn, importId.toString());
            // A non-null stream means this import and extension were fetched and written before,
            // so no HTTP request is made and the cached copy is returned as is.
            if (is != null)
            {
                return is;
            }
            //adding user ip and user agent to the request header
            UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
            // The IP and user agent headers are added only when request details exist. Without
            // them the request goes out with no such headers and no log line.
            if (userRequestVO != null) {
                reqbuilder.addHeader("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
                reqbuilder.addHeader("Z-UserAgent", userRequestVO.getUserAgent());
                logger.log(Level.INFO, " Setting signed remote user IP and useragent in request : {0}, ownerInfo : {1}" , new String[]{userRequestVO.getUserAgent(), String.valueOf(ownerInfo)});
            }

            // The token header is sent only when the token is non-null and non-empty.
            String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
            if(mdmToken != null && !mdmToken.isEmpty()){
                reqbuilder.addHeader("X-MDM-Token", mdmToken);
            }

            HttpUriRequest multipartRequest = reqbuilder.build();

            HttpResponse httpresponse = httpclient.execute(multipartRequest);

            int result = httpresponse.getStatusLine().getStatusCode();
            // getContentLength returns a negative number when the response declares no length, and
            // that case ends in the length <= 0 branch below.
            long length = httpresponse.getEntity().getContentLength();
            logger.log(Level.INFO, "result of getFileStream: {0}  with length {1}", new String[]{String.valueOf(result), String.valueOf(length)});
            // Any status outside 200 to 299, such as 404 or 500, gives null before the body is
            // touched.
            if (result < 200 || result >= 300)
            {
                return null;
            }
            // Checked against the declared length before the body is read. With maxSize 10, a
            // length of 11 returns null and a length of 10 passes.
            if( length > maxSize  )
            {
                logger.log(Level.INFO, "File size {0} is more than allowed max size {1}, so returning null", new String[]{String.valueOf(length), maxSize.toString()});
                return null;
            }

            // Zero or unknown length also gives null. A response sent without a Content-Length
            // header is therefore never stored, even if it has a body.
            if (length <= 0)
            {
                return null;
            }
            // The body is written to the import store and then read back, so the caller gets the
            // stored copy keyed by importId and extension, not the live HTTP stream. The store is
            // fetched again from the factory before the write and again before the read.
            if ( length > 0 ) {
                is = httpresponse.getEntity().getContent();
                store = factory.getImportStore(ownerInfo, importId);
                store.write(importId, extn, is, importId.toString());
                store = factory.getImportStore(ownerInfo, importId);
                is = store.read(importId, extn, importId.toString());
            }
        }
        catch (Exception e)
        {
            // Store and HTTP errors alike end here. The method then returns the stream last
            // assigned to is, which is null unless the failure came after getContent or the final
            // read.
            logger.log(Level.INFO, "Exception in get request: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
        return is;
    }

    /**
     * Renames the linked gdrive file by uploading an empty multipart body to the updateDoc mode
     * with the new name as a form field. It uses the session's current ticket and changes nothing
     * in ZohoFS.
     */
    @Override
    public void renameResource(String owner, String rsrcId, String docName)
    {
        String ticket = null;
        try
        {
            ticket = AuthSettings.getUserClass().getCurrentTicket();
            String gadgetDomain = InternalEndpointsUtil.getGadgetsDomain("https://");
            String authName = owner;
            String content = "";
            String _parentId = "";
            // A null gdrive id ends the method without any request. getThirdpartyId also returns
            // null when its lookup throws.
            String gDocId = getThirdpartyId(owner, rsrcId);
            if (gDocId != null) {
                // _parentId is empty here, so the url carries only mode, gdocId and zservice.
                // urlWithNoTkt is kept apart so the log line below omits the ticket.
                String urlWithNoTkt = gadgetDomain+"/gdrive?mode=updateDoc&gdocId="+gDocId+"&zservice=show"+_parentId ;
                String writeUrl = urlWithNoTkt+"&ticket="+ticket;
                // The new name travels as the form field fname. The file part is an empty body
                // named test.zslides.
                String names[] = { "fname" };
                String values[] = { docName };
                Map<String, String> headers = new HashMap<String, String>();
                //adding user ip and user agent to the request header
                UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
                if (userRequestVO != null) {
                    headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
                    headers.put("Z-UserAgent", userRequestVO.getUserAgent());
                }

                String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
                if(mdmToken != null && !mdmToken.isEmpty()){
                    headers.put("X-MDM-Token", mdmToken);
                }

                WPHTTPClient obj = new WPHTTPClient();
                HashMap resp = obj.remoteUpload(writeUrl, "test.zslides", content.getBytes(), names, values, headers);
                logger.log(Level.INFO, "rename GDriveFile: {0} - {1}", new Object[]{"" + urlWithNoTkt, ""+resp});

                // remoteUpload's map is expected to hold a Boolean under status. equals(true)
                // compares it with the boxed Boolean.TRUE, so any other value counts as failure. A
                // missing key throws a NullPointerException, which the catch below logs.
                if (!resp.get("status").equals(true)) {
                    logger.log(Level.INFO, "GDrive rename failed ");
                }
            }
        }
        catch(Exception e)
        {
            // Every error is logged at WARNING and not rethrown, so the method returns normally
            // whether or not the rename succeeded.
            logger.log(Level.WARNING,"Error while renaming gdrive resource {0} is {1}", new String[]{rsrcId, IOUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Forwards only the owner, id and name to the three-argument form, which makes the gdrive
     * request.
     */
    @Override
    public void renameResource(String owner, String rsrcId, String docName, String modifiedBy, String newExtn,
                               int newResourceType) {
        this.renameResource(owner,rsrcId,docName);

    }

    /**
     * Fetches the getPerm JSON for the linked gdrive id with the current ticket. It returns true
     * when the top-level role is one of six known names, whatever action is passed.
     */
    @Override
    public boolean hasPermission(String ownerId, String rsrcId, int action) throws Exception {

        String gDocId = getThirdpartyId(ownerId, rsrcId);
        String ticket = AuthSettings.getUserClass().getCurrentTicket();
        String gadgetDomain = InternalEndpointsUtil.getGadgetsDomain("https://");
        String perUrl = gadgetDomain+"/gdrive?mode=getPerm&gdocId="+gDocId+"&ticket="+ticket+"&zservice=show";
        WPHTTPClient obj = new WPHTTPClient();
        //adding user ip and user agent to the request header
        Map<String, String> headers = new HashMap<String, String>();
        UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        if (userRequestVO != null) {
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }

        String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
        if(mdmToken != null && !mdmToken.isEmpty()){
            headers.put("X-MDM-Token", mdmToken);
        }

        // The raw response bytes are decoded with the platform default charset, both for the log
        // line and for parsing.
        byte[] con = obj.get(perUrl, null, headers);

        logger.log(Level.SEVERE, "getPermission gdocId {0}: content {1}", new String[]{gDocId, new String(con)});

        // org.json's get throws JSONException when sharedUsers or role is absent, so a response
        // without them makes this method throw instead of returning false.
        JSONObject permJson = new JSONObject(new String(con));
        String ownerMail=null;
        JSONArray arr = (JSONArray)permJson.get("sharedUsers");
        // Stops at the first entry whose role is owner and keeps its emailId in ownerMail.
        for(int i=0; i<arr.length(); i++)
        {
            JSONObject user = (JSONObject)arr.get(i);
            String userPermission = (String) user.get("role");
            logger.log(Level.SEVERE, "getPermission user {0}", new String[]{user.toString()});
            if(userPermission.equals("owner"))
            {
                ownerMail = (String)user.get("emailId");
                break;
            }
        }

        String role = (String)permJson.get("role");

        // any of the known roles grants permission
        ArrayList permissionList = new ArrayList(Arrays.asList("reader", "commenter", "writer", "fileOrganizer", "organizer", "owner"));

        // indexOf compares with equals, so matching is case-sensitive. commenter gives index 1 and
        // true, while Commenter or none gives -1 and false.
        int index = permissionList.indexOf(role);
        if(index<0) {
            return false;
        }
        return true;
    }

    /**
     * Treats the folder id as a resource id and runs the same gdrive role check with action -1.
     */
    @Override
    public boolean hasCreatePermission(String zid, String folderId)
            throws Exception {
        return this.hasPermission(zid, folderId, -1);
    }

    @Override
    public boolean hasReadPermission(String zid, String rsrcId)
            throws Exception {
        return false;
    }

    public String addThemeResource(String zid, String docName)
            throws Exception {
        return this.addResource(zid, docName, null, -1);
    }

    /**
     * The content and type 2204 are passed down, but the private addResource builds the id from
     * random values alone, so no content is stored here.
     */
    @Override
    public String addPresentationTemplate(String zid, String docName,
                                          byte[] content) throws Exception {
        return this.addResource(zid, zid, docName, null, content, 2204);
    }

    @Override
    public String addResource(String zid, String docName) throws Exception {
        return this.addResource(zid, docName, null, -1);
    }

    @Override
    public String addResource(UserInfo ownerInfo, String docName, String extn, byte[] content)
            throws Exception {
        return this.addResource(ownerInfo.getOwnerId(), docName, null, -1);
    }

    @Override
    public String addResource(UserInfo ownerInfo, String docName, String extn, InputStream is, long size)
            throws Exception {
        return this.addResource(ownerInfo.getOwnerId(), docName, null, -1);
    }

    @Override
    public String addResource(String zid, String creator, String docName,
                              String extn, byte[] content, int rsrcType) throws Exception {
        return this.addResource(zid, docName, null, rsrcType);
    }

    @Override
    public String addResource(String zid, String docName, int rsrcType)
            throws Exception {
        return this.addResource(zid, docName, null, rsrcType);
    }

    /**
     * Every public addResource overload here that takes a docName ends in this method. The id is
     * the 5-character code from getRandomCode followed by the 32 hex digits of a random UUID with
     * its dashes removed, 37 characters in all. No argument enters the id.
     */
    private String addResource(String zid, String docName, String libraryId, int rsrcType)
            throws Exception {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-", "");
        String rsrcId = getRandomCode() + uuid;
        return rsrcId;
    }

    @Override
    public String addResourceAndImport(UserInfo ownerInfo, String docName, String extn,
                                       InputStream is, long size, boolean isImportNeeded) {
        return null;
    }

    /**
     * Makes 5 draws, each from a new SecureRandom picking an index from 0 to 35 in the
     * 36-character alphabet of lowercase letters and digits. That gives 36^5 = 60,466,176 possible
     * codes.
     */
    private String getRandomCode()
    {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        int size = 5;
        String code = "";
        for (int numberOfCodes = 0; numberOfCodes < size; numberOfCodes++) {
            char c = chars.charAt(new SecureRandom().nextInt(chars.length()));
            code+=c;
        }
        return code;
    }

    /**
     * Builds the resource record: owner and creator from ownerInfo, type 21001, service type 2,
     * the given name and extension, and conversion status 0. It stores the record through ZohoFS
     * under the caller-chosen rsrcId with the stream as xlsx content. The id ZohoFS returns is
     * passed straight back.
     */
    @Override
    public String addChartWorkBook(UserInfo ownerInfo, Long docId, String rsrcId, String fileName, String fileFormat, InputStream is) throws Exception {
        ResourceObject.Resource.Builder rsrc = ResourceObject.Resource.newBuilder();
        int showChartWorkbook = 21001;
        rsrc.setOwner(ownerInfo.getOwnerId());
        rsrc.setCreator(ownerInfo.getCreatorId());
        rsrc.setResourceType(showChartWorkbook);
        rsrc.setName(fileName);
        rsrc.setServiceType(2);
        rsrc.setExtension(fileFormat);
        rsrc.setConversionStatus(0);
        String resourceId = ZohoFS.addResource( rsrc.build(), rsrcId, 1, "xlsx", is, false);
        return resourceId;
    }

    /**
     * Builds the same record as the stream overload but creates it without content, passing only
     * rsrcId and 1 to ZohoFS.
     */
    @Override
    public String addChartWorkBook(UserInfo ownerInfo, String rsrcId, String fileName, String fileFormat) throws Exception {
        ResourceObject.Resource.Builder rsrc = ResourceObject.Resource.newBuilder();
        rsrc.setOwner(ownerInfo.getOwnerId());
        rsrc.setCreator(ownerInfo.getCreatorId());
        rsrc.setResourceType(21001);
        rsrc.setName(fileName);
        rsrc.setServiceType(2);
        rsrc.setExtension(fileFormat);
        rsrc.setConversionStatus(0);
        return ZohoFS.addResource( rsrc.build(), rsrcId, 1);
    }

    @Override
    public boolean updateContent(String owner, String rsrcId,
                                 String modifiedby, String fileformat, InputStream is,
                                 boolean isLarge) throws Exception {
        return ZohoFS.updateResourceContent(owner, rsrcId, modifiedby,
                fileformat, is, isLarge);
    }

    /**
     * Reads version -1 of the resource as xlsx from ZohoFS. Any exception is logged and null is
     * returned, so null can mean either no content or a failed read.
     */
    @Override
    public InputStream getChartSheetAsStream(UserInfo ownerInfo, Long docId, String rsrcId) throws Exception {
        InputStream is = null;
        try {
            is = ZohoFS.getResourceContentAsStream(ownerInfo.getOwnerId(), rsrcId, "-1", "xlsx");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting chart book as stream: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
        return is;
    }

    @Override
    public boolean updateAdditionalInfo(String owner, String rsrcId,
                                        String propertyName, String propertyValue) throws Exception {
        return ZohoFS.updateResourceAdditionalInfo(owner, rsrcId,
                propertyName, propertyValue);
    }

    /**
     * The resource type from ShowResourceInfoUtil picks the versioning call. Types 2202 and 21001
     * get a version id directly from ZohoFS.makeVersion. Every other type goes through
     * makeVersionForEditor, which returns JSON that holds the id.
     */
    @Override
    public String makeVersion(String owner, String rsrcId,
                              List<String> authors, Long modTime, boolean isMinor, String notes) throws Exception {

        String rsrcVersionId = null;
        ShowResourceInfo rsrcInfo = ShowResourceInfoUtil.getResourceInfo(rsrcId);
        int rsrcType = rsrcInfo.getResourceType();

        if(rsrcType == 2202
                || rsrcType == 21001){
            rsrcVersionId = ZohoFS.makeVersion(owner, rsrcId, authors, modTime, isMinor, notes);
        } else{
            String jsonResp = ZohoFS.makeVersionForEditor(owner, rsrcId, authors, modTime, isMinor, notes);
            Map map = JSONUtil.toMap(jsonResp);
            // Only the VERSION_ID entry of the JSON is used. If it is absent, the method returns
            // null.
            rsrcVersionId = (String)map.get("VERSION_ID");
        }

        return rsrcVersionId;
    }

    @Override
    public void updateVersionNotes(String owner, String resourceId,
                                   String versionNum, String notes) {

    }

    @Override
    public String getVersionsFromStorage(String owner, String rsrcId)
            throws Exception {
        return ZohoFS.getVersions(owner, rsrcId);
    }

    @Override
    public void deleteResource(String owner, String rsrcId) throws Exception {
        ZohoFS.deleteResource(owner, rsrcId);

    }

    /**
     * Updates the modified time before queuing the content index. resourceCopied makes the same
     * pair of calls.
     */
    @Override
    public void resourceSaved(String owner, String rsrcId,
                              String modifiedBy) throws Exception {
        ZohoFS.updateLastModifiedTime(owner, rsrcId, modifiedBy);
        ZohoFS.addIndexForContentChange(owner, rsrcId);
    }

    /**
     * After the same bookkeeping as resourceSaved, creates a matching empty gdrive file named
     * fileName under parentId with the current session ticket. The gdrive id it returns is not
     * kept here, because writeGDriveFile has already recorded the mapping.
     */
    @Override
    public void resourceCopied(String destOwner, String rsrcId,String fileName,String parentId, String modifiedBy) throws Exception {
        ZohoFS.updateLastModifiedTime(destOwner, rsrcId, modifiedBy);
        ZohoFS.addIndexForContentChange(destOwner, rsrcId);
        String ticket = AuthSettings.getUserClass().getCurrentTicket();
        String fromAuthor = null;
        writeGDriveFile(destOwner, rsrcId, fileName, parentId, fromAuthor, ticket);
    }

    /**
     * Creates a new gdrive file through the writeDoc mode. On success it links the new gdrive id
     * to rsrcId and returns it; otherwise it returns null and records no link.
     */
    public String writeGDriveFile(String owner, String rsrcId, String fileName, String parentId, String fromAuthor, String ticket) throws Exception {

        // The name is encoded before the .zslides suffix is added, so the suffix itself is never
        // encoded. Deck becomes Deck.zslides when encoding leaves it unchanged.
        fileName = EncodingUtil.getEncodedFileName(fileName);
        fileName = fileName+".zslides";
        String gadgetDomain = InternalEndpointsUtil.getGadgetsDomain("https://");
        String content = "";
        String _parentId = "";
        // parentId is sent only when non-null and non-empty. Otherwise the url has no parentId
        // parameter, though the null or empty value still reaches addThirdpartyInfo.
        if(parentId != null && !parentId.equals("")){
            _parentId =  "&parentId="+parentId;
        }
        String writeUrl = gadgetDomain+"/gdrive?mode=writeDoc&ticket="+ticket+"&zservice=show"+_parentId;
        String names[] = { "fname" };
        String values[] = { fileName };
        //adding user ip and user agent to the request header
        Map<String, String> headers = new HashMap<String, String>();
        UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        if (userRequestVO != null) {
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }

        String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
        if(mdmToken != null && !mdmToken.isEmpty()){
            headers.put("X-MDM-Token", mdmToken);
        }

        WPHTTPClient obj = new WPHTTPClient();

        // The file body is empty and the upload part is always named test.zslides. The real name
        // is in the fname field.
        HashMap resp = obj.remoteUpload(writeUrl, "test.zslides", content.getBytes(), names, values, headers);

        // Only a Boolean true status counts as success. In that case responseText must be a JSON
        // object with a gdocId string, or the parsing below throws.
        if (resp.get("status").equals(true)) {
            //successful write should return docId
            JSONObject respObj = new JSONObject((String)resp.get("responseText"));
            String newGDocId = (String) respObj.get("gdocId");
            addThirdpartyInfo(owner, rsrcId, newGDocId, parentId);
            return newGDocId;
        }
        return null;
    }

    /**
     * Drops owner and zid and forwards the rest to the four-argument form.
     */
    @Override
    public void auditResourceOpenActivity(String owner, String zid,
                                          String rsrcId, String userAgent, String refererUrl,
                                          String remoteIpAddress) {
        this.auditResourceOpenActivity(rsrcId, userAgent, refererUrl, remoteIpAddress);

    }

    @Override
    public void auditResourceOpenActivity(String rsrcId, String userAgent,
                                          String refererUrl, String remoteIpAddress) {
        ZohoFS.auditResourceOpenActivity(rsrcId, userAgent, refererUrl, remoteIpAddress);
    }

    /**
     * ZohoFS takes the performer after the remote address, so the arguments are reordered here.
     * Keep that order if either signature changes.
     */
    @Override
    public void auditResourceDownloadActivity(String rsrcId,
                                              String permformedBy, String userAgent, String refererUrl,
                                              String remoteIpAddress, boolean isPublic) {
        ZohoFS.auditResourceDownloadActivity(rsrcId, userAgent,
                refererUrl, remoteIpAddress, permformedBy, isPublic);
    }

    /**
     * Always passes includeTopVersion as true to ZohoFS for this deletion.
     */
    @Override
    public void deleteVersion(String owner, String rsrcId,
                              String versionId) throws Exception {
        boolean includeTopVersion = true;
        ZohoFS.deleteVersionWithRetensionWithId(owner, rsrcId, versionId, includeTopVersion);

    }

    @Override
    public boolean removeDocCache(String gdocId) throws Exception {
        return ZohoFS.removeGDocCache(gdocId);
    }

    /**
     * Records the link from rsrcId to storageId under type code 3, with NA placeholders and -1. It
     * then saves parentId as the GDOC_FOLDER_ID additional property. The returned status is that
     * of the link alone. If saving the folder id throws, the exception propagates after the link
     * has already been recorded.
     */
    @Override
    public boolean addThirdpartyInfo(String owner, String rsrcId,
                                     String storageId, String parentId) throws Exception {
        ThirdpartyAPI tapi = ZohoFS.getThirdpartyAPI();
        boolean status = tapi.addThirdpartyInfo(owner, rsrcId,
                3, storageId, "NA", "NA", -1L);
        this.updateAdditionalInfo(owner, rsrcId, "GDOC_FOLDER_ID", parentId);
        return status;
    }

    /**
     * Reverse lookup from a gdrive id to the resource id. Type code 3 must match the one
     * addThirdpartyInfo writes, or recorded links are not found.
     */
    @Override
    public String getResourceIdOfThirdpartyId(String zid, String thirdpartyId)
            throws Exception {
        ThirdpartyAPI tapi = ZohoFS.getThirdpartyAPI();
        return tapi.getResourceIdOfThirdpartyId(zid,
                3, thirdpartyId);
    }

    /**
     * Returns null when the lookup throws, because the exception is only logged, as well as
     * whatever ThirdpartyAPI returns for an unlinked resource.
     */
    @Override
    public String getThirdpartyId(String zid, String rsrcId) {
        String tpId = null;
        try {
            ThirdpartyAPI tapi = ZohoFS.getThirdpartyAPI();
            tpId = tapi.getThirdpartyId(zid, rsrcId,
                    3);
        } catch (Exception e) {
            logger.log(Level.WARNING,"The error with getting third party Id for {0} is {1}", new String[]{rsrcId, IOUtil.getExceptionAsString(e)});
        }
        return tpId;
    }

    /**
     * Only a resource whose ZohoFS status is 0 is updated, and the result of that update is
     * returned. Any other status returns true without a call.
     */
    @Override
    public boolean activateResource(String owner, String rsrcId)
            throws Exception {
        boolean toRet = true;
        if(ZohoFS.getResourceInfo(rsrcId).getStatus() == 0  )
        {
            toRet = ZohoFS.updateResourceStatus(owner, rsrcId);
        }
        return toRet;
    }

    /**
     * Resolves the top version number first, then converts it to the editor version id. Both calls
     * go to ZohoFS.
     */
    @Override
    public String getTopVersionId(String zid, String rsrcId) throws Exception {
        String verNum = ZohoFS.getTopVersion(zid, rsrcId);
        return ZohoFS.getVersionIDForEditor(zid, rsrcId, verNum);
    }

    /**
     * isMinor is unboxed, so a null Boolean throws NullPointerException before any ZohoFS call.
     */
    @Override
    public String getTopVersionId(String zid, String rsrcId, Boolean isMinor) throws Exception {
        String verNum = ZohoFS.getTopVersion(zid, rsrcId, isMinor.booleanValue());
        return ZohoFS.getVersionIDForEditor(zid, rsrcId, verNum);
    }

    /**
     * Returns null here. The getTopVersionId methods call ZohoFS.getVersionIDForEditor directly,
     * not this method.
     */
    @Override
    public String getVersionIDForEditor(String zid, String rsrcId, String version)
            throws Exception {
        return null;
    }

    @Override
    public ShowResourceInfo getResourceInfo(String rsrcId) throws Exception {
        return ShowResourceInfoUtil.getResourceInfo(rsrcId);

    }

    @Override
    public ShowResourceInfo getResourceInfo(String owner, String rsrcId) throws Exception {
        return null;
    }

    @Override
    public ShowResourceInfo getResourceDetail(String rsrcId) throws Exception {
        return null;
    }

    @Override
    public String getLibraryInfo(String owner, String rsrcId) throws Exception {
        return null;
    }

    /**
     * Both null and the string NA from ZohoFS give null. Any other value must be JSON that
     * JSONUtil.toMap can convert.
     */
    @Override
    public Map getResourceAdditionalInfo(String ownerId, String rsrcId)
            throws Exception {
        String info = ZohoFS.getResourceAdditionalInfo(ownerId, rsrcId);
        if ( info != null && (! info.equals("NA") ) ) {
            Map jsonMap = JSONUtil.toMap(info);
            return jsonMap;
        }
        return null;
    }

    @Override
    public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status,
                                  String sortColumnName, boolean ascending, int from, int count, int userProduct)
    {
        return null;
    }

    @Override
    public String getAllResources(String zuid, List<Integer> resourceTypes,
                                  int scope, int status, String sortColumnName, boolean ascending,
                                  int from, int count) throws Exception {
        return null;
    }

    @Override
    public String getAllOwnedResources(String zuid, List<Integer> resourceTypes,
                                       String sortColumnName, boolean ascending, int fromIndex,
                                       int noOfDocsToShow) throws Exception {
        return null;
    }

    @Override
    public String getAllSharedResources(String zuid, List<Integer> resourceTypes,
                                        String sortColumnName, boolean ascending, int fromIndex,
                                        int noOfDocsToShow) throws Exception {
        return null;
    }

    @Override
    public String getSharedResources(String zid) throws Exception {
        return null;
    }

    /**
     * Reports status 1 for every resource. The two updateConversionStatus methods below report
     * success without storing anything.
     */
    @Override
    public int getConversionStatus(String zid, String rsrcId) throws Exception {
        return 1;
    }

    @Override
    public boolean updateConversionStatus(String ownerId, String rsrcId,
                                          String version, String format, int status, String message)
            throws Exception {
        return true;
    }

    @Override
    public boolean updateConversionStatus(String ownerId, String rsrcId,
                                          String versionId, String format, String action, int status,
                                          String message) throws Exception {
        return true;
    }

    @Override
    public boolean isRenameAllowed(String owner, String rsrcId) throws Exception {
        return true;
    }

    @Override
    public void updateDescription(String owner, String rsrcId, String desc)
            throws Exception {

    }

    @Override
    public String getDescription(String owner, String rsrcId) throws Exception {
        return null;
    }

    @Override
    public boolean publishExternally(String owner, String rsrcId,
                                     String additionalInfo) throws Exception {
        return true;
    }

    @Override
    public boolean publishWithinOrg(String owner, String rsrcId,
                                    String additinalInfo) throws Exception {
        return true;
    }

    @Override
    public boolean removeOrgPublish(String owner, String rsrcId)
            throws Exception {
        return true;
    }

    @Override
    public boolean removeExternalPublish(String owner, String rsrcId)
            throws Exception {
        return true;
    }

    @Override
    public boolean rePublishOrg(String ownerId, String rsrcId, String ownerOrgId, String additionalInfo)
            throws Exception {
        return true;
    }

    @Override
    public boolean rePublishExternal(String owner, String rsrcId,
                                     String additionalInfo) throws Exception {
        return true;
    }

    @Override
    public boolean storeVersion(String owner, String rsrcId,
                                String rsrcVersionId, byte[] content, String format, int contentType)
            throws Exception {
        return true;
    }

    @Override
    public boolean storeVersion(String owner, String rsrcId,
                                String rsrcVersionId, InputStream content, String format,
                                int contentType) throws Exception {
        return true;
    }

    @Override
    public InputStream getVersionZipStream(String owner, String rsrcId,
                                           String rsrcVersionId) throws Exception {
        return null;
    }

    @Override
    public String getPublishedVersionId(String zfsId, String rsrcId, String orgSpace)
            throws Exception {
        Long versionId = 0L;
        return versionId.toString();
    }

    @Override
    public boolean isResourceShared(String userId, String rsrcId)
            throws Exception {
        return false;
    }

    @Override
    public boolean isPublicShared(String rsrcId) throws Exception
    {
        return false;
    }

    @Override
    public boolean getAllowDownload(String zfsId, String rsrcId)
            throws Exception {
        boolean allowDownload = false;
        return allowDownload;
    }

    @Override
    public boolean getAllowSMShare(String zfsId, String rsrcId) throws Exception {
        return false;
    }

    @Override
    public boolean getShowExplainer(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {
        boolean showExplainer = false;
        return showExplainer;
    }

    @Override
    public boolean getShowUserPic(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {
        return false;
    }

    @Override
    public String getShowLogo(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {
        return null;
    }

    @Override
    public boolean getAllowTranslate(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {
        return false;
    }

    @Override
    public boolean isSharedToOrg(String rsrcId) throws Exception {
        boolean toRet = false;
        return toRet;
    }

    @Override
    public boolean isResourceTrashed(String rsrcId) throws Exception {
        return false;
    }

    @Override
    public boolean isResourceDeleted(String rsrcId) {
        return false;
    }

    /**
     * Returns a new empty set, while getAuthorizedSharedUserList below returns null. Callers of
     * both must handle either shape.
     */
    @Override
    public Set<Long> getSharedUsers(String zid, String rsrcId) throws Exception {
        Set<Long> sharedUsers = new HashSet<Long>();
        return sharedUsers;
    }

    @Override
    public List<JSONObject> getSharedUserList(UserInfo ownerInfo, String rsrcId) throws Exception {
        return new ArrayList<>();
    }

    @Override
    public List<JSONObject> getAuthorizedSharedUserList(UserInfo ownerInfo, String rsrcId) throws Exception {
        return null;
    }

    public JSONArray getResourceShareInfo(String zid, String rsrcId) throws Exception {
        JSONArray permArr = new JSONArray();
        return permArr;
    }

    @Override
    public void addTags(String owner, String rsrcId) throws Exception
    {
        //addTags api not implemented.
    }

    @Override
    public boolean lockResource(String zid,String rsrcId) throws Exception
    {
        return true;
    }

    @Override
    public boolean unlockResource(String zid,String rsrcId) throws Exception
    {
        return true;
    }

    @Override
    public Map<String, String> getGuestUserNames(String ownerId, Set<String> guestUsers) throws Exception {
        return new HashMap<>();
    }

    @Override
    public String getGuestUserDetails(String rsrcId, String guestId) throws Exception {
        return null;
    }

    @Override
    public void logPasswordDocAccess(String owner, String rsrcId, String zid) {

    }

    @Override
    public String getZohoDocsComponentsStaticVersion() throws Exception {
        return null;
    }

    @Override
    public InputStream getImageResourceContentAsStream(String zid, String rsrcId) throws Exception {
        return null;
    }

    @Override
    public boolean moveResources(String zid, List<String> rsrcIds,
                                 String folderId) throws Exception {
        return true;
    }

    @Override
    public String getPublishedResources(int start, int count) throws Exception {
        return null;
    }

    @Override
    public boolean isPublishedFromDocs(String zid, String rsrcId)
            throws Exception {
        return false;
    }

    @Override
    public void trashResource(String owner, List<String> rsrcIds,
                              String trashedBy) throws Exception {
        ZohoFS.trashResource(owner, rsrcIds, trashedBy);

    }

    @Override
    public void trashResource(String owner, List<String> rsrcIds) throws Exception {
        ZohoFS.trashResource(owner, rsrcIds);
    }

    @Override
    public void restoreResource(String owner, String rsrcId) throws Exception {

    }

    @Override
    public boolean emptyTrash(String zuid, String teamId) throws Exception {
        return false;
    }

    @Override
    public Map<String, Object> getLibraryImages(String userId, String resourceSpace, int productType, String sortBy,
                                                Boolean isAsc, Integer startIndex, Integer limit) throws Exception{
        return null;
    }

    @Override
    public List<ShowResourceInfo> getResourceInfo(String owner, List<String> rsrcIds) throws Exception {
        return null;
    }

    @Override
    public List<String> getUserWorkSpaces(String zuId) throws Exception{
        return null;
    }

    @Override
    public List<String> getLibraryIds(String orgOwner, String zuId) throws Exception{
        return null;
    }

    @Override
    public List<String> getSharedToMeFolderIdList(String zuId) throws Exception{
        return null;
    }

    @Override
    public Map<String, String> getResourceIdMap(List<String> docIds) throws Exception{
        return null;
    }

    @Override
    public Integer getResourceCount(String owner, List<Integer> resourceTypes, Integer status, Integer scope) throws Exception {
        return null;
    }

    @Override
    public int getResourceCount(String userId, int productType, Long wdspaceId, String listingType)
            throws Exception {
        return -1;
    }

    @Override
    public String addResource(String zid, String creator, String docName,
                              String parentId, int rsrcType) throws Exception {
        return null;
    }

    @Override
    public String getMyFolderIdFromTeamId(String zuid, String teamId)
            throws Exception {
        return null;
    }

    @Override
    public String getMyFolderId(String zuid) throws Exception {
        return null;
    }

    @Override
    public String getMyFolderId(String zuid, String rsrcId) throws Exception {
        return null;
    }

    @Override
    public String getDefaultLibraryId(String zuid) throws Exception {
        return null;
    }

    @Override
    public String getFolderOwnerId(String folderId) throws Exception {
        return null;
    }

    /**
     * Unlike the three-argument form, this renames through ZohoFS only and sends no gdrive
     * request. Errors are logged at SEVERE and not rethrown.
     */
    @Override
    public void renameResource(String owner, String rsrcId, String docName, String modifiedBy) throws Exception {
        try {
            ZohoFS.renameResource(owner, rsrcId, docName, modifiedBy);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while renaming resource :: rid {0}, {1}", new String[] {rsrcId, IOUtil.getExceptionAsString(e)});
        }
    }

    @Override
    public boolean isPublicCommentAllowed(String ownerId, String rsrcId, String orgSpace, String ownerOrgId) throws Exception{
        return false;
    }

    /**
     * Resolves docId to a resource id through the DocumentAPI for the owner's resource space, then
     * asks ZohoFS for the collab id. Returns null when ZohoFS has none. A non-numeric id throws
     * NumberFormatException.
     */
    @Override
    public Long getCollabId(UserInfo ownerInfo, Long docId) throws Exception
    {
        DocumentAPI documentAPI = ShowCommonAPI.getInstance().getDocumentAPI(ownerInfo.getResourceSpace());
        String resourceID = documentAPI.getResourceId(ownerInfo.getResourceSpace(), docId);
        String collabId = ZohoFS.getCollabId(ownerInfo.getOwnerId(),resourceID);
        if( collabId != null )
        {
            return Long.valueOf(collabId);
        }
        return null;
    }

    /**
     * Returns -1 rather than null when ZohoFS has no collab id, unlike the docId overload above.
     */
    @Override
    public Long getCollabId(UserInfo ownerInfo, String resourceId) throws Exception {
        String collabId = ZohoFS.getCollabId(ownerInfo.getOwnerId(),resourceId);
        if( collabId != null )
        {
            return Long.valueOf(collabId);
        }
        return -1l;
    }

    /**
     * Prefers the collab id stored in the resource's extra properties and calls ZohoFS only when
     * those properties are null, empty or NA.
     */
    public Long getCollabId(ShowResourceInfo showResourceInfo) throws Exception {
        String collabIdStr = null;
        String extraProp = showResourceInfo.getExtraProperties();
        if( extraProp != null && !extraProp.isEmpty() && !extraProp.equalsIgnoreCase("NA") ) {
            JSONObject jobj = null;
            try {
                jobj = new JSONObject(extraProp);
                // A JSON object without COLLAB_ID gives the string -1. A COLLAB_ID of 42 gives the
                // string 42, and so 42L below.
                collabIdStr = jobj.has("COLLAB_ID")?(jobj.get("COLLAB_ID")).toString():"-1";
            } catch (Exception e) {
                // extra properties that are not valid JSON are ignored
            }
        } else{
            // With null, empty or NA extra properties, the id is fetched from ZohoFS by owner and
            // resource id.
            String rsrcId = showResourceInfo.getResourceId();
            String ownerId = showResourceInfo.getOwner();
            collabIdStr = ZohoFS.getCollabId(ownerId, rsrcId);
        }
        // If the properties were not valid JSON, collabIdStr is still null here and Long.parseLong
        // throws NumberFormatException. A null or non-numeric id from ZohoFS does the same.
        Long collabId = Long.parseLong(collabIdStr);
        return collabId;

    }

    @Override
    public String getLockedByUser(String ownerId, String rsrcId) throws Exception {
        return null;
    }

    @Override
    public Map<String, Object> getLockedDetails(String ownerId, String rsrcId) throws Exception {
        return null;
    }

    @Override
    public int getShowUserRole(int maxPermission, Integer referrer, boolean isShared, String rsrcId) throws Exception {
        // Zero or negative masks are rejected with error code 3851 and the resource id.
        if (maxPermission < 1)
        {
            throw new AccessControlException(3851, rsrcId);
        }

        // Any of bits 2, 4, 8, 16, 32 or 64 wins over bit 1. A mask of 3 returns 512, a mask of 1
        // returns 1024, and a mask such as 128, with none of these bits, reaches the final 16.
        if(
            (maxPermission & 32) == 32
            || (maxPermission & 16) == 16
            || (maxPermission & 8) == 8
            || (maxPermission & 4) == 4
            || (maxPermission & 2) == 2
            || (maxPermission & 64) == 64
        )
        {
            return 512;
        }
        else if ((maxPermission & 1) == 1)
        {
            return 1024;
        }

        return 16;
    }

    /**
     * Every guest gets role 32, whatever maxPerm, guestObj or isNonZohoUser hold.
     */
    @Override
    public int getGuestUserRole(int maxPerm, Object guestObj, boolean isNonZohoUser) throws Exception
    {
        return 32;
    }

    /**
     * Puts the folder id from getMyFolderId under PARENT_ID and the owner ZohoFS reports for that
     * folder under OWNER.
     */
    @Override
    public Map<String, String> getMyFolderInfo(String zuid) throws Exception{
        Map<String,String> info = new HashMap<String, String>();
        String folderId = getMyFolderId(zuid);
        String rsrcOwnerId = ZohoFS.getOwnerZID(folderId);
        info.put("PARENT_ID", folderId);
        info.put("OWNER",rsrcOwnerId);
        return info;
    }

    @Override
    public String getMyFolderId(String zuid, int defPrdType) throws Exception {
        return null;
    }

    @Override
    public boolean isZohoLibraryDocument(String ownerId, String rsrcId) throws Exception
    {
        return false;
    }

    @Override
    public boolean markAsComplete(String rsrcOwnerId, String rsrcId, String actionUserZUID) {
        return false;
    }

    @Override
    public boolean hasTrashPermission(String userZUID, String rsrcId) {
        return false;
    }

    /**
     * Only the int-action overload contacts gdrive. This string-action overload returns false for
     * every input.
     */
    @Override
    public boolean hasPermission(String userZUID, String rsrcId, String action){
        return false;
    }

    @Override
    public int getShowUserRole(String userZUID, String rsrcId) {
        return -1;
    }

    @Override
    public List<String> share(String userZUID, String rsrcId, List<String> shareUsers, int shareType, String role){
        return new ArrayList<>();
    }

    @Override
    public boolean removeShare(String userZUID, String rsrcId, String sharedUser, int shareType) {
        return false;
    }

    @Override
    public List<Map<String, Object>> getShareUsers(String rOwner, String rsrcId) {
        return null;
    }

    @Override
    public boolean updateSharePermission(String userZUID, String rsrcId, String sharedUser, int shareType, String role) {
        return false;
    }

    @Override
    public boolean hasSharePermission(String mailId, String resourceId) {
        return false;
    }

    @Override
    public boolean hasRestorePermission(String userZUID, String rsrcId) {
        return false;
    }

    @Override
    public boolean hasDeletePermission(String userZUID, String rsrcId) {
        return false;
    }

    @Override
    public String getOwnerZID(String resourceId) {
        return null;
    }

    @Override
    public String getCapabalitiy(String czuid, String resourceId) {
        return null;
    }

    @Override
    public JSONObject getCapabilities(String zuid, String resourceId) throws Exception {
        return null;
    }

    @Override
    public String getCapabilityFromExternalSharelink(String resourceId, String cookieHeaders) throws Exception {
        return null;
    }

    @Override
    public boolean canCreatePresentationInFolder(String czuid, String folderId) {
        return false;
    }

    @Override
    public int getMaxPermission(String role) {
        return -1;
    }

    /**
     * Maps the ZohoFS product type to 1 for TEAMDRIVE and to 0 for every other type.
     */
    @Override
    public int getResourceProductType(String rsrcId) throws Exception {
        ProductInfo productInfo = ZohoFS.getProductInfo(rsrcId);
        int productType = productInfo.getProductType();
        if( productType == ProductType.TEAMDRIVE.getType())
        {
            return 1;
        }
        return  0;
    }

    /**
     * Serialises the ProductInfo object's fields with Gson reflection into indented JSON.
     */
    @Override
    public String getProductInfoStr(String resourceId) throws Exception {
        return new GsonBuilder().setPrettyPrinting().create().toJson(ZohoFS.getProductInfo(resourceId));
    }

    @Override
    public boolean isWorkdriveResource(String rsrcId) {
        return false;
    }

    /**
     * ZohoFS takes the version id before the image stream, the reverse of this method's parameter
     * order.
     */
    @Override
    public void sendSlideImage(String owner, String resourceId,  InputStream imageStream, String rsrcVersionId, String imageFormat) throws Exception {
            ZohoFS.addOrUpdateExtractedImage(owner, resourceId, rsrcVersionId, imageStream, imageFormat);
    }

    @Override
    public boolean getChangeOwnerResponse(String oldOwner, String resourceId,
                                          String newOwner) throws Exception {
        return false;
    }

    @Override
    public boolean isExternalPublish(String rsrcId) throws Exception {
        return false;
    }

    @Override
    public String getPaymentPlanType(String rsrcId) throws Exception {
        return null;
    }

    @Override
    public boolean hasCapability(String userZUID, String resourcId, String action) {
        return false;
    }

    @Override
    public List<JSONObject> getUserTeams(String zuid, int productType) {
        return null;
    }

    /**
     * Returns a new empty JSONObject rather than null, so callers can read keys from it without a
     * null check.
     */
    @Override
    public JSONObject getLicenseDetails(String rid, Long zuid) throws Exception {
        return new JSONObject();
    }

    @Override
    public String getTeamIdFromLicenseDetails(String rsrcId, String zuid) {
        return null;
    }

    @Override
    public String getOrgId(String currentZUID, String rid) throws Exception {
        return null;
    }

    @Override
    public String getTeamOrEnterpriseId(String workdriveZSOID) throws Exception {
        return null;
    }

    @Override
    public String getCustomDomain(String resourceId) {return null;}

    @Override
    public String getCustomDomainForUser(String zuid) {return null;}

    @Override
    public boolean isCustomDomain(String rsrcId, String domain) {
        return false;
    }

    @Override
    public Map<String, ShowResourceInfo> getResourceInfoWithDescription(String ownerId, List<String> rsrcIds) {
        return new HashMap<>();
    }
    @Override
    public InputStream getContentStrem(String owner,String rid,String extn) throws Exception{
        return null;
    }

    @Override
    public String getMyMediaFolderId(String rid, String zuid) throws Exception {
        return null;
    }

    @Override
    public String getMyMediaFolderId(Map teamDetails, String zuid) throws Exception {
        return null;
    }

    @Override
    public List<JSONObject> getAllSharedUsers(String ownerId, String resourceId) {
        return new ArrayList<>();
    }

    @Override
    public String deleteLibraryFiles(String[] fileIds, int pType) throws Exception {
        return null;
    }

    @Override
    public void markPresentationAsFavourite(String userId, String resourceId) throws Exception{
    }

    @Override
    public void removePresentationFromFavourite(String userId, String resourceId) throws Exception{
    }

    @Override
    public boolean isPaidUser(ZSUserInfo userInfo, JSONObject productDetails, String rebrandingName)
    {
        return false;
    }

    @Override
    public String addResourceToLibrary(String zid, String mediaFileName, String exten, InputStream is, String resourceId, String fileType) throws Exception{
        return null;
    }

    @Override
    public boolean isExternalShareUser(String ownerId, String zuid, String resourceId) {
        return false;
    }

    @Override
    public Map getLastViewedTeamDetails(String zuid) throws Exception {
        return null;
    }

    @Override
    public boolean isDocsUser(String zuid) throws Exception{
        return false;
    }

    @Override
    public String getTeamName(UserInfo currentUserInfo, String rsrcId) {
        return null;
    }

    @Override
    public int convertWorkdriveRoleToShowRole(String workDriveRole) throws Exception{
        return -1;
    }

    @Override
    public boolean isFavouritesPresentation(String zuid, String resourceId) {
        return false;
    }

    @Override
    public String getGuestName(String ownerId, String guestId) {
        return null;
    }

    /**
     * Reports false and changes nothing. resourceSaved and resourceCopied update the modified time
     * through ZohoFS.updateLastModifiedTime directly.
     */
    @Override
    public boolean updateLastModifiedTime(String owner, String resourceId, String modifiedBy, long modifiedTime) throws Exception {
        return false;
    }

}
