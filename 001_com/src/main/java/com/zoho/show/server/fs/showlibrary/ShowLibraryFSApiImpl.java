/*
 * Mints and resolves ids for show library items, and answers the rest of the file-system contract
 * for them. addResource(owner, docName, libraryItemType) joins a SHOWLIB tag, the owner, the item
 * type and the current time with colons, then Base64-encodes the result. getResourceInfo and
 * getCollabId(UserInfo, String) split such an id through getParsedRidDetails to recover the owner
 * and the item type, then consult document or collaboration records. No state is kept between
 * calls, so an id must carry everything later lookups need. Apart from makeVersion, which returns
 * the current time, the other overrides return fixed values or do nothing, whatever their
 * arguments.
 */
package com.zoho.show.server.fs.showlibrary;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.enums.ShowDocumentType;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of resources; each method works only from
 * its arguments and the stores it queries.
 */
public class ShowLibraryFSApiImpl implements FileSystemAPI {

	@Override
	public String addResource(String zid, String docName) throws Exception {
		return null;
	}

	@Override
	public String getPaymentPlanType(String rsrcId) throws Exception {
		return null;
	}

	@Override
	public String addPresentationTemplate(String zid, String docName, byte[] content) throws Exception {
		return null;
	}

	@Override
	public String addResource(String zid, String creator, String docName, String extn, byte[] content, int rsrcType) throws Exception {
		return null;
	}

	@Override
	public String addResource(UserInfo ownerInfo, String docName, String extn, byte[] content) throws Exception {
		return null;
	}
	
	@Override
	public String addResource(UserInfo ownerInfo, String docName, String extn, InputStream is, long size) throws Exception {
		return null;
	}

	/**
	 * The docName argument does not enter the id, so the id depends only on owner, item type and
	 * the millisecond clock; two calls for the same owner and type within one millisecond produce
	 * the same id. The owner must not contain ':' because getParsedRidDetails splits on that
	 * character and reads the owner from field 1 and the type from field 2.
	 */
	@Override
	public String addResource(String owner, String docName, int libraryItemType) throws Exception
	{
		// Library resource id: "SHOWLIB:<owner>:<libraryItemType>:<time>", URL-safe Base64 encoded
		String strSource = new StringBuilder("SHOWLIB").append(":").append(owner).append(":").append(libraryItemType).append(":").append(System.currentTimeMillis()).toString();
		// The URL-safe alphabet uses '-' and '_' in place of '+' and '/', and dropping padding
		// removes trailing '='; for example the 17-byte source SHOWLIB:42:3:1000 encodes to 23
		// characters instead of 24. The bytes come from getBytes(), so the platform default
		// charset decides how a non-ASCII owner is encoded.
		String encodedResourceId = Base64.getUrlEncoder().withoutPadding().encodeToString(strSource.getBytes());
		return encodedResourceId;
	}
	
	@Override
	public String addResourceAndImport(UserInfo ownerInfo, String docName, String extn, InputStream is, long size, boolean isImportNeeded) throws Exception {
		return null;
	}
	
	@Override
	public String addChartWorkBook(UserInfo ownerInfo, Long docId, String rsrcId, String fileName, String fileFormat, InputStream is) throws Exception
	{
		return null;
	}
	
	@Override
	public String addChartWorkBook(UserInfo ownerInfo, String rsrcId, String fileName, String fileFormat) throws Exception
	{
		return null;
	}
	
	@Override
	public boolean updateContent(String owner, String rsrcId, String modifiedby, String fileformat, InputStream is, boolean isLarge) throws Exception
	{
		return false;
	}
	
	@Override
	public InputStream getChartSheetAsStream(UserInfo ownerInfo, Long docId, String rsrcId) throws Exception
	{
		return null;
	}
	
	/**
	 * Returns true for any owner and resource id without consulting any store.
	 */
	@Override
	public boolean activateResource(String owner, String rsrcId) throws Exception {
		return true;
	}
	
	/**
	 * Builds the description from the id itself plus one document lookup: owner and space come
	 * from the decoded id, while creator and name come from the stored document record. Invalid
	 * Base64, an id with fewer than three colon-separated fields or a non-numeric type field
	 * raises an exception before any lookup happens.
	 */
	@Override
	public ShowResourceInfo getResourceInfo(String resourceId) throws Exception
	{
		ShowResourceInfo info = new ShowResourceInfo();
		info.setResourceId(resourceId);
		// The decoded map supplies only the owner here; the item type it also holds is not read by
		// this method.
		Map ridDetails = getParsedRidDetails(resourceId);
		// Resource type, status, data map and parent id get the same fixed values for every
		// library id, whatever its item type; only owner, space, creator and name vary between
		// results.
		info.setResourceType(12013);
		info.setStatus(1);
		info.setData(new HashMap());
		info.setParentId("");
		
		// Owner and space are both the owner field of the decoded id; an id decoding to
		// SHOWLIB:42:3:1000 gives owner and space "42".
		String zsoid = (String) ridDetails.get("space");
		info.setOwner(zsoid);
		info.setSpaceId(zsoid);
		// The owner info is resolved from the decoded space and passed to the document lookup, so
		// the lookup is scoped to the owner encoded in the id.
		UserInfo ownerInfo = AuthSettings.getUserClass(14).getUserInfo(zsoid);
		// The encoded id as received, not the decoded string, is what the document lookup is
		// given.
		HashMap docMap = ShowDocumentUtil.getShowDocumentInfoByType(ownerInfo, resourceId);
		HashMap docInfo = (HashMap) docMap.get("docInfo");
		// DOCUMENT_TYPE is unboxed before docInfo is checked, so the map must hold an integer
		// under that key even when no docInfo is present; a missing key throws
		// NullPointerException.
		int documentType = (int) docMap.get("DOCUMENT_TYPE");
		// Without docInfo, creator and name stay unset while the fixed fields, owner and space are
		// still filled in and returned.
		if (docInfo != null) {
			// Slide and font documents keep the creator under AUTHOR_NAME and the name under a
			// type-specific column; every other document type falls through to the final branch.
			if (documentType == ShowDocumentType.SLIDE_DOCUMENT.getResourceType()) {
				String creator = (String) docInfo.get("AUTHOR_NAME");
				info.setCreator(creator);
				info.setName((String) docInfo.get("SLIDE_DOCUMENT_NAME"));
			} else if (documentType == ShowDocumentType.FONT_DOCUMENT.getResourceType()) {
				String creator = (String) docInfo.get("AUTHOR_NAME");
				info.setCreator(creator);
				info.setName((String) docInfo.get("FONT_DOCUMENT_NAME"));
			} else {
				String creator = (String) docInfo.get("ZS_CREATOR");
				info.setCreator(creator);
				info.setName((String) docInfo.get("ENCRYPTED_DOCUMENT_NAME"));
			}
		}
		// A result built without docInfo differs from a full one only in lacking creator and name.
		return info;
	}

	@Override
	public ShowResourceInfo getResourceDetail(String rsrcId) throws Exception {
		ShowResourceInfo fileInfo = null;
		return fileInfo;
	}
	
	@Override
	public ShowResourceInfo getResourceInfo(String owner, String rsrcId) 
	{
		return null;
	}
	
	/**
	 * Splits a decoded id laid out as addResource builds it into a map with the owner under
	 * "space" and the item type, as an Integer, under "libItemType"; the tag in field 0 and the
	 * time in field 3 are neither checked nor returned.
	 */
	private Map getParsedRidDetails(String resourceId) throws Exception
	{
		Map details = new HashMap();
		// Uses the basic Base64 decoder, which accepts input without '=' padding; a character
		// outside its alphabet raises IllegalArgumentException.
		byte[] decodedRid = Base64.getDecoder().decode(resourceId);
		resourceId = new String(decodedRid);
		// For SHOWLIB:42:3:1000 the split yields [SHOWLIB, 42, 3, 1000], so arr[1] is the owner
		// and arr[2] the type; fewer than three fields throws ArrayIndexOutOfBoundsException.
		String[] arr = resourceId.split(":");
		details.put("space", arr[1]);
		String libraryItemType = arr[2];
		// Stored as an Integer so callers can unbox it with an (int) cast; a non-numeric field
		// throws NumberFormatException.
		details.put("libItemType", Integer.parseInt(libraryItemType));
		return details;
	}
	
	private String getOwnerId(String docId) throws Exception
	{
		byte[] decodedRid = Base64.getDecoder().decode(docId);
		docId = new String(decodedRid);
		String[] arr = docId.split(":");
		String zsoid = arr[1];
		return zsoid;
	}

	@Override
	public List<ShowResourceInfo> getResourceInfo(String owner, List<String> rsrcIds) throws Exception {
		return null;
	}
	
	@Override
	public String getLibraryInfo(String owner, String rsrcId) throws Exception
	{
		return null; 
	}
	
	@Override
	public boolean isZohoLibraryDocument(String ownerId, String rsrcId) throws Exception
	{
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
	

	@Override
	public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status, String sortColumnName, boolean ascending, int from, int count, int userProduct) throws Exception
	{
		return null;
	}
	
	@Override
	public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status, String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception
	{
		return null;
	}
	
	@Override
	public String getAllOwnedResources(String zuid, List<Integer> resourceTypes, String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception
	{
		return null;
	}
	
	@Override
	public String getAllSharedResources(String zuid, List<Integer> resourceTypes, String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception
	{
		return null;
	}
	
	@Override
	public String getSharedResources(String zid) throws Exception
	{
		return null;
	}
	
	@Override
	public InputStream getResourceContent(String owner, String rsrcId, String versionStr, String format, Map fileInfo) throws Exception {
		return null;
	}
	
	@Override
	public int getConversionStatus(String zid, String rsrcId) throws Exception {
		return 0;
	}

	@Override
	public boolean updateConversionStatus(String ownerId, String rsrcId, String versionId, String format, String action, int status, String message) throws Exception 
	{
		return false;
	}
	@Override
	public boolean updateConversionStatus(String ownerId, String rsrcId, String version, String format, int status, String message)  throws Exception
	{
		return false;
	}
	
	@Override
	public boolean isRenameAllowed(String owner, String rsrcId) throws Exception 
	{
		
		return false;
	}
	@Override
	public void renameResource(String owner, String rsrcId, String docName) throws Exception 
	{
	}
	@Override
	public void renameResource(String owner, String rsrcId, String docName, String modifiedBy, String newExtn, int newResourceType) 
	{
		
	}
	
	@Override
	public void updateDescription(String owner, String rsrcId, String desc) throws Exception
	{
				
	}
	
	@Override
	public String getDescription(String owner, String rsrcId) throws Exception
	{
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
	public boolean rePublishOrg(String ownerId, String rsrcId, String ownerOrgId, String additionalInfo) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean rePublishExternal(String owner, String rsrcId, String additionalInfo) throws Exception
	{
		return false;
	}
	@Override
	public Map getResourceAdditionalInfo(String ownerId, String rsrcId) throws Exception
	{
		return null;
	}
	
	@Override
	public boolean updateAdditionalInfo(String owner, String rsrcId, String propertyName, String propertyValue) throws Exception
	{
		return false;
	}

	/**
	 * The version id is the current time in milliseconds as a decimal string, independent of
	 * resource, authors, modification time and notes, so two calls within the same millisecond
	 * return the same id.
	 */
	@Override
	public String makeVersion(String owner, String rsrcId, List<String> authors, Long modTime, boolean isMinor, String notes) throws Exception
	{
		return String.valueOf(System.currentTimeMillis());
	}
	
	@Override
	public void updateVersionNotes(String owner, String resourceId, String versionNum, String notes) 
	{
		
	}
	
	@Override
	public boolean storeVersion(String owner, String rsrcId, String rsrcVersionId, byte[] content, String format, int contentType) throws Exception
	{
		return false;
	}

	@Override
	public boolean storeVersion(String owner, String rsrcId, String rsrcVersionId, InputStream content,
			String format, int contentType) throws Exception
	{
		
		return false;
	}
	
	@Override
	public InputStream getVersionZipStream(String owner, String rsrcId, String rsrcVersionId) throws Exception
	{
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
	
	@Override
	public boolean getAllowDownload(String zfsId, String rsrcId) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean getAllowSMShare(String zfsId, String rsrcId) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean getShowExplainer(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean getShowUserPic(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception
	{
		return false;
	}
	
	@Override
	public String getShowLogo(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception
	{
		return null;
	}
	
	@Override
	public boolean getAllowTranslate(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean isResourceShared(String userId, String rsrcId) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean isPublicShared(String rsrcId) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean isSharedToOrg(String rsrcId) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean isResourceTrashed(String rsrcId) throws Exception
	{
		return false;
	}
	
	@Override
	public boolean isResourceDeleted(String rsrcId) throws Exception
	{
		return false;
	}
	
	@Override
	public Set<Long> getSharedUsers(String zid, String rsrcId) throws Exception
	{
		return null;
	}
	
	@Override
	public List<JSONObject> getSharedUserList(UserInfo ownerInfo, String rsrcId) throws Exception
	{
		return null;
	}
	
	@Override
	public List<JSONObject> getAuthorizedSharedUserList(UserInfo ownerInfo, String rsrcId) throws Exception
	{
		return null;
	}
	
	@Override
	public void deleteResource(String owner, String rsrcId) throws Exception
	{
	}
	@Override
	public void resourceSaved(String owner, String rsrcId, String modifiedBy) throws Exception
	{
	}
	@Override
	public void auditResourceOpenActivity(String owner, String zid, String rsrcId, String userAgent, String refererUrl, String remoteIpAddress) throws Exception
	{
	}
	@Override
	public void auditResourceOpenActivity(String rsrcId, String userAgent, String refererUrl, String remoteIpAddress) 
	{
	}
	@Override
	public void auditResourceDownloadActivity(String rsrcId, String permformedBy, String userAgent, String refererUrl, String remoteIpAddress, boolean isPublic)
	{
	}
	@Override
	public void deleteVersion(String owner, String rsrcId, String versionId) throws Exception {
	}
	
	@Override
	public void resourceCopied(String owner, String rsrcId, String fileName, String parentId, String modifiedBy)throws Exception
	{
	}
	@Override
	public void addTags(String owner, String rsrcId)throws Exception
	{
	}
	@Override
	public boolean lockResource(String zid, String rsrcId) throws Exception
	{
		return false;
	}
	@Override
	public boolean unlockResource(String zid, String rsrcId) throws Exception
	{
		return false;
	}
	/**
	 * Returns a new empty map rather than null, so callers can look up guest names without a null
	 * check and simply find none.
	 */
	@Override
	public Map<String,String> getGuestUserNames(String ownerId,Set<String> guestUsers) throws Exception {
		return new HashMap<>();
	}
	@Override
	public String getGuestUserDetails(String rsrcId, String guestId)throws Exception
	{
		return null;
	}
	@Override
	public void logPasswordDocAccess(String owner, String rsrcId, String zid)
	{
	}
	
	@Override
	public String getZohoDocsComponentsStaticVersion() throws Exception
	{
		return null;
	}
	
	@Override
	public boolean addThirdpartyInfo(String owner, String rsrcId, String storageId, String parentId)throws Exception
	{
		return false;
	}
	
	@Override
	public String getResourceIdOfThirdpartyId(String zid, String thirdpartyId) throws Exception
	{
		return null;
	}
	
	@Override
	public String getThirdpartyId(String zid, String rsrcId) throws Exception
	{
		return null;
	}
	
	@Override
	public boolean removeDocCache(String gdocId) throws Exception
	{
		return false;
	}
	
	@Override
	public InputStream getImageResourceContentAsStream(String zid, String rsrcId) throws Exception
	{
		return null;
	}
	@Override
	public boolean moveResources(String zid, List<String> rsrcIds, String folderId) throws Exception 
	{
		return false;
	}
	
	@Override
	public String getPublishedResources(int start, int count) throws Exception
	{
		return null;
	}
	
	@Override
	public boolean isPublishedFromDocs(String zid, String rsrcId)throws Exception
	{
		return false;
	}
	
	@Override
	public void trashResource(String owner, List<String> rsrcIds, String trashedBy) throws Exception
	{	
	}
	
	@Override
	public void trashResource(String owner, List<String> rsrcIds) throws Exception 
	{
	}
	
	@Override
	public void restoreResource(String owner, String rsrcId) throws Exception
	{
	}
	
	@Override
	public boolean emptyTrash(String zuid, String teamId) throws Exception
	{
		return false;
	}


	@Override
	public Map<String, Object> getLibraryImages(String userId, String resourceSpace, int productType, String sortBy, Boolean isAsc,
			Integer startIndex, Integer limit) throws Exception {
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

	@Override
	public Integer getResourceCount(String owner, List<Integer> resourceTypes, Integer status, Integer scope)
			throws Exception {
		return null;
	}

	/**
	 * Returns -1 for every input, a value that cannot be confused with a real count of zero or
	 * more.
	 */
	@Override
	public int getResourceCount(String userId, int productType, Long wdspaceId, String listingType) throws Exception {
		return -1;
	}

	@Override
	public String addResource(String zid, String creator, String docName, String parentId, int rsrcType)
			throws Exception {
		return null;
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

	@Override
	public void renameResource(String owner, String rsrcId, String docName, String modifiedBy) throws Exception {
		
	}

	@Override
	public boolean isPublicCommentAllowed(String ownerId, String rsrcId, String orgSpace, String ownerOrgId)
			throws Exception {
		return false;
	}


	@Override
	public Long getCollabId(UserInfo ownerInfo, Long docId) throws Exception {
		return null;
	}
	/**
	 * Finds the collaboration id from the item type encoded in the resource id: templates go
	 * through their numeric document id to CollaborationDetails, while slide documents are read
	 * from SlideDocuments by the resource id itself. Both lookups run in the resource space of the
	 * given userInfo, not in the owner encoded in the id. Any other item type, or a lookup that
	 * finds no row, yields -1.
	 */
	@Override
	public Long getCollabId(UserInfo userInfo,String resourceId) throws Exception
	{
		Map ridDetails = getParsedRidDetails(resourceId);
		// The value was stored as an Integer by getParsedRidDetails, so this cast unboxes it; a
		// malformed id has already thrown inside that call.
		int libraryItemType = (int) ridDetails.get("libItemType");
		// -1 marks "not found" and is returned unchanged when neither branch applies or the
		// matching row is absent.
		Long collabId = -1L;
		// Compares the decoded type with the enum's numeric code; an id minted with
		// libraryItemType equal to LibraryItemType.TEMPLATE.getLibraryItemType() takes this
		// branch.
		if(libraryItemType == LibraryItemType.TEMPLATE.getLibraryItemType()) {
			ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
			// The document API and the later query both use userInfo.getResourceSpace(), so
			// userInfo must belong to the space that holds the template's records.
			DocumentAPI documentAPI = showCommonAPI.getDocumentAPI(userInfo.getResourceSpace());
			// CollaborationDetails is keyed by numeric DOCUMENT_ID, so the string resource id is
			// translated to that id first.
			Long documentId = documentAPI.getDocumentId(userInfo.getResourceSpace(), resourceId);
			Criteria criteria = new Criteria(Column.getColumn("CollaborationDetails", "DOCUMENT_ID"), documentId, 0);
			Row collaboration = QueryUtil.getRow("CollaborationDetails", criteria, userInfo.getResourceSpace());
			if(collaboration != null) {
				// The column value is cast to Long, so a row whose COLLABORATION_ID holds another
				// type throws ClassCastException.
				collabId = (Long) collaboration.get("COLLABORATION_ID");
			}
		}
		else if(libraryItemType == LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType()) {
			// Slide documents carry their collaboration id on their own row, keyed directly by the
			// string RESOURCE_ID, so no document-id translation step is needed here.
			Criteria criteria = new Criteria(Column.getColumn("SlideDocuments", "RESOURCE_ID"), resourceId, 0);
			Row collaboration = QueryUtil.getRow("SlideDocuments", criteria, userInfo.getResourceSpace());
			if(collaboration != null) {
				collabId = (Long) collaboration.get("COLLABORATION_ID");
			}
		}
		return collabId;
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
	public int getShowUserRole(int maxPermission, Integer referrer, boolean isShared, String rsrcId) throws Exception {
		return 0;
	}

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
	public String getProductInfoStr(String resourceId) throws Exception
	{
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

	@Override
	public List<String> share(String userZUID, String rsrcId, List<String> shareUsers, int shareType,
			String role) {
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

	@Override
	public int getResourceProductType(String rsrcId) throws Exception {
		return 0;
	}

	@Override
	public void sendSlideImage(String owner, String resourceId, InputStream imageStream, String rsrcVersionId, String imageFormat) throws Exception {}

	@Override
	public boolean getChangeOwnerResponse(String olOwner, String resourceId, String newOwner) throws Exception {
		return false;
	}

	@Override
	public boolean isExternalPublish(String rsrcId) throws Exception {
		return false;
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
	 * Returns a fresh empty JSONObject for any resource and user, so callers reading keys from it
	 * find none instead of getting a null result.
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
	 * Returns an empty map for any owner and id list, so no resource id has an entry.
	 */
	@Override
	public Map<String, ShowResourceInfo> getResourceInfoWithDescription(String ownerId, List<String> rsrcIds) {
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

	/**
	 * Returns a new empty list for any owner and resource, never null.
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

	@Override
	public boolean isPaidUser(ZSUserInfo userInfo, JSONObject productDetails, String rebrandingName) {
		return false;
	}

	@Override
	public boolean isExternalShareUser(String ownerId, String zid, String resourceId) {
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
	 * Returns -1 for any role string, including null, since the argument is not read.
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
	public boolean updateLastModifiedTime(String owner, String resourceId, String modifiedBy, long modifiedTime)
			throws Exception {
		return false;
	}

	@Override
	public String getGuestName(String ownerId, String guestId) {
        return null;
	}
}
