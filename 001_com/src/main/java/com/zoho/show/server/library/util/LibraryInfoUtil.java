/*
 * Builds the library context for a resource: which library space it belongs to, the client org
 * that owns it, its integration label, and which org or personal libraries the current user can
 * use. When the caller passes no resource info, it is fetched from the file system chosen by the
 * resource id. The resource type picks a file system referrer, and that referrer drives the
 * contributor permission check. The result is a plain map whose "status" key callers test for
 * SUCCESS or ERROR. Other keys are added as the steps go, so an early ERROR return carries only
 * what was set before it.
 */
package com.zoho.show.server.library.util;

import com.zoho.components.server.util.I18NUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.integration.common.IntegResourceInfo;
import com.zoho.show.integration.common.WorkspaceMappingReferrer;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;
import com.zoho.show.server.library.api.LibraryItemsAPI;
import com.zoho.show.server.library.api.LibraryReadAPI;
import com.zoho.show.server.library.api.LibraryUsersReadAPI;
import com.zoho.show.server.library.db.info.LibraryItemStatusInfo;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;
import com.zoho.show.server.library.db.info.LibraryUsersInfo;
import com.zoho.show.server.library.db.info.ShowLibraryClientMappingInfo;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.fontlibrary.api.FontLibraryReadAPI;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class LibraryInfoUtil {
    public static Logger logger = Logger.getLogger(LibraryInfoUtil.class.getName());

    /**
     * Returns the eligibility map only when its status is SUCCESS; a null rsrcId or any other
     * status yields null. No contributor check is made here. Passing resource info that is not
     * null skips the file system lookup.
     */
    public static Map getLibraryInfoForResource (String currentUserId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {
        if(rsrcId != null) {
            Map eligibleResourceForLibrary = isEligibleResourceForLibrary(rsrcId, currentUserId, false, showResourceInfo);
            if(((String) eligibleResourceForLibrary.get("status")).equals("SUCCESS")) {
                return eligibleResourceForLibrary;
            }
        }
        return null;
    }

    /**
     * Overload that leaves the resource info to be looked up from the id.
     */
    public static Map getLibraryInfoForResource (String currentUserId, String rsrcId) throws Exception {
        return getLibraryInfoForResource(currentUserId, rsrcId, null);
    }

    /**
     * Overload that leaves the resource info to be looked up from the id, with the contributor
     * check chosen by toContribute.
     */
    public static Map isEligibleResourceForLibrary(String rid, String currentUserId,  boolean toContribute) throws Exception {
        return isEligibleResourceForLibrary(rid, currentUserId, toContribute, null);
    }

    /**
     * Works in stages: resolve the resource info, map its type to a referrer, optionally check
     * contributor permission, and find the client org id and integration label through one of four
     * branches. It then resolves the library SID and describes each library that is present for
     * the org and the user. Any path that ends with no library SID is marked ERROR.
     */
    public static Map isEligibleResourceForLibrary(String rid, String currentUserId, boolean toContribute, ShowResourceInfo showResourceInfo) throws Exception {
        if(showResourceInfo == null) {
            // This is the only resource info lookup; callers that already hold the info avoid the
            // file system read.
            showResourceInfo = getResourceInfo(rid);
        }
        Map libraryInfo = new HashMap();
        String clientZSOID = null;
        int resType = showResourceInfo.getResourceType();
        // map the resource type to its file system referrer
        int referrer;
        // The listed resource type codes map to specific referrers, and any other type falls back
        // to 7, which the permission check tests against the user's file permission bits. Example:
        // type 12013 gives referrer 14, so the check goes through library item capabilities
        // instead.
        switch(resType) {
            case 12002:
                referrer = 12;
                break;
            case 12012:
                referrer = 15;
                break;
            case 12013:
                referrer = 14;
                break;
            case 12014:
                referrer = 18;
                break;
            case 12015:
                referrer = 19;
                break;
            case 12016:
                referrer = 20;
                break;
            case 12017:
                referrer = 21;
                break;
            case 12018:
                referrer = 22;
                break;
            case 12019:
                referrer = 23;
                break;
            default:
                referrer = 7;
        }
        // Only contributions are gated. hasLibraryContributorPermission can answer true only for
        // referrers 1, 4, 5, 6, 7 and 14. For example, type 12002 maps to referrer 12, so
        // contributing such a resource ends here with ERROR.
        if(toContribute) {
            boolean libraryContributorPermission = hasLibraryContributorPermission(currentUserId, rid, referrer);
            if (! libraryContributorPermission) {
                logger.log(Level.SEVERE, "Unauthorized resource {0} for library of referrer {1} hasLibraryContributorPermission is FALSE", new String[]{showResourceInfo.getResourceId(), String.valueOf(showResourceInfo.getResourceType())});
                libraryInfo.put("status", "ERROR");
                return libraryInfo;
            }
        }
        String serviceType = null;
        // Owner, space and creator are recorded before the branches, so the ERROR returns below
        // still carry them.
        libraryInfo.put("resourceOwner",showResourceInfo.getOwner());
        libraryInfo.put("resourceSpaceId",showResourceInfo.getSpaceId());
        libraryInfo.put("resourceCreator", showResourceInfo.getCreator());
        LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
        ShowLibraryClientMappingInfo showLibraryClientMappingInfo = null;
        String librarySID = null;
        // In document contexts 11 and 10 only the integration label is set; clientZSOID and
        // librarySID stay null, so the method ends at the final check with status ERROR.
        int appReferrer = ApplicationContext.getDocumentContext();
        if(appReferrer == 11 || appReferrer == 10) {
            String integratedRefName = (appReferrer == 11) ? "JIRA" : "CONFLUENCE";
            libraryInfo.put("integration", integratedRefName);
        } else if (resType == 12002 || resType == 12012 || ShowDocumentUtil.isShowIntegResource(resType)) {
            clientZSOID = showResourceInfo.getOwner();
            if (clientZSOID == null) {
                logger.log(Level.SEVERE, "Attempt to add resource into unauthorized library by user {0} clientZSOID is NULL resource type is : {1}", new String[]{currentUserId, String.valueOf(showResourceInfo.getResourceType())});
                libraryInfo.put("status", "ERROR");
                return libraryInfo;
            }
            // Maps the resource type to its integration label; a type accepted by
            // isShowIntegResource but not listed here gets no label.
            if (resType == 12002) {
            		libraryInfo.put("integration", "SLACK");
                } else if (resType == 12014) {
                		libraryInfo.put("integration", "ANALYTICS");
                } else if (resType == 12015) {
                		libraryInfo.put("integration", "CRM");
                } else if (resType == 12016) {
                		libraryInfo.put("integration", "MEETING");
                } else if (resType == 12017) {
                		libraryInfo.put("integration", "ANALYTICSPLUS");
                } else if (resType == 12018) {
                		libraryInfo.put("integration", "TRAINERCENTRAL");
                } else if (resType == 12019) {
                		libraryInfo.put("integration", "WEBINAR");
                } else if (resType == 12012) {
                		libraryInfo.put("integration", "SHOWASSET");
                }
        } else if (ShowDocumentUtil.isLibraryResource(rid)) {
            librarySID = CommonLibraryUtil.getSpaceIdFromLibraryResource(rid);
            showLibraryClientMappingInfo = libraryReadFactory.getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryClientMappingInfo(Long.valueOf(librarySID));
            int clientType = (int) showLibraryClientMappingInfo.get("CLIENT_TYPE");
            clientZSOID = (String) showLibraryClientMappingInfo.get("CLIENT_ZSOID");
            String integration = LibraryClient.getClientNameForClientType(clientType);
            libraryInfo.put("integration", integration);
            LibraryItemsAPI libraryItemsAPI = LibraryFactory.getInstance().getLibraryItemAPI(librarySID);
            // The containing library and the user's role in it are recorded, so callers can tell
            // where the item lives apart from the libraries offered below.
            Long libraryId = libraryItemsAPI.getLibraryIdForRid(rid, librarySID);
            libraryInfo.put("currentLibraryId", libraryId);
            LibraryUsersReadAPI libraryUsersReadAPI = LibraryReadFactory.getInstance().getLibraryUsersReadAPI(librarySID);
            String userRole = libraryUsersReadAPI.getUserRole(librarySID, libraryId, currentUserId);
            libraryInfo.put("CURRENT_LIBRARY_ROLE", userRole);
            // serviceType later selects the client type used to look up the org's display name.
            serviceType = integration;
        } else {
            // Other resources resolve their client org and service type from the resource id and
            // its creator; without an org id the request is refused.
            String resourceCreator = showResourceInfo.getCreator();
            HashMap<String, String> clientDetails = CommonLibraryUtil.getLibraryClientOrgIdFromRid(rid, resourceCreator);
            clientZSOID = clientDetails.containsKey("clientZSOID") ? clientDetails.get("clientZSOID") : null;
            if (clientZSOID == null) {
                logger.log(Level.SEVERE, "Attempt to add resource into unauthorized library by user {0} clientZSOID is NULL", new String[]{currentUserId});
                libraryInfo.put("status", "ERROR");
                return libraryInfo;
            }
            serviceType = clientDetails.get("serviceType");
            libraryInfo.put("integration", serviceType);
        }
        if(clientZSOID != null) {
            // When the mapping row was already read in the library-resource branch, its space id
            // is kept. Otherwise the space is looked up by client org id, and a null result leaves
            // librarySID null, which the final check turns into ERROR.
            Object librarySIDValue = showLibraryClientMappingInfo == null ? libraryReadFactory.getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID(clientZSOID) : librarySID;
            librarySID = librarySID == null ? (librarySIDValue != null ? String.valueOf(librarySIDValue) : null) : librarySID;
            if(librarySID != null) {
                // This org library id serves only the super admin lookup below; it is read again
                // when the org library is present.
                Long libraryId = libraryReadFactory.getLibraryReadAPI(librarySID).getOrgLibraryId(librarySID, clientZSOID);
                // The super admin details are read only when the org library has at least one
                // super admin. Otherwise they stay null.
                Collection<LibraryUsersInfo> membersByType = libraryReadFactory.getLibraryUsersReadAPI(librarySID).getMembersByType(librarySID, libraryId, LibraryMemberRole.SUPER_ADMIN.getMemberRole());
                Long userId = null;
                String primaryEmail = null;
                String superAdminName = null;
                // Only the first super admin returned is described.
                if (membersByType.iterator().hasNext()) {
                    LibraryUsersInfo libraryUsersInfo = membersByType.iterator().next();
                    userId = (Long) libraryUsersInfo.get("USER_ID");
                    UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(userId);
                    primaryEmail = userInfo.getPrimaryEmail();
                    superAdminName = userInfo.getDisplayName();
                }
                libraryInfo.put("clientZSOID", clientZSOID);
                libraryInfo.put("librarySID", librarySID);
                // SUCCESS is set before the presence checks, so a space with neither an org nor a
                // personal library still succeeds, with an empty supported_libraries list.
                libraryInfo.put("status", "SUCCESS");
                LibraryReadAPI libraryReadAPI = libraryReadFactory.getLibraryReadAPI(librarySID);
                // Presence is checked per library kind; the org library depends only on the client
                // org, while the personal library also depends on the current user.
                boolean isOrgLibraryPresent = libraryReadAPI.isOrgLibraryPresent(librarySID, clientZSOID);
                boolean isMyLibraryPresent = libraryReadAPI.isPersonalLibraryPresent(librarySID, clientZSOID, currentUserId);
                HashMap myLibraryDetails =  new HashMap();
                HashMap orgLibDetails = new HashMap();
                List<String> supported_libraries = new ArrayList();
                libraryInfo.put("librarySID",librarySID);
                // Each library entry is stored under its lower-cased type string, and the type
                // string in its original case is added to supported_libraries.
                if(isOrgLibraryPresent){
                    orgLibDetails.put("libraryType", LibraryType.ORG_LIBRARY.getLibraryTypeInt());
                    libraryId = libraryReadFactory.getLibraryReadAPI(librarySID).getOrgLibraryId(librarySID, clientZSOID);
                    orgLibDetails.put("libraryId",libraryId);
                    String userRole = libraryReadFactory.getLibraryUsersReadAPI(librarySID).getUserRole(librarySID, libraryId, currentUserId);
                    orgLibDetails.put("userRole", userRole);
                    // The org display name is resolved only for a non-null user and a found org
                    // record; otherwise the entry has no client_display_name.
                    if(currentUserId != null) {
                        int clientType = LibraryClient.getClientTypeForClientName(serviceType);
                        JSONObject orgInfo = LibraryReadUtil.getOrgInfo(clientType, clientZSOID);
                        if(orgInfo != null) {
                            String orgName = (String) orgInfo.get("name");
                            // Escape sequences and double quotes are stripped before the value is
                            // HTML-escaped for display; the super admin name and email below go
                            // through the same chain.
                            orgLibDetails.put("client_display_name", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(orgName))));
                        }
                    }
                    // userId, name and email come from the super admin lookup above and stay null
                    // when the library has no super admin.
                    orgLibDetails.put("superadmin_zuid", userId);
                    orgLibDetails.put("superadmin_name", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(superAdminName))));
                    orgLibDetails.put("superadmin_email", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(primaryEmail))));
                    FontLibraryReadAPI fontLibraryReadAPI = libraryReadFactory.getFontLibraryReadAPI(librarySID);
                    // The font library flag is asked per library id, so the org and personal
                    // entries can differ.
                    orgLibDetails.put("isFontLibraryEnabled",fontLibraryReadAPI.isFontLibraryEnabled(librarySID,libraryId,currentUserId));
                    libraryInfo.put(LibraryType.ORG_LIBRARY.getLibraryTypeString().toLowerCase(), orgLibDetails);
                    supported_libraries.add(LibraryType.ORG_LIBRARY.getLibraryTypeString());
                }
                if(isMyLibraryPresent) {
                    myLibraryDetails.put("libraryType", LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt());
                    libraryId = libraryReadFactory.getLibraryReadAPI(librarySID).getPersonalLibraryId(librarySID, clientZSOID, currentUserId);
                    myLibraryDetails.put("libraryId", libraryId);
                    // The personal library reports the super admin role name for its user instead
                    // of a role read from storage.
                    String userRole = LibraryMemberRole.SUPER_ADMIN.getMemberRoleName();
                    myLibraryDetails.put("userRole", userRole);
                    // Its display name is a localized message rather than an org name.
                    myLibraryDetails.put("client_display_name", getMyLibraryDisplayName(currentUserId));
                    FontLibraryReadAPI fontLibraryReadAPI = libraryReadFactory.getFontLibraryReadAPI(librarySID);
                    myLibraryDetails.put("isFontLibraryEnabled", fontLibraryReadAPI.isFontLibraryEnabled(librarySID, libraryId, currentUserId));
                    libraryInfo.put(LibraryType.PERSONAL_LIBRARY.getLibraryTypeString().toLowerCase(), myLibraryDetails);
                    supported_libraries.add(LibraryType.PERSONAL_LIBRARY.getLibraryTypeString());
                }
                libraryInfo.put("supported_libraries", supported_libraries);
            }
        }
        // Reached with a null SID in the integration contexts and when the org lookup found no
        // library space.
        if(librarySID == null) {
            libraryInfo.put("status", "ERROR");
            logger.log(Level.SEVERE, "Attempt to add resource into unauthorized library {0} librarySID is NULL", new String[]{clientZSOID});
        }
        return libraryInfo;
    }

    /**
     * The first matching id check picks referrer 12, 15 or 14, the same referrers that types
     * 12002, 12012 and 12013 map to above. Other ids take the file system referrer from their
     * workspace mapping, keeping 7 when there is none. The resource info then comes from that
     * referrer's file system.
     */
    private static ShowResourceInfo getResourceInfo(String rid) throws Exception {
        int referrer = 7;
        if (ShowDocumentUtil.isSlackResource(rid)) {
            referrer = 12;
        } else if(ShowDocumentUtil.isShowAsset(rid)) {
            referrer = 15;
        } else if(ShowDocumentUtil.isLibraryResource(rid)) {
            referrer = 14;
        } else {
            IntegResourceInfo integResourceInfo = new IntegResourceInfo(rid, false);
            if(integResourceInfo != null) {
                WorkspaceMappingReferrer wsMappingReferrer = integResourceInfo.getWsMappingReferrer();
                if(wsMappingReferrer != null) {
                    referrer = wsMappingReferrer.getFsReferrer();
                }
            }
        }
        FSFactory fsFactory = FSFactory.getInstance();
        FileSystemAPI fileSystem = fsFactory.getFileSystem(referrer);
        ShowResourceInfo showResourceInfo = fileSystem.getResourceInfo(rid);
        return showResourceInfo;
    }

    /**
     * Looks up the user, takes the locale tied to their primary email, and returns the localized
     * text for show.library.mylibrary from the library module's messages.
     */
    public static String getMyLibraryDisplayName(String zuid) throws Exception {
        UserInfo user = AuthSettings.getUserClass(14).getUserInfo(zuid);
        Locale msgLocale = LocaleUtil.getUserLocale(user.getPrimaryEmail());
        ConcurrentHashMap<String, ConcurrentHashMap<String, String>> libserverKeys = I18NUtil.getModuleProperties(msgLocale,"library",false);
        return I18NUtil.getString(libserverKeys, "show.library.mylibrary");
    }

    /**
     * Returns false for any referrer not handled by the switch below.
     */
    public static boolean hasLibraryContributorPermission(String userZUID, String rsrcId, int referrer) throws Exception {
        boolean hasContributorPermission = false;
        switch (referrer) {
            case 7:
            case 4:
            case 5:
            case 6:
            case 1:
                // For these referrers the user's combined permission bitmask is tested against
                // five permission constants, and holding every bit of any one of them is enough.
                // Example: a mask that holds all of the edit constant's bits passes even when
                // share, create, delete and admin bits are absent.
                int maxPermission = ShowResourceInfoUtil.getMaxPermissionsOfResource(userZUID, rsrcId);
                int edit = ShowResourceInfoUtil.translateToZFSNGPermissionConstants("PERMISSION_EDIT");
                int wAdmin = ShowResourceInfoUtil.translateToZFSNGPermissionConstants("PERMISSION_WADMIN");
                int create = ShowResourceInfoUtil.translateToZFSNGPermissionConstants("PERMISSION_CREATE");
                int delete = ShowResourceInfoUtil.translateToZFSNGPermissionConstants("PERMISSION_DELETE");
                int share = ShowResourceInfoUtil.translateToZFSNGPermissionConstants("PERMISSION_SHARE");
                if (((maxPermission & wAdmin) == wAdmin) ||
                        ((maxPermission & delete) == delete) ||
                        ((maxPermission & create) == create) ||
                        ((maxPermission & share) == share) ||
                        ((maxPermission & edit) == edit)) {
                    hasContributorPermission = true;
                }
                break;
            // For library items the capability table decides canEdit from the user's role in the
            // item's library, the item's status, whether the user requested it, and its item type,
            // with draft fixed to false.
            case 14:
                LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
                String dbSpaceId = CommonLibraryUtil.getSpaceIdFromLibraryResource(rsrcId);
                LibraryItemsInfo libraryItemInfo = libraryReadFactory.getLibraryItemsReadAPI(dbSpaceId).getLibraryItem(dbSpaceId, rsrcId);
                Long libraryId = ((Long) libraryItemInfo.get("LIBRARY_ID"));
                String lib_user_role = libraryReadFactory.getLibraryUsersReadAPI(dbSpaceId).getUserRole(dbSpaceId, libraryId, userZUID);
                int libraryUserRole = LibraryMemberRole.memberRoleForName(lib_user_role);
                LibraryItemStatusInfo libraryItemStatusInfo = libraryReadFactory.getLibraryItemStatusAPI(dbSpaceId).getLibraryItemStatusInfo(dbSpaceId, rsrcId);
                int libraryItemStatus = (int) libraryItemStatusInfo.get("STATUS");
                String requestorZuid = (String) libraryItemStatusInfo.get("REQUESTOR");
                boolean isRequestor = userZUID.equals(requestorZuid);
                int libraryItemType = (int) libraryItemStatusInfo.get("LIBRARY_ITEM_TYPE");
                boolean isDraft = false;
                HashMap libraryCapabilities = LibraryReadUtil.getLibraryCapabilities(libraryItemStatus, libraryUserRole, isRequestor, libraryItemType, isDraft);
                hasContributorPermission = (boolean) libraryCapabilities.get("canEdit");
                break;
        }
        return hasContributorPermission;
    }
}
