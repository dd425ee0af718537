/*
 * Authorization filter for conversion requests. It resolves the requested resource and rejects
 * missing or blocked ones, runs the inherited ZFSSecurityProvider checks, then works out the owner
 * user and document metadata. Results are passed on as request attributes such as rid, referrer,
 * OWNER, rsrcInfo, docInfo, p_id and lock details. Failures surface as ZFSAuthException with codes
 * F904, F220, F221 or F900, except that a missing document record (F231) is let through.
 */
package com.zoho.show.conversion.filter;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.user.UserUtil;
import com.zoho.graphics.common.util.NetworkUtils;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.filter.ShowNetworkUtil;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.zfsng.exception.ZFSAuthException;
import com.zoho.zfsng.filter.ZFSSecurityProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ShowConversionAuthorizationFilter extends ZFSSecurityProvider {
    public static Logger logger = Logger.getLogger(ShowConversionAuthorizationFilter.class.getName());

    @Override
    public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule) {
        if(request.getRequestURL()!=null)
        logger.log(Level.INFO,"The url is  {0}",request.getRequestURL().toString());
        String rsrcId = getResourceId(request);
        
        // With no resource id the request is left alone: no checks run and no further attributes
        // are set.
        if (rsrcId == null) {
            return;
        } else {
            request.setAttribute("rid", rsrcId);
        }
        String ownerId = null;
        ShowResourceInfo rsrcInfo = null;
        UserInfo ownerInfo = null;
        String reqURI = NetworkUtils.getRequestUri(request);
        // referrer starts at 1 and is later replaced by the document's REFERRER column. That value
        // also picks the file system and user class used below.
        int referrer = 1;
        request.setAttribute("referrer", referrer);
        boolean isRemoteApi = false; 
        request.setAttribute("isRemoteApi", isRemoteApi); //adding this attribute even for non remoteapi, so that [isRemoteApi] in request should not sent as null
        
        DocumentsInfo docInfo = null;
        FileSystemAPI fsApi = null;
        UserUtil userClass = null;
        try {
            fsApi = FSFactory.getInstance().getFileSystem(referrer);
            rsrcInfo = fsApi.getResourceInfo(rsrcId);
            
            if (rsrcInfo == null) {
                logger.log(Level.INFO, "There is no resource for rsrcId {0}", new Object[] { rsrcId });
                throw new ZFSAuthException("F904");
            }
            // Font loads skip the status and document checks. The owner and current user are set
            // from the resource owner, and the request is marked as internal.
            if (reqURI.endsWith("loadembeddedfont")) //Status checking is not required for fonts being used in document...
            {
                    ownerId = rsrcInfo.getOwner();
                    UserInfo owner = AuthSettings.getUserClass(14).getUserInfo(ownerId);
                    request.setAttribute("OWNER", owner);
                    UserInfo currentUser = AuthSettings.getUserInfoAPI(referrer).getZSUserInfo(ownerId);
                    request.setAttribute("CURRENT_USER", currentUser);
                    request.setAttribute("INTERNAL_API", "true");
                    return;
            }

            // A bare UserInfo carrying only the resource's space id is used to look up the
            // document metadata.
            ownerInfo = new UserInfo();
            ownerInfo.setResourceSpace(rsrcInfo.getSpaceId());
            docInfo = getDocumentInfo(ownerInfo, null, rsrcId, rsrcInfo);

            // Status 51 is refused with F221 except for trashedpresthumbnail requests. Status 61
            // is always refused with F220.
            int rsrcStatus = rsrcInfo.getStatus();
            if (rsrcStatus == 51 && !reqURI.endsWith("trashedpresthumbnail")) {
                throw new ZFSAuthException("F221");
            }
            if (rsrcStatus == 61) {
                throw new ZFSAuthException("F220");
            }

            ownerId = rsrcInfo.getOwner();
            if (docInfo != null) {
                referrer = (int) docInfo.get("REFERRER");
                request.setAttribute("referrer", referrer);
            }
        }
        catch(ZFSAuthException ze) {
            throw ze;
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting resource info for {0} : {1} ",
                    new Object[] { rsrcId, IOUtil.getExceptionAsString(e)});
            throw new ZFSAuthException("F904");
        }
        if(isRemoteApi) {          
            logger.log(Level.INFO," Authorizing REMOTE API urls --------- ");
            try {
                logger.log(Level.INFO, " owner Id {0} remote api {1}",
                        new Object[] { ownerId, UserInfo.remoteAPIUserOwnerId});
                ownerInfo = AuthSettings.getUserClass(0).getRemoteAPIUserInfo();
            } catch (Exception e) {
                 logger.log(Level.INFO, "Exception in getting remoteapi owner info : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                 throw new ZFSAuthException("F900");
            }
        }
        else {
            super.authorize(request, response, rule);
        }
        try {
            int libraryType = -1;
            if(isRemoteApi == false) {
                // The file system is fetched again because referrer may have changed to the
                // document's value.
                fsApi = FSFactory.getInstance().getFileSystem(referrer);
                ownerInfo = new UserInfo();
                userClass = AuthSettings.getUserClass(referrer);
           
            // LIBRARY_TYPE decides how the owner is resolved. Types 4, 12, 14 and 20 use the
            // resource's library user info, and type 4 also marks the request with crmLibrary.
            String libraryInfo = fsApi.getLibraryInfo(rsrcInfo.getOwner(), rsrcInfo.getResourceId());
            JSONObject jstr = new JSONObject(libraryInfo);
            libraryType = jstr.getInt("LIBRARY_TYPE");
            if (libraryType == 4) {
                ownerInfo = userClass.getLibraryUserInfo(rsrcInfo);
                request.setAttribute("crmLibrary",true);
            } 
            else if (libraryType == 14) {
                ownerInfo = userClass.getLibraryUserInfo(rsrcInfo);

            } 
            else if (libraryType == 12) {
                ownerInfo = userClass.getLibraryUserInfo(rsrcInfo);
            } 
            else if (libraryType == 20) {
                ownerInfo = userClass.getLibraryUserInfo(rsrcInfo);
               
            }
            else {
                rsrcInfo.getResourceType();
                // For other library types, the owner id showthemes maps to the theme account and
                // every other id is looked up as a regular user.
                if (ownerId.equals("showthemes")) {
                    ownerInfo = userClass.getThemeAccountUserInfo();
                } 
                else {
                    ownerInfo = userClass.getUserInfo(ownerId);
                }
            }
           }
            // OWNER and rsrcInfo are set before the document check, so they stay on the request
            // even when no document record exists.
            ownerInfo.setCreatorId(rsrcInfo.getCreator());
            request.setAttribute("OWNER", ownerInfo);
            request.setAttribute("rsrcInfo", rsrcInfo);

            // The F231 thrown here is caught below and ignored, so the request continues without
            // docInfo, p_id or lock attributes.
            if (docInfo == null) {
                logger.log(Level.INFO, "No document info present for {0}", new Object[] { rsrcId });
                throw new ZFSAuthException("F231");
            }
            Long docId = (Long) docInfo.get("DOCUMENT_ID");
            request.setAttribute("docInfo", docInfo);
            request.setAttribute("p_id", docId);
            referrer = (int) docInfo.get("REFERRER");
            request.setAttribute("referrer", referrer);
            String lockedVersion = (String) docInfo.get("LOCKED_VERSION");
            String lockedBy = (String) docInfo.get("LOCKED_BY_");
            // A lock counts only when both version and user are set. LOCKED_BY_ must hold a
            // numeric user id, or the parse error becomes F900.
            if (lockedVersion !=null && lockedBy != null) {
                Long lockUserId = Long.parseLong(lockedBy);
                UserUtil userUtil = AuthSettings.getUserClass(referrer);
                UserInfo lockedUserInfo = userUtil.getUserInfo(lockUserId);
                request.setAttribute("LOCKED_USER", lockedUserInfo);
                request.setAttribute("lock_status", Boolean.TRUE);
            }
        }catch(ZFSAuthException ze) {
            // Only F231 is dropped. Other auth codes are logged and rethrown, and all other
            // exceptions become F900.
            String errCode = ze.getErrorCode();
            if(errCode.equals("F231")) {
                //No document info yet, nothing to do
            }
            else {
                logger.log(Level.INFO, "Exception while authorizing : {0} ", new Object[] {IOUtil.getExceptionAsString(ze)});
                throw ze;
            }
        }catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting resource info for {0} : {1} ",
                    new Object[] { rsrcId, IOUtil.getExceptionAsString(e)});
            throw new ZFSAuthException("F900");
        }
    }

    /**
     * Finds the resource id from the rid parameter, then the rid attribute, then the resourceid
     * parameter, and last by parsing the request URI. The first non-null value wins.
     */
    private String getResourceId(HttpServletRequest request) {
        String rsrcId = request.getParameter("rid");
        if (rsrcId == null)
            rsrcId = (String) request.getAttribute("rid");
        if (rsrcId == null)
            rsrcId = request.getParameter("resourceid");
        if (rsrcId == null) {
            String url = null;
            try {
                url = NetworkUtils.getRequestUri(request);
                rsrcId = ShowNetworkUtil.urlParser(url);
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception while getting resource ID: {0} ",
                        new Object[] { IOUtil.getExceptionAsString(e) });
                // A parse failure is reported as F900. If urlParser returns null, the caller gets
                // null and skips all checks.
                throw new ZFSAuthException("F900");
            }
        }
        return rsrcId;
    }

    /**
     * Loads document metadata for the resource. When the lookup fails because the user has no row
     * in UserDomains, space is reserved for that user and the lookup is retried once.
     */
    private DocumentsInfo getDocumentInfo(UserInfo ownerInfo, Long docId, String rsrcId, ShowResourceInfo rsrcInfo)
            throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        DocumentAPI docAPI = api.getDocumentAPI(ownerInfo.getResourceSpace());

        DocumentsInfo docInfo = null;
        try {
            docInfo = docAPI.getMetaData(ownerInfo, docId, rsrcId, rsrcInfo);
        } catch (DataAccessException dae) {
            String mesg = dae.getMessage();
            if (mesg.contains("No rows found for the table UserDomains in this DataObject")) {
                logger.log(Level.INFO,
                        "User {0} does not exists in Show space exception is {1} , hence creating",
                        new Object[] { ownerInfo.getDisplayName(), IOUtil.getExceptionAsString(dae) });
                UserUtil userClass = AuthSettings.getUserClass(1);
                userClass.reserveSpaceForUser(ownerInfo);
                // Errors from the retry are not caught here and propagate to the caller.
                docInfo = docAPI.getMetaData(ownerInfo, docId, rsrcId, rsrcInfo);
            } else {
                // Any other database error is logged and null is returned, which authorize treats
                // as a missing document.
                logger.log(Level.INFO, "DB Exception while getting docInfo in ShowConversionAuthorizationFilter is {0}",
                        new Object[] { IOUtil.getExceptionAsString(dae) });

            }
        }

        return docInfo;
    }
}
