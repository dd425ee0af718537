/*
 * Static helpers for the show library feature, with no instance state apart from the shared
 * logger. The helpers map a member's role and an item's review status to a numeric role. They
 * build and parse colon-separated "SHOWLIB" resource ids and turn team license and workspace maps
 * into library details. They also resolve where a consumed library item should land, build mail
 * value objects from request attributes, and delete or schedule cleanup of library data.
 * getTeamIntegrationDetails first writes the integration keys (clientZSOID, clientType) that
 * populateLibraryDetailsForTeam then reads, and the id layout written by
 * populateEncryptedResourceId is what the rid parsers split on colons.
 */
package com.zoho.show.server.library.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.wms.api.WmsApi;
import com.adventnet.zoho.show.server.db.api.listing.ListingAPI;
import com.adventnet.zoho.show.server.db.api.listing.ShowListingAPI;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.zoho.components.server.util.I18NUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.configuration.ServerConfiguration;
import com.zoho.show.server.db.info.SlideDocumentsInfo;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;
import com.zoho.show.server.library.api.LibraryAPI;
import com.zoho.show.server.library.api.LibraryClientAPI;
import com.zoho.show.server.library.api.LibraryItemStatusAPI;
import com.zoho.show.server.library.api.LibraryItemsAPI;
import com.zoho.show.server.library.api.LibraryReadAPI;
import com.zoho.show.server.library.db.info.LibraryInfo;
import com.zoho.show.server.library.db.info.LibraryItemStatusInfo;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;
import com.zoho.show.server.library.db.info.LibraryUsersInfo;
import com.zoho.show.server.library.db.info.ShowLibraryClientMappingInfo;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryItemMailingEnum;
import com.zoho.show.server.library.enums.LibraryItemStatus;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.library.enums.LibraryMemberMailingEnum;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.exception.LibraryAuthException;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.fontlibrary.api.FontLibraryReadAPI;
import com.zoho.show.server.library.vo.librarymail.LibraryItemMail;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;
import com.zoho.show.util.DocumentUtil;
import com.zoho.show.util.WorkspaceUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryUtil {

	/**
	 * Public and static, so every helper and any outside caller share this one logger.
	 */
	public static Logger logger = Logger.getLogger(LibraryUtil.class.getName());
	
	/**
	 * Reads the role type as a name, then chooses a number from that name, whether the caller owns
	 * the item, and the item's status. Any role name outside the switch returns 0. For ADMIN and
	 * EDITOR, a status other than pending, rejected or approved also returns 0. Example: an EDITOR
	 * who is not the owner gets 100001 for a PENDING item and 4 once it is APPROVED.
	 */
	public static int getShowUserRole (int libraryUserRole, boolean isOwner, int status) {
		int showUserRole = 0;
		
		// This is a string switch, so a null name from memberRoleNameForRoleType would throw
		// NullPointerException before any case is tried.
		switch(LibraryMemberRole.memberRoleNameForRoleType(libraryUserRole)) {
		case "SUPER_ADMIN":
		case "ADMIN":
			if(isOwner) {
				if(status == LibraryItemStatus.PENDING.getLibraryItemStatusInt() || status == LibraryItemStatus.REJECTED.getLibraryItemStatusInt()) {
					showUserRole = 4;
				}
				else if(status == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()) {
					showUserRole = 4; 
				}
			}
			else {
				// Admins who do not own the item get 65536 while it is still pending or rejected,
				// and 4 after approval.
				if(status == LibraryItemStatus.PENDING.getLibraryItemStatusInt() || status == LibraryItemStatus.REJECTED.getLibraryItemStatusInt()) {
					showUserRole = 65536;
				}
				else if(status == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()) {
					showUserRole = 4; 
				}
			}
			break;
			
		case "EDITOR":
			if(isOwner) {
				if(status == LibraryItemStatus.REJECTED.getLibraryItemStatusInt() || status == LibraryItemStatus.PENDING.getLibraryItemStatusInt()) {
					showUserRole = 4;
				}
				else if(status == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()) {
					showUserRole = 4;
				}
			}
			else {
				// Editors who do not own the item get 100001 until it is approved.
				if(status == LibraryItemStatus.REJECTED.getLibraryItemStatusInt() || status == LibraryItemStatus.PENDING.getLibraryItemStatusInt()) {
					showUserRole = 100001;
				}
				else if(status == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()) {
					showUserRole = 4;
				}
			}
			break;
			
		case "VIEWER":
			// Viewers ignore ownership: 100001 is the default, and the check below replaces it
			// with 2 only for approved items.
			showUserRole = 100001;
			if(status == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()){
				showUserRole = 2;
			}
			break;
		}
		return showUserRole;
	}

	/**
	 * e_id = Base64 Encoded(SHOWLIB:<zoho_one_sid>:<libraryItemType>:<enoch_time> = Base64 ("SHOWLIB":"1234567890":3:1548361229239)
	 *
	 * Format elements are separated with :
	 * position 0 is fixed and carries definite value SHOWLIB.
	 * position 1 is always containing the value of client_zso_id.
	 * position 2 is always containing the value of zs_library_item_type
	 */
	public static int getLibraryItemTypeFromRid(String rid) {
		// Takes the third colon-separated field. Example: "SHOWLIB:77:5:1600000000000" splits into
		// four parts, and "5" parses to 5. Fewer than three parts throws
		// ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
		String decodedRid = CommonLibraryUtil.getParsedResourceId(rid);
		String libraryItemType = decodedRid.split(":")[2];
		return Integer.parseInt(libraryItemType);
	}

	/**
	 * Returns the second field only when the parsed id starts with "SHOWLIB" and has at least two
	 * parts. A null rid, "OTHER:5" or a bare "SHOWLIB" all return null instead of throwing.
	 */
	public static String getLibrarySpaceIdFromRid(String rid) {
		String libSpaceId = null;
		if(rid != null) {
			String decodedRid = CommonLibraryUtil.getParsedResourceId(rid);
			String[] arr = decodedRid.split(":");
			if(arr.length > 1 && arr[0].equals("SHOWLIB")) {
				libSpaceId = arr[1];
			}
		}
		return libSpaceId;
	}

	/**
	 * Looks up the current user's workspace through the listing API. The five-key map is returned
	 * only when the workspace has an "integration" value that equals one of the three client names
	 * checked below. Every other workspace yields null, which isCurrUserWdSuperAdmin treats as
	 * "not an admin".
	 */
	public static Map getWDLicenseDetailsForCurrentUser() throws Exception{
		
		ZSUserInfo currentUser = AuthSettings.getUserInfoAPI().getCurrentUser();
		ListingAPI listingAPI = ShowListingAPI.getInstance().getListingAPI();
		Map currentWorkspace = listingAPI.getCurrentWorkspace(currentUser.getUserId());
		Map zohoOneWDInfo = new HashMap();
		if (currentWorkspace.containsKey("integration")) {
			String integration = (String)currentWorkspace.get("integration");
			Boolean isCurrentUserSuperAdmin = (Boolean)currentWorkspace.get("is_current_user_admin");
			String superadminContact = null;
			// superadmin_contact is optional, so the returned map may hold null for it.
			if(currentWorkspace.containsKey("superadmin_contact")) {
				superadminContact = (String)currentWorkspace.get("superadmin_contact");
			}
			if(integration.equals(LibraryClient.ZOHOONE.getClientName()) || integration.equals(LibraryClient.REMOTELY.getClientName()) || integration.equals(LibraryClient.WORKDRIVE.getClientName())){
				String clientZSOID = (String)currentWorkspace.get("clientZSOID");
				String bundle_id = (String)currentWorkspace.get("bundle_id");
				zohoOneWDInfo.put("clientZSOID", clientZSOID);
				zohoOneWDInfo.put("bundle_id", bundle_id);
				zohoOneWDInfo.put("is_current_user_admin", isCurrentUserSuperAdmin);
				zohoOneWDInfo.put("superadmin_contact", superadminContact);
				// clientType is derived from the integration name so that later code can compare
				// numeric client types instead of names.
				zohoOneWDInfo.put("clientType", LibraryClient.getClientTypeForClientName(integration));
				
				return zohoOneWDInfo;
			}
		}
		return null;
	}
	
	
/**
 * Creates a collaboration through WmsApi, passing userName for both arguments, and parses the
 * returned id as a Long. A non-numeric id throws NumberFormatException. The id is then recorded in
 * a CollaborationDetails row in the given db space, with collaboration type 1 and the current
 * time. If the insert fails, the exception propagates after the collaboration has already been
 * created.
 */
public static Long createCollabIDForNonZFSDocuments(String userName, String dbSpace, Long docId) throws Exception{
	    
	    String _collaborationId = WmsApi.createCollaboration(userName, userName);
	    Long collaborationId = Long.parseLong(_collaborationId);
		Map collaborationDetails=new HashMap();
		collaborationDetails.put("COLLABORATION_ID",collaborationId);
		collaborationDetails.put("DOCUMENT_ID",docId);
		collaborationDetails.put("CREATED_DATE",System.currentTimeMillis());
		collaborationDetails.put("COLLABORATION_TYPE",1);
		Row docRow=new Row("CollaborationDetails");
		docRow.setAll(collaborationDetails);
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpace);
		DataObject dataObj = persistence.constructDataObject();
		dataObj.addRow(docRow);
		persistence.add(dataObj);
		return collaborationId;

	  }

	/**
	 * Fills each non-null team map in place and returns the same list object; null entries are
	 * skipped and left as they are.
	 */
	public static List<Map> getLibraryDetailsForTeams(String zuid,List<Map> teamDetailsforWDUser) throws Exception{
		int teamsLength = teamDetailsforWDUser.size();
		for(int i=0;i<teamsLength;i++) {
			Map wdUserProduct = teamDetailsforWDUser.get(i);
			if(wdUserProduct!=null) {
				populateLibraryDetailsForTeam(zuid, wdUserProduct);
			}
		}
		return teamDetailsforWDUser;
	}

	/**
	 * Needs a non-null map. Only client types ZOHOONE, REMOTELY and WORKDRIVE with a library-space
	 * mapping for their clientZSOID get "hasLibrary" true. That mapping is looked up through the
	 * public owner id. In that case librarySID is stored and an org and/or personal sub-map is
	 * added under the lower-cased library type string. Every other path stores "hasLibrary" false.
	 */
	public static void populateLibraryDetailsForTeam(String zuid,Map teamDetails) throws Exception{
		int clientType = 0;
		// The cast unboxes whatever is stored under "clientType", so the value must be an Integer.
		// A missing key counts as 0, which falls to the "no library" branch.
		clientType = teamDetails != null && teamDetails.containsKey("clientType")?(int)teamDetails.get("clientType"):0;
		if(clientType!=0 && (clientType == LibraryClient.ZOHOONE.getClientType() || clientType == LibraryClient.REMOTELY.getClientType() || clientType == LibraryClient.WORKDRIVE.getClientType())) {
			String clientZSOID = (String)teamDetails.get("clientZSOID");
			LibraryFactory libraryFactory = LibraryFactory.getInstance();
			LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
			String orgName = "";
			Object librarySIDValue = libraryReadFactory.getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID(clientZSOID);
			// The mapping API returns an Object, so it is turned into a String before being used
			// as the library space id.
			String showLibraryZSOID = librarySIDValue != null ? String.valueOf(librarySIDValue) : null;
			if(showLibraryZSOID != null) {
				LibraryReadAPI libraryReadAPI = libraryReadFactory.getLibraryReadAPI(showLibraryZSOID);
				boolean isOrgLibraryPresent = libraryReadAPI.isOrgLibraryPresent(showLibraryZSOID,clientZSOID);
				boolean isMyLibraryPresent = libraryReadAPI.isPersonalLibraryPresent(showLibraryZSOID, clientZSOID, zuid);
				HashMap myLibraryDetails = new HashMap();
				HashMap orgLibDetails = new HashMap();
				List<String> supported_libraries = new ArrayList<>();
				teamDetails.put("librarySID", showLibraryZSOID);
				if(isOrgLibraryPresent) {
					orgLibDetails.put("libraryType",LibraryType.ORG_LIBRARY.getLibraryTypeInt());
					Long libraryId = libraryReadFactory.getLibraryReadAPI(showLibraryZSOID).getOrgLibraryId(showLibraryZSOID, clientZSOID);
					orgLibDetails.put("libraryId", libraryId);
					// For the org library, the user's role comes from the library users table. A
					// user who is not a member gets whatever getUserRole returns.
					String userRole = libraryReadFactory.getLibraryUsersReadAPI(showLibraryZSOID).getUserRole(showLibraryZSOID, libraryId, zuid);
					orgLibDetails.put("userRole", userRole);
					LibraryClientAPI libraryClientAPI = libraryFactory.getLibraryClientAPI(clientType);
					JSONObject orgInfo = libraryClientAPI.getOrgInfo(clientZSOID);
					if(orgInfo != null) {
						orgName = (String)orgInfo.get("name");
						// The org name has escape sequences removed, then double quotes removed,
						// then HTML-escaped, working from the innermost call outward.
						orgLibDetails.put("client_display_name", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(orgName))));
					}
					FontLibraryReadAPI fontLibraryReadAPI = libraryReadFactory.getFontLibraryReadAPI(showLibraryZSOID);
					orgLibDetails.put("isFontLibraryEnabled",fontLibraryReadAPI.isFontLibraryEnabled(showLibraryZSOID, libraryId, zuid));
					teamDetails.put(LibraryType.ORG_LIBRARY.getLibraryTypeString().toLowerCase(), orgLibDetails);
					supported_libraries.add(LibraryType.ORG_LIBRARY.getLibraryTypeString());
					logger.log(Level.INFO," LibrarySID {0} and LibraryId {1} for user {2}", new String[] {showLibraryZSOID,libraryId.toString(),zuid});

				}
				if(isMyLibraryPresent) {
					myLibraryDetails.put("libraryType",LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt());
					Long libraryId = libraryReadFactory.getLibraryReadAPI(showLibraryZSOID).getPersonalLibraryId(showLibraryZSOID, clientZSOID, zuid);
					myLibraryDetails.put("libraryId", libraryId);
					// For the personal library the role is not looked up; it is always the
					// SUPER_ADMIN role name.
					String userRole = LibraryMemberRole.SUPER_ADMIN.getMemberRoleName();
					myLibraryDetails.put("userRole", userRole);
					myLibraryDetails.put("client_display_name", getMyLibraryDisplayName(zuid));
					FontLibraryReadAPI fontLibraryReadAPI = libraryReadFactory.getFontLibraryReadAPI(showLibraryZSOID);
					myLibraryDetails.put("isFontLibraryEnabled", fontLibraryReadAPI.isFontLibraryEnabled(showLibraryZSOID, libraryId, zuid));
					teamDetails.put(LibraryType.PERSONAL_LIBRARY.getLibraryTypeString().toLowerCase(),myLibraryDetails);
					supported_libraries.add(LibraryType.PERSONAL_LIBRARY.getLibraryTypeString());
					logger.log(Level.INFO," LibrarySID {0} and LibraryId {1} for user {2}", new String[] {showLibraryZSOID,libraryId.toString(),zuid});
				}
				// Set even when neither library exists, in which case supported_libraries is an
				// empty list.
				teamDetails.put("hasLibrary", true);
				teamDetails.put("supported_libraries", supported_libraries);
			}
			else {
				teamDetails.put("hasLibrary", false);
			}
		}
		else {
			teamDetails.put("hasLibrary", false);
		}
	}

	/**
	 * Always stores teamUID and always ends by calling populateLibraryDetailsForTeam, which
	 * rewrites "hasLibrary". The integration keys are written only when the license is ACTIVE, the
	 * service type is one of the four listed, and the plan type qualifies. Without a license, only
	 * teamUID is added before library details are filled.
	 */
	public static Map getTeamIntegrationDetails(Map productDetails,String teamUID,String zuid) throws Exception {
		
		productDetails.put("teamUID",teamUID);
		String teamName = (String)productDetails.get("name");
		JSONObject teamLicenseDetails = TeamDriveUtil.getTeamLicenseDetails(teamUID);
		if(teamLicenseDetails!=null){
			// teamId is taken from the license's "purchased_for" value, stored as a string.
			String teamId =String.valueOf(teamLicenseDetails.get("purchased_for"));
			productDetails.put("teamId",teamId);
			teamName = EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(teamName)));
			productDetails.put("name", teamName);
			if (teamLicenseDetails.has("display_status") && teamLicenseDetails.get("display_status") != null) {
				productDetails.put("display_status",teamLicenseDetails.get("display_status").toString());
				String displayServiceType = teamLicenseDetails.get("display_service_type").toString();
				if(teamLicenseDetails.get("display_status").toString().equals("ACTIVE")) {
					// The service type has to match exactly here, unlike
					// getLibraryClientOrgIdFromTeamId, which accepts any type that contains
					// "WORKPLACE".
					if(displayServiceType.equals("TEAMDRIVE") || displayServiceType.equals("WORKPLACE") || displayServiceType.equals(LibraryClient.ZOHOONE.getClientName()) || displayServiceType.equals(LibraryClient.REMOTELY.getClientName())) {
						String displayPlanType = (String) teamLicenseDetails.get("display_plan_type");
						// The plan check is a case-sensitive substring match. Example:
						// "ENTERPRISE" passes, "TEAM_ESSENTIALS" is rejected, and "personal" in
						// lower case would pass.
						if(displayPlanType!=null && (!displayPlanType.contains("ESSENTIALS") && !displayPlanType.contains("Personal"))){
							logger.log(Level.INFO," teamId {0} belongs to workdrive/workplace {1}", new String[] {teamId,displayServiceType});
							// Every qualifying service type is stored as the WORKDRIVE client, and
							// the team UID itself becomes clientZSOID. These are the keys
							// populateLibraryDetailsForTeam reads next.
							productDetails.put("integration", LibraryClient.WORKDRIVE.getClientName());
							String clientZSOID = teamUID;
							String superAdminContact = (String)productDetails.get("superadmin_contact");
							Boolean isCurrentUserAdmin = (Boolean)productDetails.get("is_current_user_admin");
							productDetails.put("clientZSOID", clientZSOID);
							String bundle_id =String.valueOf(teamLicenseDetails.get("bundle_id"));
							productDetails.put("bundle_id", bundle_id);
							productDetails.put("clientType", LibraryClient.WORKDRIVE.getClientType());
							productDetails.put("is_current_user_admin", isCurrentUserAdmin);
							productDetails.put("superadmin_contact", superAdminContact);
						}
					}
					else {
						productDetails.put("hasLibrary", false);
					}
				}
			}
		}
		populateLibraryDetailsForTeam(zuid, productDetails);
		return productDetails;
	}

	/**
	 * Works in two modes. With neither id given, the item goes to the current user's own folder in
	 * the current team workspace, and the owner is switched to that team. Otherwise the org is
	 * taken from siblingId, or from resourceId if siblingId is null. In both modes the team's
	 * library space must be unmapped or equal to dbSpaceId, or LibraryAuthException is thrown.
	 * Returns folderId and destOwnerInfo.
	 */
	public static Map getDestFolderAndUserInfoForLibraryUser(String dbSpaceId, String siblingId, String resourceId) throws Exception {
		UserInfo currentUserInfo = AuthSettings.getUserClass().getCurrentUserInfo();
		String folderId = null;
		// Default owner info with no folder; each successful branch below replaces or adjusts it
		// before it is returned.
		UserInfo destOwnerInfo = DocumentUtil.getModifiedUserInfo(currentUserInfo, 7, null, null);

		if(resourceId == null && siblingId == null) {
			// Copy from global library to my teamdrive
			// Check whether the current user in the team drive belongs to the doc space
			Map workspaceInfo = WorkspaceUtil.getCurrentWorkspace(currentUserInfo.getCreatorId());
			Integer productType = (Integer)workspaceInfo.get("product_type");
			// Only workspaces whose product_type is 1 may receive library items in this mode.
			if(productType != 1) {
				throw new LibraryAuthException(1, "Trying to consume library resource into unauthorized resource");
			}
			String teamUId = (String) workspaceInfo.get("teamUID");
			HashMap clientDetails = getLibraryClientOrgIdFromTeamId(teamUId);
			String zohoOneZSOIDFromTeamId = clientDetails.containsKey("clientZSOID") ? (String) clientDetails.get("clientZSOID") : null;
			logger.log(Level.INFO, " zohoOneZSOIDFromRid {0} for teamId {1} ",new String[] {zohoOneZSOIDFromTeamId, teamUId});
			if(zohoOneZSOIDFromTeamId != null) {
				LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
				Object librarySIDValue = libraryReadFactory.getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID(zohoOneZSOIDFromTeamId);
				String librarySID = librarySIDValue != null ? String.valueOf(librarySIDValue) : null;
				// Consuming is allowed only when the team has no library mapping or its library
				// space is the space the item belongs to.
				if (librarySID == null || librarySID.equals(dbSpaceId)) {
					String teamId = (String) workspaceInfo.get("teamId");
					logger.log(Level.INFO, " UserProduct teamUID {0} and teamId {1} ",new String[] {teamUId, teamId});
					
					FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(7);
					folderId = fileSystemAPI.getMyFolderIdFromTeamId(currentUserInfo.getCreatorId(), teamId);
					// A team without a "my folder" is refused rather than falling back to some
					// other location.
					if(folderId == null){
						logger.log(Level.SEVERE," My Folder Id is null for teamId {0}", new String[] {teamId});
						throw new LibraryAuthException(1, "No myFolderId for teamId "+teamId);
					}
					logger.log(Level.INFO, "myFolderId {0} for teamId {1}",new String[] {folderId, teamId});
					
					destOwnerInfo = AuthSettings.getUserClass().setOwnerInfo(teamId,  destOwnerInfo);
				}
				else {
					throw new LibraryAuthException(1, "Trying to consume library resource into unauthorized resource "+siblingId+" into team Id "+teamUId);
				}
			}
			else {
				throw new LibraryAuthException(1, "Trying to consume library resource into unauthorized resource into team Id "+teamUId);
			}
		}
		else {
			// Copy from global library to someone's teamdrive
			String zohoOneZSOIDFromRid = null;
			HashMap clientDetails = new HashMap();

			// siblingId takes precedence for the org check. If both ids are given, the folder
			// below still comes from resourceId's parent.
			if(siblingId != null) {
				clientDetails = CommonLibraryUtil.getLibraryClientOrgIdFromRid(siblingId, null);
				zohoOneZSOIDFromRid = clientDetails.containsKey("clientZSOID") ? (String) clientDetails.get("clientZSOID") : null;
			}
			else if(resourceId != null) {
				clientDetails = CommonLibraryUtil.getLibraryClientOrgIdFromRid(resourceId, null);
				zohoOneZSOIDFromRid = clientDetails.containsKey("clientZSOID") ? (String) clientDetails.get("clientZSOID") : null;
			}
			logger.log(Level.INFO, "@@@@@  zohoOneZSOIDFromRid {0} for resourceid {1} @@@@@@@",new String[] {zohoOneZSOIDFromRid,siblingId});
			if(zohoOneZSOIDFromRid!=null) {
				LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
				Object librarySIDValue = libraryReadFactory.getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID(zohoOneZSOIDFromRid);
				String librarySID = librarySIDValue != null ? String.valueOf(librarySIDValue) : null;
				if(librarySID == null || librarySID.equals(dbSpaceId)) {
					if(resourceId != null) {
						ShowResourceInfo resourceInfo = ShowResourceInfoUtil.getResourceInfo(resourceId);
						folderId = resourceInfo.getParentId();
					}
					else if(siblingId != null) {
						 // With only a sibling id, the folder is the current user's my-folder
						 // resolved against that sibling in file system 7.
						 folderId = FSFactory.getInstance().getFileSystem(7).getMyFolderId(currentUserInfo.getCreatorId(),siblingId);
					}
					destOwnerInfo = DocumentUtil.getModifiedUserInfo(currentUserInfo, 7,  folderId, siblingId);
				}
				else {
					throw new LibraryAuthException(1, "Trying to consume library resource into unauthorized resource "+siblingId);
				}
			}
			else {
				throw new LibraryAuthException(1, "Trying to consume library resource into unauthorized resource "+siblingId);
			}
		}
		Map respMap = new HashMap();
		respMap.put("folderId",folderId);
		respMap.put("destOwnerInfo", destOwnerInfo);
		return respMap;
	}
	
	/**
	 * Never throws: any failure, including a missing display_plan_type on which the org.json get
	 * throws, is logged and gives an empty map. Unlike getTeamIntegrationDetails, display_status
	 * is not checked. A qualifying team gets the team UID as clientZSOID, its bundle_id, and the
	 * WORKDRIVE client name as serviceType.
	 */
	public static HashMap getLibraryClientOrgIdFromTeamId(String teamUID) {
		HashMap<String, String> zohoOneDetails = new HashMap<>();
		try {
			JSONObject teamLicenseDetails = TeamDriveUtil.getTeamLicenseDetails(teamUID);
			if(teamLicenseDetails != null && teamLicenseDetails.length()>0) {
				String serviceType = teamLicenseDetails.has("display_service_type")?teamLicenseDetails.get("display_service_type").toString() : null;
				if(serviceType != null && (serviceType.equals(LibraryClient.ZOHOONE.getClientName()) || serviceType.equals(LibraryClient.REMOTELY.getClientName()) || serviceType.equals("TEAMDRIVE") || serviceType.contains("WORKPLACE"))){
					String displayPlanType = (String) teamLicenseDetails.get("display_plan_type");
					if(displayPlanType!=null && (!displayPlanType.contains("ESSENTIALS") && !displayPlanType.contains("Personal"))){
						String clientIdentifier = teamUID;
						zohoOneDetails.put("clientZSOID", clientIdentifier);
						String bundle_id =String.valueOf(teamLicenseDetails.get("bundle_id"));
						zohoOneDetails.put("bundle_id", bundle_id);
						zohoOneDetails.put("serviceType", LibraryClient.WORKDRIVE.getClientName());
					}
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Exception caught while getting License Details from WD for teamId :{0} :: {1}",new String[] {teamUID,IOUtil.getExceptionAsString(e)});
		}
		return zohoOneDetails;
		
	}

	/**
	 * Maps a sort code to a column name, and any unknown code falls back to LAST_MODIFIED_TIME.
	 * Example: code 3 with the FONT type gives FONT_DOCUMENT_NAME, while code 3 with a null or
	 * other type gives ENCRYPTED_DOCUMENT_NAME.
	 */
	public static String getSortByStr(int sortBy, Integer libraryItemType){
		String sortByStr = new String();
		switch (sortBy){
		
			case 1 : sortByStr = "LAST_MODIFIED_TIME";
					break;
					
			case 2 : sortByStr = "CREATED_DATE";
					break;
			
			// The null check comes first because comparing the Integer to an int unboxes it, and
			// unboxing null throws NullPointerException.
			case 3 :if(libraryItemType!=null && libraryItemType==LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType()){
						sortByStr = "SLIDE_DOCUMENT_NAME";
					}
					else if(libraryItemType!=null && libraryItemType==LibraryItemType.FONT.getLibraryItemType()){
						sortByStr = "FONT_DOCUMENT_NAME";
					}
					else{
						sortByStr = "ENCRYPTED_DOCUMENT_NAME";
						}
					break;
	
			case 4 : sortByStr = "MOST_FREQUENTLY_USED";
					break;
					
			case 5 : sortByStr = "REQUESTED_TIME";
					break;
					
			default : sortByStr = "LAST_MODIFIED_TIME";
					break;
		}
		
		return sortByStr;
	}
	
	/**
	 * Gives the table that owns the column chosen by getSortByStr for the same codes. Example:
	 * code 3 with THEME gives "Documents", matching ENCRYPTED_DOCUMENT_NAME. Unlike getSortByStr
	 * there is no default: an unknown code, or an item type other than slide, template, theme or
	 * font for codes 1 to 3, returns null.
	 */
	public static String getTableNameForSortColumn(int sortBy, int libraryItemType){
		String tableName = null;
		
		switch(sortBy){
			case 1 :
			case 2 :
			case 3 : 	if(libraryItemType==LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType()){
							tableName = "SlideDocuments";
						}				
						else if(libraryItemType==LibraryItemType.TEMPLATE.getLibraryItemType() || libraryItemType==LibraryItemType.THEME.getLibraryItemType()){
							tableName = "Documents";	
						}
						else if(libraryItemType==LibraryItemType.FONT.getLibraryItemType()){
							tableName = "FontDocuments";
						}
					break;
			
			case 4 : tableName = "LibraryItems";
					break;
			
			case 5 : tableName = "LibraryItemStatus";
					break;
		}
			
		return tableName;
	}
	
	/**
	 * Builds the member mail from request attributes LIBRARY_INFO, LIBRARY_NAME, CURRENT_USER and
	 * "a_t", which must already be set, plus the "zuid" parameter. Any action type other than 75,
	 * 76 or 78 returns null.
	 */
	public static LibraryMemberMail formlibraryMemberMailVO(HttpServletRequest request) throws Exception{

		// The cast unboxes the attribute, so a missing "a_t" throws NullPointerException.
		int actionType = (int) request.getAttribute("a_t");

		int libraryMemberMailConst = 0;

		// Long.valueOf throws NumberFormatException if the zuid parameter is missing or not
		// numeric.
		Long recipientZuid = Long.valueOf(request.getParameter("zuid")); 

		LibraryInfo libraryInfo = ((LibraryInfo) request.getAttribute("LIBRARY_INFO"));
		int libraryType = (int) libraryInfo.get("LIBRARY_TYPE");
		Long libraryId = (Long) libraryInfo.get("LIBRARY_ID");
		String libraryName = (String) request.getAttribute("LIBRARY_NAME");

		// The role parameter is optional; without it the current role stays 0, except in the
		// remove case, which reads it from an attribute.
		int currentLibraryRole = 0;
		String currentRole = request.getParameter("role");
		if( currentRole != null ) {
			currentLibraryRole = LibraryMemberRole.memberRoleForName(currentRole);
		}


		ZSUserInfo currentUser = (ZSUserInfo) request.getAttribute("CURRENT_USER");
		Long adminZuid = Long.valueOf(currentUser.getUserId());

		LibraryMemberMail libraryMemberMail = null;

		switch(actionType){

		case 75: // add library member
			libraryMemberMailConst = LibraryMemberMailingEnum.ADD_LIBRARY_MEMBER.getLibraryMemberMailingInt();
			libraryMemberMail = new LibraryMemberMail(libraryMemberMailConst,recipientZuid);
			libraryMemberMail.setLibraryName(libraryName);
			libraryMemberMail.setLibraryId(libraryId);
			libraryMemberMail.setLibraryType(libraryType);
			libraryMemberMail.setAdminZuid(adminZuid);
			libraryMemberMail.setCurrentRole(currentLibraryRole);
			break;

		case 76: // update library member
			String prevRole = (String) request.getAttribute("PREV_LIBRARY_ROLE");
			int prevLibraryRole = LibraryMemberRole.memberRoleForName(prevRole);
			libraryMemberMailConst = LibraryMemberMailingEnum.UPDATE_LIBRARY_MEMBER_ROLE.getLibraryMemberMailingInt();
			libraryMemberMail = new LibraryMemberMail(libraryMemberMailConst,recipientZuid);
			libraryMemberMail.setLibraryName(libraryName);
			libraryMemberMail.setLibraryId(libraryId);
			libraryMemberMail.setLibraryType(libraryType);
			libraryMemberMail.setAdminZuid(adminZuid);
			libraryMemberMail.setPrevRole(prevLibraryRole);
			libraryMemberMail.setCurrentRole(currentLibraryRole);
			break;

		case 78: // remove library member
			// For removal the role comes from the CURRENT_LIBRARY_ROLE request attribute instead
			// of the "role" parameter.
			currentRole = (String) request.getAttribute("CURRENT_LIBRARY_ROLE");
			currentLibraryRole = LibraryMemberRole.memberRoleForName(currentRole);
			libraryMemberMailConst = LibraryMemberMailingEnum.REMOVE_LIBRARY_MEMBER.getLibraryMemberMailingInt();
			libraryMemberMail = new LibraryMemberMail(libraryMemberMailConst,recipientZuid);
			libraryMemberMail.setLibraryName(libraryName);
			libraryMemberMail.setLibraryId(libraryId);
			libraryMemberMail.setLibraryType(libraryType);
			libraryMemberMail.setAdminZuid(adminZuid);
			libraryMemberMail.setCurrentRole(currentLibraryRole);
			break;	

		}

		return libraryMemberMail;

	}


	/**
	 * Sends the mail to the item's requestor. The mail type is chosen from the new status:
	 * approved and rejected have their own types, and any other status leaves 0. The item name
	 * column is chosen by item type, and types outside slide, theme, template and font leave the
	 * name null.
	 */
	public static LibraryItemMail formlibraryItemMailVO(HttpServletRequest request, int tobeUpdatedStatus){

		int libraryItemMailConst = 0;

		if(tobeUpdatedStatus == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()) {
			libraryItemMailConst = LibraryItemMailingEnum.LIBRARY_ITEM_APPROVED.getMailType();
		}

		else if(tobeUpdatedStatus == LibraryItemStatus.REJECTED.getLibraryItemStatusInt()) {
			libraryItemMailConst = LibraryItemMailingEnum.LIBRARY_ITEM_REJECTED.getMailType();
		}

		LibraryInfo libraryInfo = ((LibraryInfo) request.getAttribute("LIBRARY_INFO"));
		int libraryType = (int) libraryInfo.get("LIBRARY_TYPE");
		Long libraryId = (Long) libraryInfo.get("LIBRARY_ID");
		String libraryName = (String) request.getAttribute("LIBRARY_NAME");

		LibraryItemStatusInfo libraryItemStatusInfo = (LibraryItemStatusInfo) request.getAttribute("LIBRARY_ITEM_STATUS_INFO");

		// REQUESTOR is stored as a string and converted with Long.valueOf, so it must be numeric.
		String requestor = (String) libraryItemStatusInfo.get("REQUESTOR");

		LibraryItemMail libraryItemMail = new LibraryItemMail(libraryItemMailConst, Long.valueOf(requestor));

		libraryItemMail.setLibraryType(libraryType);
		libraryItemMail.setLibraryName(libraryName);
		libraryItemMail.setLibraryId(libraryId);

		int libraryItemType = (int) libraryItemStatusInfo.get("LIBRARY_ITEM_TYPE");
		libraryItemMail.setLibraryItemType(libraryItemType);

		libraryItemMail.setLibraryItemStatus(tobeUpdatedStatus); 

		HashMap docInfo = (HashMap) request.getAttribute("docInfo");
		String docName = null;

		if(libraryItemType == LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType()){
			docName = (String) docInfo.get("SLIDE_DOCUMENT_NAME");			
		}

		else if((libraryItemType == LibraryItemType.THEME.getLibraryItemType())
				||
				libraryItemType == LibraryItemType.TEMPLATE.getLibraryItemType()){
			docName = (String) docInfo.get("ENCRYPTED_DOCUMENT_NAME");
		}

		else if(libraryItemType == LibraryItemType.FONT.getLibraryItemType()){
			docName = (String) docInfo.get("FONT_DOCUMENT_NAME");			
		}

		libraryItemMail.setLibraryItemName(docName);

		String libraryItemResourceId = request.getParameter("rid");
		libraryItemMail.setLibraryItemResourceId(libraryItemResourceId);

		ZSUserInfo currentUser = (ZSUserInfo) request.getAttribute("CURRENT_USER");
		Long adminUserId = Long.valueOf(currentUser.getUserId());
		libraryItemMail.setAdminZuid(adminUserId);

		return libraryItemMail;
	}


	/**
	 * Returns the "show.library.mylibrary" text from the "library" module properties, using the
	 * locale derived from the user's primary email. The user is loaded through user class 14.
	 */
	public static String getMyLibraryDisplayName(String zuid) throws Exception {
		UserInfo user = AuthSettings.getUserClass(14).getUserInfo(zuid);
		Locale msgLocale = LocaleUtil.getUserLocale(user.getPrimaryEmail());
		ConcurrentHashMap<String, ConcurrentHashMap<String, String>> libserverKeys = I18NUtil.getModuleProperties(msgLocale, "library", false);
		return I18NUtil.getString(libserverKeys, "show.library.mylibrary");
	}

	/**
	 * Returns true only when "hasLibrary" is true and a "my_library" entry exists. A null map or a
	 * missing flag gives false.
	 */
	public static boolean hasPersonalLibrary(Map currentWorkSpace){
		if((currentWorkSpace!=null)&&(currentWorkSpace.containsKey("hasLibrary"))) {
			boolean hasLib = (boolean) currentWorkSpace.get("hasLibrary");
			if(hasLib && currentWorkSpace.containsKey("my_library"))
				return true;
		}
		return false;
	}
	
	/**
	 * Writes an audit row to AdminConsoleActions in the public user's resource space, with the
	 * time, the current user's creator id, the action type and the action info as JSON. Errors are
	 * logged as warnings and swallowed, so the caller's action never fails because of the audit.
	 */
	public static void populateShowAdminConsoleActions(int actionType, Map<String,Object> actionInfo) {
		try {
			Row rw = new Row("AdminConsoleActions");
			long modTime = System.currentTimeMillis();
			rw.set("TIME", modTime);
			String currUserId = AuthSettings.getUserClass().getCurrentUserInfo().getCreatorId();
			rw.set("ZUID",currUserId);
			rw.set("ACTION_TYPE",actionType);
			rw.set("ACTION_INFO", JSONUtil.toJSONString(actionInfo));
			Persistence persistence = GraphicsPersistence.getInstance().getPersistence(AuthSettings.getUserClass().getPublicUserInfo().getResourceSpace());
			DataObject dataObj = persistence.constructDataObject();
			dataObj.addRow(rw);
			persistence.add(dataObj);
		}
		catch(Exception e) {
				logger.log(Level.WARNING, "Error with updating the Show Admin Console Actions Audit is {0}" , new String[] {IOUtil.getExceptionAsString(e)});
		}
	}

	/**
	 * Processes only the first page of items, starting at index 0 with a limit of 10, so callers
	 * needing everything removed must call again. Each item is deleted as its approver if
	 * approved, otherwise as its requestor. A failing item is logged and skipped. Example: 10
	 * fetched with 2 failures gives DELETED_COUNT 8.
	 */
	public static JSONObject deleteLibraryItems(UserInfo userInfo, String dbSpace, Long libraryId) throws Exception {
		LibraryFactory libraryFactory = LibraryFactory.getInstance();
		LibraryItemsAPI libraryItemsAPI = libraryFactory.getLibraryItemAPI(dbSpace);
		LibraryItemStatusAPI libraryItemStatusAPI = LibraryReadFactory.getInstance().getLibraryItemStatusAPI(dbSpace);
		int startIndex = 0;
		int limit = 10;
		Collection<LibraryItemsInfo> libraryItemsInfos = libraryItemsAPI.getLibraryItems(dbSpace, libraryId, startIndex, limit);
		int count = 0;
		for (LibraryItemsInfo libraryItemInfo : libraryItemsInfos) {
			try {
				logger.log(Level.INFO, " space ID : {0}, libraryId : {1}, Deleting library data : {2}", new String[]{dbSpace, String.valueOf(libraryId), String.valueOf(libraryItemInfo)});
				LibraryItemStatusInfo libraryItemStatusInfo = libraryItemStatusAPI.getLibraryItemStatusInfo(dbSpace, String.valueOf(libraryItemInfo.get("RESOURCE_ID")));
				int status = (int) libraryItemStatusInfo.get("STATUS");
				String user;
				if (status == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()) {
					user = (String) libraryItemStatusInfo.get("APPROVER");
				} else {
					user = (String) libraryItemStatusInfo.get("REQUESTOR");
				}
				UserInfo libraryUserInfo = AuthSettings.getUserClass(14).getUserInfo(user);
				libraryFactory.getLibraryItemAPI(dbSpace).deleteLibraryItem(libraryUserInfo, libraryItemInfo, libraryItemStatusInfo, libraryId, dbSpace);
				count++;
			} catch (Exception e) {
				logger.log(Level.SEVERE, " Exception while deleting library Item : {0}, {1}", new String[]{String.valueOf(libraryItemInfo), IOUtil.getExceptionAsString(e)});
			}
		}
		JSONObject deletedInfo = new JSONObject();
		deletedInfo.put("DELETED_COUNT", count);
		logger.log(Level.INFO, " deleted Info : {0}", new String[]{String.valueOf(deletedInfo)});
		return deletedInfo;
	}

	/**
	 * Never throws. It maps the given id to a client id, then to a show library space.
	 * "isLibraryPresent" is true only when both steps succeed, and then clientZsoid and
	 * showLibraryZsoid are included.
	 */
	public static JSONObject getLibraryInfo(String wdZsoid) {
		JSONObject libraryInfo = new JSONObject();
		boolean isLibraryPresent = false;
		try {
			String clientZsoid = TeamDriveUtil.getClientZsoid(wdZsoid);
			Object showLibraryZsoidValue = clientZsoid != null? LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID(clientZsoid) : null;
			String showLibraryZsoid = showLibraryZsoidValue != null ? String.valueOf(showLibraryZsoidValue) : null;
			if(showLibraryZsoid != null) {
				isLibraryPresent = true;
				libraryInfo.put("showLibraryZsoid", showLibraryZsoid);
				libraryInfo.put("clientZsoid", clientZsoid);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while getting library Info : {0}", new String[]{IOUtil.getExceptionAsString(e)});
		}
		libraryInfo.put("isLibraryPresent", isLibraryPresent);
		return libraryInfo;
	}

	/**
	 * Checks for a mapping row in the id's own resource space. Any lookup error is logged and
	 * reported as false.
	 */
	public static boolean isLibraryServiceId(Long zsoid) {
		boolean isLibraryPresent = false;
		try {
			UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(zsoid);
			isLibraryPresent = LibraryReadFactory.getInstance().getShowLibraryMappingAPI(userInfo.getResourceSpace()).getShowLibraryClientMappingInfo(zsoid) != null;
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while getting user Info : {0}", new String[]{IOUtil.getExceptionAsString(e)});
		}
		return isLibraryPresent;
	}

	/**
	 * Does not delete anything itself. It packs the client id, library space and library id into
	 * JSON and hands them to the async listeners on the pool named by
	 * Scheduler_Data_Cleanup_ThPool, with event type 36 and the task name "DataCleanUp".
	 */
	private static void scheduleDataCleanUp(String clientZsoid, String showLibraryZsoid, Long libraryId) throws Exception {
		JSONObject data = new JSONObject();
		UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(showLibraryZsoid);
		data.put("CLIENT_ZSOID", clientZsoid);
		data.put("SHOW_LIBRARY_ZSOID", showLibraryZsoid);
		data.put("LIBRARY_ID", libraryId);
		logger.log(Level.INFO, " LIBRARY DATA CLEANUP : {0}, client Zsoid : {1}, userInfo : {2}, libraryId : {3}, Start time : {4}", new String[]{showLibraryZsoid, clientZsoid, String.valueOf(userInfo), String.valueOf(libraryId), String.valueOf(System.currentTimeMillis())});
		String asyncTaskPoolname = ConfigurationUtil.getProperty("Scheduler_Data_Cleanup_ThPool");
		EventHandlerLookup.getEventHandler(userInfo.getResourceSpace()).notifyAsyncListeners(asyncTaskPoolname, 36, userInfo.getResourceSpace(), null, data.toString(), Long.valueOf(10000L), "DataCleanUp");
	}

	/**
	 * Cleanup runs asynchronously through scheduleDataCleanUp, and only when getLibraryInfo finds
	 * a library. clientZsoid is always present in that case because getLibraryInfo stores it
	 * together with showLibraryZsoid.
	 */
	public static void checkAndDeleteLibrary(String zid) throws Exception {
		JSONObject libraryInfo = LibraryUtil.getLibraryInfo(zid);
		if (libraryInfo.optBoolean("isLibraryPresent")) {
			LibraryAPI libraryAPI = LibraryFactory.getInstance().getLibraryAPI(zid);
			String clientZsoid = libraryInfo.optString("clientZsoid");
			String showLibraryZsoid = libraryInfo.getString("showLibraryZsoid");
			LibraryInfo libraries = libraryAPI.getAllLibrariesOfTeam(showLibraryZsoid, clientZsoid);
			Long libraryId = (Long) libraries.get("LIBRARY_ID");
			scheduleDataCleanUp(clientZsoid, showLibraryZsoid, libraryId);
		} else {
			logger.log(Level.INFO, " Library not present for zid : {0}", new String[]{zid});
		}
	}
	
	/**
	 * Resolves the library space from the rid, then its client id, then scans the user's teams for
	 * the one whose teamUID matches. It returns that team's zsoid, and the last match wins if
	 * several match. No match, a null rid or any lookup error gives null.
	 */
	public static String getTeamIdForLibResource(String zuid, String rid) {
		String teamId = null;
		String libraryZsoid = getLibrarySpaceIdFromRid(rid);
		try {
			ShowLibraryClientMappingInfo showLibraryClientMappingInfo = LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryClientMappingInfo(Long.valueOf(libraryZsoid));
			String clientZsoid = (String) showLibraryClientMappingInfo.get("CLIENT_ZSOID");
			List<JSONObject> userTeamsInfo = FSFactory.getInstance().getFileSystem(7).getUserTeams(zuid, 1);
			if(userTeamsInfo != null) {
				for (JSONObject userTeamInfo : userTeamsInfo) {
					String team = (String) userTeamInfo.get("teamUID");
					if (team.equals(clientZsoid)) {
						teamId = String.valueOf(userTeamInfo.get("zsoid"));
					}
				}
			}
			logger.log(Level.INFO, "Successfully fetched WD Team ID = {0}, corresponding to library item RID = {1}", new String[]{teamId, rid});
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while getting WD teamId corresponding to give library rid {0} : {1}", new String[]{rid, IOUtil.getExceptionAsString(ex)});
		}
		return teamId;
	}
	
	/**
	 * Returns false when the current workspace has no qualifying integration; otherwise returns
	 * the is_current_user_admin flag from getWDLicenseDetailsForCurrentUser.
	 */
	public static boolean isCurrUserWdSuperAdmin() throws Exception{
		boolean isCurrentUserWdSuperAdmin = false;
		Map wdLicenseDetails = getWDLicenseDetailsForCurrentUser();
		if (wdLicenseDetails!=null && wdLicenseDetails.size()!=0) {
			isCurrentUserWdSuperAdmin = (boolean)wdLicenseDetails.get("is_current_user_admin");
		}
		return isCurrentUserWdSuperAdmin;
	}

	/**
	 * Returns a JSON string in one of two shapes. A library with no members gives the object
	 * {"STATUS":"ERROR","MESSAGE":"NO_USERS"}. Otherwise it gives an array with one object per
	 * member, each marked SUCCESS, holding the id, the role name and the display name with escape
	 * sequences removed.
	 */
	public static String getAllLibraryMembers(String dbSpaceId, Long libraryId) throws Exception {
		String respStr = "ERROR";
		List<Map> respArray = new ArrayList<Map>();
		Map userObject;
		Collection<LibraryUsersInfo> libraryUsersInfo = LibraryFactory.getInstance().getLibraryUsersAPI(dbSpaceId).getAllMembersInLibrary(dbSpaceId, libraryId);
		if (libraryUsersInfo.size() == 0) {
			userObject = new HashMap();
			userObject.put("STATUS", "ERROR");
			userObject.put("MESSAGE","NO_USERS");
			respStr = JSONUtil.toJSONString(userObject);
			return respStr;
		}
		for(LibraryUsersInfo libraryUserInfo : libraryUsersInfo)
		{
			String zuid = String.valueOf(libraryUserInfo.get("USER_ID"));
			userObject = new HashMap();
			userObject.put("STATUS", "SUCCESS");
			userObject.put("USER_ID", zuid);
			userObject.put("ROLE", LibraryMemberRole.memberRoleNameForRoleType((int)libraryUserInfo.get("ROLE")));
			String displayName = AuthSettings.getUserInfoAPI().getZSUserInfo(zuid).getDisplayName();
			userObject.put("DISPLAY_NAME", EncodingUtil.removeEscapeSequences(displayName));	
			respArray.add(userObject);
		}
		respStr = new JSONArray(respArray).toString();
		return respStr;
	}

	/**
	 * Expects the "docInfo" attribute to be a SlideDocumentsInfo for slide rids or a DocumentsInfo
	 * for template rids, or the cast fails. Theme, font and other types return null.
	 */
	public static Long getLibraryResourceDocumentId(HttpServletRequest request, String rid) {
		HashMap docInfo = (HashMap) request.getAttribute("docInfo");
		int libraryItemType = LibraryUtil.getLibraryItemTypeFromRid(rid);
		Long docId = null;
		if(libraryItemType == LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType()){
			SlideDocumentsInfo slideDocumentsInfo = (SlideDocumentsInfo)docInfo;
			docId = (Long) slideDocumentsInfo.get("SLIDE_DOCUMENT_ID");
		}

		else if((libraryItemType == LibraryItemType.TEMPLATE.getLibraryItemType())){
			DocumentsInfo documentInfo = (DocumentsInfo)docInfo;
			docId = (Long) documentInfo.get("DOCUMENT_ID");
		}
		return docId;
	}

	/**
	 * Reads the same "librarySID" key that populateLibraryDetailsForTeam writes, and returns null
	 * when the current workspace lacks it.
	 */
	public static String getCurrentUserLibrarySpace(UserInfo currentUserInfo) throws Exception{
		ListingAPI listingAPI = ShowListingAPI.getInstance().getListingAPI(currentUserInfo.getCreatorId());
		Map currentWorkspace = listingAPI.getCurrentWorkspace(currentUserInfo.getCreatorId());
		String resourceSpace = currentWorkspace.containsKey("librarySID") ? (String) currentWorkspace.get("librarySID") : null;
		logger.log(Level.INFO, "CurrentUser resourceSpace:{0} creatorId:{1} in getCurrentUserLibrarySpace", new String[]{resourceSpace, String.valueOf(currentUserInfo.getCreatorId())});
		return resourceSpace;
	}

	/**
	 * Produces the id layout the rid parsers above split on colons. Example: owner "42", type 3
	 * and timestamp 1000 give "SHOWLIB:42:3:1000" before encoding. That text is URL-safe Base64
	 * encoded without padding, using the platform default charset, so anyone can decode it.
	 */
	public static String populateEncryptedResourceId(String owner, int libraryItemType, Long timeStamp) {
		String resourceId = new StringBuilder("SHOWLIB").append(":").append(owner).append(":").append(libraryItemType).append(":").append(timeStamp).toString();
		String encryptedRsrcId = Base64.getUrlEncoder().withoutPadding().encodeToString(resourceId.getBytes());
		return encryptedRsrcId;
	}

	/**
	 * Both conditions are required: the ENABLE_SLIDE_LIBRARY_SYNC flag, and either a corporate
	 * user or a test setup. When the flag is off, the user is never checked.
	 */
	public static boolean isSlideLibrarySyncEnabled(UserInfo userInfo) {
		boolean enableSync = Configuration.getBoolean("ENABLE_SLIDE_LIBRARY_SYNC");
		return enableSync && (userInfo.isCorpUser() || ServerConfiguration.isTestSetup);
	}
	
}
