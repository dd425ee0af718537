/*
 * Answers file-system requests for show assets. Most operations return fixed values, and only a
 * few reach storage through the document, import and asset-category APIs obtained from
 * ShowCommonAPI. New resource ids are built from the static uniqueId, the space id and the current
 * millisecond, then Base64url encoded, with no database write. Metadata, rename, soft delete and
 * publish checks first turn a resource id into a document row or numeric document id, mostly under
 * the fixed space name "ShowAsset". Conversion status is read from ImportAPI and translated into
 * its own set of codes.
 */
package com.zoho.show.server.fs.showassets;

import com.adventnet.ds.query.Column;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.db.api.AssetCategoryMappingAPI;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.util.ShowCommonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds no instance fields, so every result depends only on the arguments, the static uniqueId,
 * the clock and what the ShowCommonAPI and AuthSettings lookups return.
 */
public class ShowAssetFSApiImpl implements FileSystemAPI {

	/**
	 * Prefix of every generated resource id. It is public, static and not final, so reassigning it
	 * changes the ids that both id-building addResource overloads produce from then on. Ids issued
	 * earlier keep the old prefix.
	 */
	public static  String uniqueId = "ShwAsset";
	/**
	 * The two-argument form creates nothing and gives back null. Only the overloads taking
	 * rsrcType build an id, so a caller of this one receives no identifier.
	 */
	@Override
	public String addResource(String spaceId, String docName) throws Exception {
		return null;
	}

	/**
	 * The template, byte-array and stream additions below give back null whatever content they
	 * receive, so no content is stored through these entry points.
	 */
	@Override
	public String addPresentationTemplate(String spaceId, String docName, byte[] content) throws Exception {
		return null;
	}

	@Override
	public String addResource(String spaceId, String creator, String docName, String extn, byte[] content, int rsrcType)
			throws Exception {
		return null;
	}

	@Override
	public String addResource(UserInfo ownerInfo, String docName, String extn, byte[] content) throws Exception {
		return null;
	}

	@Override
	public String addResource(UserInfo ownerInfo, String docName, String extn, InputStream is, long size)
			throws Exception {
		return null;
	}

	/**
	 * The id joins uniqueId, spaceId and the current millisecond with colons, and docName and
	 * rsrcType do not change it. Example: spaceId "s1" at millisecond 5 gives the raw text
	 * "ShwAsset:s1:5", which is 13 bytes. Base64 turns 12 of those bytes into 16 characters and
	 * the last byte into 2, so the id is 18 characters long with the padding dropped.
	 */
	@Override
	public String addResource(String spaceId, String docName, int rsrcType)
			throws Exception {

		// The raw text is unique per spaceId only across different milliseconds. Two calls for the
		// same space within one millisecond produce the same string.
		String rsrcId = new StringBuilder(uniqueId).append(":").append(spaceId).append(":").append(System.currentTimeMillis()).toString();
        // The URL-safe alphabet (- and _ instead of + and /) with no trailing = lets the id sit in
        // URLs and paths without escaping. getBytes() uses the platform default charset, so
        // non-ASCII space ids encode according to that setting.
        String encryptedRsrcId= Base64.getUrlEncoder().withoutPadding().encodeToString(rsrcId.getBytes());
       
		return encryptedRsrcId;
	}

	/**
	 * Returns null even when isImportNeeded is true, so no import is started from here.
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
	 * Reports every content update as not done by answering false, whatever the stream or the
	 * isLarge flag holds.
	 */
	@Override
	public boolean updateContent(String owner, String rsrcId, String modifiedby, String fileformat, InputStream is, boolean isLarge) throws Exception {
		return false;
	}

	@Override
	public InputStream getChartSheetAsStream(UserInfo ownerInfo, Long docId, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean activateResource(String owner, String rsrcId) throws Exception {
		return false;
	}

	/**
	 * Builds the same base record for any rsrcId: type 12012, status 1, an empty data map, an
	 * empty parent, and "ShowAsset" as both owner and space. It then overlays creator and name
	 * from the document row when one is found. A record comes back even when no row matches, so a
	 * non-null result does not prove the asset exists.
	 */
	@Override
	public ShowResourceInfo getResourceInfo(String rsrcId) throws Exception {
		ShowResourceInfo showResourceInfo = new ShowResourceInfo();
		showResourceInfo.setResourceId(rsrcId);
		showResourceInfo.setResourceType(12012);
		showResourceInfo.setStatus(1);
		showResourceInfo.setData(new HashMap<>());
		showResourceInfo.setParentId("");
		showResourceInfo.setOwner("ShowAsset");
		showResourceInfo.setSpaceId("ShowAsset");

		// User info comes from user class 15 for the fixed id "ShowAsset". Its resource space, not
		// the constant set on the record above, is the space searched for the document row.
		UserInfo ownerInfo= AuthSettings.getUserClass(15).getUserInfo("ShowAsset");
		
		DocumentsInfo docInfo = ShowCommonAPI.getInstance().getDocumentAPI("ShowAsset").getDocumentInfo(ownerInfo.getResourceSpace(),rsrcId,null);
	    // A null docInfo skips the overlay, and creator and name are then left as ShowResourceInfo
	    // initialises them.
	    if(docInfo!=null) {
			// Both values are cast to String, so a column holding another type throws
			// ClassCastException here. The name is copied from ENCRYPTED_DOCUMENT_NAME exactly as
			// stored.
			String createdById =(String) docInfo.get("ZS_CREATOR");
		    showResourceInfo.setCreator(createdById);
		    showResourceInfo.setName((String)docInfo.get("ENCRYPTED_DOCUMENT_NAME"));
	    }
		
		return showResourceInfo;
	}

	/**
	 * The owner-qualified, detail and list lookups all return null, unlike the single-argument
	 * getResourceInfo, which always returns a record.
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

	/**
	 * Every version-id lookup answers null, so callers cannot learn a top or editor version from
	 * this class.
	 */
	@Override
	public String getTopVersionId(String spaceId, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public String getTopVersionId(String spaceId, String rsrcId, Boolean isMinor) throws Exception {
		return null;
	}

	@Override
	public String getVersionIDForEditor(String zid, String rsrcId, String version) throws Exception {
		return null;
	}

	/**
	 * The listing queries return null rather than an empty listing string, so callers must check
	 * for null before parsing.
	 */
	@Override
	public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status, String sortColumnName, boolean ascending, int from, int count, int userProduct) throws Exception {
		return null;
	}

	@Override
	public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status,
			String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception {
		return null;
	}
	
	@Override
	public String getAllOwnedResources(String zuid, List<Integer> resourceTypes, String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception {
		return null;
	}
	
	@Override
	public String getAllSharedResources(String zuid, List<Integer> resourceTypes, String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception {
		return null;
	}

	@Override
	public String getSharedResources(String spaceId) throws Exception {
		return null;
	}

	/**
	 * Returns no stream for any version or format. The fileInfo map is not filled in.
	 */
	@Override
	public InputStream getResourceContent(String owner, String rsrcId, String versionStr, String format, Map fileInfo) throws Exception {
		return null;
	}

	/**
	 * Resolves the ImportAPI and the class-15 user info for spaceId, reads the import status of
	 * rsrcId, and translates it into a separate numbering.
	 */
	@Override
	public int getConversionStatus(String spaceId, String rsrcId) throws Exception {
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(spaceId);
		UserInfo ownerInfo= AuthSettings.getUserClass(15).getUserInfo(spaceId);

		int importStatus = importAPI.getStatus(ownerInfo,rsrcId);
		// map the import status to a conversion status
		if(importStatus != -1) {
			// Traces: 2 becomes 10, 3 becomes 11, -1 takes the else branch and becomes 8, and any
			// other value, such as 0 or 4, becomes 13. The method therefore only ever returns 8,
			// 10, 11 or 13.
			switch(importStatus) {
			case 2:
				importStatus=10;
				break;
			case 3:
				importStatus=11;
				break;
			// Every code other than 2, 3 and -1 collapses to 13, so a new import code needs its
			// own case to be told apart.
			default:
				importStatus=13;
			}
		}else {
			importStatus=8;
		}
		return importStatus;
	}

	/**
	 * Both conversion-status writers answer false and record nothing, so a status reported here is
	 * never seen by getConversionStatus, which reads ImportAPI.
	 */
	@Override
	public boolean updateConversionStatus(String ownerId, String rsrcId, String versionId, String format, String action, int status, String message) throws Exception {
		return false;
	}

	@Override
	public boolean updateConversionStatus(String ownerId, String rsrcId, String version, String format, int status, String message) throws Exception {
		return false;
	}

	/**
	 * Always false, yet renameResource does not consult it and still renames when called directly.
	 */
	@Override
	public boolean isRenameAllowed(String owner, String rsrcId) throws Exception {
		return false;
	}

	/**
	 * Resolves the owner through getLibraryUserInfo on the default user class, turns rsrcId into
	 * its numeric document id, then writes the new name. The id lookup has to come first because
	 * updateDocumentName is keyed on docId, not rsrcId.
	 */
	@Override
	public void renameResource(String owner, String rsrcId, String docName) throws Exception {

		UserInfo ownerInfo= AuthSettings.getUserClass().getLibraryUserInfo(owner);
		DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(owner);
		// Whatever getDocumentId yields for an unknown rsrcId, including null, goes straight into
		// the update call.
		Long docId = docAPI.getDocumentId(rsrcId);
		
		docAPI.updateDocumentName(ownerInfo,docId,docName);

	}

	/**
	 * This six-argument rename and the four-argument one further down do nothing, so only the
	 * three-argument form changes the stored name. Changes to modifiedBy, extension and resource
	 * type are dropped.
	 */
	@Override
	public void renameResource(String owner, String rsrcId, String docName, String modifiedBy, String newExtn, int newResourceType) {

	}

	/**
	 * Descriptions are neither stored nor read back; getDescription below answers null.
	 */
	@Override
	public void updateDescription(String owner, String rsrcId, String desc) throws Exception {

	}

	@Override
	public String getDescription(String owner, String rsrcId) throws Exception {
		return null;
	}

	/**
	 * Every publish, unpublish and republish call answers false and changes nothing. Published
	 * state is only read, by isPublicShared, from the asset-category mapping.
	 */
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

	/**
	 * Additional info cannot be read (null) or written (false) through this class.
	 */
	@Override
	public Map getResourceAdditionalInfo(String ownerId, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean updateAdditionalInfo(String owner, String rsrcId, String propertyName, String propertyValue) throws Exception {
		return false;
	}

	/**
	 * Returns the current millisecond as a decimal string, for example "5" at millisecond 5, and
	 * stores nothing. Two calls in the same millisecond return the same version id.
	 */
	@Override
	public String makeVersion(String owner, String rsrcId, List<String> authors, Long modTime, boolean isMinor, String notes) throws Exception {
		return String.valueOf(System.currentTimeMillis());
	}

	@Override
	public void updateVersionNotes(String owner, String resourceId, String versionNum, String notes) {

	}

	/**
	 * Both storeVersion forms answer false and keep no content. getVersionZipStream and
	 * getVersionsFromStorage below accordingly have nothing to return.
	 */
	@Override
	public boolean storeVersion(String owner, String rsrcId, String rsrcVersionId, byte[] content, String format, int contentType) throws Exception {
		return false;
	}

	@Override
	public boolean storeVersion(String owner, String rsrcId, String rsrcVersionId, InputStream content, String format, int contentType) throws Exception {
		return false;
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
	 * Download is allowed for every resource, while the social-share, explainer, user-picture and
	 * translate flags below all answer false.
	 */
	@Override
	public boolean getAllowDownload(String zfsId, String rsrcId) throws Exception {
		return true;
	}

	@Override
	public boolean getAllowSMShare(String zfsId, String rsrcId) throws Exception {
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
	 * Reports every resource as not shared with the given user, independent of the share calls
	 * further down.
	 */
	@Override
	public boolean isResourceShared(String userId, String rsrcId) throws Exception {
		return false;
	}

	/**
	 * Looks up the asset's document row in the "ShowAsset" space, fetches the category mapping for
	 * its DOCUMENT_ID, and returns that mapping's IS_PUBLISHED flag. Published state therefore
	 * lives in the category mapping, not in the document row.
	 */
	@Override
	public boolean isPublicShared(String rsrcId) throws Exception {
		DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI("ShowAsset");
		List<Column> columnList = new ArrayList<Column>();
		// Only DOCUMENT_ID is read from the result; RESOURCE_ID is selected alongside it.
		columnList.add(Column.getColumn("Documents", "DOCUMENT_ID"));
        columnList.add(Column.getColumn("Documents", "RESOURCE_ID"));
		DocumentsInfo documentInfo = docAPI.getSelectedDocInfo("ShowAsset", rsrcId,columnList);

		// If no row comes back, documentInfo is null and this line throws NullPointerException.
		// The cast requires the column to hold a Long.
		Long assetId = (Long)documentInfo.get("DOCUMENT_ID");

		AssetCategoryMappingAPI assetCategoryMappingAPI = ShowCommonAPI.getInstance().getAssetCategoryMappingAPI();
		Map assetCategoryMapping = assetCategoryMappingAPI.getAssetCategoryMapping(assetId);
		// The (boolean) cast unboxes a Boolean. A null mapping or a missing IS_PUBLISHED entry
		// throws NullPointerException instead of yielding false.
		boolean isPublished = (boolean)assetCategoryMapping.get("IS_PUBLISHED");
		return isPublished;
	}

	@Override
	public boolean isSharedToOrg(String rsrcId) throws Exception {
		return false;
	}

	/**
	 * Answers false even after deleteResource has written DEL_TIME, because neither check reads
	 * that column.
	 */
	@Override
	public boolean isResourceTrashed(String rsrcId) throws Exception {
		return false;
	}

	@Override
	public boolean isResourceDeleted(String rsrcId) throws Exception {
		return false;
	}

	/**
	 * Shared-user queries return null rather than empty collections; getAllSharedUsers, further
	 * down, returns an empty list instead.
	 */
	@Override
	public Set<Long> getSharedUsers(String spaceId, String rsrcId) throws Exception {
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

	/**
	 * Marks the document by writing the current time into DEL_TIME rather than removing the row.
	 * Owner info here comes from getUserInfo on the default user class, while renameResource uses
	 * getLibraryUserInfo for the same owner argument.
	 */
	@Override
	public void deleteResource(String owner, String rsrcId) throws Exception {
		
		DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(owner);
        Map<String, Object> docVals = new HashMap<>();
        // DEL_TIME is a millisecond timestamp from the same clock used for generated ids and
        // version ids.
        docVals.put("DEL_TIME", System.currentTimeMillis());
        Long docId = docAPI.getDocumentId(rsrcId);
        UserInfo ownerInfo= AuthSettings.getUserClass().getUserInfo(owner);

        // The value map carries only DEL_TIME.
        docAPI.updateValues(ownerInfo, docId , docVals );
		
	}

	/**
	 * Save, copy and audit notifications are accepted and do nothing, so no activity trail is kept
	 * through this class.
	 */
	@Override
	public void resourceSaved(String owner, String rsrcId, String modifiedBy) throws Exception {

	}

	@Override
	public void resourceCopied(String owner, String rsrcId, String fileName, String parentId, String modifiedBy) throws Exception {

	}

	@Override
	public void auditResourceOpenActivity(String owner, String spaceId, String rsrcId, String userAgent, String refererUrl, String remoteIpAddress) throws Exception {

	}

	@Override
	public void auditResourceOpenActivity(String rsrcId, String userAgent, String refererUrl, String remoteIpAddress) {

	}

	@Override
	public void auditResourceDownloadActivity(String rsrcId, String permformedBy, String userAgent, String refererUrl, String remoteIpAddress, boolean isPublic) {

	}

	/**
	 * Version deletion and tagging do nothing.
	 */
	@Override
	public void deleteVersion(String owner, String rsrcId, String versionId) throws Exception {

	}

	@Override
	public void addTags(String owner, String rsrcId) throws Exception {

	}

	/**
	 * Lock and unlock both answer false and hold no lock; getLockedByUser and getLockedDetails
	 * below answer null.
	 */
	@Override
	public boolean lockResource(String spaceId, String rsrcId) throws Exception {
		return false;
	}

	@Override
	public boolean unlockResource(String spaceId, String rsrcId) throws Exception {
		return false;
	}

	/**
	 * Returns a fresh empty map, never null, so callers can iterate it without a null check
	 * whatever guest ids they pass.
	 */
	@Override
	public Map<String, String> getGuestUserNames(String ownerId, Set<String> guestUsers) throws Exception {
		return new HashMap<>();
	}

	@Override
	public String getGuestUserDetails(String rsrcId, String guestId) throws Exception {
		return null;
	}

	@Override
	public void logPasswordDocAccess(String owner, String rsrcId, String spaceId) {

	}

	@Override
	public String getZohoDocsComponentsStaticVersion() throws Exception {
		return null;
	}

	/**
	 * Third-party mappings are neither recorded (false) nor resolved (null) in either direction.
	 */
	@Override
	public boolean addThirdpartyInfo(String owner, String rsrcId, String storageId, String parentId) throws Exception {
		return false;
	}

	@Override
	public String getResourceIdOfThirdpartyId(String spaceId, String thirdpartyId) throws Exception {
		return null;
	}

	@Override
	public String getThirdpartyId(String spaceId, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public boolean removeDocCache(String gdocId) throws Exception {
		return false;
	}

	@Override
	public InputStream getImageResourceContentAsStream(String spaceId, String rsrcId) throws Exception {
		return null;
	}

	/**
	 * Reports every move as not done and leaves the resources where they are.
	 */
	@Override
	public boolean moveResources(String spaceId, List<String> rsrcIds, String folderId) throws Exception {
		return false;
	}

	@Override
	public String getPublishedResources(int start, int count) throws Exception {
		return null;
	}

	@Override
	public boolean isPublishedFromDocs(String spaceId, String rsrcId) throws Exception {
		return false;
	}
	
	/**
	 * Trash, restore and empty-trash calls change nothing. Soft deletion here goes only through
	 * deleteResource and its DEL_TIME column.
	 */
	@Override
	public void trashResource(String owner, List<String> rsrcIds, String trashedBy) throws Exception {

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

	/**
	 * Library, workspace and folder-list queries answer null rather than empty collections.
	 */
	@Override
	public Map<String, Object> getLibraryImages(String userId, String resourceSpace, int productType, String sortBy, Boolean isAsc, Integer startIndex, Integer limit) throws Exception {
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
	 * The Integer overload answers null while the int overload answers -1, so the two count calls
	 * report differently and callers must check each one its own way.
	 */
	@Override
	public Integer getResourceCount(String owner, List<Integer> resourceTypes, Integer status, Integer scope) throws Exception {
		return null;
	}

	@Override
	public int getResourceCount(String userId, int productType, Long wdspaceId, String listingType) throws Exception {
		return -1;
	}

	/**
	 * Same recipe as the three-argument overload: creator, docName, parentId and rsrcType do not
	 * enter the id. For equal spaceId and millisecond, both overloads return identical ids.
	 */
	@Override
	public String addResource(String spaceId, String creator, String docName, String parentId, int rsrcType)
			throws Exception {
		String rsrcId = new StringBuilder(uniqueId).append(":").append(spaceId).append(":").append(System.currentTimeMillis()).toString();
        String encryptedRsrcId= Base64.getUrlEncoder().withoutPadding().encodeToString(rsrcId.getBytes());
       
		return encryptedRsrcId;
	}

	/**
	 * Folder and library id lookups all answer null.
	 */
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

	@Override
	public void renameResource(String owner, String rsrcId, String docName, String modifiedBy) throws Exception {

	}

	@Override
	public boolean isPublicCommentAllowed(String ownerId, String rsrcId, String orgSpace, String ownerOrgId) throws Exception {
		return false;
	}

	/**
	 * Both overloads return the current millisecond instead of a stored value, so each call yields
	 * a new collaboration id unless it falls in the same millisecond as another.
	 */
	@Override
	public Long getCollabId(UserInfo ownerInfo, Long docId) throws Exception {
		return System.currentTimeMillis();
	}

	@Override
	public Long getCollabId(UserInfo ownerInfo, String resourceId) throws Exception {
		return System.currentTimeMillis();
	}

	@Override
	public String getLockedByUser(String ownerId, String rsrcId) throws Exception {
		return null;
	}

	@Override
	public Map<String, Object> getLockedDetails(String ownerId, String rsrcId) throws Exception {
		return null;
	}

	/**
	 * Both getShowUserRole overloads and getGuestUserRole return 0 for every input.
	 */
	@Override
	public int getShowUserRole(int maxPermission, Integer referrer, boolean isShared, String rsrcId) throws Exception {
		return 0;
	}

	/**
	 * Grants every action on every resource. By contrast, the String-action hasPermission,
	 * hasCreatePermission, hasReadPermission, hasTrashPermission, hasRestorePermission and
	 * hasDeletePermission all answer false, so the outcome depends on which overload a caller
	 * picks.
	 */
	@Override
	public boolean hasPermission(String spaceId, String rsrcId, int action) throws Exception {
		return true;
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
	public String getProductInfoStr(String resourceId) throws Exception {
		return null;
	}

	@Override
	public boolean isWorkdriveResource(String rsrcId) {
		return false;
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
	public boolean hasPermission(String zuid, String rsrcId, String action) throws Exception {
		return false;
	}

	@Override
	public int getShowUserRole(String userZUID, String rsrcId) throws Exception {
		return 0;
	}

	/**
	 * Sharing requests return null and removals return false, with no share recorded.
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
	public List<Map<String,Object>> getShareUsers(String rOwner,String rsrcId) throws Exception{
		return null;
	}

	@Override
	public boolean updateSharePermission(String userZUID, String rsrcId, String sharedUser, int shareType, String role ) throws Exception{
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

	/**
	 * Does not use resourceId. It returns the creator id of the current user in class 15, so every
	 * asset reports the same owner for a given request.
	 */
	@Override
	public String getOwnerZID(String resourceId) throws Exception {
		return AuthSettings.getUserClass(15).getCurrentUserInfo().getCreatorId();
		}

	@Override
	public String getCapabalitiy(String czuid, String resourceId) throws Exception {
		// All five flags passed to getCapabilitiesMap are true, and neither czuid nor resourceId
		// is consulted, so every user gets the same capability JSON for every asset.
		Map capabilities = ShowCommonUtil.getCapabilitiesMap(true,true,true,true,true);
		return JSONUtil.toJSONString(capabilities);
	}

	/**
	 * Returns null, unlike getCapabalitiy above, which always returns the full capability set as a
	 * string.
	 */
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

	/**
	 * Role-to-permission and product-type lookups answer 0 for every input.
	 */
	@Override
	public int getMaxPermission(String role) throws Exception {
		return 0;
	}

	@Override
	public int getResourceProductType(String rsrcId) throws Exception {
		return 0;
	}
	
	/**
	 * Accepts the slide image and does nothing with the stream or the version id.
	 */
	@Override
	public void sendSlideImage(String owner, String resourceId, InputStream imageStream,String rsrcVersionId, String imageFormat) throws Exception {
		
	}

	@Override
	public boolean getChangeOwnerResponse(String olOwner, String resourceId, String newOwner)
			throws Exception {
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
	 * Returns a new empty JSONObject rather than null, so callers can query keys on it directly.
	 */
	@Override
	public JSONObject getLicenseDetails(String rid, Long zuid) throws Exception {
		return new JSONObject();
	}

	@Override
	public String getTeamIdFromLicenseDetails(String rsrcId, String zuid) {
		return null;
	}
	
	@Override
	public String getOrgId(String currentZUID, String rid) throws Exception{
		return null;
	}

	@Override
	public String getTeamOrEnterpriseId(String workdriveZSOID) throws Exception {
		return null;
	}

	/**
	 * No custom domain is ever known: lookups give null and the domain check gives false.
	 */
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
	 * Returns an empty map whatever ids are requested, so every lookup by resource id in it
	 * misses.
	 */
	@Override
	public Map<String, ShowResourceInfo> getResourceInfoWithDescription(String ownerId,
			List<String> rsrcIds) {
		return new HashMap<>();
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

	@Override
	public List<JSONObject> getAllSharedUsers(String ownerId, String resourceId) {
		return new ArrayList<>();
	}

	@Override
	public String deleteLibraryFiles(String[] fileIds, int pType) throws Exception {
		return null;
	}

	/**
	 * Favourite marks are not stored, which is why isFavouritesPresentation always answers false.
	 */
	@Override
	public void markPresentationAsFavourite(String userId, String resourceId) throws Exception {

	}

	@Override
	public void removePresentationFromFavourite(String userId, String resourceId) throws Exception {

	}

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
	 * Every role maps to -1.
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
	 * Answers false and keeps no modification time.
	 */
	@Override
	public boolean updateLastModifiedTime(String owner, String resourceId, String modifiedBy, long modifiedTime) throws Exception {
		return false;
	}
}
