/*
 * Works out how Show workspaces relate to integrated services. A resource id is classified into a
 * WorkspaceMappingReferrer, which can then be reduced to a three-letter code. Zsoids are
 * translated in either direction through the ShowWorkSpaceDbAPI obtained from ShowWorkSpacesAPI,
 * and the is*Workspace checks report whether such a mapping exists. Failed lookups are always
 * logged; getMappedShowZsoid rethrows the failure, while getIntegServiceZsoid and the is*Workspace
 * checks return null or false instead.
 */
package com.zoho.show.integration.common.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.server.ContextObject;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.integration.common.ShowWorkspaceVO;
import com.zoho.show.integration.common.WorkspaceMappingReferrer;
import com.zoho.show.integration.common.constants.IntegrationConstants;
import com.zoho.show.integration.common.db.api.ShowWorkSpaceDbAPI;
import com.zoho.show.server.db.api.ShowWorkSpacesAPI;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ShowWorkspaceUtil {
	
	public static Logger logger = Logger.getLogger(ShowWorkspaceUtil.class.getName());
	
	public static WorkspaceMappingReferrer getReferrerForRid(String rsrcId) {

		// Checks run in this fixed order and the first match wins, so an id accepted by two checks
		// is classed by the earlier one; an id matching none yields null.
		if (ShowDocumentUtil.isAnalyticsResource(rsrcId)) {
			return WorkspaceMappingReferrer.ANALYTICS;
		} else if (ShowDocumentUtil.isCrmResource(rsrcId)) {
			return WorkspaceMappingReferrer.CRM;
		} else if (ShowDocumentUtil.isMeetingResource(rsrcId)) {
			return WorkspaceMappingReferrer.MEETING;
		} else if (ShowDocumentUtil.isAnalyticsPlusResource(rsrcId)) {
			return WorkspaceMappingReferrer.ANALYTICSPLUS;
		} else if (ShowDocumentUtil.isTrainerCentralResource(rsrcId)) {
			return WorkspaceMappingReferrer.TRAINERCENTRAL;
		} else if (ShowDocumentUtil.isWebinarResource(rsrcId)) {
			return WorkspaceMappingReferrer.WEBINAR;
		}
		return null;
	}

	public static String getUniqueCodeForWsReferrer(WorkspaceMappingReferrer workspaceMappingReferrer) {
		
		String uniqueCode=null;
		
		// Switching on a null referrer throws NullPointerException. Any referrer not listed here
		// leaves uniqueCode null; for example, CRM gives "CRM" and WEBINAR gives "WBR".
		switch (workspaceMappingReferrer) {
		case ANALYTICS:
			uniqueCode = "ZAN";
			break;
		case CRM:
			uniqueCode = "CRM";
			break;
		case MEETING:
			uniqueCode = "MTG";
			break;
		case ANALYTICSPLUS:
			uniqueCode = IntegrationConstants.ANALYTICSPLUS_RID_UNIQUECODE;
			break;
		case TRAINERCENTRAL:
			uniqueCode = IntegrationConstants.TRAINERCENTRAL_RID_UNIQUECODE;
			break;
		case WEBINAR:
			uniqueCode = IntegrationConstants.WEBINAR_RID_UNIQUECODE;
			break;
		default:
			break;
		}

		return uniqueCode;
		
	}
	
	public static void setAppContext(HttpServletRequest request, int referrer) {
		// The same referrer value is passed as both constructor arguments.
		ContextObject contextObject = new ContextObject(referrer, referrer);

		// Copies four configured JSP paths into request attributes before the context object is
		// installed for the current request.
		request.setAttribute("ImageLib_JspPath", ConfigurationUtil.getProperty("ImageLib_JspPath"));
		request.setAttribute("Media_JspPath", ConfigurationUtil.getProperty("Media_JspPath"));
		request.setAttribute("QuickSlideShow_JspPath", ConfigurationUtil.getProperty("QuickSlideShow_JspPath"));
		request.setAttribute("TopBarUserInfo_JspPath", ConfigurationUtil.getProperty("TopBarUserInfo_JspPath"));

		ApplicationContext.setAppContext(contextObject);
	}
	
	public static Long getIntegServiceZsoid(Long showZsoid, int wsReferrer) {
		
		Long integServiceZsoid = null;
		
		try {
			ShowWorkSpacesAPI workSpacesAPI = ShowWorkSpacesAPI.getInstance();
			// The DB API is fetched for UserInfo.publicUserOwnerId, and the int referrer is
			// converted to its enum before the lookup.
			ShowWorkSpaceDbAPI showWorkSpaceDbAPI = workSpacesAPI.getShowWorkSpaceDbAPI(UserInfo.publicUserOwnerId);
			ShowWorkspaceVO showWorkspaceDetails = showWorkSpaceDbAPI.getWSDetailsForShowZSOID(showZsoid, WorkspaceMappingReferrer.getEnumForWsReferrer(wsReferrer));
			// A missing mapping, or any exception, leaves the result null, so callers must handle
			// null.
			if (showWorkspaceDetails != null) {
				integServiceZsoid = showWorkspaceDetails.getIntegServiceZsoid();
			}

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while getting workspace details for showzsoid = {0} , referrer = {1}: {2}", new Object[] { showZsoid, wsReferrer, IOUtil.getExceptionAsString(ex) });

		}

		return integServiceZsoid;
		
	}

	public static Long getMappedShowZsoid(Long integServiceZsoid, int wsReferrer) throws Exception {

		Long mappedShowZsoid = null;

		try {
			ShowWorkSpacesAPI workSpacesAPI = ShowWorkSpacesAPI.getInstance();
			ShowWorkSpaceDbAPI showWorkSpaceDbAPI = workSpacesAPI.getShowWorkSpaceDbAPI(UserInfo.publicUserOwnerId);
			ShowWorkspaceVO showWorkspaceDetails = showWorkSpaceDbAPI.getWSDetailsForIntegServiceZSOID(integServiceZsoid, WorkspaceMappingReferrer.getEnumForWsReferrer(wsReferrer));
			// If no mapping exists, showWorkspaceDetails is null and this call throws; the
			// exception is logged and rethrown instead of returning null.
			mappedShowZsoid = showWorkspaceDetails.getMappedShowZsoid();

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while getting workspace details for IntegZSOID = {0} , referrer = {1}: {2}", new Object[] { integServiceZsoid, wsReferrer, IOUtil.getExceptionAsString(ex) });
			throw ex;
		}

		return mappedShowZsoid;

	}
	public static boolean isAnalyticsWorkspace(Long zsoid) {
		boolean isAnalyticsWorkspace = false;
		try {
			UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(zsoid);
			// Resolves the user's resource space from the zsoid, then treats the zsoid as a Show
			// zsoid with an ANALYTICS mapping; a failed lookup is logged and reported as false.
			isAnalyticsWorkspace = ShowWorkSpacesAPI.getInstance().getShowWorkSpaceDbAPI(userInfo.getResourceSpace())
					.getWSDetailsForShowZSOID(zsoid, WorkspaceMappingReferrer.ANALYTICS) != null;
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while checking analytics workspace : {0}", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return isAnalyticsWorkspace;
	}

	public static boolean isCrmWorkspace(Long zsoid) {
		boolean isCrmWorkspace = false;
		try {
			UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(zsoid);
			isCrmWorkspace = ShowWorkSpacesAPI.getInstance().getShowWorkSpaceDbAPI(userInfo.getResourceSpace())
					.getWSDetailsForShowZSOID(zsoid, WorkspaceMappingReferrer.CRM) != null;
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while checking crm workspace : {0}", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return isCrmWorkspace;
	}
	
	public static boolean isMeetingWorkspace(Long zsoid) {
		boolean isMeetingWorkspace = false;
		try {
			UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(zsoid);
			// Here the zsoid is looked up as an integrated-service zsoid under the MEETING
			// referrer; an exception gives false.
			isMeetingWorkspace = ShowWorkSpacesAPI.getInstance().getShowWorkSpaceDbAPI(userInfo.getResourceSpace())
					.getWSDetailsForIntegServiceZSOID(zsoid, WorkspaceMappingReferrer.MEETING) != null;
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while checking Meeting workspace : {0}", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return isMeetingWorkspace;
	}
	
	public static boolean isIntegratedResource(int fsReferrer) {
		boolean isIntegrated = false;

			// Compares against the file-storage referrer values of the six referrers that
			// getReferrerForRid can return, so any other value, such as Show's own, gives false.
			isIntegrated = (fsReferrer == WorkspaceMappingReferrer.ANALYTICS.getFsReferrer()
					|| fsReferrer == WorkspaceMappingReferrer.CRM.getFsReferrer()
					|| fsReferrer == WorkspaceMappingReferrer.MEETING.getFsReferrer()
					|| fsReferrer == WorkspaceMappingReferrer.ANALYTICSPLUS.getFsReferrer()
					|| fsReferrer == WorkspaceMappingReferrer.TRAINERCENTRAL.getFsReferrer()
					|| fsReferrer == WorkspaceMappingReferrer.WEBINAR.getFsReferrer());
		return isIntegrated;
	}
	

}
