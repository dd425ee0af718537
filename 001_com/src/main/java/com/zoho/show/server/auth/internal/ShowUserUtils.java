/*
 * Builds UserInfo records for accounts users and for id-only spaces, and wraps org policy checks,
 * data-space reservation, locale change and id encryption. Single lookups go through getUserObj,
 * which reuses the request's current user when the id matches and otherwise asks the IAM user API;
 * getUserInfo(User, Long) then copies the user's fields into a new UserInfo. When no user is
 * found, getLibraryUserInfo(String) builds an owner-type-1 record that uses the id for every owner
 * field. The theme, remote API and public records are built once under a lock and then shared by
 * every caller, and the theme lookup also rewrites UserInfo.themeOwnerId.
 */
package com.zoho.show.server.auth.internal;

import com.adventnet.collaboration.Collaboration;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.wms.api.WebMessanger;
import com.adventnet.zoho.show.server.util.PresentationConstants;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsProto;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.user.UserUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.zfsng.client.ProductInfo;
import com.zoho.zfsng.client.ZohoFS;
import com.zoho.zfsng.constants.ProductType;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ShowUserUtils implements UserUtil {

	public static Logger logger = Logger.getLogger(ShowUserUtils.class.getName());

	private static User getUserObj(String userName) {
		if (userName == null) {
			return null;
		}
		try {
			User userObj = IAMUtil.getCurrentUser();
			if (userObj != null && (String.valueOf(userObj.getZUID()).equals(userName)
					|| userObj.getLoginName().equals(userName) || userObj.getPrimaryEmail().equals(userName))) {
				return IAMUtil.getCurrentUser();
			}
			try {
				Long zuid = Long.parseLong(userName);
				return IAMProxy.getInstance().getUserAPI().getUser(zuid);
			} catch (NumberFormatException nfe) {
				User user = IAMProxy.getInstance().getUserAPI().getUser(userName);
				return user;
			}
		} catch (Exception ioe) {
			logger.log(Level.SEVERE, "Exception: {0} ", IOUtil.getExceptionAsString(ioe));
		}
		return null;
	}

	/**
	 * Only a match on the current user's ZUID skips the remote lookup; any exception is logged and
	 * gives null, as in the String overload.
	 */
	private static User getUserObj(Long zuid) {
		if (zuid == null) {
			return null;
		}
		try {
			User userObj = IAMUtil.getCurrentUser();
			if (userObj != null && (zuid.equals(userObj.getZUID()))) {
				return IAMUtil.getCurrentUser();
			}
			User user = IAMProxy.getInstance().getUserAPI().getUser(zuid);
			return user;
		} catch (Exception ioe) {
			logger.log(Level.SEVERE, "Exception: {0} ", IOUtil.getExceptionAsString(ioe));
		}
		return null;
	}

	/**
	 * The two reserved ids are checked before any lookup and return the shared cached records.
	 * Since getThemeAccountUserInfo can rewrite UserInfo.themeOwnerId, this check follows whatever
	 * value it last stored. Any other name that no user matches falls back to a space record keyed
	 * by the name itself.
	 */
	@Override
	public UserInfo getUserInfo(String userName) {
		// if userName is the themeownerID then get the theme user info
		if(userName.equals(UserInfo.themeOwnerId)) {
			return getThemeAccountUserInfo();
		}
		if(userName.equals(UserInfo.remoteAPIUserOwnerId)) {
			return getRemoteAPIUserInfo();
		}
		
		User ownerUser = getUserObj(userName);

		UserInfo ownerInfo = null;
		if (ownerUser != null) {
			ownerInfo = getUserInfo(ownerUser);
		} else {
			ownerInfo = getLibraryUserInfo(userName);
		}
		return ownerInfo;
	}

	/**
	 * A non-null resourceSpace replaces the default space in the result; an unknown ZUID falls
	 * back to a space record keyed by its decimal string.
	 */
	public UserInfo getUserInfo(Long zuid, Long resourceSpace) {
		UserInfo ownerInfo = null;
		User ownerUser = getUserObj(zuid);
		if (ownerUser != null) {
			ownerInfo = getUserInfo(ownerUser, resourceSpace);
		} else {
			ownerInfo = getLibraryUserInfo(String.valueOf(zuid));
		}
		return ownerInfo;
	}

	@Override
	public UserInfo getUserInfo(Long zuid) throws Exception {
		// Passing null makes the resource space default to the user's own ZUID.
		return getUserInfo(zuid, null);
	}

	private UserInfo getUserInfo(User userObj) {
		return getUserInfo(userObj, null);
	}

	/**
	 * With zuid 42 and resourceSpace 900, the resource space and DFS owner space become "900"
	 * while owner and creator ids stay "42"; with a null resourceSpace, all four hold "42".
	 */
	private UserInfo getUserInfo(User userObj, Long resourceSpace) {

		UserInfo userInfo = new UserInfo();
		String zoid = String.valueOf(userObj.getZOID());
		String zuid = String.valueOf(userObj.getZUID());

		String resourceSpaceStr = resourceSpace == null ? zuid : String.valueOf(resourceSpace);
		userInfo.setResourceSpace(resourceSpaceStr);
		// Owner type 0 marks a user owner, while the space-based builders below set 1.
		userInfo.setOwnerType(0);
		userInfo.setOwnerId(zuid);
		userInfo.setCreatorId(zuid);
		userInfo.setOwnerOrgId(zoid);
		userInfo.setPrimaryEmail(userObj.getPrimaryEmail());
		userInfo.setDisplayName(userObj.getDisplayName());
		userInfo.setLoginName(userObj.getLoginName());
		userInfo.setCountry(userObj.getCountry());
		userInfo.setLanguage(userObj.getLanguage());
		// A ZOID of -1 means the user is in no org.
		userInfo.setIsOrgUser((Long.valueOf(zoid).longValue() == -1) ? false : true);
		userInfo.setTimeZone(userObj.getTimezone());
		// For an inactive user the confirmed flag is left at UserInfo's default.
		if (userObj.isActive()) {
			userInfo.setIsConfirmedUser(userObj.isConfirmed());
		}

		userInfo.setDFSOwnerSpace(resourceSpaceStr);
		userInfo.setWmsUname(zuid);
		userInfo.setHasVerifiedEmail(userObj.hasVerifiedEmail());
		userInfo.setMobile(userObj.getMobile());
		
		userInfo.setUserStatus(populateUserStatus(userObj));
		userInfo.setLanguageVariant(userObj.getLanguageVariant());
		UserPreference userPreference = userObj.getUserPreference();
		// A missing preference counts as unsubscribed, and any nonzero value as subscribed.
		boolean newsLetterSubscriptionEnabled = (userPreference != null && userPreference.getNewsLetterSubscription() != 0);
		userInfo.setIsNewsLetterEnabled(newsLetterSubscriptionEnabled);

		boolean isCorpUser = false;
		// When the corporate org id is not configured, no user is marked as a corp user.
		String zohoCorpOrgId = Configuration.getString("ZohoCorpOrgId");
		if (zohoCorpOrgId != null && zoid.equals(zohoCorpOrgId)) {
			isCorpUser = true;
		}
		userInfo.setCorpUser(isCorpUser);
		String userProfileUrl = null;
		// A failure here is only logged; the profile image URL then stays unset.
		try {
			userProfileUrl = getUserProfileUrl();
		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception caught while getting userProfileURL string", e);
		}
		if (userProfileUrl != null) {
			StringBuilder userProfile = new StringBuilder(getUserProfileUrl());
			// The URL ends in "ID=", so appending ZUID 42 gives ".../file?t=user&fs=thumb&ID=42".
			userProfile.append(zuid);
			userInfo.setUserProfileImgUrl(userProfile.toString());
		}
		logger.log(Level.FINE, "UserInfo: {0}", new String[] { userInfo.toString() });
		return userInfo;
	}

	// Maps the accounts user status to the status code kept in UserInfo
	private int populateUserStatus(User userObj) {
		// Accounts status 0 becomes 1, 1 becomes 0, 2 stays 2, and 5 becomes 3; any other status
		// also becomes 0.
		switch (userObj.getUserStatus()) {
		case 0:
			return 1;
		case 1:
			return 0;
		case 2:
			return 2;
		case 5:
			return 3;
		default:
			return 0;
		}
	}

	@Override
	public UserInfo getCurrentUserInfo() {
		// Null when the request has no authenticated user.
		UserInfo userInfo = null;
		User userObj = IAMUtil.getCurrentUser();
		if (userObj != null) {
			userInfo = getUserInfo(userObj);
		}
		return userInfo;
	}

	@Override
	public UserInfo getLibraryUserInfo(ShowResourceInfo showRsrcInfo) {
		UserInfo userInfo = new UserInfo();
		userInfo.setResourceSpace(showRsrcInfo.getSpaceId());
		userInfo.setOwnerType(1);
		userInfo.setOwnerId(showRsrcInfo.getOwner());
		userInfo.setCreatorId(showRsrcInfo.getCreator());
		userInfo.setDFSOwnerSpace(showRsrcInfo.getSpaceId());
		userInfo.setWmsUname(showRsrcInfo.getCreator());
		try {
			ProductInfo prdInfo = ZohoFS.getProductInfo(showRsrcInfo.getResourceId());
			if (prdInfo.getProductType() == ProductType.TEAMDRIVE.getType()) {
				// The Long round trip normalises the owner, so "007" becomes "7"; a non-numeric
				// owner throws here and the outer catch handles it.
				String ownerOrgId = String.valueOf(Long.valueOf(showRsrcInfo.getOwner()));
				userInfo.setOwnerOrgId(ownerOrgId);
				boolean isCorpUser = false;
				String zohoCorpOrgId = Configuration.getString("ZohoCorpOrgId");
				if (zohoCorpOrgId != null && ownerOrgId.equals(zohoCorpOrgId)) {
					isCorpUser = true;
				}
				userInfo.setCorpUser(isCorpUser);
				String userProfileUrl = null;
				try {
					userProfileUrl = getUserProfileUrl();
				} catch (Exception e) {
					logger.log(Level.WARNING, "Exception caught while getting userProfileURL string", e);
				}
				if (userProfileUrl != null) {
					// The profile image uses the creator's id, not the owner id that this branch
					// treats as an org.
					String zuid = showRsrcInfo.getCreator();
					StringBuilder userProfile = new StringBuilder(getUserProfileUrl());
					userProfile.append(zuid);
					userInfo.setUserProfileImgUrl(userProfile.toString());
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION:::Getting OWNER OrgId : {0}",
					new String[] { IOUtil.getExceptionAsString(e) });
		}
		logger.log(Level.FINE, "UserInfo: {0}", new String[] { userInfo.toString() });
		return userInfo;
	}

	@Override
	public UserInfo getLibraryUserInfo(String zsoid) {
		UserInfo userInfo = new UserInfo();
		userInfo.setResourceSpace(zsoid);
		userInfo.setOwnerType(1);
		userInfo.setOwnerId(zsoid);
		userInfo.setOwnerOrgId(zsoid);
		userInfo.setDFSOwnerSpace(zsoid);
		userInfo.setWmsUname(zsoid);
		boolean isCorpUser = false;
		String zohoCorpOrgId = Configuration.getString("ZohoCorpOrgId");
		if (zohoCorpOrgId != null && zsoid.equals(zohoCorpOrgId)) {
			isCorpUser = true;
		}
		userInfo.setCorpUser(isCorpUser);
		logger.log(Level.FINE, "UserInfo: {0}", new String[] { userInfo.toString() });
		return userInfo;
	}


	/**
	 * The record is stored in a static field of PresentationConstants and guarded by that class's
	 * monitor, so it is built once and the same instance is returned to every caller. The wms user
	 * name comes from the map entry for the configured "RemoteUser" property, and it stays null
	 * when that key is absent.
	 */
	public UserInfo getRemoteAPIUserInfo() {
		
		synchronized (PresentationConstants.class) {
		if(PresentationConstants.remoteAPIUserOwnerInfo == null) {
			PresentationConstants.remoteAPIUserOwnerInfo = new UserInfo();
			String remoteapiUser = UserInfo.remoteAPIUserOwnerId;
			PresentationConstants.remoteAPIUserOwnerInfo.setOwnerType(0);
			PresentationConstants.remoteAPIUserOwnerInfo.setResourceSpace(remoteapiUser);
			PresentationConstants.remoteAPIUserOwnerInfo.setOwnerId(remoteapiUser);
			PresentationConstants.remoteAPIUserOwnerInfo.setCreatorId(remoteapiUser);
			PresentationConstants.remoteAPIUserOwnerInfo.setDisplayName(remoteapiUser);
			PresentationConstants.remoteAPIUserOwnerInfo.setLanguage("en");
			PresentationConstants.remoteAPIUserOwnerInfo.setDFSOwnerSpace(remoteapiUser);
			String remoteUser = ConfigurationUtil.getProperty("RemoteUser");
			String wmsUname = PresentationConstants.noAccountsWmsIds.get(remoteUser);
			PresentationConstants.remoteAPIUserOwnerInfo.setWmsUname(wmsUname);
		}
		return PresentationConstants.remoteAPIUserOwnerInfo;
		}
	}
	
	/**
	 * Guarded by the ShowUserUtils.class monitor in getThemeAccountUserInfo.
	 */
	static private UserInfo themeAccountOwnerInfo = null;
	
	@Override
	public UserInfo getThemeAccountUserInfo() {
		synchronized (ShowUserUtils.class) {
		if(themeAccountOwnerInfo == null) {
			themeAccountOwnerInfo = new UserInfo();
			String themeAccountUser = UserInfo.themeOwnerId;
			themeAccountOwnerInfo.setOwnerType(0);
			try {
				User themeUser = IAMProxy.getInstance().getUserAPI().getUser(themeAccountUser);
				if (themeUser == null) {
					logger.log(Level.INFO, "Theme user {0} not present in accounts ShowThemes space set as theme account",
							new String[] { themeAccountUser });
					String showThemesReservedSpace = "showthemes";
					themeAccountOwnerInfo.setOwnerId(showThemesReservedSpace);
					UserInfo.themeOwnerId = showThemesReservedSpace;
					themeAccountOwnerInfo.setResourceSpace(showThemesReservedSpace);
					// The creator stays the id that was looked up, not the reserved space name.
					themeAccountOwnerInfo.setCreatorId(themeAccountUser);
					themeAccountOwnerInfo.setDFSOwnerSpace(showThemesReservedSpace);
				} else {
					themeAccountOwnerInfo.setOwnerId(String.valueOf(themeUser.getZUID()));
					UserInfo.themeOwnerId = String.valueOf(themeUser.getZUID());
					themeAccountOwnerInfo.setResourceSpace(themeUser.getLoginName());
					themeAccountOwnerInfo.setCreatorId(String.valueOf(themeUser.getZUID()));
					themeAccountOwnerInfo.setDFSOwnerSpace(String.valueOf(themeUser.getZUID()));
				}
				// Both branches take the wms user name from the "showthemes" entry.
				String wmsUname = PresentationConstants.noAccountsWmsIds.get("showthemes");
				themeAccountOwnerInfo.setWmsUname(wmsUname);				
			} catch (Exception e) {
					if (e instanceof SocketTimeoutException) {
						logger.log(Level.SEVERE, "Time Out Error while getting theme user {0}",
								new String[] { IOUtil.getExceptionAsString(e) });
					} else if (e instanceof IOException) {
						logger.log(Level.SEVERE, "IO Error while getting theme user {0}",
								new String[] { IOUtil.getExceptionAsString(e) });
						} else {
					logger.log(Level.SEVERE, "Error while getting theme user {0}",
							new String[] { IOUtil.getExceptionAsString(e) });
				}
				// do not cache the partly filled info, so the next call retries
				themeAccountOwnerInfo = null;
				return null;
			}
			// This uses the id captured before themeOwnerId was rewritten, so the display name
			// keeps the original theme account name.
			themeAccountOwnerInfo.setDisplayName(themeAccountUser);
			
		}
		
		return themeAccountOwnerInfo;
		}
		
	}
	
	/**
	 * The lock object guards only publicOwnerInfo.
	 */
	static private UserInfo publicOwnerInfo = null;
	static private final Object publicOwnerLock = new Object();
	@Override
	public UserInfo getPublicUserInfo() {
		// The property is read on every call, but only the value read when the record is first
		// built is kept.
		String publicUser = ConfigurationUtil.getProperty("ZPublic_User");
		synchronized (publicOwnerLock) {
		if(publicOwnerInfo == null) {
			publicOwnerInfo = new UserInfo();
			publicOwnerInfo.setResourceSpace(publicUser);
			publicOwnerInfo.setOwnerType(0);
			publicOwnerInfo.setOwnerId(publicUser);
			publicOwnerInfo.setDFSOwnerSpace(publicUser);
			publicOwnerInfo.setWmsUname(publicUser);
		}
		return publicOwnerInfo;
		}
	}

	/**
	 * Returns -1 when there is no current user, since the null dereference is caught, and also on
	 * any other failure.
	 */
	public long getZuid() {
		try {
			return IAMUtil.getCurrentUser().getZUID();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The map is keyed by owner id, which is the ZUID string. Ids with no matching user are
	 * absent. A failure is logged, and the map is returned with the entries added so far, which is
	 * none if the bulk lookup itself failed.
	 */
	public Map<String, UserInfo> getUserInfoMap(Set<Long> userIds) {
		Map<String, UserInfo> ownerInfoMap = new HashMap<String, UserInfo>();
		try {
			List<User> users = getZuidUsersList(userIds);
			if (users != null) {
				UserInfo ownerInfo;
				for (Iterator iter = users.iterator(); iter.hasNext();) {
					User userObj = (User) iter.next();
					ownerInfo = getUserInfo(userObj);
					ownerInfoMap.put(ownerInfo.getOwnerId(), ownerInfo);
					userObj = null;
				}
				users = null;
			} else {
				logger.log(Level.INFO, "Users list empty for the given userIds : {0} ", new Object[] { userIds });
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "IAMException:::: {0} ", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return ownerInfoMap;
	}

	/**
	 * The map is keyed by login name. Only IAMException is caught; other exceptions reach the
	 * caller.
	 */
	public Map<String, UserInfo> getUserNameMap(Set<String> userNames) {
		List<User> users;
		UserInfo ownerInfo;
		Map<String, UserInfo> ownerInfoMap = new HashMap<String, UserInfo>();
		try {
			users = IAMProxy.getInstance().getUserAPI().getUsers(userNames.toArray(new String[userNames.size()]));
			if (users != null) {
				for (Iterator iter = users.iterator(); iter.hasNext();) {
					User userObj = (User) iter.next();
					ownerInfo = getUserInfo(userObj);
					ownerInfoMap.put(ownerInfo.getLoginName(), ownerInfo);
					userObj = null;
				}
				users = null;
			} else {
				logger.log(Level.INFO, "Users list empty for the given userNames : {0} ", new Object[] { userNames });
			}
		} catch (IAMException ie) {
			logger.log(Level.SEVERE, "IAMException :::: {0}", new String[] { IOUtil.getExceptionAsString(ie) });
		}
		return ownerInfoMap;
	}

	/**
	 * Returns the entry stored under uname in the table from the messaging API, or null if there
	 * is none.
	 */
	public String createAnonUser(String uname) throws Exception {
		Hashtable anonUser = WebMessanger.createAnnonUser(uname);
		return (String) anonUser.get(uname);
	}

	/**
	 * Nothing happens when the owner's space already exists, so repeated calls are harmless. The
	 * login name is linked only right after a fresh reservation and only when one is set, so
	 * space-only records get none. A failed link is logged while the reservation stays in place.
	 */
	public void reserveSpaceForUser(UserInfo ownerInfo) throws Exception {
		String ownerId = ownerInfo.getOwnerId();
		Collaboration c = GraphicsPersistence.getInstance().getCollaborationBean();
		if (!c.dataSpaceExists(ownerId)) {
			c.reserveDataSpace(ownerId);
			String loginName = ownerInfo.getLoginName();
			if (loginName != null) {
				try {
					c.associateDataSpaceName(ownerId, loginName, new String[] {});
				} catch (DataAccessException dae) {
					logger.log(Level.SEVERE,
							"Exception while reserve data space, zuid : {0}, ownerID : {1}, {2}",
							new String[] { ownerInfo.getCreatorId(), ownerInfo.getOwnerOrgId(),
									IOUtil.getExceptionAsString(dae) });
				}
			}
		}
	}

	/**
	 * Nothing happens when the space does not exist.
	 */
	public void unreserveDataSpace(UserInfo ownerInfo) throws Exception {
		String ownerId = ownerInfo.getOwnerId();
		Collaboration c = GraphicsPersistence.getInstance().getCollaborationBean();
		if (c.dataSpaceExists(ownerId)) {
			c.unreserveDataSpace(ownerId);
		}
	}

	/**
	 * The space id is the ZOID in decimal, created on first use, and the same string is returned
	 * whether or not it already existed.
	 */
	public String getOrgSpace(Long zOID) throws Exception {
		Collaboration cb = GraphicsPersistence.getInstance().getCollaborationBean();
		String orgSpace = String.valueOf(zOID);
		boolean isDataSpaceExist = cb.dataSpaceExists(orgSpace);
		if (!isDataSpaceExist) {
			logger.log(Level.INFO, "Creating Org Space for ${0}", new String[] { zOID.toString() });
			cb.reserveDataSpace(orgSpace);
		}
		return orgSpace;
	}

	/**
	 * Input strings that parse as a long are treated as ZUIDs and go to the bulk API; the rest,
	 * such as "alice", go to the name API. The results are merged into one map keyed by ZUID, so a
	 * user found by both routes keeps one entry, the one from the name lookup, which is put last.
	 */
	public Map<Long, UserInfo> getUserObjMap(Set<String> zuids) throws Exception {
		Set<String> zuIdSet = new HashSet();
		Set<String> userNameSet = new HashSet();
		Iterator iter = zuids.iterator();
		while (iter.hasNext()) {
			String strZuid = (String) iter.next();
			try {
				Long.parseLong(strZuid);
				zuIdSet.add(strZuid);
			} catch (NumberFormatException nfe) {
				userNameSet.add(strZuid);
			}
		}
		List<User> users = new ArrayList();
		if (!zuIdSet.isEmpty()) {
			List<User> zuidUserInfo = getZuidUsersList(zuIdSet);
			if (zuidUserInfo != null) {
				users.addAll(zuidUserInfo);
			}
		}
		if (!userNameSet.isEmpty()) {
			List<User> unUsersInfo = getUsersList(userNameSet);
			if (unUsersInfo != null) {
				users.addAll(unUsersInfo);
			}
		}
		Map<Long, UserInfo> userObjMap = new HashMap();
		for (User user : users) {
			userObjMap.put(user.getZUID(), getUserInfo(user));
		}
		return userObjMap;

	}

	/**
	 * Converts the ids to strings; duplicate ids collapse in the set.
	 */
	private static List<User> getZuidUsersList(Collection<Long> zuids) throws Exception {
		HashSet<String> zuidSet = zuids.stream().map(String::valueOf).collect(Collectors.toCollection(HashSet::new));
		return getZuidUsersList(zuidSet);
	}

	/**
	 * The ids are copied into a HashSet for the bulk call. A null or empty result gives an empty
	 * list, never null, and the list order follows the map's values.
	 */
	public static List<User> getZuidUsersList(Set<String> zuids) throws Exception {
		HashSet<String> zuidSet = new HashSet<>(zuids);
		Map<String, User> users = IAMProxy.getInstance().getBulkUserAPI().getUsers(zuidSet);
		if (users == null || users.isEmpty()) {
			return new ArrayList<User>();
		}
		return new ArrayList<User>(users.values());
	}

	private List<User> getUsersList(Set<String> zuids) throws Exception {
		return IAMProxy.getInstance().getUserAPI().getUsers(zuids.toArray(new String[zuids.size()]));
	}
	
	/**
	 * The owner is resolved through getUserObj, so a ZUID that matches the current user needs no
	 * remote lookup.
	 */
	public boolean canShareExternally(Long zuid) throws Exception {
		User owner = ShowUserUtils.getUserObj(zuid);
		return IAMUtil.checkOrgPolicy(owner,OrgPolicy.Policy.SHARE_DOCUMENT_EXTERNALLY.getName());
	}

	public boolean canPublishExternally(Long zuid) throws Exception {
		User owner = ShowUserUtils.getUserObj(zuid);
		return IAMUtil.checkOrgPolicy(owner,OrgPolicy.Policy.PUBLISH_DOCUMENT.getName());
	}

	/**
	 * Returns false for users outside an org (ZOID -1), when the org has no "PUBLISH_WITHIN_ORG"
	 * policy, and on any error. Boolean.valueOf gives true only for "true" in any letter case.
	 */
	public boolean canPublishWithinOrg(Long zuid) {
		AccountsProto.Account.Policy policyValue = null;
		boolean canPublishWithinOrg = false;
		try {
			UserInfo userInfo = getUserInfo(zuid);
			Long userZOID = Long.valueOf(userInfo.getOwnerOrgId());
			if (userZOID.longValue() != -1L) {
				String customPolicyKey = "PUBLISH_WITHIN_ORG";
				policyValue = Accounts.getPolicyURI(userZOID, customPolicyKey).GET();
				if (policyValue != null) {
					canPublishWithinOrg = Boolean.valueOf(policyValue.getPolicyValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return canPublishWithinOrg;
	}

	/**
	 * Checks the export and publish org policies against the request's current user.
	 */
	public boolean canPublish() {

		return IAMUtil.isCurrentUserAllowed(OrgPolicy.Policy.PUBLISH_DOCUMENT.getName());

	}

	public boolean canExport() {
		return IAMUtil.isCurrentUserAllowed(OrgPolicy.Policy.EXPORT_DOCUMENT.getName());
		
	}
	/**
	 * Returns null when the org is not found. The logo URL is built from the contacts server, the
	 * ZOID and the thumb size, and the logo flag is stored as "true" or "false". The domain keys
	 * are added only when the org has a primary domain.
	 */
	@Override
	public Map<String, String> getOrgInfo(Long zoid) throws Exception {
		// 1. get org display name for zoid..
		String orgName = "";
		OrgAPI orgApi = IAMProxy.getInstance().getOrgAPI();
		Org org = orgApi.getOrg(zoid);
		Map<String, String> orgInfo = null;
		if (org != null) {
			orgInfo = new HashMap<String, String>();
			orgName = org.getOrgName();
				String dispName = org.getDisplayName();
				OrgDomain orgDomain = orgApi.getPrimaryOrgDomain(zoid);
				String IAMContactServer = IAMProxy.getContactsServerURL(true);
				orgInfo.put("orgName", orgName);
				orgInfo.put("orgDisplayName", dispName);
				orgInfo.put("orgLogoUrl", IAMContactServer+"/static/file?t=org&ID="+zoid+"&fs=thumb");
				orgInfo.put("isOrgLogoExists", String.valueOf(orgApi.isOrgLogoExist(zoid.longValue())));
				if (orgDomain != null) {
					orgInfo.put("orgDomainName", orgDomain.getDomainName());
					orgInfo.put("orgParentDomainName", orgDomain.getParentDomainName());
				}
		}
		return orgInfo;
	}
	/**
	 * "fr_CA" becomes language "fr" and country "CA"; a value without "_" keeps the user's stored
	 * country, and only the first two parts are used, so "a_b_c" gives "a" and "b". The owner id
	 * must be numeric, or the parse fails before any change is made. After the accounts change,
	 * the session's cached "LocaleVal" is removed so the next request reads the new locale.
	 */
	public void changeLocale(UserInfo userInfo, String toLang, HttpServletRequest request) throws Exception {
		IAMProxy proxy = IAMProxy.getInstance();
		UserAPI uapi = proxy.getUserAPI();
		String lang = toLang;
		String country = userInfo.getCountry();
		if(toLang.indexOf('_') != -1) {
			String[] strs = toLang.split("_");
			lang = strs[0];
			country = strs[1];
		}
		uapi.changeLocale(Long.valueOf(userInfo.getOwnerId()),country, lang, userInfo.getTimeZone());
		
		HttpSession session = request.getSession();
		session.removeAttribute("LocaleVal");
		/* Removing the ticket to set new language */
		IAMUtil.clearTicketCache(request, "ZohoShow");
	}
	
	/**
	 * Resolves the user the same way as the share and publish checks, then asks the org policy
	 * whether sharing from non-org users is accepted.
	 */
	public boolean canAcceptSharingFromNonOrgUsers(Long userId) throws Exception {
		boolean canAcceptSharingFromNonOrgUsers = false;
		User userObj = ShowUserUtils.getUserObj(userId);
		canAcceptSharingFromNonOrgUsers = IAMUtil.checkOrgPolicy(userObj,OrgPolicy.Policy.ACCEPT_SHARING_FROM_NONORGUSERS.getName());
		return canAcceptSharingFromNonOrgUsers;
	}

	@Override
	public String getCurrentTicket() {
		return IAMUtil.getCurrentTicket();
	}

	@Override
	public String getCurrentTokenType() {
		// The token type is turned into its String form for the interface.
		return String.valueOf(IAMUtil.getCurrentTokenType());
	}
	
	@Override
	 public String getCurrentISCTicketHash() {
		return IAMUtil.getCurrentISCTicketHash();
	}
	
	/**
	 * Returns only the base URL ending in "ID="; callers append the ZUID.
	 */
	public String getUserProfileUrl() {
		String contactServerURL = IAMProxy.getContactsServerURL(true);
		String imageUrl = contactServerURL + "/file?t=user&fs=thumb&ID=";
		return imageUrl;
	}

	@Override
	public UserInfo setOwnerInfo(String rsrcOwnerId, UserInfo userInfo) throws Exception {
		userInfo.setDFSOwnerSpace(rsrcOwnerId);
		userInfo.setOwnerId(rsrcOwnerId);
		userInfo.setResourceSpace(rsrcOwnerId);
		return userInfo;
	}
	
	public String getContactServerURL() {
		return IAMProxy.getContactsServerURL(true);
	}
	/**
	 * This method returns encrypted user id. 
	 * Returns null if the current user is not present
	 */
	public static String getEncryptedUserId() throws Exception {
		// The current user is taken through the user class registered in AuthSettings, and its
		// owner id is encrypted with the registered crypto class. Failures are logged and
		// rethrown, and null is returned only when there is no current user.
		String encryptedUserId = null;
		
		try {
			UserInfo userInfo = AuthSettings.getUserClass().getCurrentUserInfo();

			if (userInfo != null) {
				String zuid = userInfo.getOwnerId();
				encryptedUserId = AuthSettings.getCryptoClass().encryptString(zuid);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while getting encrypted user ID: {0}", new String[] {IOUtil.getExceptionAsString(ex)});
			throw ex;
		}
		
		return encryptedUserId;
	}
	
	/**
	 * This method returns encrypted user id. 
	 * Returns null if the userId is null
	 */
	public static String getEncryptedUserId(String zuid) throws Exception {
		// A null id returns null without calling the crypto class; failures are logged and
		// rethrown.
		String encryptedUserId = null;
		
		try {
			if (zuid != null) {
				encryptedUserId = AuthSettings.getCryptoClass().encryptString(zuid);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while getting encrypted user ID: {0}", new String[] {IOUtil.getExceptionAsString(ex)});
			throw ex;
		}
		
		return encryptedUserId;
	}
}
