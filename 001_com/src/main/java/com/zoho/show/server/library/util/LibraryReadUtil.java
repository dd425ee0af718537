/*
 * Read-side helpers for libraries: a permission table for library items, delivery of font files
 * with conditional-request and cache headers, organization lookup by client type, and a
 * LibraryUsers lookup for one member. getLibraryCapabilities depends only on its arguments.
 * getOrgInfoForZohoOne keeps responses in a cache through RedisUtil for 15 minutes and calls the
 * remote API when the cached response is missing or lacks "200". getLibraryMember builds its
 * filter through getLibraryUserCri, so table and column names are defined in one place.
 */
package com.zoho.show.server.library.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.NetworkUtils;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.util.ResponseUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.show.server.db.api.FontFilesAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.db.info.LibraryUsersInfo;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryItemStatus;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.util.ShowCommonUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class LibraryReadUtil {
    static Logger logger = Logger.getLogger(LibraryReadUtil.class.getName());

    /**
     * Returns a map in which canRename, canDelete and canEdit are set to booleans on every path.
     * SUPER_ADMIN and ADMIN count as admin alike. Any status other than approved, pending or
     * rejected, and any role that is neither admin nor editor, gets all three false. Font items
     * never get canEdit or canRename.
     */
    public static HashMap getLibraryCapabilities(int status, int libraryMemberRole, boolean requestor, int libraryItemType, boolean isDraft) {
        HashMap capabilities = new HashMap();
        LibraryItemType libItemTypeEnum = LibraryItemType.getLibraryItemTypeEnumForTypeInt(libraryItemType);
        boolean isFontLibrary = libItemTypeEnum == LibraryItemType.FONT;
        boolean currentStatusApproved = status == LibraryItemStatus.APPROVED.getLibraryItemStatusInt();
        boolean currentStatusRejected = status == LibraryItemStatus.REJECTED.getLibraryItemStatusInt();
        boolean currentStatusPending = status == LibraryItemStatus.PENDING.getLibraryItemStatusInt();
        boolean isLibraryAdmin = (libraryMemberRole == LibraryMemberRole.SUPER_ADMIN.getMemberRole()) || libraryMemberRole == LibraryMemberRole.ADMIN.getMemberRole();
        boolean isLibraryEditor = libraryMemberRole == LibraryMemberRole.EDITOR.getMemberRole();

        // Approved items: admins may delete, editors may only edit, and the isDraft check below is
        // the only thing that removes deletion. For example an admin on an approved non-font draft
        // ends with canEdit true, canRename true and canDelete false.
        if (currentStatusApproved) {
            if (isLibraryAdmin) {
                capabilities.put("canDelete", true);
                if (isFontLibrary) {
                    capabilities.put("canEdit", false);
                    capabilities.put("canRename", false);
                } else {
                    capabilities.put("canEdit", true);
                    capabilities.put("canRename",true);
                }
            } else if (isLibraryEditor) {
                capabilities.put("canRename", false);
                capabilities.put("canDelete", false);
                if (isFontLibrary) {
                    capabilities.put("canEdit", false);
                } else {
                    capabilities.put("canEdit",true);
                }
            } else {
                capabilities.put("canRename", false);
                capabilities.put("canDelete", false);
                capabilities.put("canEdit", false);
            }
            if (isDraft) {
                capabilities.put("canDelete", false);
            }
        } else if (currentStatusPending) {
            if (isLibraryAdmin) {
                capabilities.put("canRename", false);
                capabilities.put("canDelete", false);
                capabilities.put("canEdit", false);
            } else if (isLibraryEditor) {
                if (requestor) {
                    capabilities.put("canDelete", true);
                    if (isFontLibrary) {
                        capabilities.put("canEdit", false);
                        capabilities.put("canRename", false);
                    } else {
                        capabilities.put("canEdit", true);
                        capabilities.put("canRename",true);
                    }
                } else {
                    capabilities.put("canRename",false);
                    capabilities.put("canDelete",false);
                    if (isFontLibrary) {
                        capabilities.put("canEdit", false);
                    } else {
                        capabilities.put("canEdit", true);
                    }
                }
            } else {
                capabilities.put("canRename", false);
                capabilities.put("canDelete", false);
                capabilities.put("canEdit", false);
            }
        } else if (currentStatusRejected){
            if (isLibraryAdmin) {
                capabilities.put("canRename", false);
                capabilities.put("canDelete", false);
                capabilities.put("canEdit", false);
            } else if(isLibraryEditor) {
                if (requestor) {
                    capabilities.put("canDelete",true);
                    if (isFontLibrary) {
                        capabilities.put("canEdit", false);
                        capabilities.put("canRename", false);
                    } else {
                        capabilities.put("canEdit", true);
                        capabilities.put("canRename",true);
                    }
                } else {
                    capabilities.put("canRename",false);
                    capabilities.put("canDelete",false);
                    if (isFontLibrary) {
                        capabilities.put("canEdit", false);
                    } else {
                        capabilities.put("canEdit", true);
                    }
                }
            } else {
                capabilities.put("canRename",false);
                capabilities.put("canDelete",false);
                capabilities.put("canEdit", false);
            }
        } else {
            capabilities.put("canRename",false);
            capabilities.put("canDelete",false);
            capabilities.put("canEdit", false);
        }
        return capabilities;
    }

    /**
     * Serves one font file from a library. CORS headers allow the configured domains, and HSTS
     * headers are set before any other output. Metadata (extension and upload time) comes from the
     * owner's resource space, while the bytes come from the font library read API for dbSpaceId.
     */
    public static void setHeadersAndSendFontFile(HttpServletRequest request, HttpServletResponse response, UserInfo ownerInfo, String dbSpaceId, Long fontFileId, Long fontDocumentId) throws Exception {
        ResponseUtil.setAccesControlOriginHeaders(request, response, Configuration.getString("ALLOWED_SERVER_DOMAINS"));
        ResponseUtil.setHSTSHeaders(response);
        FontFilesAPI fontFilesAPI = ShowCommonAPI.getInstance().getFontFilesAPI(ownerInfo.getResourceSpace());
        Map fontFilesInfo = fontFilesAPI.getFontFileInfo(ownerInfo.getResourceSpace(), fontFileId);
        String fontExtn = (String)fontFilesInfo.get("FILE_EXTN");
        SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        long lastModified = (Long)fontFilesInfo.get("UPLOADED_DATE");
        String lastModifiedSince = request.getHeader("If-Modified-Since");
        // When the client sends If-Modified-Since and enableCaching returns true for the upload
        // time, the method returns without a body and without a Last-Modified header.
        if (lastModifiedSince != null) {
            if(ShowCommonUtil.enableCaching(response, lastModified, lastModifiedSince)) {
                return;
            }
        }
        Date lastModifiedDate = new Date(lastModified);
        // Last-Modified is the upload time formatted with the pattern above plus a literal " GMT"
        // suffix.
        response.setHeader("Last-Modified", df.format(lastModifiedDate)+" GMT");
        InputStream fontFile = LibraryReadFactory.getInstance().getFontLibraryReadAPI(dbSpaceId).getLibraryFontFile(ownerInfo, fontDocumentId, fontFileId);
        byte[] fontBytes=null;
        if  (fontFile!=null) {
            try {
                // The whole file is buffered so that Content-Length can be set before writing. The
                // cache lifetime of 31536000 seconds is 365 days. Content type is
                // "application/font/" plus the stored extension, for example
                // "application/font/woff".
                fontBytes = IOStreamUtils.getBytes(fontFile);
                ResponseUtil.setCacheHeaders(response, 31536000L);
                response.setContentType("application/font/" + fontExtn);
                response.setContentLength(fontBytes.length);
                OutputStream os = response.getOutputStream();
                IOStreamUtils.write(fontBytes,os);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while reading fontFile from fontFilesStore : {0} ",new Object[]{ IOUtil.getExceptionAsString(e)});
            }
        }else{
            // A null stream yields the body "failure" instead of font bytes.
            ResponseUtil.writeResponse(response,"failure");
        }
    }

    /**
     * The ZOHOONE and REMOTELY client types share one lookup, WORKDRIVE goes to the team-drive
     * lookup, and any other type returns null.
     */
    public static JSONObject getOrgInfo(int libraryClientType, String clientZsoid) throws Exception {
        if (libraryClientType == LibraryClient.ZOHOONE.getClientType() || libraryClientType == LibraryClient.REMOTELY.getClientType()) {
            return getOrgInfoForZohoOne(clientZsoid);
        } else if (libraryClientType == LibraryClient.WORKDRIVE.getClientType()) {
            return getOrgInfoForWD(clientZsoid);
        }
        return null;
    }

    /**
     * Returns name, library "org" and ownerZuid, or null when the response status_code is not 200.
     */
    public static JSONObject getOrgInfoForZohoOne(String zohoOneZSOID) throws Exception {
        logger.log(Level.INFO, "clientZSOID :: {0}", zohoOneZSOID);
        String redisKey = zohoOneZSOID + "_orgInfo";
        String orgInfoStr = RedisUtil.readString(redisKey);
        logger.log(Level.INFO, "Redis string key :: {0}, value :: {1}", new String[]{redisKey, orgInfoStr});
        // A cached value is reused only if it contains "200" anywhere as a substring; otherwise,
        // and on a cache miss, the org is fetched again.
        if (orgInfoStr == null || !orgInfoStr.contains("200")) {
            Map<String, String> headers = new HashMap<String, String>();

            // Client IP and user agent headers are forwarded only when request details exist in
            // the application context.
            UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
            if (userRequestVO != null) {
                headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
                headers.put("Z-UserAgent", userRequestVO.getUserAgent());
            }

            // The MDM token header is added only when a non-empty token exists.
            String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
            if (mdmToken != null && !mdmToken.isEmpty()) {
                headers.put("X-MDM-Token", mdmToken);
            }

            // The query string carries include=owner,portal and the current user's ticket.
            orgInfoStr = NetworkUtils.executeGet(LibraryConstants.ZOHO_ONE_API_URL + "/orgs/" + zohoOneZSOID,
                    "&include=owner,portal"
                            + "&ticket=" + AuthSettings.getUserClass().getCurrentTicket(),
                    headers
            );
            logger.log(Level.INFO, "ZohoOne resp for org info :: {0} ", orgInfoStr);
        }
        // A response that is not a JSON object makes this constructor throw JSONException, which
        // propagates to the caller.
        JSONObject respObj = new JSONObject(orgInfoStr);
        JSONObject result = null;
        if ((Integer) respObj.get("status_code") == 200) {
            JSONObject orgInfo = respObj.getJSONObject("orgs");
            String name = (String) orgInfo.get("display_name");
            String ownerZuid = (String) orgInfo.get("owner_zuid");
            result = new JSONObject();
            result.put("name", EncodingUtil.removeEscapeSequences(name));
            result.put("library", "org");
            result.put("ownerZuid", ownerZuid);

            // The response is written back with a 900-second (15-minute) lifetime after every
            // success, cache hits included, so repeated reads keep extending the entry. Responses
            // without status 200 are never written to the cache.
            RedisUtil.writeString(zohoOneZSOID + "_orgInfo", orgInfoStr, 900);
        }
        return result;
    }

    /**
     * ANDs a LIBRARY_ID filter with a USER_ID filter on the LibraryUsers table; both values are
     * passed in as strings.
     */
    public static Criteria getLibraryUserCri(String libraryId, String zuid) {
        Criteria cri1 = new Criteria(Column.getColumn( "LibraryUsers", "LIBRARY_ID"), libraryId, 0);
        Criteria cri2 = new Criteria(Column.getColumn( "LibraryUsers", "USER_ID"), zuid, 0);
        Criteria cri3 = cri1.and(cri2);
        return cri3;
    }

    /**
     * Fetches the member's LibraryUsers row from dbSpaceId; libraryId must be non-null because
     * toString is called on it.
     */
    public static LibraryUsersInfo getLibraryMember(String dbSpaceId, Long libraryId, String zuid) throws Exception {
        return (LibraryUsersInfo) QueryUtil.getRowAsMap("LibraryUsers", LibraryReadUtil.getLibraryUserCri(libraryId.toString(), zuid), dbSpaceId);
    }

    /**
     * Delegates the whole lookup to TeamDriveUtil.
     */
    public static JSONObject getOrgInfoForWD(String clientZSOID) throws Exception {
        return TeamDriveUtil.getTeamDriveOrgInfo(clientZSOID);
    }
}
