/*
 * Authorizes a request for one document named by a base64 resource id and fills the request
 * attributes a document page reads. authorize sets a fixed application context, then checks that
 * the document exists, is not deleted and was created by the current user. After that it loads
 * resource info and replaces the context with one built from the document's own referrer. Failures
 * surface as GraphicsSecurityException codes, logged and rethrown.
 */
package com.zoho.show.server.filter;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.server.ContextObject;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRole;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.util.ShowCommonUtil;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WFHAuthorizationFilter {
	
	public static Logger logger = Logger.getLogger(WFHAuthorizationFilter.class.getName());

	/**
	 * rsrcId must decode to "<uniqueId>:<zsoid>"; a value without a colon makes arr[1] throw
	 * ArrayIndexOutOfBoundsException before any permission check.
	 */
	public void authorize(HttpServletRequest request, HttpServletResponse response, String rsrcId) throws Exception {
		UserInfo ownerInfo = null;
		FileSystemAPI fileSystemAPI = null;
		ShowResourceInfo showRsrcInfo = null;
		Map<String, Boolean> capabilities = null;
		String capabilityStr = null;
		// Installs a context with 13 first, so the user lookups below run under it; the context is
		// replaced later, once the document's REFERRER is known.
		setAppContext(request);
		int referrer = 13;
		request.setAttribute("referrer", referrer);
		UserInfo currUser = AuthSettings.getUserClass().getCurrentUserInfo();
		String zuid = currUser.getOwnerId();
		// resource id is base64 of "<uniqueId>:<zsoid>"
		byte[] rid = Base64.getDecoder().decode(rsrcId);
		String resourceId = new String(rid);
		String[] arr = resourceId.split(":");
		String uniqueId = arr[0];
		String zsoid = arr[1];
		ownerInfo = AuthSettings.getUserClass(referrer).getUserInfo(zsoid);
		// The document lookup takes the original encoded rsrcId, not the decoded parts.
		HashMap showDocumentInfo = ShowDocumentUtil.getShowDocumentInfoByType(ownerInfo, rsrcId);
		HashMap docInfo = (HashMap<String, Object>) showDocumentInfo.get("docInfo");
		boolean hasPermission = false;
		try {
			if(docInfo == null) {
				logger.log(Level.INFO, "There is no resource for rsrcId {0}", rsrcId);
	            throw new GraphicsSecurityException(3916);	
			}
			Long delTime = (Long) docInfo.get("DEL_TIME");
            // DEL_TIME -1 marks a live document; any other value is rejected with 3915.
            if (delTime != -1) {
	           throw new GraphicsSecurityException(3915);
            }
            Long docId = (Long) docInfo.get("DOCUMENT_ID");
            String author = (String) docInfo.get("ZS_CREATOR");
            // Only the creator passes: ZS_CREATOR must equal the current user's owner id,
            // otherwise 3916, the same code as a missing document.
            if (author.equals(zuid) ) {
            	hasPermission = true;
            }
            if (!hasPermission) {
            	logger.log(Level.INFO, "User {0} is not the creator of rsrcId {1}", new Object[] {zuid, rsrcId});
            	throw new GraphicsSecurityException(3916);
            }
		}
		catch(GraphicsSecurityException ze) { 
        	 // Logged with the stack trace and rethrown unchanged, so the caller still sees the
        	 // original code.
        	 logger.log(Level.SEVERE,"SlackFSAuthException while getting resource info rsrcId : {0} and exception : {1}"
     		 		, new Object[] {rsrcId, IOUtil.getExceptionAsString(ze)});
        	 throw ze;
         }
		capabilities = ShowCommonUtil.getCapabilitiesMap(true, false, false, true, false);
		capabilityStr = JSONUtil.toJSONString(capabilities);
		request.setAttribute("CAPABILITIES", capabilityStr);
		fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
        showRsrcInfo = fileSystemAPI.getResourceInfo(rsrcId);
        request.setAttribute("rsrcInfo", showRsrcInfo);
        if (docInfo != null) {
           Long docId = (Long) docInfo.get("DOCUMENT_ID");
           request.setAttribute("docInfo", docInfo);
           request.setAttribute("p_id", docId);
           request.setAttribute("SHOW_DOCUMENT_INFO", showDocumentInfo);
           // The ContextObject is built while referrer is still 13; only afterwards does referrer
           // take the document's REFERRER, which then sets the document and user contexts.
           // REFERRER must hold an Integer or the cast fails.
           ContextObject contextObject = new ContextObject(referrer, referrer);
           referrer = (Integer) docInfo.get("REFERRER");
           contextObject.setDocumentContext(referrer);
           contextObject.setUserContext(referrer);
           ApplicationContext.setAppContext(contextObject);
           String lockedVersion = (String) docInfo.get("LOCKED_VERSION");
           String lockedBy = (String)docInfo.get("LOCKED_BY_");
           // Lock attributes are set only when both the version and the locking user are present;
           // LOCKED_BY_ must parse as a long.
           if(lockedVersion != null && lockedBy != null) {
               Long lockUserId = Long.parseLong(lockedBy);
               UserInfo lockedUser = AuthSettings.getUserClass().getUserInfo(lockUserId);
               request.setAttribute("LOCKED_USER", lockedUser);
               request.setAttribute("lock_status", Boolean.TRUE);    
           }
           String creator = (String) docInfo.get("ZS_CREATOR");
           // OWNER becomes a new object that combines the zsoid owner's ids with the creator's
           // name.
           ownerInfo = setOwnerInfoValues(ownerInfo, creator);
           request.setAttribute("OWNER", ownerInfo);
           Long collabId = fileSystemAPI.getCollabId(ownerInfo, (Long)docInfo.get("DOCUMENT_ID"));
           if (collabId != null) {
              request.setAttribute("COLLAB_ID", collabId);
           }
           Long docId1 = (Long) docInfo.get("DOCUMENT_ID");
           int userRole = 1;
           request.setAttribute("USER_ROLE", new UserRole(userRole));
           return;
        } else {
           logger.log(Level.INFO, "No document info present for {0} in space {1}", new Object[] {rsrcId, ownerInfo.getResourceSpace()});
           throw new GraphicsSecurityException(3851);
        }
	}
	
	/**
	 * Builds a fresh UserInfo instead of changing owner. Owner id, resource space and DFS space
	 * come from owner; creator id and WMS name come from creator; the display name comes from the
	 * creator's looked-up info. Language and country are fixed to en and US.
	 */
	private UserInfo setOwnerInfoValues(UserInfo owner, String creator) throws Exception {
		UserInfo creatorInfo = AuthSettings.getUserClass(13).getUserInfo(creator);
		UserInfo ownerInfo = new UserInfo();
		ownerInfo.setCreatorId(creator);
		ownerInfo.setOwnerId(owner.getOwnerId());
		ownerInfo.setResourceSpace(owner.getResourceSpace());
		ownerInfo.setDFSOwnerSpace(owner.getOwnerId());
		ownerInfo.setDisplayName(creatorInfo.getDisplayName());
		ownerInfo.setWmsUname(creator);
		ownerInfo.setLanguage("en");
		ownerInfo.setCountry("US");
		return ownerInfo;
	}
	
	/**
	 * Copies four JSP path settings from configuration into request attributes and installs a
	 * ContextObject(13, 13).
	 */
	private void setAppContext(HttpServletRequest request) {
		ContextObject contextObject = new ContextObject(13, 13);
		request.setAttribute("ImageLib_JspPath", ConfigurationUtil.getProperty("ImageLib_JspPath"));
		request.setAttribute("Media_JspPath", ConfigurationUtil.getProperty("Media_JspPath"));
		request.setAttribute("QuickSlideShow_JspPath", ConfigurationUtil.getProperty("QuickSlideShow_JspPath"));
		request.setAttribute("TopBarUserInfo_JspPath", ConfigurationUtil.getProperty("TopBarUserInfo_JspPath"));
		ApplicationContext.setAppContext(contextObject);
	}

}
