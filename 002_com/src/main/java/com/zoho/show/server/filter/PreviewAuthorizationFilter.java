/*
 * Authorizes preview requests for a presentation resource and fills the request attributes that
 * later handlers and PermissionUtil read. authorize finds the resource id; without one it only
 * sets the application context, otherwise it stores the id as "rid", sets referrer 7 and runs
 * baseAuthorize. baseAuthorize stores the current user, loads the resource info and rejects
 * missing resources or blocked statuses, runs the parent ZFSSecurityProvider check, then loads
 * owner and document info. Last, it stores the document's referrer and asks
 * PermissionUtil.getUserRole to compute the user role and store it as USER_ROLE. Failures surface
 * as ZFSAuthException codes, mostly F900.
 */
package com.zoho.show.server.filter;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.GeneralUtils;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.server.ContextObject;
import com.zoho.graphics.common.user.UserUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.NetworkUtils;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.zfsng.exception.ZFSAuthException;
import com.zoho.zfsng.filter.ZFSSecurityProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PreviewAuthorizationFilter extends ZFSSecurityProvider {

    public static Logger logger = Logger.getLogger(PreviewAuthorizationFilter.class.getName());

    @Override
    public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule) {

        if (request.getRequestURL() != null) {
            logger.log(Level.INFO, "The url is  {0}", request.getRequestURL().toString());
        }

        String rsrcId = null;
        String requestURL = request.getRequestURL().toString();
        rsrcId = getResourceId(request);
        String ticket = request.getParameter("a_t");
        // If no resource id is found, only the app context is set
        if(rsrcId == null) {
            setAppContext(request);
            return;
        }
        request.setAttribute("rid", rsrcId);
        String mobileAPIURL = new String();
        if (requestURL.contains("api/mobile/")) {
            mobileAPIURL = requestURL.split("/")[7];
        }
        // Referrer 7 is a provisional value; baseAuthorize replaces it with the document's
        // referrer before the role is resolved.
        populateAttributes(request);

        try {
            baseAuthorize(request, response, rule);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Getting AuthException while checking authorize for resource :: {0} ",new String[]{IOUtil.getExceptionAsString(e)});
            // ZFSAuthException codes and runtime exceptions pass through unchanged; any other
            // checked exception is reported as F900.
            if (e instanceof ZFSAuthException){
                throw (ZFSAuthException)e;
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new ZFSAuthException("F900");
        }

    }

    /**
     * Exposes the parent class check so baseAuthorize can run it after the resource has been
     * validated, not before.
     */
    public void superAuthorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule){
        super.authorize(request, response, rule);
    }


    /**
     * Lookup order is rid parameter, rid attribute, resourceid, docId, RESOURCE_ID, then the
     * request path; the first non-null value wins, so a request with resourceid=a and docId=b
     * resolves to a.
     */
    private String getResourceId (HttpServletRequest request){

        String rsrcId = request.getParameter("rid");
        if (rsrcId == null) {
            rsrcId = (String) request.getAttribute("rid");
        }

        String reqURI = NetworkUtils.getRequestUri (request);
        if (rsrcId == null) {
            rsrcId = request.getParameter("resourceid");
            if (rsrcId == null) {
                rsrcId = request.getParameter("docId");
                if (rsrcId == null) {
                    rsrcId = request.getParameter("RESOURCE_ID");
                    if (rsrcId == null) {
                        /**
                         * Without a resource id parameter, the resourceId is parsed from the request path.
                         */
                        try {
                            // A parse failure is turned into F900 here, so authorize rejects the
                            // request instead of treating it as one without a resource.
                            rsrcId = ShowNetworkUtil.urlParser(reqURI);
                        }catch (Exception e) {
                            logger.log(Level.SEVERE, "Exception while getting resource ID: {0} ",
                                    new Object[]{IOUtil.getExceptionAsString(e)});
                            throw new ZFSAuthException("F900");
                        }
                    }
                }
            }
        }
        return rsrcId;
    }

    /**
     * Used only when no resource id is found: it sets the context object (1, 7) and the four JSP
     * path attributes, the same values baseAuthorize sets first.
     */
    private void setAppContext (HttpServletRequest request){

        ContextObject contextObject = new ContextObject(1, 7);
        request.setAttribute("ImageLib_JspPath", ConfigurationUtil.getProperty("ImageLib_JspPath"));
        request.setAttribute("Media_JspPath", ConfigurationUtil.getProperty("Media_JspPath"));
        request.setAttribute("QuickSlideShow_JspPath", ConfigurationUtil.getProperty("QuickSlideShow_JspPath"));
        request.setAttribute("TopBarUserInfo_JspPath", ConfigurationUtil.getProperty("TopBarUserInfo_JspPath"));
        ApplicationContext.setAppContext(contextObject);
    }

    private void populateAttributes (HttpServletRequest request){
        request.setAttribute("referrer", 7);
    }

    /**
     * Order matters: current user, resource validation, parent check, owner and document
     * attributes, then referrer and role, since getUserRole reads OWNER and referrer.
     */
    public void baseAuthorize (HttpServletRequest request, HttpServletResponse response, ActionRule rule) throws Exception {

        logger.log(Level.INFO, "------ Authorization Filter --------- {0}", request.getQueryString());

        ContextObject contextObject = new ContextObject(1, 7);
        request.setAttribute("ImageLib_JspPath", ConfigurationUtil.getProperty("ImageLib_JspPath"));
        request.setAttribute("Media_JspPath", ConfigurationUtil.getProperty("Media_JspPath"));
        request.setAttribute("QuickSlideShow_JspPath", ConfigurationUtil.getProperty("QuickSlideShow_JspPath"));
        request.setAttribute("TopBarUserInfo_JspPath", ConfigurationUtil.getProperty("TopBarUserInfo_JspPath"));
        ApplicationContext.setAppContext(contextObject);
        String rsrcId = (String) request.getAttribute("rid");

        try {
            ZSUserInfo currentUserInfo;
            // A failure here is rethrown as is, and authorize then reports it as F900 unless it is
            // a ZFSAuthException or runtime exception.
            currentUserInfo = AuthSettings.getUserInfoAPI().getCurrentUser();
            request.setAttribute("CURRENT_USER", currentUserInfo);
        }
        catch (Exception ex) {
            logger.log(Level.INFO, "Exception caught while setting current user in request attribute : {0} ", new String[]{IOUtil.getExceptionAsString(ex)});
            throw ex;
        }

        String ownerId=null;
        // The file system is chosen with referrer 1, and fsApi keeps that choice even after
        // referrer is replaced by the document's value.
        int referrer = 1;
        ShowResourceInfo showRsrcInfo = null;
        UserInfo ownerInfo = null;
        Long collabId = null;
        String reqURI = NetworkUtils.getRequestUri(request);
        // isRemoteApi is false here, so the resource info and owner info branches below run.
        boolean isRemoteApi = false;
        request.setAttribute("isRemoteApi",isRemoteApi);
        FSFactory fs = FSFactory.getInstance();
        FileSystemAPI fsApi = fs.getFileSystem(referrer);


        try {
            if (!isRemoteApi) {
                showRsrcInfo = fsApi.getResourceInfo(rsrcId);
            }
            // A null resource info means no resource exists for this id, reported as F904.
            if (showRsrcInfo == null) {
                logger.log(Level.INFO, "There is no resource for rsrcId {0}", rsrcId);
                throw new ZFSAuthException("F904");
            }
            int rsrcStatus = showRsrcInfo.getStatus();
            // Statuses 51 and 52 are allowed only for a request URI ending in
            // "trashedpresthumbnail"; any other URI gets F221, while status 61 always gets F220.
            if (rsrcStatus == 51 || rsrcStatus == 52) {
                if (!reqURI.endsWith("trashedpresthumbnail")) {
                    throw new ZFSAuthException("F221");
                }
            }
            else if (rsrcStatus == 61) {
                throw new ZFSAuthException("F220");
            }
            ownerId = showRsrcInfo.getOwner();

        } catch(ZFSAuthException ze){
          logger.log(Level.SEVERE, "ZFSAuthException while getting resource info rsrcId : {0} reqURI : {1} is : {2}"
                    , new String[]{rsrcId, reqURI, IOUtil.getExceptionAsString(ze)});
            throw ze;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting resource info for {0} : {1} ",
                     new String[]{rsrcId, IOUtil.getExceptionAsString(e) });
            throw new ZFSAuthException("F904");
        }
        // The parent check runs only once the resource exists and its status passed.
        superAuthorize(request, response, rule);
        try {
            // Create UserUtil instance with referrer id as 1
            UserUtil userClass = AuthSettings.getUserClass(1);
            int libraryType = -1;
            if (!isRemoteApi) {
                ownerInfo = userClass.getUserInfo(ownerId);
                // The resource space must be set before getDocumentInfo, which picks the document
                // API by this space.
                ownerInfo.setResourceSpace(showRsrcInfo.getSpaceId());
            }
            ownerInfo.setCreatorId(showRsrcInfo.getCreator());
            ownerInfo.setDFSOwnerSpace(showRsrcInfo.getSpaceId());
            request.setAttribute("OWNER", ownerInfo);
            request.setAttribute("rsrcInfo", showRsrcInfo);
            DocumentsInfo docInfo = getDocumentInfo(ownerInfo, null, rsrcId, showRsrcInfo);
            if (docInfo == null) {
                logger.log(Level.INFO, "No document info present for {0} in space {1}", new String[]{rsrcId, ownerInfo.getResourceSpace()});
                // This F231 is caught below and not rethrown, so authorization goes on without
                // docInfo or p_id, and role resolution uses referrer 1.
                throw new ZFSAuthException("F231");
            } else {
                Long docId = (Long) docInfo.get("DOCUMENT_ID");
                request.setAttribute("docInfo", docInfo);
                request.setAttribute("p_id", docId);
                // The document's referrer (the default document context, 7, for a row without
                // one) drives the document and user context and, later, the referrer attribute.
                referrer = GeneralUtils.getReferrer(docInfo);
                contextObject.setDocumentContext(referrer);
                contextObject.setUserContext(referrer);
                ApplicationContext.setAppContext(contextObject);
            }
            collabId = null;
                // COLLAB_ID is set only when the file system returns an id; later readers must
                // allow for it being absent.
                collabId = fsApi.getCollabId(ownerInfo, rsrcId);
            if (collabId != null) {
                request.setAttribute("COLLAB_ID", collabId);
            }

        } catch (ZFSAuthException ze) {
            logger.log(Level.SEVERE, "Exception while authorizing : {0} ",
                    new Object[] { IOUtil.getExceptionAsString(ze) });
            String errCode = ze.getErrorCode();
            // Only F231 (no document info) is tolerated; every other code ends the request.
            if (!errCode.equals("F231")) {
                throw ze;
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting resource info for {0} : {1} ",
                    new String[]{rsrcId, IOUtil.getExceptionAsString(e) });
            throw new ZFSAuthException("F900");
        }

        try {
            // Overwrites the 7 set in authorize; PermissionUtil.getUserRole casts this attribute
            // to int when the user is not logged in.
            request.setAttribute("referrer", referrer);
            /**
             * This method will get the user role of the current user and set it to request attribute
             */
            PermissionUtil.getUserRole(request);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting user role : {0} ",
                    new Object[] { IOUtil.getExceptionAsString(e) });
            throw new ZFSAuthException("F900");
        }
    }

    /**
     * Passes a null document id, so the metadata lookup goes by rsrcId and the resource info;
     * ownerInfo must already carry its resource space.
     */
    private DocumentsInfo getDocumentInfo (UserInfo ownerInfo, Long docIdLng, String rsrcId , ShowResourceInfo showRsrcInfo) throws Exception  {
        return ShowCommonAPI.getInstance().getDocumentAPI(ownerInfo.getResourceSpace()).getMetaData(ownerInfo, docIdLng, rsrcId, showRsrcInfo);
    }
}
