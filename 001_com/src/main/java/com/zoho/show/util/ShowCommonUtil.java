/*
 * Static helpers for a presentation server. They build endpoint URLs for login, sign-up, public,
 * admin, upload, download and static CDN use. They also notify an external service when a
 * conversion completes, record usage events through a MICS API, and store temporary image URLs in
 * Redis. Other jobs are answering conditional image requests with 304, expanding offline asset
 * manifests into full URLs, and round-tripping a migration header through a reversible XOR and
 * Base64 transform. The methods keep no shared mutable state. Several copy the current user
 * request's remote IP, user agent and MDM token into the headers of outgoing internal calls. Most
 * failures are logged and turned into null or false; the methods that declare exceptions rethrow
 * them.
 */
package com.zoho.show.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.adventnet.zoho.show.server.util.BrowserUtil;
import com.adventnet.zoho.show.server.util.WPHTTPClient;
import com.google.protobuf.Descriptors;
import com.zoho.accounts.AccountsConstants;
import com.zoho.common.URLProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.cache.util.NimbusUtil;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.util.ResponseUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.show.integration.common.ImportCallBackPayloadVO;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.editor.ShowEditorAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import server.constants.com.adventnet.zoho.show.server.constants.ShowServerConstants;

public class ShowCommonUtil {

    private static JSONObject productsJSON = new JSONObject();
    /**
     * JSON key under which the content type is placed in the request-parameter object given to
     * WPHTTPClient.executePost.
     */
    private static final String CONTENT_TYPE = "contentType";
    public static Logger logger = Logger.getLogger(ShowCommonUtil.class.getName());

    /**
     * The scheme is copied from the incoming request, so an https request yields an https login
     * URL. Only the host and path come from InternalEndpointsUtil.
     */
    public static String getAccountsLoginURL(HttpServletRequest request){
        return request.getScheme()+"://"+InternalEndpointsUtil.getZAccountsLoginUrl();
    }

    public static String getAccountsSignUpURL(HttpServletRequest request){
        return request.getScheme()+"://"+InternalEndpointsUtil.getZAccountsSignUpUrl();
    }

    /**
     * An empty prefix is passed because the scheme is prepended here from the request.
     */
    public static String getShowServiceURL(HttpServletRequest request) {
        return request.getScheme() + "://" + InternalEndpointsUtil.getShowInternalDomain("");
    }

    /**
     * Does a case-sensitive substring match of the user agent against comma-separated terms from
     * ZPublic_BotIdentifierTerms, default "bot,crawl,spider". For example, "Examplebot/2.1"
     * contains "bot" and returns true, while "ExampleBot" does not. Terms are not trimmed. A null
     * user agent throws NullPointerException.
     */
    public static boolean isRequestFromBot(String userAgent){
        boolean isRequestFromBot = false;

        String botIdentifierTerms = Configuration.getString("ZPublic_BotIdentifierTerms", "bot,crawl,spider");
        String[] botMatchTerms = botIdentifierTerms.split(",");
        for (String botMatchTerm : botMatchTerms) {
            if(userAgent.contains(botMatchTerm)){
                isRequestFromBot = true;
                break;
            }
        }
        return isRequestFromBot;
    }

    /**
     * Always builds an https URL, whatever scheme the current request used.
     */
    public static String getPublicPresentationLink(String resourceId){
        String publicServerDomain = InternalEndpointsUtil.getShowPublicDomain();
        String publicUrl = "https://"+publicServerDomain+"/publish/" + resourceId;
        return publicUrl;
    }
    public static String getAdminConsoleLink() {
    	String domainUrl=InternalEndpointsUtil.getShowInternalDomain("https://");
    	String adminConsoleUrl=domainUrl+"/show/admin/adminconsole.jsp";
    	return adminConsoleUrl;
    }

    /**
     * The owner's resource space selects both the DocumentAPI instance and the scope of the id
     * lookup. Any failure is logged with the rid and owner id and then rethrown to the caller.
     */
    public static Long getDocIdForResource(String rid, UserInfo ownerInfo) throws Exception {
        try {
            DocumentAPI documentAPI = ShowCommonAPI.getInstance().getDocumentAPI(ownerInfo.getResourceSpace());
            return documentAPI.getDocumentId(ownerInfo.getResourceSpace(), rid);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while fetching document (Resource ID = {0} of owner ZUID = {1}) : {2}",
                new String[]{rid, ownerInfo.getOwnerId(), IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
    }

    /**
     * Loads the NotifyServiceDetails row matching the given serviceName and featureId, then
     * overlays every key of the caller's JSON on it, so caller values win on clashes. A null input
     * returns null and an empty object is returned as is. A non-empty object without "serviceName"
     * throws from getString.
     */
    public static JSONObject getNotifyData(String notifyData, int featureId) throws Exception {
        JSONObject notifyDataObj = notifyData != null ? new JSONObject(notifyData) : null;
        if(notifyDataObj != null && !notifyDataObj.isEmpty()) {
            String serviceName = notifyDataObj.getString("serviceName");
            Criteria criteria = new Criteria(Column.getColumn("NotifyServiceDetails", "SERVICE_NAME"), serviceName, QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(Column.getColumn("NotifyServiceDetails", "FEATURE_ID"), featureId, QueryConstants.EQUAL));
            Map row = QueryUtil.getRowAsMap("NotifyServiceDetails", criteria, ConfigurationUtil.getProperty("ZPublic_User"));
            row.putAll(JSONUtil.toMap(notifyDataObj.toString()));
            return JSONUtil.getJSONObject(row);
        }
        return notifyDataObj;
    }

    /**
     * Looks up the single NotifyServiceDetails row by NOTIFY_ID, using the same ZPublic_User
     * property as the lookup above.
     */
    public static Map getNotifyData(Long notifyId) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("NotifyServiceDetails", "NOTIFY_ID"), notifyId, QueryConstants.EQUAL);
        return QueryUtil.getRowAsMap("NotifyServiceDetails", criteria, ConfigurationUtil.getProperty("ZPublic_User"));
    }

    /**
     * notifyInfo must carry SERVICE_NAME and NOTIFY_ID, and may carry CALLBACK_PARAM and
     * integServiceZsoid. The stored row found by NOTIFY_ID supplies the callback URL and the saved
     * remote IP and user agent. A signed JSON POST then carries the rid, the response text and the
     * callback parameters to that URL.
     */
    public static void notifyToService(JSONObject notifyInfo, String resp, String rsrcId) throws Exception {
        JSONObject param = new JSONObject();
        JSONObject header = new JSONObject();
        logger.log(Level.INFO, "Conversion completed for RID = {0}; notifying the service, notifyData = {1}", new String[]{rsrcId, String.valueOf(notifyInfo)});
        String serviceName = notifyInfo.getString("SERVICE_NAME");
        // The cast needs the value to be a Long object. An Integer stored here would throw
        // ClassCastException.
        Long notifyId = (Long) notifyInfo.get("NOTIFY_ID");
        Map notifyDataFromDb = getNotifyData(notifyId);
        if(notifyDataFromDb != null && !notifyDataFromDb.isEmpty()) {
            JSONObject notifyData = JSONUtil.getJSONObject(notifyDataFromDb);
            String callbackUrl = notifyData.getString("ENCRYPTED_CALLBACK_URL");
            // CALLBACK_PARAM may be a JSONObject or a JSON string. Any other type leaves param as
            // the empty object made above.
            Object paramObject = notifyInfo.has("CALLBACK_PARAM") ? notifyInfo.get("CALLBACK_PARAM") : null;
            if (paramObject != null && paramObject instanceof JSONObject) {
                param = (JSONObject) paramObject;
            } else if (paramObject != null && paramObject instanceof String) {
                param = new JSONObject(paramObject.toString());
            }
            String iscSign = SecurityUtil.sign();
            // The signature is joined with "?", so it becomes the first query parameter of the
            // stored URL.
            callbackUrl = callbackUrl + "?iscsignature=" + iscSign;
            String remoteIp = notifyData.has("Z-SIGNED_REMOTE_USER_IP") ? notifyData.getString("Z-SIGNED_REMOTE_USER_IP") : null;
            String userAgent = notifyData.has("Z-UserAgent") ? notifyData.getString("Z-UserAgent") : null;
            String crmZsoid = notifyInfo.has("integServiceZsoid") ? notifyInfo.getString("integServiceZsoid") : null;
            // org.json drops a key when put is given null, so a missing IP, user agent or org id
            // simply sends no such header.
            header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
            header.put("Z-UserAgent", userAgent);
            header.put("X-CRM-ORG", crmZsoid);
            String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
            // Here only null is excluded, so an empty token is still sent.
            // addHeadersForInternalCall skips empty tokens as well.
            if (mdmToken != null) {
                header.put("X-MDM-Token", mdmToken);
            }
            ImportCallBackPayloadVO payloadVO = new ImportCallBackPayloadVO(rsrcId, resp, param);
            JSONObject payload = payloadVO.getPayloadJSON();
            logger.log(Level.INFO, "Payload for request to notify service {0} on conversion completion for RID = {1} : {2}", new String[]{serviceName, rsrcId, String.valueOf(payload)});
            JSONObject requestParams = new JSONObject();
            requestParams.put(CONTENT_TYPE, "application/json");
            requestParams.put("headers", header);
            // The callback's response is only logged and not checked. Exceptions from the POST
            // propagate to the caller.
            String response = WPHTTPClient.executePost(callbackUrl, payload.toString(), requestParams);
            logger.log(Level.INFO, "Response by service = {0} to conversion completion callback request for RID = {1} (info = {2}) : {3}", new String[]{serviceName, rsrcId, String.valueOf(notifyInfo), response});
        }
        else {
            // A missing row is logged and no callback is made. The caller gets no exception.
            logger.log(Level.SEVERE, "There is no row in NotifyServiceDetails table for NotifyID = {0} and RID = {1}", new String[]{String.valueOf(notifyId), rsrcId});
        }
    }

    /**
     * Asks the show server's internal endpoint for the latest version of a resource. The response
     * body, decoded with the platform charset, is returned as the version string. Any failure is
     * logged and gives null.
     */
    public static String getLatestResourceVersion (String rid, long docId){
        String latestVersion = null;
        try
        {
            String showServerDomain = InternalEndpointsUtil.getShowInternalDomain("https://");
            String internalUrl = showServerDomain+"/show/getlatestresourceversion";
            internalUrl = internalUrl +"?rid="+rid;
            internalUrl = internalUrl + "&docId="+docId;
            internalUrl = internalUrl + "&iscsignature="+SecurityUtil.sign();

            ApplicationContext.getAppContext().getUserRequestDetails();

            Map<String, String> headers = new HashMap<String, String>();
            // Forwards the current user's IP, user agent and MDM token so the internal call
            // carries the original request's identity.
            addHeadersForInternalCall(headers);

            logger.log(Level.INFO,"Making internal call to showserver to get latest resource version for docID : {0}",new String[]{String.valueOf(docId)});
            WPHTTPClient contObj=new WPHTTPClient();
            byte[] response= contObj.get(internalUrl,null, headers);
            latestVersion = new String(response);
            logger.log(Level.FINE,"ResourceVersionId got from internal call for docId : {0}, rid : {1}, resource versionid : {2}",new Object[]{docId,rid,latestVersion});
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception occurred while getting latest resource version : {0} ",new Object[]{IOUtil.getExceptionAsString(ex)});
        }
        return latestVersion;
    }

    /**
     * Compares the resource's last-modified time with the client's If-Modified-Since value, which
     * must match the pattern below in GMT. DateFormat.parse ignores trailing text such as a zone
     * suffix after the seconds. A null or unparseable value throws to the caller.
     */
    public static boolean enableCaching( HttpServletResponse response, long lastModified, String lastModifiedSince) throws Exception
    {
        SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        long lastModifiedSinceTime = df.parse(lastModifiedSince).getTime();
        // Formatting and re-parsing truncates lastModified to whole seconds, so it can equal the
        // header's second-precision time. For example, 90500 ms becomes 90000 ms.
        String lastModifiedDate = df.format(lastModified);
        lastModified = df.parse(lastModifiedDate).getTime();

        // Passed unchanged to ResponseUtil.setCacheHeaders, which defines its unit.
        long expiry = 13140000L;
        // Only an exact match yields 304. A header time later than the modification still returns
        // false, and the content is sent in full.
        if(lastModified == lastModifiedSinceTime)
        {
            logger.log(Level.INFO,"Content Not modified. 304 response for the Image");
            ResponseUtil.setCacheHeaders(response,expiry);
            response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
            // True means the 304 status and cache headers are already set, so the caller must not
            // write a body.
            return true;
        }
        return false;
    }

    public static String encodeString(String string)
    {
        try
        {
            // URLEncoder encodes spaces as "+". Replacing them with %20 suits path and URI use,
            // and literal plus signs are unaffected because they are already %2B. Example: "a b+c"
            // becomes "a+b%2Bc", then "a%20b%2Bc".
            return URLEncoder.encode(string, "UTF-8").replaceAll("\\+", "%20");
        }
        catch(UnsupportedEncodingException e)
        {
            logger.log(Level.SEVERE,"Exception while encoding the string :: {0}, exception - {1}",new String[]{string,IOUtil.getExceptionAsString(e)});
        }

        // Reached only if the UTF-8 charset is reported unsupported.
        return null;
    }

    /**
     * Reads the thread's current request through SecurityUtil and adds a "device" entry to the
     * browser details. On failure null is returned, and the MICS watch calls then receive null.
     */
    public static Map getUserAgent(){
        Map browserDetails = null;
        try{
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            browserDetails = BrowserUtil.getBrowserDetails(request);
            browserDetails.put("device",BrowserUtil.getDeviceType(request));
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception occurred while MICS.getUserAgent. Exception : {0}",new String[]{IOUtil.getExceptionAsString(ex)});
        }
        return browserDetails;
    }

    public static String getRemoteAddress(){
        String remoteAddr = null;
        try{
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            // The forwarded header is used as given, even when it lists several addresses. The
            // socket address is used only when the header is absent or empty.
            remoteAddr = request.getHeader("X-FORWARDED-FOR");
            if (remoteAddr == null || "".equals(remoteAddr)) {
                remoteAddr = request.getRemoteAddr();
            }
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception occurred while MICS.getRemoteAddress. Exception : {0}",new String[]{IOUtil.getExceptionAsString(ex)});
        }
        return remoteAddr;
    }

    public static void addMicsEvent(String zuid, String featureName, JSONObject trackObj, Map workSpaceInfo){
        // Defaults the service org type to the TEAMDRIVE type.
        addMicsEvent(zuid, featureName, trackObj, workSpaceInfo, AccountsConstants.OrgType.TEAMDRIVE.getType());
    }

    public static void addMicsEvent(String zuid, String featureName, JSONObject trackObj, Map workSpaceInfo, int serviceOrgType){
        // Document contexts 10 and 11 skip event tracking entirely.
        int referrer = ApplicationContext.getDocumentContext();
        if (referrer == 10 || referrer == 11) {
            return ;
        }
        String ownerId = null;
        try {

            // Resolves the user's current workspace when none is passed. If both workspace and
            // zuid are null, nothing is tracked.
            if (workSpaceInfo == null && zuid != null) {
                workSpaceInfo = WorkspaceUtil.getCurrentWorkspace(zuid);
            }

            // Only workspaces whose product_type is 1 are tracked. The int cast needs an Integer
            // value, and a missing key throws NullPointerException, which the catch below logs.
            if(workSpaceInfo != null && (int)workSpaceInfo.get("product_type") == 1) {
                ownerId = (String) workSpaceInfo.get("teamId");
                UserInfo ownerInfo = AuthSettings.getUserClass().getUserInfo(Long.valueOf(Long.parseLong(ownerId)));
                // Owners flagged as remote API users are not tracked.
                if (!ownerInfo.isRemoteApi()) {
                    String teamUID = (String)workSpaceInfo.get("teamUID");
                    JSONObject licenseDetails = TeamDriveUtil.getTeamLicenseDetails(teamUID);
                    if(licenseDetails != null){
                        // This source uses the lowercase key display_plan_type. A missing or null
                        // value falls back to "TRIAL".
                        String planType = licenseDetails.has("display_plan_type") && licenseDetails.get("display_plan_type")!=null ? (String)licenseDetails.get("display_plan_type") : "TRIAL";
                        // zuid and the team id must be numeric. A NumberFormatException is caught
                        // and logged like any other failure.
                        ShowEditorAPI.getInstance().getMicsAPI(ownerId).watch(featureName, trackObj, Long.parseLong(zuid),
                                Long.parseLong(ownerId), planType, getUserAgent(), getRemoteAddress(), serviceOrgType);
                    }
                }
            }
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception occurred while MICS.watch call. Feature Name : {0}, Zuid : {1}, ResourceSpaceId : {2}, Exception : {3}",new String[]{featureName, zuid, ownerId, IOUtil.getExceptionAsString(ex)});
        }

    }

    public static void addMicsEvent(UserInfo userInfo, String zuid, String rid, String featureName, JSONObject trackObj) {
        // Takes the referrer from the current document context and the org type from TEAMDRIVE,
        // and leaves the licence to be fetched.
        addMicsEvent(userInfo, zuid, rid, featureName, trackObj, null, ApplicationContext.getDocumentContext(), AccountsConstants.OrgType.TEAMDRIVE.getType());
    }

    /**
     * Same defaults as above, but with a caller-chosen referrer.
     */
    public static void addMicsEvent(UserInfo userInfo, String zuid, String rid, String featureName, JSONObject trackObj, int referrer) {
        addMicsEvent(userInfo, zuid, rid, featureName, trackObj, null, referrer, AccountsConstants.OrgType.TEAMDRIVE.getType());
    }

    /**
     * The referrer picks both the skip rule and the FileSystemAPI used for the licence lookup. A
     * supplied licence JSON avoids that lookup.
     */
    public static void addMicsEvent(UserInfo userInfo, String zuid, String rid, String featureName, JSONObject trackObj, JSONObject licenseDetails, int referrer, int serviceOrgType){
        referrer = Integer.valueOf(referrer)!=null?referrer:ApplicationContext.getDocumentContext();
        if (referrer == 10 || referrer == 11) {
            return ;
        }
        try {
            if (!userInfo.isRemoteApi()) {
                FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
                long zid=Long.parseLong(zuid);
                // A zuid of -1 is replaced by the creator id for the licence lookup only. The
                // watch call below still parses zuid itself.
                zid=zid!=-1 ? zid:Long.parseLong(userInfo.getCreatorId());
                licenseDetails = licenseDetails != null ? licenseDetails : fsApi.getLicenseDetails(rid, zid);
                if (licenseDetails != null && !licenseDetails.isEmpty()) {
                    // This licence source uses the uppercase key DISPLAY_PLAN_TYPE, with the same
                    // "TRIAL" fallback.
                    String planType = licenseDetails.has("DISPLAY_PLAN_TYPE") && licenseDetails.get("DISPLAY_PLAN_TYPE") != null ? (String)licenseDetails.get("DISPLAY_PLAN_TYPE"):"TRIAL";
                    ShowEditorAPI.getInstance().getMicsAPI(userInfo.getResourceSpace()).watch(featureName, trackObj, Long.parseLong(zuid), Long.parseLong(userInfo.getResourceSpace()), planType, getUserAgent(), getRemoteAddress(), serviceOrgType);
                }
            }
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception while MICS.watch call.FeatureName : {0}, Zuid : {1}, ResourceSpaceId : {2}, Exception : {3}",new String[]{featureName, zuid, userInfo.getResourceSpace(), IOUtil.getExceptionAsString(ex)});
        }
    }

    /**
     * object must contain an "images" object mapping temporary keys to URLs. Each pair is written
     * under zuid plus key, so readImageURlFromRedis can later find it by the same temporary key.
     */
    public static void storeImageURLInRedis(String zuid, JSONObject object){
        JSONObject urlImage = object.getJSONObject("images");
        Set keys = urlImage.keySet();
        for (Object key : keys) {
            String redisKey = constructRedisKeyForImageURL(zuid, String.valueOf(key));
            String url = urlImage.getString(String.valueOf(key));
            logger.log(Level.INFO," TempKey : {0}, RedisKey : {1}, URL : {2}",new String[]{(String)key, redisKey, url});
            RedisUtil.writeString(redisKey, url);
        }
    }

    /**
     * Joins with "_", which is why writes and reads agree. For example, zuid "42" and key "img1"
     * give "42_img1". Pairs such as ("a_b","c") and ("a","b_c") map to the same key, "a_b_c".
     */
    public static String constructRedisKeyForImageURL(String zuid, String tempKey){
        return zuid+"_"+tempKey;
    }

    public static String readImageURlFromRedis(String zuid, String tempKey) {
        String redisKey = constructRedisKeyForImageURL(zuid, tempKey);
        return RedisUtil.readString(redisKey);
    }

    /**
     * Appends the separator after every element and then strips the last one. For example,
     * ["a","b"] with ", " builds "a, b, " and returns "a, b". A null list throws.
     */
    public static String getString(List<String> list, String separator){
        StringBuilder buff = new StringBuilder();
        Iterator<String> iter = list.iterator();
        while(iter.hasNext()){
            buff.append(iter.next());
            buff.append(separator);
        }
        String result = buff.toString();
        // an empty list leaves no trailing separator to strip
        if (result.length() >= separator.length()) {
            result = result.substring(0, result.length() - separator.length());
        }
        return result;
    }

    /**
     * Map form of the internal-call headers. Without a user request, only the MDM token can be
     * added, and an empty token is skipped.
     */
    public static void addHeadersForInternalCall(Map<String,String> headers) throws Exception {
        UserRequestVO userRequestVO =ApplicationContext.getAppContext().getUserRequestDetails();
        if(userRequestVO != null) {
            headers.put("Z-SIGNED_REMOTE_USER_IP",userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent",userRequestVO.getUserAgent());
        }
        String mdmToken =AuthSettings.getSecurityWrapper().getMdmToken();
        if(mdmToken != null  && !mdmToken.isEmpty()) {
            headers.put("X-MDM-Token",mdmToken);
        }
    }

    /**
     * JSONObject form of the same headers. Unlike the Map form, a null IP or user agent leaves the
     * key absent, because org.json drops keys put with null.
     */
    public static void addHeadersForInternalCall(JSONObject headers) throws Exception {
        UserRequestVO userRequestVO =ApplicationContext.getAppContext().getUserRequestDetails();
        if(userRequestVO != null) {
            headers.put("Z-SIGNED_REMOTE_USER_IP",userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent",userRequestVO.getUserAgent());
        }
        String mdmToken =AuthSettings.getSecurityWrapper().getMdmToken();
        if(mdmToken != null  && !mdmToken.isEmpty()) {
            headers.put("X-MDM-Token",mdmToken);
        }
    }

    /**
     * Returns false both when the space is absent and when the check fails, so callers cannot tell
     * these cases apart.
     */
    public static boolean isDataSpaceExists(String zid) {
        boolean isSpaceExists = false;
        try {
            isSpaceExists = GraphicsPersistence.getInstance().getCollaborationBean().dataSpaceExists(zid);
        } catch (Exception e) {
            logger.log(Level.SEVERE, " Exception while checking data space exists : {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
        return isSpaceExists;
    }

    /**
     * Builds a fixed five-key map of boxed booleans.
     */
    public static Map getCapabilitiesMap(boolean canDownload, boolean canCopy, boolean canShare, boolean canPublish, boolean canOrgPublish) {
        Map capabilities=new HashMap<>();
        capabilities.put("canDownload",canDownload);
        capabilities.put("canCopy",canCopy);
        capabilities.put("canShare",canShare);
        capabilities.put("canPublish",canPublish);
        capabilities.put("canOrgPublish",canOrgPublish);
        return  capabilities;
    }


    /**
     * Uses the default upload server, and switches to the UD web upload URL only when ownerInfo's
     * org id equals the org id configured under the key read below. A null ownerInfo keeps the
     * default.
     */
    public static String getUploadServerUrl(UserInfo ownerInfo){
        String uploadServerUrl = InternalEndpointsUtil.getUploadServerUrl();
        if(ownerInfo!=null){
            String zohoCorpOrgId = Configuration.getString("ZohoCorpOrgId");
            if(zohoCorpOrgId!=null && zohoCorpOrgId.equals(ownerInfo.getOwnerOrgId())){
                uploadServerUrl = InternalEndpointsUtil.getUDWebUploadUrl();
            }
        }
        return uploadServerUrl;
    }

    /**
     * Same rule as the upload URL, choosing between the default and the UD web download URL.
     */
    public static String getDownloadServerUrl(UserInfo ownerInfo){
        String downloadServerUrl = InternalEndpointsUtil.getDownloadServerUrl();
        if(ownerInfo != null ){
            String zohoCorpOrgId = Configuration.getString("ZohoCorpOrgId");
            if(zohoCorpOrgId !=null && zohoCorpOrgId.equals(ownerInfo.getOwnerOrgId())){
                downloadServerUrl = InternalEndpointsUtil.getUDWebDownloadUrl();
            }
        }
        return downloadServerUrl;
    }
    /**
     * Deletes a file or a whole directory tree through commons-io forceDelete. A path that does
     * not exist is a silent no-op. Failures are logged with the time spent and are not rethrown.
     */
    public static void deleteTempFolders(String path)
    {
        long startTime = System.currentTimeMillis();
        long endTime = 0;

        logger.log(Level.INFO, "Going to delete the given folder/file path . Fullpath = {0} CurrentTime = {1}", new String[]
        {
                path, String.valueOf(startTime)
        });

        try
        {
            File file = new File(path);
            if(file.exists())
            {
                FileUtils.forceDelete(file);
                endTime = System.currentTimeMillis();
                logger.log(Level.INFO, "Deleted the temp user data directory folder. Fullpath = {0} , TimeTaken = {1}", new String[]
                {
                        path, String.valueOf(endTime - startTime) });
            }
        }
        catch (Exception e)
        {
            endTime = System.currentTimeMillis();
            logger.log(Level.SEVERE, "Exception Occured while deleting the folder. Path : {0} , TimeTaken = {2} Exception = {1}", new String[]
            {
                    path, IOUtil.getExceptionAsString(e), String.valueOf(endTime - startTime) });
        }
    }

    /**
     * Asks the Nimbus cache to purge entries keyed by rid equal to this resource id under the
     * /show/image path. The domain comes from configuration.
     */
    public static void purgeNimbusCache(String resourceId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", "rid");
        jsonObject.put("value", resourceId);
        JSONArray jsonArray =new JSONArray();
        jsonArray.put(jsonObject);

        NimbusUtil.purgeNimbusCache(Configuration.getString("nimbusimages.show.internal.domain"),jsonArray,"/show/image");
    }

    /**
     * Makes byteLength random bytes and encodes them as URL-safe Base64 without padding. The
     * length is the ceiling of 4n/3: 16 bytes give 22 characters and 0 bytes give "". A negative
     * length throws NegativeArraySizeException.
     */
    public static String generateSecureRandomString(int byteLength)
    {
        SecureRandom random = new SecureRandom();

        byte[] bytes = new byte[byteLength];

        random.nextBytes(bytes);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();

        //Encode using base64

        String encodedString = encoder.encodeToString(bytes);

        return encodedString;
    }
    /**
     * A request whose CDN_DC attribute is "CN", or the IS_CN_DC configuration flag, selects the CN
     * static domain. A null request skips that check. Otherwise nimbus.static.domain is used,
     * falling back to InternalEndpointsUtil when it is unset.
     */
    public static String getStaticCDNDomain(HttpServletRequest httpServletRequest)
    {
    	if (httpServletRequest != null) {
			String cdnDCName = httpServletRequest.getAttribute("CDN_DC") != null ? (String) httpServletRequest.getAttribute("CDN_DC") : null;
			boolean isCnDcTesting = Configuration.getBoolean("IS_CN_DC");
			if ((cdnDCName != null && cdnDCName.equals("CN")) || isCnDcTesting) {
				return Configuration.getString("CN_STATIC_SERVER_DOMAIN", "static.cdn-cn.example");
			}
		}
			String staticDomain = Configuration.getString("nimbus.static.domain");
			if (staticDomain == null) {
				logger.log(Level.INFO, "Getting CDN Domain as null for {0}", new String[] { "nimbus.static.domain" });
				staticDomain = InternalEndpointsUtil.getStaticCdnDomain();
			}
			return staticDomain;
	}

    /**
     * Appends the fixed font path to whichever static domain getStaticCDNDomain chose for this
     * request.
     */
    public static String getZohoFontsURL(HttpServletRequest request){
		String staticDomain = getStaticCDNDomain(request);
		return new StringBuilder(staticDomain).append("/zohofonts/zohopuvi/4.0").toString();
    }

    public static String getWebFontsURL(HttpServletRequest request){
		String staticDomain = getStaticCDNDomain(request);
		return new StringBuilder(staticDomain).append("/webfonts").toString();
	}

    /**
     * Turns every AllowedDomains enum name, except NO_DOMAIN and CUSTOM, into a space-separated
     * list of https wildcard origins. An enterprise setup returns an empty string.
     */
    public static String getFrameSrcEmbedDomains()
	{
		boolean isEnterpriseSetup = Configuration.getBoolean("IS_ENTERPRISE_SETUP", "false");
		StringBuilder frameSrcValue = new StringBuilder();
		if(!isEnterpriseSetup)
		{
			List<Descriptors.EnumValueDescriptor> allowedDomains = URLProtos.URL.DomainName.AllowedDomains.getDescriptor().getValues();

			for(Descriptors.EnumValueDescriptor descriptor: allowedDomains)
			{
				String domainName = descriptor.getName();
				if(!domainName.equals(URLProtos.URL.DomainName.AllowedDomains.NO_DOMAIN.name()) && !domainName.equals(URLProtos.URL.DomainName.AllowedDomains.CUSTOM.name()))
				{
					try
					{
						// A leading underscore is dropped before the other rewrites, so it does
						// not turn into a leading dot.
						if(domainName.charAt(0) == '_')
						{
							domainName = domainName.substring(1);
						}
						domainName = domainName.replace("__HYPHEN__","-");
						domainName = "https://*." + domainName.toLowerCase().replace("_",".");
						if(frameSrcValue.length() != 0)
						{
							frameSrcValue.append(" ");
						}
						frameSrcValue.append(domainName);
					}
					catch(Exception e)
					{
						// A name that fails is logged and skipped, and the others are still added.
						logger.log(Level.SEVERE, " Exception in populating embed domains : {0}, {1}", new String[]{descriptor.toString(), IOUtil.getExceptionAsString(e)});
					}
				}
			}
		}
		return frameSrcValue.toString();
	}

    /**
     * Maps a manifest key to the base prefix for its files. Script, style, image and i18n keys get
     * a versioned static CDN URL ending in "/". WASM, show-file and API-context keys get the bare
     * app context path, and fonts get the CDN webfonts folder. Any other key returns null.
     */
    public static String basePath(String resourceKey){
			if(resourceKey.equals("JS_PATH") || resourceKey.equals("CSS_PATH") || resourceKey.equals("IMG_PATH") ||  resourceKey.equals("I18N_JS_PATH") ){
				return  "https://"+InternalEndpointsUtil.getStaticCdnDomain()+BuildConstants.appContextPath+ConfigurationUtil.getProperty("SHOW_STATIC_VERSION")+"/";
			}else if(resourceKey.equals("WASM_PATH") || resourceKey.equals("SHOWFILE_PATH") || resourceKey.equals("SHOW_APICONTEXT") ){
			    return  BuildConstants.appContextPath;
			}else if(resourceKey.equals("FONT_PATH")){
				return  "https://"+InternalEndpointsUtil.getStaticCdnDomain()+"/webfonts/";
			}
			return null;
    }

    /**
     * Reads a manifest under OFFLINE_LIST_PATH that has a "files" object mapping keys to arrays of
     * relative paths. Each entry is prefixed with basePath for its key, and all results go into
     * one flat array in the object's key iteration order.
     */
    public static JSONArray resultJSONArray( String jsonFileName,String language, String countryCode) throws Exception {
          //Read the JSON File
       				String jsonText = IOStreamUtils.readFile(ShowServerConstants.OFFLINE_LIST_PATH+jsonFileName);
       				
       			    //Parse the JSON Text and get the files Value
		            JSONObject jsonObject = new JSONObject(jsonText);
				    JSONObject filesJsonValue = jsonObject.getJSONObject("files");
				
				    JSONArray filesPathJsonArray = new JSONArray();
				
		            Iterator<String> filesJsonKeys = filesJsonValue.keys();
		            while(filesJsonKeys.hasNext()){
		                String key = filesJsonKeys.next();
		                JSONArray filesJsonArray = filesJsonValue.getJSONArray(key);
		                String urlBasePath = basePath(key);
		                for(int i=0; i<filesJsonArray.length(); i++){
			                  // For i18n scripts, the ${LANG} placeholder is replaced with the
			                  // locale that LocaleUtil resolves from the given language and
			                  // country.
			                  if(key.equals("I18N_JS_PATH")){
							      String resultLocale = LocaleUtil.getUserLocale(language, countryCode).toString();
							      String resultString = urlBasePath + filesJsonArray.getString(i).replace("${LANG}", resultLocale );
							      filesPathJsonArray.put(resultString);
			                  } else {
			                            filesPathJsonArray.put(urlBasePath + filesJsonArray.getString(i));
			                   }
		                }
		            }
			return filesPathJsonArray;
   }

    /**
     * "SHOW" and "SHAPEEDITOR" pick their manifests. Any other action leaves "files" as an empty
     * array, though staticVersion is still set. A null action throws NullPointerException from the
     * string switch.
     */
    public static JSONObject fetchOfflineList(String actionType,String language, String countryCode) throws Exception {
    			JSONObject responseJSON = new JSONObject();
            JSONArray resultJsonArray= new JSONArray();
  					
  			    //Select the Correct input Based on actionType
  	      switch (actionType) {
  	          case "SHOW":
  	        	        resultJsonArray= resultJSONArray("show.json" , language, countryCode);
  	        	        break;
  	          case "SHAPEEDITOR":
  			              resultJsonArray= resultJSONArray("shapeeditor.json" , language, countryCode);
                    break;	
           }

          //JSON Response Wrapping
          responseJSON.put("files", resultJsonArray);
          responseJSON.put("staticVersion",ConfigurationUtil.getProperty("SHOW_STATIC_VERSION"));
  	      return responseJSON;
    }
    public static JSONObject fetchShapeJson(String language, String countryCode) throws Exception {
                // Shortcut for the shape-editor manifest.
                return fetchOfflineList("SHAPEEDITOR",language,countryCode);
    }
    /**
     * Reads custom-domain attributes set on the request. The feature counts as enabled only when
     * the attribute's text is "true", in any case. isLoadedFromCustomDomain is true only when the
     * server name equals the configured name exactly.
     */
    public static JSONObject getCustomDomainProperties(HttpServletRequest request) {
	        JSONObject responseJSON = new JSONObject();
	        Boolean isCustomDomainEnabled = Boolean.valueOf(request.getAttribute("IS_CUSTOM_DOMAIN_ENABLED") != null ? request.getAttribute("IS_CUSTOM_DOMAIN_ENABLED").toString() : "false");
	        Boolean isLoadedFromCustomDomain = Boolean.FALSE;
	        String customDomainName = "";
	        if(isCustomDomainEnabled) {
	        	customDomainName = request.getAttribute("CUSTOM_DOMAIN_NAME") != null ? request.getAttribute("CUSTOM_DOMAIN_NAME").toString() : "";
	        	String currentRequestDomain = request.getServerName();
	        	isLoadedFromCustomDomain = customDomainName.equals(currentRequestDomain);
	        }
	        responseJSON.put("isCustomDomainEnabled", isCustomDomainEnabled);
	        responseJSON.put("isLoadedFromCustomDomain", isLoadedFromCustomDomain);
	        responseJSON.put("customDomainName", customDomainName);
	        return  responseJSON;
    }
    /**
     * Builds the same headers as addHeadersForInternalCall and wraps them with a JSON content
     * type. The result has the requestParams shape that notifyToService passes to
     * WPHTTPClient.executePost.
     */
    public static JSONObject createRequestParams() throws Exception {
        JSONObject headersObj = new JSONObject();
        UserRequestVO userRequestVO =ApplicationContext.getAppContext().getUserRequestDetails();
		if(userRequestVO != null) {
			headersObj.put("Z-SIGNED_REMOTE_USER_IP",userRequestVO.getRemoteIp());
			headersObj.put("Z-UserAgent",userRequestVO.getUserAgent());
		}
		String mdmToken =AuthSettings.getSecurityWrapper().getMdmToken();
		if(mdmToken != null  && !mdmToken.isEmpty()) {
			headersObj.put("X-MDM-Token",mdmToken);
		}
		JSONObject requestParams = new JSONObject();
        requestParams.put(CONTENT_TYPE, "application/json");
        requestParams.put("headers", headersObj);
		return requestParams;
	}

	/**
	 * The parts are joined without separators. For example, "12", "7" and "99" give
	 * "TRUNCATED_LOG_12799", which is also what "1", "27" and "99" give.
	 */
	public static String constructTruncatedLogKey(String process_ID,String thread_ID,String timeStamp) {
        return "TRUNCATED_LOG_" + process_ID + thread_ID + timeStamp;
    }

	/**
	 * Decodes with the platform charset. Invalid Base64 throws IllegalArgumentException and
	 * non-JSON text throws JSONException.
	 */
	public static JSONObject decodeBase64ToJson(String base64String)
	{
		String decodedString = new String(Base64.getDecoder().decode(base64String));
		return new JSONObject(decodedString);
	}
	
	/**
	 * Encodes the configured migration secret with encryptString for the X-InterDC-Migration-Auth
	 * header. The receiver checks it with validateMigrationCustomHeader. If the value is unset,
	 * null passes through unchanged.
	 */
	public static Map getCustomHeaderMapForMigration() throws Exception {
		Map header = new HashMap();
		String customHeaderVal = Configuration.getString("USERDATA_MIGRATION_CUSTOM_HEADER");
		customHeaderVal = encryptString(customHeaderVal);
		header.put("X-InterDC-Migration-Auth", customHeaderVal);
		return header;
	}
	
	/**
	 * Reverses the header with decryptString and compares it with the configured value. An unset
	 * configuration value throws NullPointerException.
	 */
	public static boolean validateMigrationCustomHeader(String customHeader) throws Exception {
		String customHeaderVal = Configuration.getString("USERDATA_MIGRATION_CUSTOM_HEADER");
		String decryptedValue = decryptString(customHeader);
		return customHeaderVal.equals(decryptedValue);
	}
	
	/**
	 * XORs each UTF-8 byte with its index mod 255 and a fixed constant, then Base64-encodes the
	 * result. XOR undoes itself, so decryptString runs the same loop after decoding. Null and
	 * empty input are returned unchanged.
	 */
	public static String encryptString(String encryptText) throws Exception {
        if (encryptText == null || encryptText.isEmpty()) {
            return encryptText;
        }

        try {
            byte[] data = encryptText.getBytes(StandardCharsets.UTF_8);
            byte[] transformed = new byte[data.length];
            // The index part wraps, so byte positions 0 and 255 get the same mask.
            for (int i = 0; i < data.length; i++) {
                transformed[i] = (byte) (data[i] ^ (i % 255) ^ 0x5A);
            }
            return Base64.getEncoder().encodeToString(transformed);
        } catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception while encrypting: {0}", e.getMessage());
            throw e;
        }
    }

    /**
     * Base64-decodes, applies the same per-byte XOR as encryptString, and decodes as UTF-8 to
     * match the encoding side. Malformed Base64 throws IllegalArgumentException, which is logged
     * and rethrown.
     */
    public static String decryptString(String encryptedText) throws Exception {
        if (encryptedText == null || encryptedText.isEmpty()) {
            return encryptedText;
        }

        try {
            byte[] data = Base64.getDecoder().decode(encryptedText);

            byte[] transformed = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                transformed[i] = (byte) (data[i] ^ (i % 255) ^ 0x5A);
            }
            return new String(transformed, StandardCharsets.UTF_8);
        } catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception while decrypting: {0}", e.getMessage());
            throw e;
        }
    }
}
