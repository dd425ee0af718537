/*
 * Implements the FileSystemAPI contract for presentations whose storage sits in Slack. Almost
 * every operation is a stub that returns a fixed default: null, false, true, 0, -1 or an empty
 * collection. Only a few methods do real work. Resource ids are built locally from the static
 * prefix, the owner id and the current time. getResourceInfo later gets the owner back by decoding
 * such an id, so the ids it reads must come from the addResource overloads that build them. The
 * other working methods map import status to conversion status, send renames to Slack with a
 * team's bot token, read collaboration ids from the CollaborationDetails table, look up guest
 * display names and report a fixed license type.
 */
package com.zoho.show.server.fs.slack;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.WPHTTPClient;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.team.TeamCommonAPI;
import com.zoho.show.slack.api.SlackCommonAPI;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Backs the file-system calls for Slack-hosted presentations. Nothing is persisted here: the only
 * writes are new ids made in memory and a rename sent to Slack.
 */
public class SlackFSApiImpl implements FileSystemAPI {
	/**
	 * This prefix becomes the first colon-separated segment of every generated id. getOwnerId
	 * reads the second segment, so a prefix containing ':' would shift the owner to index 2 and
	 * make getOwnerId return part of the prefix instead.
	 */
	public static String uniqueId = "SLACK";

	private static Logger logger = Logger.getLogger(WPHTTPClient.class.getName());

	/**
	 * This overload returns null rather than an id, unlike the rsrcType overload below, so callers
	 * get nothing they can pass to getResourceInfo.
	 */
	@Override
	public String addResource(String zid, String docName) throws Exception {

		return null;
	}

	@Override
	public String addPresentationTemplate(String zid, String docName, byte[] content) throws Exception {
		return null;
	}

	/**
	 * Returns null without storing the bytes or recording creator or type.
	 */
	@Override
	public String addResource(String zid, String creator, String docName, String extn, byte[] content, int rsrcType)
			throws Exception {
		return null;
	}

	@Override
	public String addResource(UserInfo ownerInfo, String docName, String extn, byte[] content) throws Exception {
		return null;
	}

	/**
	 * The stream is neither read nor closed here, so draining and closing it stays with the
	 * caller.
	 */
	@Override
	public String addResource(UserInfo ownerInfo, String docName, String extn, InputStream is, long size) throws Exception {
		return null;
	}

	/**
	 * docName and rsrcType are ignored; the id depends only on zid and the clock. For zid "123" at
	 * millisecond 5000 the plain id is "SLACK:123:5000". Two calls for the same zid in the same
	 * millisecond return identical ids.
	 */
	@Override
	public String addResource(String zid, String docName, int rsrcType) throws Exception {

		// resource id is "SLACK:<zid>:<timestamp>", URL-safe Base64 encoded
		String rsrcId = new StringBuilder(uniqueId).append(":").append(zid).append(":").append(System.currentTimeMillis()).toString();
		// getBytes uses the platform default charset, and withoutPadding drops trailing '='
		// characters. The 14 bytes of "SLACK:123:5000" become 19 characters here instead of 20.
		String encryptedRsrcId = Base64.getUrlEncoder().withoutPadding().encodeToString(rsrcId.getBytes());

		return encryptedRsrcId;
	}

	/**
	 * Returns null and starts no import, whatever isImportNeeded says.
	 */
	@Override
	public String addResourceAndImport(UserInfo ownerInfo, String docName, String extn, InputStream is, long size, boolean isImportNeeded) throws Exception {
		return null;
	}

	@Override
	public String addChartWorkBook(UserInfo ownerInfo, Long docId, String rsrcId, String fileName, String fileFormat, InputStream is) throws Exception {
		return null;
	}
	
	@Override
	public String addChartWorkBook(UserInfo ownerInfo, String rsrcId, String fileName, String fileFormat) throws Exception {
		return null;
	}

	/**
	 * Reports success without reading the stream, so callers that check the flag see true even
	 * though no content was stored.
	 */
	@Override
	public boolean updateContent(String owner, String rsrcId, String modifiedby, String fileformat, InputStream is,
			boolean isLarge) throws Exception {
		return true;
	}

	@Override
	public InputStream getChartSheetAsStream(UserInfo ownerInfo, Long docId, String rsrcId) throws Exception {
		return null;
	}

	/**
	 * Always false: resources here are never activated through this layer.
	 */
	@Override
	public boolean activateResource(String owner, String rsrcId) throws Exception {

		return false;
	}

	/**
	 * Builds the info mostly from fixed values: type 12002, status 1, an empty data map and an
	 * empty parent id. The rest comes from the decoded owner and the document store. An id that
	 * does not decode into at least two colon-separated parts throws from getOwnerId before any
	 * lookup.
	 */
	@Override
	public ShowResourceInfo getResourceInfo(String rsrcId) throws Exception {
		ShowResourceInfo showResourceInfo = new ShowResourceInfo();
		showResourceInfo.setResourceId(rsrcId);
		showResourceInfo.setResourceType(12002);
		showResourceInfo.setStatus(1);
		showResourceInfo.setData(new HashMap<>());
		showResourceInfo.setParentId("");

		// For an id that encodes "SLACK:123:5000", zsoid is "123". That value fills both owner and
		// space and drives both lookups below.
		String zsoid = getOwnerId(rsrcId);
		showResourceInfo.setOwner(zsoid);
		showResourceInfo.setSpaceId(zsoid);

		// ownerInfo is used on the next line without a null check, so the user lookup must find
		// the decoded owner.
		UserInfo ownerInfo = AuthSettings.getUserClass(12).getUserInfo(zsoid);
		DocumentsInfo docInfo = ShowCommonAPI.getInstance().getDocumentAPI(zsoid).getDocumentInfo(ownerInfo.getResourceSpace(), rsrcId, null);
		// When no document row matches, creator and name stay unset and the partly filled info is
		// still returned.
		if (docInfo != null) {
			String creator = (String) docInfo.get("ZS_CREATOR");
			showResourceInfo.setCreator(creator);
			// The stored name is copied as it is, taken from the ENCRYPTED_DOCUMENT_NAME column.
			showResourceInfo.setName((String) docInfo.get("ENCRYPTED_DOCUMENT_NAME"));
		}
		return showResourceInfo;
	}

	/**
	 * This owner-plus-id overload returns null; only the single-argument form fills in data.
	 */
	@Override
	public ShowResourceInfo getResourceInfo(String owner, String rsrcId) {
		return null;
	}

	@Override
	public ShowResourceInfo getResourceDetail(String rsrcId) throws Exception {
		return null;
	}

	@Override
	public List<ShowResourceInfo> getResourceInfo(String owner, List<String> rsrcIds) throws Exception {
		return null;
	}

	@Override
	public String getLibraryInfo(String owner, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean isZohoLibraryDocument(String ownerId, String rsrcId) throws Exception {
		return false;
	}

	@Override
	public String getTopVersionId(String zid, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public String getTopVersionId(String zid, String rsrcId, Boolean isMinor) throws Exception {
		return null;
	}

	@Override
	public String getVersionIDForEditor(String zid, String rsrcId, String version) throws Exception {
		return null;
	}

	/**
	 * Both listing overloads return null rather than an empty listing string.
	 */
	@Override
	public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status,
			String sortColumnName, boolean ascending, int from, int count, int userProduct) {
		return null;
	}

	@Override
	public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status,
			String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception {
		return null;
	}

	@Override
	public String getAllOwnedResources(String zuid, List<Integer> resourceTypes, String sortColumnName,
			boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception {
		return null;
	}

	@Override
	public String getAllSharedResources(String zuid, List<Integer> resourceTypes, String sortColumnName,
			boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception {
		return null;
	}

	@Override
	public String getSharedResources(String zid) throws Exception {
		return null;
	}

	/**
	 * Returns null and leaves the fileInfo map untouched.
	 */
	@Override
	public InputStream getResourceContent(String owner, String rsrcId, String versionStr, String format,
			Map fileInfo) throws Exception {
		return null;
	}

	/**
	 * Gets the import status for the resource and turns it into a conversion status code. Both the
	 * import API and the user info are keyed by the same zid.
	 */
	@Override
	public int getConversionStatus(String zid, String rsrcId) throws Exception {
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(zid);
		UserInfo ownerInfo = AuthSettings.getUserClass(12).getUserInfo(zid);

		int status = importAPI.getStatus(ownerInfo, rsrcId);

		// map the import status to a conversion status
		if (status != -1) {
			// Worked mapping: import status 2 becomes 10, status 3 becomes 11, and any other value
			// except -1 (for example 0 or 4) becomes 13.
			switch (status) {
			case 2:
				status = 10;
				break;

			case 3:
				status = 11;
				break;

			default:
				status = 13;
				break;
			}
		} else {
			// An import status of -1 maps to 8 instead of reaching the switch.
			status = 8;
		}
		return status;
	}

	/**
	 * This overload reports false while the action overload below reports true; neither one
	 * records the status.
	 */
	@Override
	public boolean updateConversionStatus(String ownerId, String rsrcId, String version, String format,
			int status, String message) throws Exception {
		return false;
	}

	@Override
	public boolean updateConversionStatus(String ownerId, String rsrcId, String versionId, String format, String action,
			int status, String message) throws Exception {
		return true;
	}

	/**
	 * Returns false even though the four-argument renameResource overload does send renames to
	 * Slack.
	 */
	@Override
	public boolean isRenameAllowed(String owner, String rsrcId) throws Exception {
		return false;
	}

	/**
	 * The three-argument and six-argument rename overloads do nothing; only the overload taking
	 * modifiedBy reaches Slack.
	 */
	@Override
	public void renameResource(String owner, String rsrcId, String docName) throws Exception {

	}

	@Override
	public void renameResource(String owner, String rsrcId, String docName, String modifiedBy, String newExtn,
			int newResourceType) {

	}

	@Override
	public void updateDescription(String owner, String rsrcId, String desc) throws Exception {

	}

	@Override
	public String getDescription(String owner, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean publishExternally(String owner, String rsrcId, String additionalInfo) throws Exception {
		return false;
	}

	@Override
	public boolean publishWithinOrg(String owner, String rsrcId, String additinalInfo) throws Exception {
		return false;
	}

	@Override
	public boolean removeOrgPublish(String owner, String rsrcId) throws Exception {
		return false;
	}

	@Override
	public boolean removeExternalPublish(String owner, String rsrcId) throws Exception {
		return false;
	}

	@Override
	public boolean rePublishOrg(String ownerId, String rsrcId, String ownerOrgId, String additionalInfo) throws Exception {
		return false;
	}

	@Override
	public boolean rePublishExternal(String owner, String rsrcId, String additionalInfo) throws Exception {
		return false;
	}

	@Override
	public Map getResourceAdditionalInfo(String ownerId, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean updateAdditionalInfo(String owner, String rsrcId, String propertyName, String propertyValue)
			throws Exception {
		return false;
	}

	/**
	 * The version id is the current time in milliseconds as a string; a call at millisecond 5000
	 * returns "5000". Nothing is stored, and calls within the same millisecond return the same id.
	 */
	@Override
	public String makeVersion(String owner, String rsrcId, List<String> authors, Long modTime, boolean isMinor, String notes) throws Exception {
		return String.valueOf(System.currentTimeMillis());
	}

	@Override
	public void updateVersionNotes(String owner, String resourceId, String versionNum, String notes) {

	}

	/**
	 * The byte-array overload reports false, while the stream overload below reports true; neither
	 * stores anything.
	 */
	@Override
	public boolean storeVersion(String owner, String rsrcId, String rsrcVersionId, byte[] content,
			String format, int contentType) throws Exception {
		return false;
	}

	@Override
	public boolean storeVersion(String owner, String rsrcId, String rsrcVersionId, InputStream content,
			String format, int contentType) throws Exception {
		return true;
	}

	@Override
	public InputStream getVersionZipStream(String owner, String rsrcId, String rsrcVersionId) throws Exception {
		return null;
	}

	@Override
	public String getVersionsFromStorage(String owner, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public String getPublishedVersionId(String zfsId, String rsrcId, String orgSpace) throws Exception {
		return null;
	}

	/**
	 * This block of display flags (download, sharing, explainer, user picture, translate) is
	 * always false, and the logo is null.
	 */
	@Override
	public boolean getAllowDownload(String zfsId, String rsrcId) throws Exception {
		return false;
	}
	
	@Override
	public boolean getAllowSMShare(String zfsId, String rsrcId) throws Exception{
		return false;
	}

	@Override
	public boolean getShowExplainer(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {
		return false;
	}

	@Override
	public boolean getShowUserPic(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {
		return false;
	}

	@Override
	public String getShowLogo(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {

		return null;
	}
	
	@Override
	public boolean getAllowTranslate(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {
		return false;
	}

	/**
	 * The sharing, trash and delete checks that follow are always false, so callers treat every
	 * resource as private, active and present.
	 */
	@Override
	public boolean isResourceShared(String userId, String rsrcId) throws Exception {
		return false;
	}

	@Override
	public boolean isPublicShared(String rsrcId) throws Exception {

		return false;
	}
	
	@Override
	public boolean isSharedToOrg(String rsrcId) throws Exception{

		return false;
	}
	

	@Override
	public boolean isResourceTrashed(String rsrcId) throws Exception {
		return false;
	}

	@Override
	public boolean isResourceDeleted(String rsrcId) throws Exception {
		return false;
	}

	@Override
	public Set<Long> getSharedUsers(String zid, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public List<JSONObject> getSharedUserList(UserInfo ownerInfo, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public List<JSONObject> getAuthorizedSharedUserList(UserInfo ownerInfo, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public void deleteResource(String owner, String rsrcId) throws Exception {

	}

	@Override
	public void resourceSaved(String owner, String rsrcId, String modifiedBy) throws Exception {

	}

	@Override
	public void resourceCopied(String owner, String rsrcId, String fileName, String parentId, String modifiedBy)
			throws Exception {

	}

	@Override
	public void auditResourceOpenActivity(String owner, String zid, String rsrcId, String userAgent,
			String refererUrl, String remoteIpAddress) throws Exception {

	}

	@Override
	public void auditResourceOpenActivity(String rsrcId, String userAgent, String refererUrl, String remoteIpAddress) {

	}

	@Override
	public void auditResourceDownloadActivity(String rsrcId, String permformedBy, String userAgent, String refererUrl,
			String remoteIpAddress, boolean isPublic) {

	}

	@Override
	public void deleteVersion(String owner, String rsrcId, String versionId) throws Exception {

	}

	@Override
	public void addTags(String owner, String rsrcId) throws Exception {

	}

	/**
	 * Locking is not tracked: both lock and unlock always return false.
	 */
	@Override
	public boolean lockResource(String zid, String rsrcId) throws Exception {
		return false;
	}

	@Override
	public boolean unlockResource(String zid, String rsrcId) throws Exception {
		return false;
	}

	/**
	 * Builds a map from each guest id to its display name, looked up one guest at a time; ownerId
	 * is not used. An empty set yields an empty map, and a null set throws when the loop begins.
	 */
	@Override
	public Map<String, String> getGuestUserNames(String ownerId, Set<String> guestUsers) throws Exception {
		Map<String, String> usersMap = new HashMap<String, String>();

		for (String guestId : guestUsers) {
			String displayName = AuthSettings.getUserClass(12).getUserInfo(guestId).getDisplayName();
			usersMap.put(guestId, displayName);
		}
		return usersMap;
	}

	@Override
	public String getGuestUserDetails(String rsrcId, String guestId) throws Exception {
		return null;
	}

	@Override
	public void logPasswordDocAccess(String owner, String rsrcId, String zid) {

	}

	@Override
	public String getZohoDocsComponentsStaticVersion() throws Exception {
		return null;
	}

	@Override
	public boolean addThirdpartyInfo(String owner, String rsrcId, String storageId, String parentId)
			throws Exception {

		return false;
	}

	@Override
	public String getResourceIdOfThirdpartyId(String zid, String thirdpartyId) throws Exception {
		return null;
	}

	@Override
	public String getThirdpartyId(String zid, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean removeDocCache(String gdocId) throws Exception {

		return false;
	}

	@Override
	public InputStream getImageResourceContentAsStream(String zid, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean moveResources(String zid, List<String> rsrcIds, String folderId) throws Exception {
		return false;
	}

	@Override
	public String getPublishedResources(int start, int count) throws Exception {
		return null;
	}

	@Override
	public boolean isPublishedFromDocs(String zid, String rsrcId) throws Exception {
		return false;
	}


	@Override
	public void trashResource(String owner, List<String> rsrcIds, String trashedBy) {

	}

	@Override
	public void trashResource(String owner, List<String> rsrcIds) throws Exception {

	}

	@Override
	public void restoreResource(String owner, String rsrcId) throws Exception {

	}

	@Override
	public boolean emptyTrash(String zuid, String teamId) throws Exception {
		return false;
	}
	@Override
	public Map<String, Object> getLibraryImages(String userId, String resourceSpace, int productType, String sortBy, Boolean isAsc, Integer startIndex, Integer limit) {
		return null;
	}

	@Override
	public List<String> getUserWorkSpaces(String zuId) throws Exception {
		return null;
	}

	@Override
	public List<String> getLibraryIds(String orgOwner, String zuId) throws Exception {

		return null;
	}

	@Override
	public List<String> getSharedToMeFolderIdList(String zuId) throws Exception {
		return null;
	}

	@Override
	public Map<String, String> getResourceIdMap(List<String> docIds) throws Exception {
		return null;
	}

	/**
	 * Returns null, while the overload below returns -1; callers must handle each default
	 * separately.
	 */
	@Override
	public Integer getResourceCount(String owner, List<Integer> resourceTypes, Integer status, Integer scope) throws Exception {
		return null;
	}

	@Override
	public int getResourceCount(String userId, int productType, Long wdspaceId, String listingType)
			throws Exception {
		return -1;
	}

	/**
	 * Uses the same id scheme as the rsrcType-only overload; creator, docName, parentId and
	 * rsrcType are all ignored. Ids from either overload decode the same way in getOwnerId.
	 */
	@Override
	public String addResource(String zid, String creator, String docName, String parentId, int rsrcType)
			throws Exception {
		String rsrcId = new StringBuilder(uniqueId).append(":").append(zid).append(":").append(System.currentTimeMillis()).toString();
		String encryptedRsrcId = Base64.getUrlEncoder().withoutPadding().encodeToString(rsrcId.getBytes());

		return encryptedRsrcId;
	}

	@Override
	public String getMyFolderIdFromTeamId(String zuid, String teamId) throws Exception {
		return null;
	}

	@Override
	public String getMyFolderId(String zuid) throws Exception {
		return null;
	}

	@Override
	public String getMyFolderId(String zuid, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public String getDefaultLibraryId(String zuid) throws Exception {
		return null;
	}

	@Override
	public String getFolderOwnerId(String folderId) throws Exception {
		return null;
	}

	/**
	 * Sends the new name to Slack. The steps run in order: find the document id for the resource,
	 * find the owner's team, get that team's bot token, then send the update. modifiedBy is not
	 * used.
	 */
	@Override
	public void renameResource(String owner, String rsrcId, String docName, String modifiedBy) throws Exception {
		
		// The document id is later turned into a string for the Slack call, so a resource with no
		// document row ends in an exception before Slack is contacted.
		Long docId = ShowCommonAPI.getInstance().getDocumentAPI(owner).getDocumentId(rsrcId);

		// Long.valueOf needs owner to be a decimal number; any other value throws
		// NumberFormatException before the team lookup.
		JSONObject teamMetaInfo = TeamCommonAPI.getInstance().getShowTeamCommonAPI(owner).getTeamMetaInfo(Long.valueOf(owner), null);
		String teamId = (String) teamMetaInfo.get("TEAM_ID");

		// The Slack API is looked up in the public user's resource space, not the owner's; the
		// team id alone selects the bot token.
		String publicSpace = AuthSettings.getUserClass(12).getPublicUserInfo().getResourceSpace();
		
		SlackCommonAPI slackCommonAPI = TeamCommonAPI.getInstance().getSlackCommonAPI(publicSpace);
		String botToken = slackCommonAPI.getBotToken(teamId);

		// The document id and the new name are passed along; the first and fourth arguments are
		// null.
		slackCommonAPI.remoteFileUpate(null, docId.toString(), docName, null, botToken);
	}

	@Override
	public boolean isPublicCommentAllowed(String ownerId, String rsrcId, String orgSpace, String ownerOrgId)
			throws Exception {
		return false;
	}

	/**
	 * Looks up the CollaborationDetails row for docId in the owner's resource space and returns
	 * its COLLABORATION_ID. When no row matches, for example for docId 42 with no collaboration,
	 * the result is -1L.
	 */
	@Override
	public Long getCollabId(UserInfo ownerInfo, Long docId) throws Exception {
		Long collabId = - 1L;

		Criteria criteria = new Criteria(Column.getColumn("CollaborationDetails", "DOCUMENT_ID"), docId, 0);
		Row row  = QueryUtil.getRow("CollaborationDetails", criteria, ownerInfo.getResourceSpace());
		if(row != null){
			collabId = (Long) row.get("COLLABORATION_ID");
		}

		return collabId;
	}

	/**
	 * The resource-id overload returns null, not -1, so callers cannot use one check for both
	 * overloads.
	 */
	@Override
	public Long getCollabId(UserInfo ownerInfo, String resourceId) throws Exception {
		return null;
	}

	@Override
	public String getLockedByUser(String ownerId, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public Map<String, Object> getLockedDetails(String ownerId, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public int getShowUserRole(int maxPermission, Integer referrer, boolean isShared, String rsrcId)
			throws Exception {
		return 0;
	}

	/**
	 * All the permission and capability checks from here down are always false, and the role
	 * methods return 0.
	 */
	@Override
	public boolean hasPermission(String zid, String rsrcId, int action) throws Exception {
		return false;
	}

	@Override
	public boolean hasCreatePermission(String zid, String folderId) throws Exception {
		return false;
	}

	@Override
	public boolean hasReadPermission(String zid, String rsrcId) throws Exception {
		return false;
	}

	@Override
	public int getGuestUserRole(int maxPerm, Object guestObj, boolean isNonZohoUser) throws Exception {
		return 0;
	}

	@Override
	public Map<String, String> getMyFolderInfo(String zuid) throws Exception {
		return null;
	}

	@Override
	public String getMyFolderId(String zuid, int defPrdType) throws Exception {
		return null;
	}

	@Override
	public boolean markAsComplete(String rsrcOwnerId, String rsrcId, String actionUserZUID) {
		return false;
	}

	@Override
	public boolean hasTrashPermission(String userZUID, String rsrcId) throws Exception {
		return false;
	}

	@Override
	public boolean hasPermission(String userZUID, String rsrcId, String action) {
		
		return false;
	}

	@Override
	public int getShowUserRole(String userZUID, String rsrcId) throws Exception {
		return 0;
	}

	/**
	 * Returns null rather than a list of shared users; nothing is shared.
	 */
	@Override
	public List<String> share(String userZUID, String rsrcId, List<String> shareUsers, int shareType, String role) {
		return null;
	}

	@Override
	public boolean removeShare(String userZUID, String rsrcId, String sharedUser, int shareType) throws Exception {
		
		return false;
	}

	@Override
	public List<Map<String, Object>> getShareUsers(String rOwner, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean updateSharePermission(String userZUID, String rsrcId, String sharedUser, int shareType, String role) throws Exception {
		return false;
	}

	@Override
	public boolean hasSharePermission(String mailId, String resourceId) throws Exception {
		return false;
	}

	@Override
	public boolean hasRestorePermission(String userZUID, String rsrcId) {
		return false;
	}

	@Override
	public boolean hasDeletePermission(String userZUID, String rsrcId) {
		return false;
	}

	@Override
	public String getOwnerZID(String resourceId) throws Exception {
		return null;
	}

	@Override
	public String getCapabalitiy(String czuid, String resourceId) throws Exception {
		return null;
	}

	@Override
	public JSONObject getCapabilities(String zuid, String resourceId) throws Exception {
		return null;
	}

	@Override
	public String getCapabilityFromExternalSharelink(String resourceId, String cookieHeaders) throws Exception {
		return null;
	}

	@Override
	public boolean canCreatePresentationInFolder(String czuid, String folderId) throws Exception {
		return false;
	}

	@Override
	public int getMaxPermission(String role) throws Exception {
		
		return 0;
	}

	// the owner id is the second part of the decoded "SLACK:<zid>:<timestamp>" resource id
	private String getOwnerId(String resourceId) throws Exception {
		// Reverses the id encoding. "SLACK:123:5000" splits into ["SLACK", "123", "5000"] and the
		// method returns "123". A decoded string with no colon throws
		// ArrayIndexOutOfBoundsException. A zid that itself contains ':' comes back cut short, so
		// "a:b" returns "a".
		byte[] rid = Base64.getDecoder().decode(resourceId);

		String resourceIdstr = new String(rid);
		String[] arr = resourceIdstr.split(":");
		String uniqueId = arr[0];

		String zsoid = arr[1];
		return zsoid;
	}
	
	/**
	 * Always 0 for the product type.
	 */
	@Override
	public int getResourceProductType(String rsrcId) {
		return 0;
	}

	@Override
	public String getProductInfoStr(String resourceId) throws Exception {
		return null;
	}
	
	@Override
	public boolean isWorkdriveResource(String rsrcId) {
		return false;
	}

	@Override
	public void sendSlideImage(String owner, String resourceId, InputStream imageStream, String rsrcVersionId, String imageFormat) {

	}

	@Override
	public boolean getChangeOwnerResponse(String oldOwner, String resourceId, String newOwner) throws Exception {
		return false;
	}

	@Override
	public boolean isExternalPublish(String rsrcId) throws Exception {
		return false;
	}

	@Override
	public String getPaymentPlanType(String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean hasCapability(String userZUID, String resourcId, String action) {
		return false;
	}

	@Override
	public List<JSONObject> getUserTeams(String zuid, int productType) {
		return null;
	}

	/**
	 * Returns a new object holding only DISPLAY_SERVICE_TYPE set to "SLACK"; rid and zuid are
	 * ignored.
	 */
	@Override
	public JSONObject getLicenseDetails(String rid, Long zuid) throws Exception {
		
		JSONObject object = new JSONObject();
		object.put("DISPLAY_SERVICE_TYPE", "SLACK"); 
		
		return object;
	}

	@Override
	public String getTeamIdFromLicenseDetails(String rsrcId, String zuid) {
		return null;
	}

	@Override
	public String getOrgId(String currentZUID, String rid) throws Exception {
		return null;
	}

	@Override
	public String getTeamOrEnterpriseId(String workdriveZSOID) throws Exception {
		return null;
	}

	@Override
	public String getCustomDomain(String resourceId) {
		return null;
	}

	@Override
	public String getCustomDomainForUser(String zuid) {
		return null;
	}

	@Override
	public boolean isCustomDomain(String rsrcId, String domain) {
		return false;
	}

	/**
	 * Returns an empty map instead of null, so callers can iterate it without a null check.
	 */
	@Override
	public Map<String, ShowResourceInfo> getResourceInfoWithDescription(String ownerId, List<String> rsrcIds) {
		return new HashMap<String, ShowResourceInfo>();
	}

	@Override
	public String addResourceToLibrary(String zid, String mediaFileName, String exten, InputStream is, String resourceId, String fileType) throws Exception {
		return null;
	}

	@Override
	public InputStream getContentStrem(String owner, String rid, String extn) throws Exception {
		return null;
	}

	@Override
	public String getMyMediaFolderId(String rid, String zuid) throws Exception {
		return null;
	}

	@Override
	public String getMyMediaFolderId(Map teamDetails, String zuid) throws Exception {
		return null;
	}

	/**
	 * Returns an empty list instead of null.
	 */
	@Override
	public List<JSONObject> getAllSharedUsers(String ownerId, String resourceId) {
		return new ArrayList<>();
	}

	@Override
	public String deleteLibraryFiles(String[] fileIds, int pType) throws Exception {
		return null;
	}

	@Override
	public void markPresentationAsFavourite(String userId, String resourceId) throws Exception {

	}

	@Override
	public void removePresentationFromFavourite(String userId, String resourceId) throws Exception {

	}

	/**
	 * Every user is reported as unpaid.
	 */
	@Override
	public boolean isPaidUser(ZSUserInfo userInfo, JSONObject productDetails, String rebrandingName) {
		return false;
	}

	@Override
	public boolean isExternalShareUser(String ownerId, String zuid, String resourceId) {
		return false;
	}

	@Override
	public Map getLastViewedTeamDetails(String zuid) throws Exception {
		return null;
	}

	@Override
	public boolean isDocsUser(String zuid) throws Exception {
		return false;
	}

	@Override
	public String getTeamName(UserInfo currentUserInfo, String rsrcId) {
		return null;
	}

	/**
	 * Every WorkDrive role maps to -1.
	 */
	@Override
	public int convertWorkdriveRoleToShowRole(String workDriveRole) throws Exception {
		return -1;
	}

	@Override
	public boolean isFavouritesPresentation(String zuid, String resourceId) {
		return false;
	}

	@Override
	public String getGuestName(String ownerId, String guestId) {
		return null;
	}

	/**
	 * Records nothing and reports false.
	 */
	@Override
	public boolean updateLastModifiedTime(String owner, String resourceId, String modifiedBy, long modifiedTime)
			throws Exception {
		return false;
	}
	
}
