package com.zoho.show.server.filter;

import com.adventnet.zoho.show.server.exception.AccessControlException;
import com.adventnet.zoho.show.server.exception.ErrorCode;
import com.adventnet.zoho.show.server.util.PresentationConstants;
import com.adventnet.zoho.show.server.util.WPHTTPClient;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRole;
import com.zoho.sas.container.AppResources;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

/**
 * Resolves the current user's role on a resource from request attributes that an earlier filter
 * set, and stores the result on the request as USER_ROLE.
 */
public class PermissionUtil {
	
	private static Logger logger = Logger.getLogger(PermissionUtil.class.getName());
	
	public static XPathExpression getRoles=null, getRoleIdAttr=null, getActionsAttr=null, getActions=null, getActionIdAttr=null, getPermissionLevelAttr=null;
	/**
	 * The expressions compile once, in field order, at class load. If one throws, the exception is
	 * only logged, so that field and every later one stay null.
	 */
	static 
	{
      try {
	   	    XPathFactory factory = XPathFactory.newInstance();
	   	    XPath xPath = factory.newXPath();
	   	    
	   	    getRoles = xPath.compile("//role");
	   	    getRoleIdAttr = xPath.compile("@role_id");
	   	    getActionsAttr = xPath.compile("@actions");
	   	    getActions = xPath.compile("action");
	   	    getActionIdAttr = xPath.compile("@action_id");
	   	    getPermissionLevelAttr = xPath.compile("@allowed_actions");
            
		}
        catch (Exception e) 
		{
              logger.log(Level.INFO, "Exception in PermissionUtil: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
	}
	
	/**
	 * This method will return the user role of the current user.
	 * @param httpReq
     * @return userRole, or null when no resource id is present in the request
	 * @throws AccessControlException
	 * @throws Exception
	 */
	public static UserRole getUserRole(HttpServletRequest httpReq) throws AccessControlException, Exception {
		// Lookup order is the "rid" parameter, then the "rid" attribute, then "resourceid", then
		// "RESOURCE_ID". With none of them present, no role is computed and the request gets no
		// USER_ROLE.
		String rsrcId = httpReq.getParameter("rid");
		if (rsrcId == null) {
			rsrcId = (String) httpReq.getAttribute("rid");
		}
		
		if (rsrcId == null) {
			rsrcId = httpReq.getParameter("resourceid");
            if (rsrcId == null) {
            	rsrcId = httpReq.getParameter("RESOURCE_ID");
            	if (rsrcId == null) {
            		return null;
            	}
            }
		}
		// OWNER must already be on the request, because it is dereferenced at once.
		UserInfo ownerInfo = (UserInfo) httpReq.getAttribute("OWNER");
		String ownerId = ownerInfo.getOwnerId();
		Object permissionObj = httpReq.getAttribute("MAXPERMISSION");
		
		UserInfo currUserInfo = AuthSettings.getUserClass().getCurrentUserInfo();
		/**
		 * Current user info object will be null when the user is not logged in
		 */
		if (currUserInfo == null) {
			// Current user is a guest
			Object guestObj = httpReq.getAttribute("GUEST_USER_ID");
            // A guest request needs the referrer attribute, since a null here fails on unboxing.
            int referrer = (int) httpReq.getAttribute("referrer");
			FSFactory fs = FSFactory.getInstance();
			FileSystemAPI fsApi = fs.getFileSystem(referrer);
            Object isNonZohoUserObj  = httpReq.getAttribute("IS_NON_ZOHO_USER");
            boolean isNonZohoUser = false;
            if(isNonZohoUserObj != null)
            {
                // Accepts either a Boolean or a String. Only a case-insensitive "true" gives true.
                isNonZohoUser = Boolean.parseBoolean(String.valueOf(isNonZohoUserObj));
            }
			if (guestObj != null || isNonZohoUser) {
			    // This path needs MAXPERMISSION to be present as an Integer.
			    int maxPerm = (int) permissionObj;
				int userRole = fsApi.getGuestUserRole(maxPerm, guestObj, isNonZohoUser);
				return processUserRole(httpReq, userRole, ownerInfo, false);
			}
			else {
				// An anonymous user with no maximum permission gets role 32 directly, without
				// asking the file system.
				if(permissionObj == null) {
					return processUserRole(httpReq, 32, ownerInfo, false);
				}
				int maxPerm = (int) permissionObj;
				int role = fsApi.getGuestUserRole(maxPerm, null, false);
				return processUserRole(httpReq, role, ownerInfo, false);
			}
		}
        
        boolean isShared = false;
        Object sharedObj =  httpReq.getAttribute("IS_SHARED");
        if (sharedObj != null) {
        	// When present, IS_SHARED must be a Boolean. Absent means not shared.
        	isShared = (Boolean) sharedObj;
        }
        // Kept as an Integer so a missing referrer stays null here instead of failing; the
        // referrer 3 check below handles null.
        Integer referrer  = (Integer) httpReq.getAttribute("referrer");

		String loginName = null;
		String currUserId = null;
		String lockedUserId = null;
		boolean isRsrcLocked = false;
		
		UserInfo lockedUser = (UserInfo) httpReq.getAttribute("LOCKED_USER");
		if (lockedUser != null) {
			isRsrcLocked = true;
			lockedUserId = String.valueOf(lockedUser.getOwnerId());
		}
		currUserId = String.valueOf(currUserInfo.getOwnerId());
		loginName = currUserInfo.getLoginName();
		
		/**
		 * lockedUser-->It is a user info object to identify the user who locked the resource
		 * lockedUserId -->It is a String type variable which is used to hold the user id who locked the resource
		 */
		Object crmLibTypeObj = httpReq.getAttribute("CRM_LIB_TYPE");
		if (crmLibTypeObj != null) {
			// This branch runs before the owner check, so it applies to owners too. A lock held by
			// anyone else gives role 2.
			boolean isCRMLibType = (boolean) crmLibTypeObj;
			if (isCRMLibType == true) {
				if (isRsrcLocked && !currUserId.equals(lockedUserId)) {
					return processUserRole(httpReq, 2, ownerInfo, false);
				}
				/**
				 * If the doc is not locked by another user, the role is derived from the maximum permission
				 */
				int maxPerm = (int)permissionObj;
				// Referrer 1 and isShared true are fixed here, whatever the request carries.
				int userRole = getUserRoleForMaxPermission(maxPerm, 1, true, rsrcId);
				return processUserRole(httpReq, userRole, ownerInfo, false);
			}
		}
		/**
		 * If the user who is trying to access the resource is the owner of the resource
		 */
		if (currUserId.equalsIgnoreCase(ownerId)) {
			
			// An owner with referrer 3 is resolved like a non-owner, through the maximum
			// permission, and ownerIsLoggedInUser is false.
			if (referrer != null && referrer == 3) {
				return getUserRoleForReferrer(httpReq, ownerInfo, rsrcId, loginName, referrer, permissionObj, isShared);
			}
			/**
			 * Owner will get maximum permission only when the current user is the owner and resource is not locked
			 * by another user.
			 */
			if (isRsrcLocked) {
				if (currUserId.equals(lockedUserId)) {
					return processUserRole(httpReq, 1, ownerInfo, true);
				}
				/**
				 * If the resource is locked by another user, the owner gets a restricted role
				 */
				else {
					return processUserRole(httpReq, 2, ownerInfo, true);
				}
			}
			return processUserRole(httpReq, 1, ownerInfo, true);
		}
		else if (!currUserId.equals(ownerId)) {
			if (isRsrcLocked) {
				if (currUserId.equals(lockedUserId)) {
					return getUserRoleForReferrer(httpReq, ownerInfo, rsrcId, loginName, referrer, permissionObj, isShared);
				}
				else if (isShared) {
					return processUserRole(httpReq, 2, ownerInfo, false);
				}
				else {
					return getUserRoleForReferrer(httpReq, ownerInfo, rsrcId, loginName, referrer, permissionObj, isShared);
				}
			}
			else {
				return getUserRoleForReferrer(httpReq, ownerInfo, rsrcId, loginName, referrer, permissionObj, isShared);
			}
		}
		else {
			throw new AccessControlException(ErrorCode.UNAUTHORISED, new String[] { });
		}
	}
	
	/**
	 * This method will return user role based on the referrer
	 * @param httpReq
	 * @param ownerInfo
	 * @param rsrcId
	 * @param loginName
	 * @param referrer
	 * @param permissionObj
	 * @param isShared
	 * @return If a maximum permission is present, the user role is derived from it,
	 * else a logged in user gets the default role
	 * @throws AccessControlException
	 * @throws Exception
	 */
	private static UserRole getUserRoleForReferrer(HttpServletRequest httpReq, UserInfo ownerInfo, String rsrcId,
			String loginName, Integer referrer, Object permissionObj, boolean isShared) throws AccessControlException, Exception {
		UserInfo currUserInfo = AuthSettings.getUserClass().getCurrentUserInfo();
		if (permissionObj != null) {
			int maxPermission = (int) permissionObj;
			logger.log(Level.INFO, "The maxPermission to access {0} for user {1} is {2} ", new String[] {rsrcId, loginName, String.valueOf(maxPermission)});
			int userRole = getUserRoleForMaxPermission(maxPermission, referrer, isShared, rsrcId);
			return processUserRole(httpReq, userRole, ownerInfo, false);
		}
		else {
			/**
			 * Without a maximum permission, a logged in user gets the default role.
			 * currUserInfo will be null when the user is not logged in.
			 */
			if (currUserInfo != null) {
				// Role 16 is given without consulting the file system.
				return processUserRole(httpReq, 16, ownerInfo, false);
			}
			else {
				throw new AccessControlException(ErrorCode.UNAUTHORISED, new String[] { });
			}
		}
	}

	/**
	 * Method to return user role based on the maximum permission
	 * @param maxPermission
	 * @return user role resolved by the file system of the referrer
     * @throws Exception
	 */
	private static int getUserRoleForMaxPermission(int maxPermission, Integer referrer, boolean isShared, String rsrcId) throws Exception {
        FSFactory fs = FSFactory.getInstance();
        // Both the file system and the role mapping are selected by the referrer.
        FileSystemAPI fsApi = fs.getFileSystem(referrer);
		return fsApi.getShowUserRole(maxPermission, referrer, isShared, rsrcId);
	}

    public static boolean isViewAllowed(UserRole userRole, String[] roles, String featurePlan) {
		/**
		 * Based on the role and FEATUREPLAN, the access will be restricted for pages
		 * 1. If page doesnot have any roles associated, Access will be granted
		 * 2. If page is having any roles, then the user need to match the role with the current role
		 * 3. If featurePlan is given, then the user's license policy needs one of the listed features.
		 */
        boolean roleAllowed = true;
        if (roles != null && roles.length > 0){
           roleAllowed = false;
           // userRole is read only when roles is non-empty, so it may be null when no roles are
           // listed.
           String userRoleStr = userRole.getRoleAsString();
           for (String role : roles) {
               // Each listed role is trimmed, but the match is case-sensitive. For example, " 2048
               // " matches a role string of "2048".
               if (role.trim().equals(userRoleStr)) {
                   roleAllowed = true;
                   break;
               }
           }
        }

        if(roleAllowed && featurePlan != null)
        {
            roleAllowed = false;
            // The entries are not trimmed. "a, b" splits into "a" and " b", and each must equal a
            // policy key exactly.
            List<String> featurePlans = Arrays.asList(featurePlan.split(","));
            try{
                // Every call makes a remote license request. Any failure, including a null policy
                // map, denies the view.
                Map<String,Object> paidUser = getPaidUserPolicy();
                if(!paidUser.isEmpty())
                {
                    for(String feature: featurePlans)
                    {
                        // One matching feature key is enough to allow access.
                        if(paidUser.containsKey(feature))
                        {
                            roleAllowed = true;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                logger.log(Level.INFO, "Exception while getting paid user details {0}", new Object[] {IOUtil.getExceptionAsString(ex)});
                roleAllowed = false;
            }


        }
		return roleAllowed;
	}

	/**
	 * 
	 * @param httpReq
	 * @param role
	 * @param ownerInfo
	 * @param ownerIsLoggedInUser 
	 * @return userRole, which is also set as request attribute
     * @throws Exception
	 */
	private static UserRole processUserRole(HttpServletRequest httpReq, int role, UserInfo ownerInfo, boolean ownerIsLoggedInUser) throws Exception {
	    UserRole userRole = new UserRole(role);
        // If the instance is in readonly mode the user role will be updated to readonly user role
        String roMode = AppResources.getProperty("app.readonly.mode");
        // Only the exact string "true" switches on read-only mode. A role in either edit list then
        // becomes 2048, and other roles pass through unchanged.
        if(roMode != null && roMode.equals("true"))
        {
            if (PresentationConstants.editPermissionList.contains(role)
                    ||PresentationConstants.editorViewPermissionList.contains(role)) {
                userRole = new UserRole(2048);
            }
        }
        // Callers read the role from the USER_ROLE attribute, so it must be set on every return
        // path.
        httpReq.setAttribute("OWNER", ownerInfo);
        httpReq.setAttribute("USER_ROLE", userRole);
        return userRole;
	}

    private static Map<String,Object> getPaidUserPolicy() throws Exception
    {
        String docsUrl = InternalEndpointsUtil.getDocsDomain("") ;
        // The current user's ticket authenticates the license call.
        String url = "http://" + docsUrl + "/files/v1/license?ticket=" + AuthSettings.getUserClass().getCurrentTicket();
        WPHTTPClient client = new WPHTTPClient();
        byte[] content = client.get(url);
        Map<String,Object> paidUserDetails = new HashMap<String, Object>();
        // An empty response body gives an empty map, which the caller treats as no features.
        if ( content != null)
        {
            String resp =new String(content);
            Map licInfoMap =(Map) JSONUtil.toMap(resp);
            // LicenseDetails holds a JSON string, so it is parsed a second time to reach
            // policyProp.
            String licInfoStr = (String) licInfoMap.get("LicenseDetails");
            Map<String,Object> licInfo =(Map<String,Object>) JSONUtil.toMap(licInfoStr);
            paidUserDetails = (Map<String,Object>)licInfo.get("policyProp");
        }
        return paidUserDetails;
    }
}
