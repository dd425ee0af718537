/*
 * Implements the FileSystemAPI contract on top of the static ZohoFS client: it creates, versions,
 * reads, shares, publishes, trashes and permission-checks stored resources. Most public methods
 * are thin wrappers that supply fixed constants, such as service type 3, version "-1" for the
 * latest version, or share type codes, and forward to ZohoFS. The heavier ones first resolve a
 * target folder through a chain of product-info lookups (ShowUserAPI settings, the current
 * workspace, the user's ZFS products), then build a ResourceObject.Resource through its builder
 * before uploading. Sharing data flows from getResourceShareInfo, whose JSON permission array
 * feeds getSharedUsers, getSharedUserList, getMaxRoleMap, populatePermission and
 * isExternalShareUser. Permissions are checked either as bitmask tests on ZohoFS.getAllPermissions
 * or as key lookups in the capability JSON from getCapabalitiy.
 */
package com.zoho.show.server.fs.zfs;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.adventnet.zoho.show.server.exception.AccessControlException;
import com.adventnet.zoho.show.server.teams.TeamDriveConstants;
import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.google.gson.GsonBuilder;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.enums.MediaFileType;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.auth.internal.ShowUserUtils;
import com.zoho.show.server.common.vo.LicenseVO;
import com.zoho.show.server.db.api.AuthorizationAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;
import com.zoho.show.server.library.util.LibraryUtil;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.util.WorkspaceUtil;
import com.zoho.zfsng.client.AuditAPI;
import com.zoho.zfsng.client.ResourceInfo;
import com.zoho.zfsng.client.ResourcePermissionInfo;
import com.zoho.zfsng.client.ThirdpartyAPI;
import com.zoho.zfsng.client.ZPreview;
import com.zoho.zfsng.client.ZohoFS;
import com.zoho.zfsng.constants.ProductType;
import com.zoho.zfsng.constants.ShareConstants;
import com.zoho.zfsng.constants.ZFSNGConstants;
import com.zoho.zfsng.exception.ZFSException;
import com.zoho.zfsng.proto.ResourceObject;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields; each call reads and writes state only through ZohoFS and the other
 * static helpers it invokes, and the only class-level values are the logger and the two map keys
 * below.
 */
public class ZFSApiImpl implements FileSystemAPI {

	private static Logger logger = Logger.getLogger(ZFSApiImpl.class.getName());

	/**
	 * Map keys under which getImageFolderInfo returns the chosen folder id and resource type;
	 * addResourceToLibrary and getLibraryImages read the entries back with the same constants.
	 */
	private static final String FOLDER_ID = "FOLDER_ID";
	private static final String RESOURCE_TYPE = "RESOURCE_TYPE";

	/**
	 * Creates an empty resource of type 5001 with zid as both owner and creator; passing a null
	 * parentId makes the five-argument addResource place it in zid's own folder.
	 */
	public String addThemeResource(String zid, String docName) throws Exception {
		return addResource(zid, zid, docName, null, 5001);
	}

	@Override
	public String addPresentationTemplate(String zid, String docName, byte[] content) throws Exception {
		return addResource(zid, zid, docName, "potx", content, 2204);
	}

	@Override
	public String addResource(String zid, String docName) throws Exception {
		return addResource(zid, zid, docName, null, 2201);
	}

	@Override
	public String addResource(String zid, String docName, int rsrcType) throws Exception {
		return addResource(zid, zid, docName, null, rsrcType);
	}

	@Override
	public String addResource(String zid, String creator, String docName, String parentId,int rsrcType) throws Exception {
		if(parentId == null) {
			parentId = getMyFolderId(creator);
		}

		ResourceObject.Resource.Builder rsrc = ResourceObject.Resource.newBuilder();
		rsrc.setOwner(zid);
		rsrc.setCreator(creator);
		rsrc.setResourceType(rsrcType);
		rsrc.setName(docName);
		rsrc.setServiceType(3);
		rsrc.setExtension("zslides");
		// build() runs once for the log line and once for the upload. The builder is not touched
		// in between, so both calls describe the same resource.
		logger.log(Level.INFO, "ZohoFS.addResource called with parentId : {0}, rsrcbuild : {1}", new String[] {parentId, rsrc.build().toString()});
		String resourceId = ZohoFS.addResource(rsrc.build(), parentId, 1);
		return resourceId;
	}

	@Override
	public String addResource(String zid, String creator, String docName, String extn, byte[] content, int rsrcType) throws Exception {

		ResourceObject.Resource.Builder rsrc = ResourceObject.Resource.newBuilder();
		rsrc.setOwner(zid);
		rsrc.setCreator(creator);
		rsrc.setResourceType(rsrcType);
		rsrc.setName(docName);
		rsrc.setServiceType(3);
		rsrc.setExtension("zslides");

		// Content longer than 62914560 bytes (60 × 1024 × 1024) is sent with the large flag.
		// Exactly 62914560 bytes is still sent as normal, because the test is strict.
		boolean isLarge = content.length > 62914560L;
		String resourceId = ZohoFS.addResource(rsrc.build(), getMyFolderId(zid), 1, extn, content, isLarge);

		// Every type except 5001 gets an initial version, authored by the creator and stamped with
		// the current time. Resources of type 5001 are stored without a version.
		if(rsrcType != 5001) {
			List<String> authorsList = new ArrayList<>();
			authorsList.add(creator);
			Long uploadedTime = new Long(System.currentTimeMillis());
			ZohoFS.makeVersion(zid, resourceId, authorsList, uploadedTime, false, null);
		}
		return resourceId;
	}

	@Override
	public String addResource(UserInfo userInfo, String docName, String extn, InputStream is, long size) throws Exception {
		return addResource(userInfo, docName, extn, is, size, getMyFolderId(userInfo.getOwnerId()));
	}

	/**
	 * Stream upload with an explicit parent. The type is fixed at 2201, and unlike the byte-array
	 * overloads the metadata extension is the caller's extn. The size is taken from the caller,
	 * not measured, and alone decides the large flag: a size of 70000000 exceeds 62914560 and is
	 * sent as large. No version is made here; addResourceAndImport adds one when asked.
	 */
	public String addResource(UserInfo ownerInfo, String docName, String extn, InputStream is, long size, String parentId) throws Exception {

		ResourceObject.Resource.Builder rsrc = ResourceObject.Resource.newBuilder();
		rsrc.setOwner(ownerInfo.getOwnerId());
		rsrc.setCreator(ownerInfo.getCreatorId());
		rsrc.setResourceType(2201);
		rsrc.setName(docName);
		rsrc.setServiceType(3);
		rsrc.setExtension(extn);
		boolean isLarge = size > 62914560L;
		return ZohoFS.addResource(rsrc.build(), parentId, 1, extn, is, isLarge);
	}

	@Override
	public String addResource(UserInfo ownerInfo, String docName, String extn, byte[] content) throws Exception {
		ResourceObject.Resource.Builder rsrc = ResourceObject.Resource.newBuilder();
		rsrc.setOwner(ownerInfo.getOwnerId());
		rsrc.setCreator(ownerInfo.getCreatorId());
		rsrc.setResourceType(2201);
		rsrc.setName(docName);
		rsrc.setServiceType(3);
		rsrc.setExtension(extn);
		boolean isLarge = content.length > 62914560L;
		return ZohoFS.addResource(rsrc.build(), getMyFolderId(ownerInfo.getOwnerId()), 1, extn, content, isLarge);
	}

	@Override
	public String addResourceAndImport(UserInfo ownerInfo, String docName, String extn, InputStream is, long size, boolean isImportNeeded) throws Exception {

		String zuId = ownerInfo.getOwnerId();
		try {

			String resourceId = addResource(ownerInfo, docName, extn, is, size, getMyFolderId(ownerInfo.getCreatorId(), ProductType.TEAMDRIVE.getType()));

			if (isImportNeeded) {
				List<String> authorsList = new ArrayList<>();
				authorsList.add(ownerInfo.getCreatorId());
				Long uploadedTime = new Long(System.currentTimeMillis());
				ZohoFS.makeVersion(zuId, resourceId, authorsList, uploadedTime, false, null);
			}
			return resourceId;
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while adding resource and importing document for user {0} : {1} ", new String[] { String.valueOf(zuId),
					IOUtil.getExceptionAsString(ex) });

			throw ex;
		}
	}

	@Override
	public String addChartWorkBook(UserInfo ownerInfo, Long docId, String rsrcId, String fileName, String fileFormat, InputStream is) throws Exception {

		ResourceObject.Resource.Builder rsrc = ResourceObject.Resource.newBuilder();
		rsrc.setOwner(ownerInfo.getOwnerId());
		rsrc.setCreator(ownerInfo.getCreatorId());
		rsrc.setResourceType(21001);
		rsrc.setName(fileName);
		rsrc.setServiceType(2);
		rsrc.setExtension(fileFormat);
		rsrc.setConversionStatus(0);

		String resourceId = ZohoFS.addResource(rsrc.build(), rsrcId, 1, fileFormat, is,false);
		return resourceId;
	}

	@Override
	public String addChartWorkBook(UserInfo ownerInfo, String rsrcId, String fileName, String fileFormat) throws Exception {
		ResourceObject.Resource.Builder rsrc = ResourceObject.Resource.newBuilder();
		rsrc.setOwner(ownerInfo.getOwnerId());
		rsrc.setCreator(ownerInfo.getCreatorId());
		rsrc.setResourceType(21001);
		rsrc.setName(fileName);
		rsrc.setServiceType(2);
		rsrc.setExtension(fileFormat);
		rsrc.setConversionStatus(0);

		return ZohoFS.addResource(rsrc.build(), rsrcId, 1);
	}

	@Override
	public boolean updateContent(String owner, String rsrcId, String modifiedby, String fileformat, InputStream is, boolean isLarge) throws Exception {
		return ZohoFS.updateResourceContent(owner, rsrcId, modifiedby, fileformat, is, isLarge);
	}

	@Override
	public InputStream getChartSheetAsStream(UserInfo ownerInfo, Long docId, String rsrcId) throws Exception {

		InputStream is = null;

		try {
			is = ZohoFS.getResourceContentAsStream(ownerInfo.getOwnerId(), rsrcId, "-1", "xlsx");
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Exception while getting chart book as stream: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
		}

		return is;
	}

	@Override
	public String addResourceToLibrary(String zid, String fileName, String exten, InputStream is, String resourceId, String fileType) throws Exception {

		logger.log(Level.INFO, "addFileResource called :: zid - {0}, Rid - {1}, fileName - {2}, extn - {3}, fileType - {4}", new String[]{zid, resourceId, fileName, exten, fileType});
		String folderId = null;
		int resourceType = -1;

		Map teamDetails = null;
		// For a resource outside the library, a user who reaches it through an external share is
		// redirected to their last-viewed active team. When no such team exists, the upload is
		// refused with GraphicsSecurityException 3401.
		boolean isLibraryResource = ShowDocumentUtil.isLibraryResource(resourceId);
		if(!isLibraryResource) {
			ResourceInfo resourceInfo = ZohoFS.getResourceInfo(resourceId);

			// The resource's space id is passed as the owner argument, so the share list is read
			// in that space.
			boolean isExternalShareUser = isExternalShareUser(resourceInfo.getSpaceId(), zid, resourceId);
			if(isExternalShareUser) {
				teamDetails = getLastViewedTeamDetails(zid);
				if(teamDetails == null) {
					logger.log(Level.SEVERE, "Add resource to library cancelled. team details null for user - {0}, rid - {1}, filetype - {2}", new String[]{zid, resourceId, fileType});
					throw new GraphicsSecurityException(3401, new String[0]);
				}
			}
		}

		// fileType 0 takes the image path. Product info is chosen in this order: the last-viewed
		// team (type from product_type, owner replaced by teamId), then the team owning a library
		// resource with product type 1, then the product ZohoFS reports for zid and the resource.
		// getImageFolderInfo then supplies both the folder and the resource type.
		if(Integer.parseInt(fileType) == 0) {

			com.zoho.zfsng.client.ProductInfo productInfo;
			if(teamDetails != null) {
				// getLastViewedTeamDetails stores product_type as an Integer, so this cast unboxes
				// it.
				int ptype = (int) teamDetails.get("product_type");
				productInfo = getProductInfo(ptype);
				productInfo.setOwnerId((String) teamDetails.get("teamId"));
			}
			else if(isLibraryResource) {
				String teamId = LibraryUtil.getTeamIdForLibResource(zid, resourceId);
				productInfo = new com.zoho.zfsng.client.ProductInfo(1, teamId);
			}
			else
				productInfo = getZFSProductInfo(zid,resourceId);

			Map<String, Object> picFolderInfo = getImageFolderInfo(zid, productInfo);
			folderId = (String) picFolderInfo.get(FOLDER_ID);
			resourceType = (int) picFolderInfo.get(RESOURCE_TYPE);
		}
		else if(MediaFileType.VIDEO.getMediaFileType() == Integer.parseInt(fileType) || MediaFileType.AUDIO.getMediaFileType() == Integer.parseInt(fileType)) {

			if(teamDetails != null) {
				folderId = getMyMediaFolderId(teamDetails, zid);
			}
			else {

				com.zoho.zfsng.client.ProductInfo productInfo;
				if(isLibraryResource) {
					String teamId = LibraryUtil.getTeamIdForLibResource(zid, resourceId);
					productInfo = new com.zoho.zfsng.client.ProductInfo(1, teamId);
				}
				else
					productInfo = ZohoFS.getProductInfo(resourceId);

				folderId = ZohoFS.getMyMediaFolderId(zid, productInfo);
				validateWorkdriveResourceStatus(folderId);
			}

			if(MediaFileType.VIDEO.getMediaFileType() == Integer.parseInt(fileType)) {
				resourceType = 2502;
			}
			else {
				resourceType = 2503;
			}
		}

		// The new file is owned by whoever owns the target folder, while zid is recorded only as
		// creator. An upload into a team's folder therefore carries that folder's owner.
		String owner = ZohoFS.getResourceInfo(folderId).getOwner();

		// Library files use service type 4 and start at conversion status 0, unlike the resources
		// created by addResource, which use service type 3.
		ResourceObject.Resource.Builder rs = ResourceObject.Resource.newBuilder();
		rs.setOwner(owner);
		rs.setCreator(zid);
		rs.setResourceType(resourceType);
		rs.setName(fileName);
		rs.setServiceType(4);
		rs.setExtension(exten);
		rs.setConversionStatus(0);
		ResourceObject.Resource robj = rs.build();

		int childIndex = 1;
		// The timestamp is taken before the upload starts and becomes the version's time.
		Long uploadedTime = System.currentTimeMillis();
		String rsrcId = ZohoFS.addResource(robj, folderId, childIndex, exten, is, false);
		List<String> authorsList = new ArrayList<>();
		authorsList.add(zid);
		// The upload is never flagged as large. The version id returned here is needed for the
		// upload event below.
		String versionId = ZohoFS.makeVersion(zid, rsrcId, authorsList, uploadedTime, false, null);

		// Only resources for which ZohoFS.isNewUI is true get a high-priority preview request and
		// an upload event. isWorkdriveResource returns false when that check throws, so both steps
		// are then skipped.
		if(isWorkdriveResource(rsrcId)) {
			ZPreview.generatePreview(owner, rsrcId, null, 0, false, ZFSNGConstants.PreviewEngineEventPriority.HIGH.getNumber());
			ZohoFS.addUploadevent(owner, rsrcId, folderId, versionId);
		}
		return rsrcId;
	}

	@Override
	public String getMyMediaFolderId(String rid, String zuid) throws Exception {
		com.zoho.zfsng.client.ProductInfo pInfo = null;
		if (rid != null) {
			pInfo = ZohoFS.getProductInfo(rid);
		}
		else {
			pInfo = getProductInfo(zuid);
		}

		String folderId = ZohoFS.getMyMediaFolderId(zuid, pInfo);
		validateWorkdriveResourceStatus(folderId);
		return folderId;
	}

	@Override
	public String getMyMediaFolderId(Map teamDetails, String zuid) throws Exception {
		int ptype = (int) teamDetails.get("product_type");
		com.zoho.zfsng.client.ProductInfo pInfo = getProductInfo(ptype);
		pInfo.setOwnerId((String) teamDetails.get("teamId"));

		String folderId = ZohoFS.getMyMediaFolderId(zuid, pInfo);
		validateWorkdriveResourceStatus(folderId);
		return folderId;
	}

	@Override
	public InputStream getContentStrem(String owner,String rid,String extn) throws Exception {
		return ZohoFS.getResourceContentAsStream(owner, rid, "-1", extn);
	}

	/**
	 * Chooses where images go. TEAMDRIVE products use the pictures folder with resource type 2501;
	 * every other product type uses the user's own folder with the default type 50001. The folder
	 * is checked before it is returned, so callers receive no folder id that is trashed or deleted
	 * at check time.
	 */
	private Map<String, Object> getImageFolderInfo(String zid, com.zoho.zfsng.client.ProductInfo pInfo) throws Exception {

		String folderId = null;
		int resourceType = 50001;
		if (pInfo.getProductType() == ProductType.TEAMDRIVE.getType()) {
			folderId = ZohoFS.getMyPicturesFolderId(zid, pInfo);
			resourceType = 2501;
		}
		else {
			folderId = ZohoFS.getMyFolderId(zid, pInfo);
		}

		validateWorkdriveResourceStatus(folderId);

		Map<String, Object> infoMap = new HashMap<>();
		infoMap.put(FOLDER_ID, folderId);
		infoMap.put(RESOURCE_TYPE, resourceType);
		return infoMap;
	}

	@Override
	public boolean activateResource(String owner, String rsrcId) throws Exception {
		boolean toRet = true;
		if(ZohoFS.getResourceInfo(rsrcId).getStatus() == 0) {
			toRet = ZohoFS.updateResourceStatus(owner, rsrcId);
		}
		return toRet;
	}

	@Override
	public String getTopVersionId(String zid,String rsrcId) throws Exception {
		String verNum = ZohoFS.getTopVersion(zid, rsrcId);
		return ZohoFS.getVersionIDForEditor(zid, rsrcId, verNum);
	}

	@Override
	public String getTopVersionId(String zid, String rsrcId,Boolean isMinor) throws Exception {
		String verNum = ZohoFS.getTopVersion(zid, rsrcId, isMinor);
		return ZohoFS.getVersionIDForEditor(zid, rsrcId, verNum);
	}

	@Override
	public String getVersionIDForEditor(String zid, String rsrcId, String version) throws Exception {
		return ZohoFS.getVersionIDForEditor(zid, rsrcId, version);
	}

	@Override
	public String getAllOwnedResources(String zuid, List<Integer> resourceTypes, String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception {
		return getAllResources(zuid, resourceTypes, 0, 1, sortColumnName, ascending, fromIndex, noOfDocsToShow);
	}

	@Override
	public String getAllSharedResources(String zuid, List<Integer> resourceTypes, String sortColumnName, boolean ascending, int fromIndex, int noOfDocsToShow) throws Exception {
		return getAllResources(zuid, resourceTypes, 1, 1, sortColumnName, ascending, fromIndex, noOfDocsToShow);
	}

	@Override
	public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status, String sortColumnName, boolean ascending, int from, int count) throws Exception {

		com.zoho.zfsng.client.ProductInfo prdInfo = getProductInfoForDocs(zuid);
		if (prdInfo == null) {
			prdInfo = getProductInfo(zuid);
		}

		return getAllResources(zuid, resourceTypes, scope, status, sortColumnName, ascending, from, count, prdInfo);
	}

	@Override
	public String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status, String sortColumnName, boolean ascending, int from, int count, int userProduct)
			throws Exception {

		com.zoho.zfsng.client.ProductInfo prdInfo = getProductInfo(zuid, userProduct);
		return getAllResources(zuid, resourceTypes, scope, status, sortColumnName, ascending, from, count, prdInfo);
	}

	/**
	 * Lists resources of the given types under folder "0" of the product's default library, with
	 * service type 3. from and count page the result, and ZohoFS's raw JSON string is returned
	 * unchanged.
	 */
	private String getAllResources(String zuid, List<Integer> resourceTypes, int scope, int status, String sortColumnName, boolean ascending, int from, int count,
			com.zoho.zfsng.client.ProductInfo prdInfo) throws Exception {

		String libraryId = ZohoFS.getDefaultLibraryID(zuid, prdInfo);
		String folderId = "0";
		String resourceInfos = ZohoFS.getResourceJsonsWithParent(zuid, folderId, resourceTypes, 3, status, scope, libraryId, sortColumnName, ascending, from, count);
		return resourceInfos;
	}

	@Override
	public String getSharedResources(String zid) throws Exception {

		List<Integer> resourceTypes = new ArrayList<>();
		resourceTypes.add(2201);

		String sortBy = "SHARED_TIME";
		boolean isAsc = false;
		int libType = 1;
		int sharedType = 2;
		return ZohoFS.getSharedResources(zid, libType, sharedType, resourceTypes, sortBy, isAsc, 0, 50);
	}

	@Override
	public ShowResourceInfo getResourceInfo(String rsrcId) throws Exception {
		return ShowResourceInfoUtil.getResourceInfo(rsrcId);
	}

	@Override
	public ShowResourceInfo getResourceInfo(String owner, String rsrcId) throws Exception {
		return ShowResourceInfoUtil.getResourceInfo(owner, rsrcId);
	}

	@Override
	public ShowResourceInfo getResourceDetail(String rsrcId) throws Exception {
		return ShowResourceInfoUtil.getResourceDetail(rsrcId);
	}

	@Override
	public String getLibraryInfo(String owner, String rsrcId) throws Exception {
		return ZohoFS.getLibraryInfo(owner, rsrcId);
	}

	@Override
	public InputStream getResourceContent(String ownerId, String rsrcId, String rsrcVersionId, String format, Map fileInfo) throws Exception {

		boolean isMigration = false;
		boolean isMigrationScheduler = false;
		boolean isTrashedPresentation = false;
		String versionNo = null;

		if(fileInfo != null) {
			isMigration = Boolean.parseBoolean(String.valueOf(fileInfo.get("isMigration")));
			isMigrationScheduler = Boolean.parseBoolean(String.valueOf(fileInfo.get("isMigrationScheduler")));
			isTrashedPresentation = Boolean.parseBoolean(String.valueOf(fileInfo.get("isTrashedPresentation")));
		}

		// The version info is a JSON array whose first element carries version_number. When the
		// lookup fails, getVersionInfo returns null, the size check is skipped and versionNo stays
		// null.
		String versionInfoJson = getVersionInfo(ownerId, rsrcId, rsrcVersionId, isTrashedPresentation);
		if(versionInfoJson != null) {
			JSONArray arr = new JSONArray(versionInfoJson);
			String element = arr.get(0).toString();
			Map map = JSONUtil.toMap(element);
			versionNo = (String) map.get("version_number");
			long size = ZohoFS.getResourceSize(ownerId, rsrcId, format, versionNo);

			if(fileInfo != null) {
				fileInfo.put("FILE_SIZE", size);
			}

			logger.log(Level.INFO, "Zoho Docs file owner {0} rsrc {1} extn {2} version {3} size {4} ismigration = {5}",new String[]{ownerId, rsrcId, format, versionNo,
				String.valueOf(size), String.valueOf(isMigration)});

			// A migration may be up to four times IMPORT_MAX_SIZE. With a limit of 10 MB, for
			// instance, a 30 MB migration passes while a normal 11 MB import throws
			// GraphicsSecurityException 3835. The log line always prints the base limit.
			long maxAllowedSize = isMigration ? 4 * ConversionConstants.IMPORT_MAX_SIZE : ConversionConstants.IMPORT_MAX_SIZE;
			if (size > maxAllowedSize ) {
				logger.log(Level.INFO, "Zoho Docs file size more than {0}, so not importing", new String[] { ConversionConstants.IMPORT_MAX_SIZE.toString() });
				throw new GraphicsSecurityException(3835, new String[] { "File size more than allowed size" });
			}
		}

		// A scheduler call stops after the size check and the FILE_SIZE update and receives null
		// rather than a stream.
		if(isMigrationScheduler) {
			return null;
		}
		else if(isTrashedPresentation) {
			return ZohoFS.getResourceContentAsStreamForTrashedResource(ownerId, rsrcId, versionNo, format);
		}
		else {
			return ZohoFS.getResourceContentAsStreamForVersionId(ownerId, rsrcId, rsrcVersionId, format);
		}
	}

	@Override
	public int getConversionStatus(String zid, String rsrcId) throws Exception {
		return ShowResourceInfoUtil.getConversionStatus(zid, rsrcId);
	}

	@Override
	public boolean updateConversionStatus(String ownerId, String rsrcId, String versionId, String format, String action, int status, String message) throws Exception {
		return ZohoFS.updateResourceConversionStatus(ownerId, rsrcId, versionId, format, action, status, message);
	}

	@Override
	public boolean updateConversionStatus(String ownerId, String rsrcId, String versionId, String format, int status, String message) throws Exception {

		int convStatus = -1;
		if (status == 2) {
			convStatus = 1;
		}

		return ZohoFS.updateResourceConversionStatus(ownerId, rsrcId, versionId, format, "import", convStatus, message);
	}

	@Override
	public boolean isRenameAllowed(String owner,String rsrcId) throws Exception {
		return ZohoFS.isRenameAllowed(owner, rsrcId);
	}

	@Override
	public void renameResource(String owner, String rsrcId, String docName) {
		renameResource(owner, rsrcId, docName, owner);
	}
	@Override
	public void updateDescription(String owner,String rsrcId,String desc) throws Exception {
		ZohoFS.updateResourceDescription(owner, rsrcId, desc);
	}
	@Override
	public String getDescription(String owner,String rsrcId) throws Exception {
		return ZohoFS.getDescription(owner, rsrcId);
	}

	@Override
	public boolean publishWithinOrg(String owner, String rsrcId, String additionalInfo) throws Exception {
		return publish(owner, rsrcId, 8192, additionalInfo);
	}

	@Override
	public boolean publishExternally(String owner, String rsrcId, String additionalInfo) throws Exception {
		return publish(owner, rsrcId, 32, additionalInfo);
	}

	/**
	 * Publishes the latest version ("-1") with the VIEWER role and the caller's additional info.
	 */
	private boolean publish(String owner, String rsrcId, int publishType, String additionalInfo) throws Exception {
		boolean notify = true;
		String roleStr = "VIEWER";
		String versionId = "-1";
		return ZohoFS.publishResource(owner, rsrcId, publishType, roleStr, versionId, additionalInfo);
	}

	@Override
	public boolean removeOrgPublish(String owner, String rsrcId) throws Exception {
		return removePublish(owner, rsrcId, 8192);
	}

	@Override
	public boolean removeExternalPublish(String owner, String rsrcId) throws Exception {
		return removePublish(owner, rsrcId, 32);
	}

	/**
	 * Removes the publish of the given type from the latest version ("-1").
	 */
	private boolean removePublish(String owner, String rsrcId, int publishType) throws Exception {
		String versionStr = "-1";
		return ZohoFS.removePublish(owner, rsrcId, publishType, versionStr);
	}

	@Override
	public boolean rePublishOrg(String ownerId, String rsrcId, String ownerOrgId, String additionalInfo) throws Exception {
		return rePublish(ownerId, rsrcId, ownerOrgId, 8192, additionalInfo);
	}

	@Override
	public boolean rePublishExternal(String ownerId, String rsrcId, String additionalInfo) throws Exception {
		return rePublish(ownerId, rsrcId, "public", 32, additionalInfo);
	}

	/**
	 * Rewrites the permission of an existing publish instead of creating one. The shared space is
	 * the org id for type 8192 and the literal "public" for type 32. The role is always VIEWER, on
	 * version "-1", with notification on.
	 */
	private boolean rePublish(String owner, String rsrcId, String sharedSpace, int publishType, String additionalInfo) throws Exception {
		boolean notify = true;
		String roleStr = "VIEWER";
		String versionId = "-1";
		return ZohoFS.updatePermission(owner, rsrcId, versionId, sharedSpace, publishType, roleStr, notify, additionalInfo);
	}

	@Override
	public Map getResourceAdditionalInfo(String ownerId, String rsrcId) throws Exception {

		String info = ZohoFS.getResourceAdditionalInfo(ownerId, rsrcId);

		if(info == null || info.isEmpty() || info.equals("NA")) {
			return null;
		}

		Map jsonMap = JSONUtil.toMap(info);
		return jsonMap;
	}
	@Override
	public boolean updateAdditionalInfo(String owner,String rsrcId,String propertyName,String propertyValue) throws Exception {
		return ZohoFS.updateResourceAdditionalInfo(owner, rsrcId, propertyName, propertyValue);
	}

	@Override
	public String makeVersion(String owner, String rsrcId, List<String> authors, Long modTime,boolean isMinor,String notes) throws Exception {

		ResourceInfo rsrcInfo = ZohoFS.getResourceInfo(rsrcId);
		int rsrcType = rsrcInfo.getResourceType();
		String rsrcVersionId;
		if(rsrcType != 2202 && rsrcType != 21001) {
			String jsonResp = ZohoFS.makeVersionForEditor(owner, rsrcId, authors, modTime, isMinor, notes);
			Map map = JSONUtil.toMap(jsonResp);
			rsrcVersionId = (String) map.get("VERSION_ID");
		}
		else {
			rsrcVersionId = ZohoFS.makeVersion(owner, rsrcId, authors, modTime, isMinor, notes);
		}
		return rsrcVersionId;
	}

	@Override
	public void updateVersionNotes(String owner, String resourceId, String versionNum, String notes) {
		try {
			logger.log(Level.INFO, " updateVersionNotes method called, owner: {0}, resourceId : {1}, versionNum : {2}", new String[]{owner, resourceId, versionNum});
			ZohoFS.updateVersionNotes(owner, resourceId, versionNum, notes);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, " Exception on updating version notes, rsrc version Id : {0}, {1}", new String[]{versionNum, IOUtil.getExceptionAsString(ex)});
		}
	}

	@Override
	public boolean storeVersion(String owner, String rsrcId, String rsrcVersionId, byte[] content, String format, int contentType) throws Exception {

		boolean isLarge = content.length >= 67108864;
		boolean isExported = false;

		if(contentType >= 0) {
			isExported = ZohoFS.updateVersionContent(owner, rsrcId, rsrcVersionId, content, format, isLarge, contentType);
		}
		else {
			isExported = ZohoFS.updateVersionContent(owner, rsrcId, rsrcVersionId, content, format, isLarge);
		}
		return isExported;
	}

	@Override
	public boolean storeVersion(String owner, String rsrcId, String rsrcVersionId, InputStream is, String format, int contentType) throws Exception {

		long size = 0;
		BufferedInputStream bis = null;
		boolean isExported = false;

		try {

			if (is != null) {
				bis = new BufferedInputStream(is);
				// Marking with Integer.MAX_VALUE lets reset() replay everything
				// IOStreamUtils.getSize reads, so the upload starts from the beginning; the data
				// read during sizing is held in the buffer. A null stream leaves bis null and size
				// 0.
				bis.mark(Integer.MAX_VALUE);
				size = IOStreamUtils.getSize(bis);
				bis.reset();
			}

			boolean isLarge = size >= 67108864;
			if (contentType >= 0) {
				isExported = ZohoFS.updateVersionContent(owner, rsrcId, rsrcVersionId, bis, format, isLarge, contentType);
			}
			else {
				isExported = ZohoFS.updateVersionContent(owner, rsrcId, rsrcVersionId, bis, format, isLarge);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while store version in zfsng. ResourceId {0} ResourceVersionId {1}", new String[] { rsrcId, rsrcVersionId });
		}
		finally {

			if (is != null) {
				try {
					is.close();
				}
				catch (Exception e) {
					logger.log(Level.INFO, "Exception while close inputStream. Exception : {0} ", new String[] { IOUtil.getExceptionAsString(e) });
				}
			}

			if (bis != null) {
				try {
					bis.close();
				}
				catch (Exception e) {
					logger.log(Level.INFO, "Exception while close inputStream. Exception : {0} ", new String[] { IOUtil.getExceptionAsString(e) });
				}
			}
		}
		return isExported;
	}

	@Override
	public InputStream getVersionZipStream(String owner, String rsrcId, String rsrcVersionId) throws Exception {
		return ZohoFS.getResourceContentAsStreamForVersionId(owner, rsrcId, rsrcVersionId, "zip");
	}

	private String getVersionInfo(String owner, String rsrcId, String versionId, boolean isTrashedPresentation) throws Exception {

		String versionInfoJson = null;
		try {
			if(isTrashedPresentation) {
				versionInfoJson = ZohoFS.getVersionInfoForIdWithDeleted(owner, rsrcId, versionId);
			}
			else {
				versionInfoJson = ZohoFS.getVersionInfoForId(owner, rsrcId, versionId);
			}
		}
		catch(Exception e) {
			logger.log(Level.INFO, "Exception: {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
		}
		return versionInfoJson;
	}

	@Override
	public String getVersionsFromStorage(String owner, String rsrcId) throws Exception {
		return ZohoFS.getVersions(owner, rsrcId);
	}

	@Override
	public String getPublishedVersionId(String zfsId, String rsrcId, String orgSpace) throws Exception {

		String versionId = null;
		boolean isOrgPublished = isResourceShared(rsrcId, 8192);
		String spaceId = isOrgPublished ? orgSpace : "public";
		String rsrcPerm = ZohoFS.getResourcePermission(zfsId, rsrcId, "-1", spaceId);

		if(rsrcPerm != null) {

			JSONArray permArr = new JSONArray(rsrcPerm);
			Map permInfoMap = JSONUtil.toMap(permArr.getJSONObject(0).toString());
			String extraProps = (String) permInfoMap.get("additional_info");
			if (extraProps != null && !extraProps.equals("NA")) {
				Map jsonMap = JSONUtil.toMap(extraProps);
				if(jsonMap.get("PUBLISHED_VERSION") != null) {
					Object pubVer = jsonMap.get("PUBLISHED_VERSION");
					if(pubVer instanceof Long) {
						versionId = pubVer.toString();
					}
					else if(pubVer instanceof String && !pubVer.equals("NA")) {
						versionId = (String) pubVer;
					}
				}
			}
		}
		return versionId;
	}

	@Override
	public boolean isResourceShared(String userId,String rsrcId) throws Exception {
		return ZohoFS.isResourceSharedToUser(userId, rsrcId);
	}

	@Override
	public boolean getAllowDownload(String zfsId, String rsrcId) throws Exception {

		boolean allowDownload = false;
		Map additionalInfo = getResourceAdditionalInfo(zfsId, rsrcId);

		if(additionalInfo != null && additionalInfo.get("ALLOW_DOWNLOAD") != null) {
			Object allowDownloadobj = additionalInfo.get("ALLOW_DOWNLOAD");
			allowDownload = Boolean.valueOf((String) allowDownloadobj);
		}
		return allowDownload;
	}

	@Override
	public boolean getAllowSMShare(String zfsId, String rsrcId) throws Exception {

		boolean allowShare = true;
		String additionalInfo = ZohoFS.getResourceAdditionalInfo(zfsId, rsrcId);

		if(additionalInfo != null && !additionalInfo.equals("NA")) {
			Map jsonMap = JSONUtil.toMap(additionalInfo);

			if(jsonMap.get("ALLOW_SM_SHARE") != null) {
				Object allowDownloadobj = jsonMap.get("ALLOW_SM_SHARE");
				allowShare = Boolean.valueOf((String) allowDownloadobj);
			}
		}
		return allowShare;
	}

	@Override
	public boolean getShowExplainer(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {

		boolean showExplainer = false;
		String additionalInfo = new String();
		if(showResourceInfo == null) {
			additionalInfo = ZohoFS.getResourceAdditionalInfo(zfsId, rsrcId);
		} else {
			additionalInfo = showResourceInfo.getExtraProperties();
		}

		if(additionalInfo != null && !additionalInfo.equals("NA")) {
			Map jsonMap = JSONUtil.toMap(additionalInfo);

			if(jsonMap.get("SHOW_EXPLAINER") != null) {
				Object showExplainerObj = jsonMap.get("SHOW_EXPLAINER");
				showExplainer = Boolean.valueOf((String) showExplainerObj);
			}
		}
		return showExplainer;
	}
	@Override
	public boolean getShowUserPic(String zfsId, String rsrcId, ShowResourceInfo  showResourceInfo) throws Exception {

		boolean showUserPic = true;
		String addInfo = new String();
		if(showResourceInfo == null) {
		 addInfo = ZohoFS.getResourceAdditionalInfo(zfsId, rsrcId);
		} else {
			addInfo = showResourceInfo.getExtraProperties();
		}

		if(addInfo != null && !addInfo.equals("NA"))
		{
			Map jsonMap = JSONUtil.toMap(addInfo);

			if(jsonMap.get("SHOW_USERPIC") != null) {
				Object showUserpicObj = jsonMap.get("SHOW_USERPIC");
				showUserPic = Boolean.valueOf((String) showUserpicObj);
			}
		}
		return showUserPic;
	}

	@Override
	public String getShowLogo(String zfsId, String rsrcId, ShowResourceInfo  showResourceInfo) throws Exception{

		String showLogo = null;
		String addInfo = new String();
		if(showResourceInfo == null) {
		 addInfo = ZohoFS.getResourceAdditionalInfo(zfsId, rsrcId);
		} else {
			addInfo = showResourceInfo.getExtraProperties();
		}

		if(addInfo != null && !addInfo.equals("NA"))
		{
			Map jsonMap = JSONUtil.toMap(addInfo);

			if(jsonMap.get("SHOW_LOGO") != null) {
				Object showLogoObj = jsonMap.get("SHOW_LOGO");
				showLogo = (String) showLogoObj;
		  }
		}
		return showLogo;
	}

	@Override
	public boolean getAllowTranslate(String zfsId, String rsrcId, ShowResourceInfo showResourceInfo) throws Exception {

		boolean showTranslate = true;
		String addInfo = new String();
		if(showResourceInfo == null) {
		 addInfo = ZohoFS.getResourceAdditionalInfo(zfsId, rsrcId);
		} else {
			addInfo = showResourceInfo.getExtraProperties();
		}

		if(addInfo != null && !addInfo.equals("NA"))
		{
			Map jsonMap = JSONUtil.toMap(addInfo);

			if(jsonMap.get("SHOW_TRANSLATE") != null) {
				Object showTranslateObj = jsonMap.get("SHOW_TRANSLATE");
				showTranslate = Boolean.valueOf((String) showTranslateObj);
			}
		}
		return showTranslate;
	}

	@Override
	public boolean isPublicShared(String rsrcId) {
		return isResourcePublished(rsrcId, 32);
	}

	@Override
	public boolean isSharedToOrg(String rsrcId) {
		return isResourcePublished(rsrcId, 8192);
	}

	 private boolean isResourceShared(String rsrcId,int sharedType) {
		 return isResourcePublished(rsrcId, sharedType);
	 }

	@Override
	public boolean isResourceTrashed(String rsrcId) throws Exception {
		ShowResourceInfo rsrcInfo = getResourceInfo(rsrcId);
		int status = rsrcInfo.getStatus();
		return status == 51;
	}

	@Override
	public boolean isResourceDeleted(String rsrcId) throws Exception {

		ShowResourceInfo rsrcInfo = getResourceInfo(rsrcId);
		int status = rsrcInfo.getStatus();
		return status == 61;
	}

	@Override
	public void deleteResource(String owner,String rsrcId) throws Exception {
		ShowResourceInfo rsrcInfo = getResourceInfo(rsrcId);
    List<String> rsrcIds = new ArrayList<>();
    rsrcIds.add(rsrcId);
		int status = rsrcInfo.getStatus();
		if(status != 51) {
			ZohoFS.trashResource(owner, rsrcIds);
		}
		ZohoFS.deleteResource(owner, rsrcIds);
	}

	@Override
	public void resourceSaved(String owner, String rsrcId, String modifiedBy) throws Exception {
		ZohoFS.updateLastModifiedTime(owner, rsrcId, modifiedBy);
    ZohoFS.addIndexForContentChange(owner, rsrcId);
	}

	@Override
	public void resourceCopied(String owner, String rsrcId, String fileName, String parentId, String modifiedBy) throws Exception {
		ZohoFS.updateLastModifiedTime(owner, rsrcId, modifiedBy);
		ZohoFS.addIndexForContentChange(owner, rsrcId);
	}

	@Override
	public void auditResourceOpenActivity(String owner, String zid, String rsrcId, String userAgent, String refererUrl, String remoteIpAddress) throws Exception {

		auditResourceOpenActivity(rsrcId, userAgent, refererUrl, remoteIpAddress);

		if (isResourcePublished(rsrcId, 128)) {
    	ZohoFS.addOrgUrlSharingInfo(rsrcId, zid);
    }

		if (isResourcePublished(rsrcId, 8)) {
			ZohoFS.addOrgSharingInfo(rsrcId, zid);
		}
	}

	@Override
	public void auditResourceOpenActivity(String rsrcId, String userAgent, String refererUrl, String remoteIpAddress) {
		ZohoFS.auditResourceOpenActivity(rsrcId, userAgent, refererUrl, remoteIpAddress);
	}

	@Override
	public void auditResourceDownloadActivity(String rsrcId, String permformedBy, String userAgent, String refererUrl, String remoteIpAddress, boolean isPublic) {
		ZohoFS.auditResourceDownloadActivity(rsrcId, userAgent, refererUrl, remoteIpAddress, permformedBy, isPublic);
	}

	@Override
	public void deleteVersion(String owner, String rsrcId, String versionId) throws Exception {
		boolean includeTopVersion = true;
		ZohoFS.deleteVersionWithRetensionWithId(owner, rsrcId, versionId, includeTopVersion);
	}

	@Override
	public void addTags(String owner, String rsrcId) throws Exception {
	}

	/**
	 * Fetches every permission of the latest version by counting them first and then requesting
	 * entries 0 through count. Any failure, or a null reply, yields an empty array, so callers
	 * cannot tell an error apart from an unshared resource.
	 */
	public JSONArray getResourceShareInfo(String zid, String rsrcId) {

		JSONArray permArr = new JSONArray();
		try {
			int count = ZohoFS.getResourcePermissionsCount(zid, rsrcId, "-1");
			String rsrcPerm = ZohoFS.getResourcePermissions(zid, rsrcId, "-1", 0, count, true);
			if (rsrcPerm == null) {
				logger.log(Level.INFO, "Resource permissions is Null for {0} for user {1}", new String[] { rsrcId, zid });
			}
			else {
				permArr = new JSONArray(rsrcPerm);
			}
		}
		catch (JSONException je) {
			logger.log(Level.SEVERE, "JSONException ::: {0} ", new String[] { IOUtil.getExceptionAsString(je) });
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception ::: {0} ", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return permArr;
	}
	@Override
	public Set<Long> getSharedUsers(String zid, String rsrcId) throws Exception {

		Set<Long> sharedUsers = new HashSet<>();
		JSONArray arr = getResourceShareInfo(zid, rsrcId);
		for (int j = 0; j < arr.length(); j++) {
			String element = arr.get(j).toString();
			Map map = JSONUtil.toMap(element);
			Iterator keyIterator = map.keySet().iterator();
			int sharedType = 0;
			while (keyIterator.hasNext()) {
				Object key = keyIterator.next();
				String name = key.toString();
				if(name.equals("shared_type")) {
					// sharedType starts at 0 for each entry and takes the value of shared_type
					// when that key comes up in the key iteration.
					sharedType = Integer.parseInt(String.valueOf(map.get(name)));
				}
				if (name.equals("shared_to")) {
					String shareTo = map.get(key).toString();
					if(shareTo.equals("public") || shareTo.equals("everyone")) {
						logger.log(Level.FINE, " resource shared public ");
						continue;
					}
					try{

						UserInfo sharedUserInfo = null;
						switch (sharedType) {
						case 512:

							sharedUserInfo = AuthSettings.getUserClass().getUserInfo(shareTo);
							if(sharedUserInfo != null && sharedUserInfo.getCreatorId() != null)
								sharedUsers.add(Long.valueOf(sharedUserInfo.getCreatorId()));
							else
								logger.log(Level.INFO, " User does not exists : {0}", new String[] {shareTo});
							break;

						case 2:
						case 3:
						case 15:
						case 16:

							try {
								sharedUsers.add(Long.valueOf(shareTo));
							} catch(NumberFormatException e) {
								logger.log(Level.SEVERE, "Presentation shared to external mailId user : {0}",shareTo);
							}
							break;

						default:
							logger.log(Level.INFO, "resource shared_type : {0}, shareTo team/org space : {1}", new String[] {String.valueOf(sharedType), shareTo});
							break;
						}
					}
		 			catch (Exception e) {
						logger.log(Level.SEVERE, "Exception occurred while getting shared user : {0}, {1}", new String[] {shareTo, IOUtil.getExceptionAsString(e)});
					}
				}
			}
		}
		return sharedUsers;
	}

	@Override
	public boolean lockResource(String zid,String rsrcId) throws Exception {

		ShowResourceInfo rsrcInfo = getResourceInfo(rsrcId);
		String version = ZohoFS.getTopVersion(rsrcInfo.getOwner(), rsrcId);
		return ZohoFS.lockResource(rsrcInfo.getOwner(), rsrcId, zid, version);
	}
	@Override
	public boolean unlockResource(String zid,String rsrcId) throws Exception {

		ShowResourceInfo showRsrcInfo = getResourceInfo(rsrcId);
		return ZohoFS.unLockResource(showRsrcInfo.getOwner(), rsrcId, zid);
	}

	@Override
	public Map<String,String> getGuestUserNames(String ownerId, Set<String> guestUsers) throws Exception {

		Map<String, String> usersMap = new HashMap<>();

		for(String guestId : guestUsers) {
			String wmsDispUserName = getGuestName(ownerId, guestId);
			usersMap.put(guestId, EncodingUtil.escapeHTMLContent(wmsDispUserName));
		}
		return usersMap;
	}

	@Override
	public String getGuestUserDetails(String rsrcId, String guestId) throws Exception {
		return ZohoFS.getGuestUserDetails(rsrcId, guestId);
	}

	@Override
	public void logPasswordDocAccess(String owner, String rsrcId, String zid) {
		try {
			AuditAPI auditEvent = ZohoFS.getAuditAPI(rsrcId);
			auditEvent.logUserEvent(owner, rsrcId, String.valueOf(2201), "PASSWORD_ACCESSED", zid, 3, "", "ZOHODOCS");
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Exception while logging password protected document audit is ", new String[] { IOUtil.getExceptionAsString(e) });
		}
	}
	@Override
	public String getZohoDocsComponentsStaticVersion() throws Exception {
		String serviceName = "zohoshow";
		return ZohoFS.getZDCStaticVersion(serviceName);
	}

	@Override
  public boolean removeDocCache(String gdocId) throws Exception {
    return ZohoFS.removeGDocCache(gdocId);
  }

	@Override
	public boolean addThirdpartyInfo(String owner, String rsrcId, String storageId, String parentId) throws Exception {

		ThirdpartyAPI tapi = ZohoFS.getThirdpartyAPI();
		boolean status = tapi.addThirdpartyInfo(owner, rsrcId, 3, storageId, "NA", "NA", -1L);

		if(parentId != null) {
			updateAdditionalInfo(owner, rsrcId, "GDOC_FOLDER_ID", parentId);
		}
		return status;
	}

	@Override
	public String getThirdpartyId(String ownerId, String rsrcId) throws Exception {
		ThirdpartyAPI tapi = ZohoFS.getThirdpartyAPI();
		return tapi.getThirdpartyId(ownerId, rsrcId, 3);
	}

	@Override
	public InputStream getImageResourceContentAsStream(String zid, String rsrcId) throws Exception {
		return ZohoFS.getImageResourceContentAsStream(zid, rsrcId);
	}

	@Override
	public boolean moveResources(String zid, List<String> rsrcIds, String destFolderId) throws Exception {

		if(destFolderId == null) {
			destFolderId = getMyFolderId(zid);
		}

		ResourceInfo rsrcInfo = ZohoFS.getResourceInfo(rsrcIds.get(0));
		String parentId = rsrcInfo.getParentId();
		if(parentId.equals(destFolderId)) {
			return true;
		}

		for(String rsrcId : rsrcIds) {
			activateResource(zid, rsrcId);
		}

		return ZohoFS.moveResource(zid, rsrcIds, parentId, destFolderId);
	}

	@Override
	public String getResourceIdOfThirdpartyId(String zid, String thirdpartyId) throws Exception {
		ThirdpartyAPI tapi = ZohoFS.getThirdpartyAPI();
		return tapi.getResourceIdOfThirdpartyId(zid, 3, thirdpartyId);
	}

	@Override
	public String getPublishedResources(int start, int count) throws Exception {

		List<Integer> resourceTypes = new ArrayList<>();
		resourceTypes.add(2201);
		String sortBy = "LAST_OPENED_TIME";
		boolean isAsc = false;
		int libType = 1;
		int sharedType = 32;
		return ZohoFS.getSharedResources("public", libType, sharedType, resourceTypes, sortBy, isAsc, start, count);
	}

	@Override
	public boolean isPublishedFromDocs(String zid, String rsrcId) throws Exception {

		JSONArray shareDetails = getResourceShareInfo(zid, rsrcId);

		for(int i = 0;i < shareDetails.length();i++) {
			JSONObject jobj = shareDetails.getJSONObject(i);
			int sharedType = jobj.getInt("shared_type");
			if(sharedType == 2048) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void trashResource(String owner, List<String> rsrcIds, String trashedBy) throws Exception {
		ZohoFS.trashResource(owner, rsrcIds, trashedBy);
		logger.log(Level.INFO, "Trashed :: owner : {0} rsrcids : {1} trashedBy : {2}", new Object[] {owner, rsrcIds, trashedBy});
	}

	@Override
	public void trashResource(String owner, List<String> rsrcIds) throws Exception {
		ZohoFS.trashResource(owner, rsrcIds);
		logger.log(Level.INFO, "Trashed :: owner : {0} rsrcids : {1}", new Object[] {owner, rsrcIds});
	}

	@Override
	public void restoreResource(String owner, String rsrcId) throws Exception {

		ZohoFS.restoreResource(owner, rsrcId);
		logger.log(Level.INFO, "Restored :: owner : {0} rsrcids : {1}", new Object[] {owner, rsrcId});
	}

	@Override
	public boolean emptyTrash(String zuid,String teamId) throws Exception {

		com.zoho.zfsng.client.ProductInfo prdInfo = getProductInfo(zuid);
		int ptype = prdInfo.getProductType();
		if(teamId != null && ptype == 1) {
			prdInfo.setOwnerId(teamId);
		}

		String libraryId = ZohoFS.getDefaultLibraryID(zuid, prdInfo);
		String zid = zuid;
		if(ptype == 1) {
			zid = teamId;
		}

		return emptyTrash(zuid, zid, libraryId);
	}

	private boolean emptyTrash(String zuid, String zid, String libraryId) throws Exception {

		boolean hasPermission = hasDeletePermission(zuid, libraryId);
		logger.log(Level.INFO, "Empty trash called, zid : {0}, teamId : {1}, zuid : {2}, haspermission : {3}", new String[] {zid, libraryId, zuid, String.valueOf(hasPermission)});
		if(hasPermission) {
			return ZohoFS.emptyTrash(zid, libraryId);
		}
		return false;
	}

	@Override
	public Map<String, Object> getLibraryImages(String userId, String ownerId, int productType, String sortBy, Boolean isAsc, Integer startIndex, Integer limit) throws Exception {

		int zfsProductType = getZFSProductType(productType);
		com.zoho.zfsng.client.ProductInfo prdInfo = ZohoFS.getProductInfo(zfsProductType);
		// A product of type 1 takes ownerId as its owner when one is given; otherwise the
		// product's own owner is kept.
		if (prdInfo.getProductType() == 1 && ownerId != null) {
			prdInfo.setOwnerId(ownerId);
		}

		Map<String, Object> picFolderInfo = getImageFolderInfo(userId, prdInfo);
		String folderId = (String) picFolderInfo.get(FOLDER_ID);

		List<Integer> rsrcTypes = new ArrayList<>();
		rsrcTypes.add(2501);

		if (zfsProductType == ProductType.ZOHODOCS.getType()) {
			rsrcTypes.add(50001);
		}

		// The listing and the count use the same status 1, scope -1 and service type 0, so both
		// describe the same set of images.
		int status = 1;
		int scope = -1;
		int serviceType = 0;

		String docLibId = ZohoFS.getDefaultLibraryID(userId, prdInfo);

		logger.log(Level.INFO, " get Library images : userId : {0}, ownerId : {1}, rsrcTypes : {2}, folderId : {3}, docLibId : {4}, serviceType : {5}, status : {6}, scope : {7}, sortBy : {8}, isAsc : {9}, startIndex : {10}, limit : {11}", new String[] { userId, prdInfo.getOwnerId(), String.valueOf(rsrcTypes), folderId, docLibId, String.valueOf(serviceType), String.valueOf(status), String.valueOf(scope), sortBy, String.valueOf(isAsc), String.valueOf(startIndex), String.valueOf(limit) });

		String imageRsrc;
		// This tests the caller's productType, not the converted ZFS type. Value 1 reads through
		// getMyPictures with the product owner; other values list the folder's children along with
		// the user's share info.
		if (productType == 1) {
			imageRsrc = ZohoFS.getMyPictures(prdInfo.getOwnerId(), userId, rsrcTypes, folderId, docLibId, serviceType, status, scope, sortBy, isAsc, startIndex, limit);
		}
		else {
			imageRsrc = ZohoFS.getResourceJsonsWithParentAndMySharedInfo(userId, folderId, rsrcTypes, serviceType, status, scope, docLibId, sortBy, isAsc, startIndex, limit);
		}

		List<Map> imagesList = new ArrayList<>();
		// A null or empty reply leaves IMAGES as an empty list.
		if (imageRsrc != null && !imageRsrc.isEmpty()) {
			JSONArray imageArr = new JSONArray(imageRsrc);
			imagesList = JSONUtil.arrayToListOfMaps(imageArr);
		}

		Map<String, Object> imagesMap = new HashMap<>();
		imagesMap.put("IMAGES", imagesList);

		int imageCount = getResourceCount(userId, folderId, rsrcTypes, serviceType, status, scope, docLibId);
		imagesMap.put("IMAGE_COUNT", imageCount);

		return imagesMap;
	}

	@Override
	public List<ShowResourceInfo> getResourceInfo(String owner, List<String> rsrcIds) throws Exception {
		return ShowResourceInfoUtil.getResourceInfo(owner, rsrcIds);
	}

	@Override
	public List<String> getUserWorkSpaces(String zuId) throws Exception {
		return ZohoFS.getUserWorkSpaces(zuId, -1);
	}

	@Override
	public List<String> getLibraryIds(String orgOwner, String zuId) throws Exception {
		return ZohoFS.getLibraryIds(orgOwner, 14, zuId, 1);
	}

  @Override
  public List<String> getSharedToMeFolderIdList(String zuId) throws Exception {
    return ZohoFS.getSharedToMeFolderIdList(zuId);
	}

	@Override
	public Map<String,String> getResourceIdMap(List<String> docIds) throws Exception {

		Map<String,String> resourceIds = new HashMap<String, String>();
		String resIds = ZohoFS.getResourceIdList(docIds);
		if(resIds != null && !resIds.isEmpty()) {
			JSONObject jObj = new JSONObject(resIds);
			for(String key : docIds) {
				resourceIds.put(key, jObj.get(key).toString());
			}
		}
		return resourceIds;
	}

	@Override
	public Integer getResourceCount(String owner, List<Integer> resourceTypes, Integer status, Integer scope) throws Exception {

		com.zoho.zfsng.client.ProductInfo prdInfo = getProductInfo(owner);
		String libraryId = ZohoFS.getDefaultLibraryID(owner, prdInfo);
		String folderId = "0";
		int count = getResourceCount(owner, folderId, resourceTypes, 3, status, scope, libraryId);
		logger.log(Level.INFO, "Total number of document for : {0} is : {1} and resource types : {2}",new Object[] {owner, count});
		return count;
	}

  @Override
  public int getResourceCount(String userId, int productType, Long wdspaceId, String listingType) throws Exception {

    int status = listingType.equals("TRASHED") ? 51 : 1;
    int scope = listingType.equals("SHARED") ? 1 : 0;

    com.zoho.zfsng.client.ProductInfo productInfo = getProductInfo(userId, productType);
    if(productInfo != null) {
      if(productType == 1) {
        if(wdspaceId != null) {
          productInfo.setOwnerId(String.valueOf(wdspaceId));
        }
      }
    } else {
      productInfo = getProductInfo(userId);
    }

    logger.log(Level.INFO, " zfs product Info : {0}", new String[] { String.valueOf(productInfo) });

    String defaultLibraryID = ZohoFS.getDefaultLibraryID(userId, productInfo);
    String folderId = "0";

    List<Integer> resourceTypes = new ArrayList<>();
    resourceTypes.add(2201);

    return getResourceCount(userId, folderId, resourceTypes, 3, status, scope, defaultLibraryID);
  }

	/**
	 * Every count path here ends in this method, which logs its arguments and forwards them to
	 * ZohoFS.
	 */
	private Integer getResourceCount(String owner, String folderId, List<Integer> resourceTypes, int serviceType, Integer status, Integer scope, String libraryId) throws Exception {
		logger.log(Level.INFO, " getResourceCount API called : zuid : {0}, folderId : {1}, resourceTypes : {2}, serviceType : {3}, status : {4}, scope : {5}, libraryId : {6}", new String[] {owner, folderId, String.valueOf(resourceTypes), String.valueOf(serviceType), String.valueOf(status), String.valueOf(scope), libraryId});
		return ZohoFS.getResourceCount(owner, folderId, resourceTypes, serviceType, status, scope, libraryId);
	}

	@Override
	public List<JSONObject> getSharedUserList(UserInfo ownerInfo, String rsrcId) throws Exception {
		String ownerId = ownerInfo.getOwnerId();
		String creatorId = ownerInfo.getCreatorId();
    UserInfo creatorInfo = AuthSettings.getUserClass().getUserInfo(creatorId);
		List<JSONObject> sharedUserList = new ArrayList<>();
		Set<Long> uniqueZuids = new HashSet<>();
		// Seeding the set with the creator keeps any share entry for the creator out of the
		// collaborator loop, so the creator is listed only through the entry added after the loop.
		uniqueZuids.add(Long.valueOf(creatorId));
		JSONArray allSharedUsers = getResourceShareInfo(ownerId, rsrcId);
    Map<Long, String> zuidWithRoleMap = getMaxRoleMap(allSharedUsers);
    ShowResourceInfo rsrcInfo = ShowResourceInfoUtil.getResourceInfo(rsrcId);
    boolean isWorkdriveResource = isWorkdriveResource(rsrcId);
    boolean isDraft = rsrcInfo.getStatus() == 4;
		if(allSharedUsers.length() > 0 && !isDraft) {
		  for(int i = 0; i < allSharedUsers.length(); i++) {
			JSONObject sharedObj = allSharedUsers.getJSONObject(i);
			int sharedType = Integer.parseInt(sharedObj.get("shared_type").toString());
			// Share type 16 entries are listed only for resources flagged by isWorkdriveResource.
			if(!isWorkdriveResource && sharedType == 16) continue;
				switch(sharedType) {

				case 3:
				case 2:
				case 16:
					try {
						// A non-numeric shared_to makes parseLong throw NumberFormatException; the
						// entry is logged and skipped.
						Long zuid = Long.parseLong(sharedObj.get("shared_to").toString());
						if( !uniqueZuids.contains(zuid)) {
								UserInfo userObj = AuthSettings.getUserClass().getUserInfo(zuid);
								String primaryEmail = userObj.getPrimaryEmail();
								String displayName = userObj.getDisplayName();
								JSONObject sharedUserInfo = new JSONObject();
								sharedUserInfo.put("email_id", primaryEmail);
								sharedUserInfo.put("fullname", displayName);
								sharedUserInfo.put("user_id", zuid.toString());
								sharedUserInfo.put("shared_type", "COLLABORATOR");
								sharedUserInfo.put("user_status", userObj.getUserStatus());
								sharedUserInfo.put("shared_status", sharedObj.get("shared_status"));
								sharedUserInfo.put("type",sharedType);
								if(zuidWithRoleMap.containsKey(zuid))
								sharedUserInfo.put("role",zuidWithRoleMap.get(zuid));
								sharedUserList.add(sharedUserInfo);
								uniqueZuids.add(zuid);
						}
					}
					catch (NumberFormatException e) {
						logger.log(Level.SEVERE, "Presentation shared to external mailId for user :{0} ",sharedObj.get("shared_to").toString());
					}
					break;
				case 8192:

					JSONObject sharedUserInfo1 = new JSONObject();
					sharedUserInfo1.put("shared_type", "ORG_PUBLISH");
					sharedUserList.add(sharedUserInfo1);
					break;

				case 2048:
					JSONObject sharedUserInfo2 = new JSONObject();
					sharedUserInfo2.put("shared_type", "LINK_SHARE");
					sharedUserList.add(sharedUserInfo2);
					break;

				case 32:
					JSONObject sharedUserInfo3 = new JSONObject();
					sharedUserInfo3.put("shared_type", "EXT_PUBLISH");
					sharedUserList.add(sharedUserInfo3);
					break;

				case 4096:

					JSONObject sharedUserInfo4 = new JSONObject();
					sharedUserInfo4.put("shared_type", "SHARE_WITH_PSWD");
					sharedUserList.add(sharedUserInfo4);
					break;

				case 128:
					// The org name is the sharer's org display name. It stays empty when the
					// sharer is not an org user or the name is blank.
					Long sharedZuid1 = Long.parseLong(sharedObj.get("shared_by").toString());
					UserInfo uObj1 = AuthSettings.getUserClass().getUserInfo(sharedZuid1);
					String orgName1 = "";
					if(uObj1.getIsOrgUser()){
						long zoid1 = Long.parseLong(uObj1.getOwnerOrgId());
						Map<String ,String> orgInfo1 = AuthSettings.getUserClass().getOrgInfo(zoid1);
						if (orgInfo1.get("orgDisplayName") != null && orgInfo1.get("orgDisplayName").length() > 0) {
							orgName1 = orgInfo1.get("orgDisplayName");
						}
				}
					JSONObject sharedUserInfo5 = new JSONObject();
					sharedUserInfo5.put("user_id", sharedObj.get("shared_to").toString());
					sharedUserInfo5.put("shared_type", "ORG_SHARE");
					sharedUserInfo5.put("fullname", orgName1);
					sharedUserList.add(sharedUserInfo5);
					break;
			}
		}
	}

		// The creator id was added to uniqueZuids before the loop, so this condition always holds
		// and the creator entry is always prepended. Its role is the best role found in the
		// shares, or ROLE1 when none was found, and its shared_status is always "1".
		if(isDraft || uniqueZuids.contains(Long.valueOf(creatorId))) {
			JSONObject userInfo = new JSONObject();
			userInfo.put("email_id", creatorInfo.getPrimaryEmail());
			userInfo.put("fullname", creatorInfo.getDisplayName());
			userInfo.put("user_id", creatorId);
			userInfo.put("user_status", creatorInfo.getUserStatus());
			if(zuidWithRoleMap.containsKey(Long.valueOf(creatorId)))
				userInfo.put("role",zuidWithRoleMap.get(Long.valueOf(creatorId)));
			else
				userInfo.put("role","ROLE1");
			userInfo.put("shared_status", "1");
			sharedUserList.add(0,userInfo);
		}
		return sharedUserList;
	}

	/**
	 * For each numeric collaborator id in share types 2, 3 and 16, keeps the role ranked highest
	 * by getMaxRoleForParticularResource. For example, ROLE4 (rank 2) then ROLE10 (rank 4) for one
	 * user leaves ROLE10. The reverse order also leaves ROLE10, because a role replaces the stored
	 * one only when it ranks strictly higher. Non-numeric ids are logged and skipped.
	 */
	public Map<Long,String> getMaxRoleMap(JSONArray allSharedUsers){
	        Map<Long,String> zuidWithRole = new HashMap<Long,String>();
	        for(int i = 0; i<allSharedUsers.length(); i++){
		  JSONObject sharedObj = allSharedUsers.getJSONObject(i);
	        int sharedType = Integer.parseInt(sharedObj.get("shared_type").toString());
			 switch(sharedType){
			  case 3 :
			  case 2 :
			  case 16 :
				try{
					Long zuid = Long.parseLong(sharedObj.get("shared_to").toString());
					String sharedUserRole = (String)sharedObj.get("role");
					if(zuidWithRole.containsKey(zuid)){
					    String previousRole = zuidWithRole.get(zuid);
					    if(getMaxRoleForParticularResource(previousRole) < getMaxRoleForParticularResource(sharedUserRole)){
					        zuidWithRole.put(zuid,sharedUserRole);
					    }
					}else {
					    zuidWithRole.put(zuid,sharedUserRole);
					}
				}catch (NumberFormatException e) {
				  logger.log(Level.SEVERE, "Exception Occurs in getMaxRoleMap for the user :{0} ",sharedObj.get("shared_to").toString());
				}
				break;
			 }
		  }
		    return zuidWithRole;
    }

  /**
   * Ranks roles from 1 (ROLE17) up to 5 (ROLE1 or ROLE2), with ROLE4 at 2, ROLE9 and ROLE3 at 3,
   * and ROLE10 at 4. Any other role, null included, ranks -1, so it never replaces a ranked role.
   */
  public int getMaxRoleForParticularResource(String workDriveRole){

    if("ROLE17".equals(workDriveRole)){
      return 1;
    }else if("ROLE4".equals(workDriveRole)){
      return 2;
    }else if("ROLE9".equals(workDriveRole) || "ROLE3".equals(workDriveRole)) {
      return 3;
    }else if("ROLE10".equals(workDriveRole)){
      return 4;
    }else if("ROLE1".equals(workDriveRole) || "ROLE2".equals(workDriveRole)){
      return 5;
    }else{
      return -1;
    }

  }


	@Override
	public List<JSONObject> getAuthorizedSharedUserList(UserInfo ownerInfo, String rsrcId) throws Exception {
		List<JSONObject> sharedUserList = getSharedUserList(ownerInfo, rsrcId);
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		AuthorizationAPI authorizationAPI = api.getAuthorizationAPI();
		boolean isAuthorized = authorizationAPI.authorizeSharedUsersList(sharedUserList);

		if (isAuthorized) {
			return sharedUserList;
		}
		return null;
	}

	@Override
	public String getMyFolderId(String zuid) throws Exception {
		com.zoho.zfsng.client.ProductInfo pinfo = getProductInfo(zuid);

		if(pinfo == null) {
			throw new GraphicsSecurityException(3431, new String[0]);
		}
		return ZohoFS.getMyFolderId(zuid, pinfo);
	}

	@Override
	public String getMyFolderId(String zuid, int defPrdType) throws Exception {

		com.zoho.zfsng.client.ProductInfo pinfo = getZFSProductInfo(zuid, defPrdType);
		if(pinfo == null) {
			throw new GraphicsSecurityException(3431, new String[0]);
		}
		return ZohoFS.getMyFolderId(zuid, pinfo);
	}

	@Override
	public String getMyFolderId(String zuid, String rsrcId) throws Exception {
		com.zoho.zfsng.client.ProductInfo pinfo = getZFSProductInfo(zuid, rsrcId);
		return ZohoFS.getMyFolderId(zuid, pinfo);
	}
	
	@Override
  public String getDefaultLibraryId(String zuid) throws Exception {

    Map prdInfo = WorkspaceUtil.getCurrentWorkspace(zuid);
    int defPrdType = (int) prdInfo.get("product_type");
    
    com.zoho.zfsng.client.ProductInfo productInfo =  ZohoFS.getProductInfo(defPrdType);
	if(prdInfo.get("teamId") != null) {
      productInfo.setOwnerId((String) prdInfo.get("teamId"));
    }

    logger.log(Level.INFO, "ZohoFS.getMyFolderId called with zuid : {0} , productInfo : {1}",new String[] {zuid, productInfo.toString()});
	return ZohoFS.getMyFolderId(zuid, productInfo);
  }

	@Override
	public String getFolderOwnerId(String folderId) throws Exception {
		return getOwnerZID(folderId);
	}

	@Override
	public void renameResource(String owner, String rsrcId, String docName, String modifiedBy) {
		try {
			ZohoFS.renameResource(owner, rsrcId, docName, modifiedBy);
		}
		catch (Exception e) {
			logger.log(Level.WARNING, "Error with renaming resource {0} is {1}", new String[] { rsrcId, IOUtil.getExceptionAsString(e) });
		}

	}

	@Override
	public void renameResource(String owner, String rsrcId, String docName, String modifiedBy, String newExtn, int newResourceType) {
		boolean doAudit = false;
		try {
			ZohoFS.renameResource(owner, rsrcId, docName, modifiedBy, doAudit, newExtn, newResourceType);
		}
		catch (Exception e) {
			logger.log(Level.WARNING, "Error with renaming resource {0} is {1}", new String[] { rsrcId, IOUtil.getExceptionAsString(e) });
		}
	}

	@Override
	public Long getCollabId(UserInfo ownerInfo, Long docId) throws Exception {

   		Criteria criteria = new Criteria(new Column("Documents", "DOCUMENT_ID"), docId, 0);
		String resourceID = (String)QueryUtil.getValue("Documents", criteria, "RESOURCE_ID", ownerInfo.getResourceSpace());
		String collabId = ZohoFS.getCollabId(ownerInfo.getOwnerId(), resourceID);
		if (collabId != null) {
			return Long.valueOf(collabId);
		}
		return null;
	}

	@Override
	public Long getCollabId(UserInfo ownerInfo, String rsrcId) throws Exception {
		try {
			String collabId = ZohoFS.getCollabId(ownerInfo.getOwnerId(), rsrcId);
			if (collabId != null) {
				return Long.valueOf(collabId);
			}
		}
		catch (Exception e) {
	return null;
	}
		return -1l;
	}

	@Override
	public boolean isPublicCommentAllowed(String ownerId, String rsrcId,String ownerOrgId, String userOrgId) throws Exception {

		String sharedSpace = null;
		boolean isPublic = isPublicShared(rsrcId);
		boolean isCorporate = isSharedToOrg(rsrcId);
		if (isPublic) {
	 		sharedSpace = "public" ;
		}
		else if (isCorporate) {
			sharedSpace = userOrgId ;
		}

		String rsrcPerm = ZohoFS.getResourcePermission(ownerId, rsrcId, "-1", sharedSpace);

		if(rsrcPerm != null && !rsrcPerm.equals("")) {

			JSONArray permArr = new JSONArray(rsrcPerm);
			Map permInfoMap = JSONUtil.toMap(permArr.getJSONObject(0).toString());
			String extraProps = (String) permInfoMap.get("additional_info");

			if(!extraProps.equals("NA")) {
				JSONObject addInfoObj = new JSONObject(extraProps);
				if(!addInfoObj.isNull("isAllowUser")) {
					boolean isAllowed = Boolean.valueOf(addInfoObj.get("isAllowUser").toString());
	  				return isAllowed ;
				}
				else {
					return false;
				}
			}
		}
		return false;
	}

	 @Override
	 public String getLockedByUser(String ownerId, String rsrcId) throws Exception {
			Map lockInfo = ZohoFS.getLockedResourceInfo(ownerId, rsrcId);

			if(lockInfo != null && !lockInfo.isEmpty()) {

					String locked_by = (String) lockInfo.get("locked_by".toUpperCase());
					if(locked_by != null) {
			  			return locked_by;
					}
			}
			return null;
	 }

	@Override
	public Map<String, Object> getLockedDetails(String ownerId, String rsrcId) throws Exception {
    return ZohoFS.getLockedResourceInfo(ownerId,rsrcId);
  }
	 @Override
	 public boolean hasPermission(String zid, String rsrcId, int action) {
			boolean hasPer = false;
			try {
			  ResourcePermissionInfo permObj = ZohoFS.getAllPermissions(zid, rsrcId);
			  int maxPermission = permObj.getAllPermissions();
				hasPer = (maxPermission & action) == action;
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception :: zuid : {0} rsrcId : {1} action {2}", new Object[] { zid, rsrcId, action });
			}
			return hasPer;
	  }

		@Override
		public boolean hasCreatePermission(String zid, String folderId) {
			try {
				int action = 8;
				int maxPermission = ZohoFS.getAllPermissions(zid, folderId).getAllPermissions();
				logger.log(Level.INFO, " Inside create permission : {0}, zid : {1}, folderId : {2}, maxpermission : {3}", new String[] {String.valueOf(action), zid, folderId, String.valueOf(maxPermission)});
				return (maxPermission & action) == action;
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, " Exception while getting permissions: {0}", new String[] {IOUtil.getExceptionAsString(e)});
				return false;
			}
		}

	 @Override
	 public boolean hasReadPermission(String zid, String rsrcId) throws Exception {
		 try {
		 	int action = 1;
			return hasPermission(zid, rsrcId, action);
		 }
		 catch(Exception ex) {
			 logger.log(Level.SEVERE, " Exception while checking read permission, rid : {0}, zid : {1}, {2}", new String[] {rsrcId, zid, IOUtil.getExceptionAsString(ex)});
			 return false;
		 }
	 }

	 @Override
	 public int getShowUserRole(int maxPermission,Integer referrer,boolean isShared, String rsrcId) throws Exception {

		if(maxPermission < 1) {
			throw new AccessControlException(3851, rsrcId);
		}

		if ((maxPermission & 0x20) == 32) {
	 	return 1;
		}
		if ((maxPermission & 0x10) == 16) {
			return 1;
		}
		if ((maxPermission & 8) == 8) {
			return 128;
		}
		if ((maxPermission & 4) == 4) {
			return 128;
		}
		if ((maxPermission & 2) == 2) {
			return 4;
		}
		if ((maxPermission & 0x40) == 64) {
			return 65536;
		}
		if ((maxPermission & 1) == 1) {
			if(!isShared) {
				return 4096;
			}
			return 2;
		}

		return 16;
	 }

	 @Override
	 public int getGuestUserRole(int maxPerm, Object guestObj, boolean isNonZohoUser) throws Exception {

	 	if(guestObj == null && !isNonZohoUser) {
		  	return ((maxPerm & 0x800) == 2048) ? 16384 : 32;
		}

	 	if ((maxPerm & 2) == 2) {
			return 8192;
		}
	 	else if ((maxPerm & 0x40) == 64) {
			return 16384;
		}

	 	return 16384;
	 }

	 @Override
	 public Map<String, String> getMyFolderInfo(String zuid) throws Exception {
		 Map<String, String> info = new HashMap<>();
		 String folderId = getMyFolderId(zuid);
		 String rsrcOwnerId = getOwnerZID(folderId);
		 info.put("PARENT_ID",  folderId);
		 info.put("OWNER", rsrcOwnerId);
		 return info;
	 }

	 @Override
	 public String getMyFolderIdFromTeamId(String zuid, String teamId) throws Exception {

		 if (teamId != null) {
			 com.zoho.zfsng.client.ProductInfo productInfo = new com.zoho.zfsng.client.ProductInfo(ProductType.TEAMDRIVE.getType(), teamId);
			 return ZohoFS.getMyFolderId(zuid, productInfo);
		 }
		 return null;
	 }

	/**
	 * Scans the user's ZFS products for productType. When none matches, the last product in the
	 * list is returned. A null list gives null, and so does a failure raised before any product
	 * was read.
	 */
	private com.zoho.zfsng.client.ProductInfo getProductInfo(String zuid, int productType) {

		com.zoho.zfsng.client.ProductInfo prdInfo = null;
		try {
			List<com.zoho.zfsng.client.ProductInfo> products = ZohoFS.getUserProducts(zuid);
	    if (products != null) {
		    for (com.zoho.zfsng.client.ProductInfo info : products) {
			    	prdInfo = info;
			    	int prdType = info.getProductType();

			    	if(prdType == productType) {
			    		break;
			    	}
			    }
		    }
	    else {
		    logger.log(Level.WARNING, "No products for {0}", new String[] { zuid });
		    }
		    }
		catch (Exception e) {
	    logger.log(Level.SEVERE, "User Productinfo EXCEPTION ::: {0}", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return prdInfo;
	}

	 /**
	  * Tries the product stored in the user's settings first, then the ZFS product of TEAMDRIVE
	  * type, or the last listed product. Exceptions are logged and give null, which getMyFolderId
	  * turns into GraphicsSecurityException 3431.
	  */
	 private com.zoho.zfsng.client.ProductInfo getProductInfo(String zuid) {
		 int defPrdType = ProductType.TEAMDRIVE.getType();
		 com.zoho.zfsng.client.ProductInfo pinfo = null;
		 try {
			 pinfo = getShowProductInfo(zuid);
			 if(pinfo != null) {
				 return pinfo;
			 }
			 else {
				 return getZFSProductInfo(zuid, defPrdType);
			 }
		 }
		 catch (Exception e) {
 	    	logger.log(Level.SEVERE, "User Productinfo EXCEPTION ::: {0}", new String[] { IOUtil.getExceptionAsString(e) });
 		 }
		 return pinfo;
	 }

	 /**
	  * Returns the first product of defPrdType, else the last product in the list, else null for
	  * an empty or null list. Exceptions from ZohoFS propagate to the caller.
	  */
	 private com.zoho.zfsng.client.ProductInfo getZFSProductInfo(String zuid, int defPrdType) throws Exception {
		 List<com.zoho.zfsng.client.ProductInfo> products = ZohoFS.getUserProducts(zuid);
		 com.zoho.zfsng.client.ProductInfo pinfo = null;
		 if (products != null) {
			 for (com.zoho.zfsng.client.ProductInfo info : products) {
	 			pinfo = info;
	 			int prdType = info.getProductType();
	 			if (prdType == defPrdType) {
  					return pinfo;
	 			}
			 }
		 }
		 else {
			 logger.log(Level.SEVERE, "No ZFS products for {0}", new String[] { zuid });
		 }
		 return pinfo;
	 }

	 /**
	  * Reads the product type chosen in the user's settings. A missing type or the value -1 means
	  * no choice and gives null. Otherwise the ZFS product for that type is used, owned by the
	  * stored teamId when one is present.
	  */
	 private com.zoho.zfsng.client.ProductInfo getShowProductInfo(String zuid) throws Exception {
	 	JSONObject showProdInfo = ShowUserAPI.getInstance().getSettingsAPI(zuid).getProductType(zuid);
	 	if(showProdInfo.has("type") && !showProdInfo.get("type").equals(-1)) {
	 	  int pType = (int) showProdInfo.get("type");
	 	  com.zoho.zfsng.client.ProductInfo pinfo = ZohoFS.getProductInfo(pType);
	 	  if(showProdInfo.has("teamId")) {
	 	  	pinfo.setOwnerId((String) showProdInfo.get("teamId"));
	 		}
	 		return pinfo;
		}
	 	else {
	 	 	logger.log(Level.INFO, "No Valid product sets for user ZUID : {0}", zuid);
	 	 	return null;
		}
	 }

	 /**
	  * Uses the current workspace map. Only product types 0 and 1 produce a result, owned by
	  * teamId when present. An empty workspace, another type or a failure gives null, and
	  * getAllResources then uses its own fallback.
	  */
	 private com.zoho.zfsng.client.ProductInfo getProductInfoForDocs(String zuid) {

		com.zoho.zfsng.client.ProductInfo prdInfo = null;
		try {
			Map pInfo = WorkspaceUtil.getCurrentWorkspace(zuid);

			if (pInfo == null || pInfo.isEmpty()) {
				return prdInfo;
			}

			int pType = (int) pInfo.get("product_type");
			if (pType == 1 || pType == 0) {
				prdInfo = ZohoFS.getProductInfo(pType);

				if (pInfo.containsKey("teamId")) {
					prdInfo.setOwnerId((String) pInfo.get("teamId"));
				}
				return prdInfo;
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting product Info for user : {0}, exception : {1}", new String[] { zuid, IOUtil.getExceptionAsString(e) });
		}
		return prdInfo;
	 }

	@Override
	public String getProductInfoStr(String rid) throws Exception {
		return (new GsonBuilder().setPrettyPrinting().create().toJson(ZohoFS.getProductInfo(rid)));
	}

	@Override
	public boolean isWorkdriveResource(String rsrcId) {
	boolean isTeamRsrc = false;
		try {
			isTeamRsrc = ZohoFS.isNewUI(rsrcId);
		}
		catch (Exception e) {
	  	logger.log(Level.SEVERE, " Exception while checking team resource for rid : {0}, exception : {1}", new String[] { rsrcId, IOUtil.getExceptionAsString(e) });
	  	}
		return isTeamRsrc;
	 }

	@Override
	public boolean isZohoLibraryDocument(String ownerId, String rsrcId)throws Exception{
		String libraryInfo = getLibraryInfo(ownerId, rsrcId);
		if(libraryInfo != null) {
			JSONObject jstr = new JSONObject(libraryInfo);
			int libraryType = jstr.getInt("LIBRARY_TYPE");
			if (libraryType == 4) {
			  return true;
			}
		}
		return false;
	}

	@Override
	public boolean markAsComplete(String rsrcOwnerId,String rsrcId,String actionUserZUID) {
	  boolean completeStatus = false;
		try {
			completeStatus = ZohoFS.markDraftasComplete(rsrcOwnerId, rsrcId,actionUserZUID);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception for owner : {0} resource : {1} by : {2} is {3}", new String[] { rsrcOwnerId, rsrcId, actionUserZUID, IOUtil.getExceptionAsString(e) });
		}
		return completeStatus;
	}

  @Override
  public boolean hasPermission(String zuid,String rsrcId,String action){
    boolean hasPermission = false;
    try {
      String capabilityStr = ZohoFS.getCapabalitiy(zuid, rsrcId);
      Map<String, Boolean> capabilty = JSONUtil.toMap(capabilityStr);
      logger.log(Level.INFO,  " capability : {0}, rsrcId : {1}, zuid : {2}", new String[] {capabilityStr, rsrcId, zuid});
      hasPermission = capabilty.get(action);
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Exception :: zuid : {0} rsrcId : {1} action {2}", new Object[] { zuid, rsrcId, action });
    }
    return hasPermission;
  }
  
  @Override
	 public boolean hasTrashPermission(String userZUID ,String rsrcId) throws Exception {
		boolean hasPerm = false;
	   	try {
		  	String capabilityStr = ZohoFS.getCapabalitiy(userZUID, rsrcId);
		  	Map<String, Boolean> capability = JSONUtil.toMap(capabilityStr);
		hasPerm = capability.get("canTrash");
	    	}
	   	catch(ZFSException exception) {
		   		logger.log(Level.SEVERE, "Exception :: zuid : {0} rid : {1} :: {2}", new String[] { userZUID, rsrcId,IOUtil.getExceptionAsString(exception) });
		   		if(exception.getErrorCode().equals("F904")) {
		   			throw exception;
		   		}
		   	}
	    return hasPerm;
  }
	 
  @Override
	 public boolean hasRestorePermission(String userZUID ,String rsrcId){
	 	boolean hasPerm = false;
   	try {
  		String capabilityStr = ZohoFS.getCapabalitiy(userZUID, rsrcId);
  		Map<String, Boolean> capabilty = JSONUtil.toMap(capabilityStr);
      hasPerm = capabilty.get("canRestore");
    	}
   	catch (Exception e) {
    logger.log(Level.SEVERE, "Exception :: zuid : {0} rid : {1} :: {2}", new String[] { userZUID, rsrcId,IOUtil.getExceptionAsString(e) });
    	}
    return hasPerm;
   }
 
  @Override
    public boolean hasDeletePermission(String userZUID ,String rsrcId){
    boolean hasPerm = false;
    try {
      String capabilityStr = ZohoFS.getCapabalitiy(userZUID, rsrcId);
      Map<String, Boolean> capabilty = JSONUtil.toMap(capabilityStr);
      hasPerm = capabilty.get("canDelete");
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Exception :: zuid : {0} rid : {1} :: {2}", new String[] { userZUID, rsrcId,IOUtil.getExceptionAsString(e) });
    }
    return hasPerm;
  }

  @Override
	 public int getShowUserRole(String userZUID ,String rsrcId) throws Exception {
		ResourcePermissionInfo rsrcPer = ZohoFS.getAllPermissions(userZUID, rsrcId);
		int maxPer = rsrcPer.getAllPermissions();
		return getShowUserRole(maxPer, null, true, rsrcId);
	 }

	 @Override
	 public List<String> share(String userZUID, String rsrcId, List<String> shareUsers, int shareType, String role) {
		 List<String> successUser = new ArrayList<String>();
		 try {
	 	if(shareType == 512) {
			Iterator<String> iter = shareUsers.iterator();
			while(iter.hasNext()) {
				String shareUser = iter.next();
		   		if(ZohoFS.shareResource(userZUID, rsrcId, "-1", shareUser, shareType, role, true)) {
			  		successUser.add(shareUser);
				}
			}
		}
			else {
				if(ZohoFS.shareResource(userZUID, rsrcId, "-1", shareUsers, shareType, role, true)) {
					successUser.addAll(shareUsers);
				}
			}
		}
 catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION ::: Share :: rsrcId {0} :: to {1} :: Type {2} ::: ERROR :: {3} ", new Object[] {rsrcId,shareUsers,shareType,IOUtil.getExceptionAsString(e)});
		}
		return successUser;
	 }

	@Override
	public boolean removeShare(String userZUID, String rsrcId, String sharedUser, int shareType) {
		boolean removed = false;
		try {
			removed = ZohoFS.deletePermission(userZUID, rsrcId, "-1", sharedUser, shareType);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION ::: Remove Share :: rsrcId {0} :: to {1} :: Type {2} ::: ERROR :: {3} ", new Object[] {rsrcId,sharedUser,shareType,IOUtil.getExceptionAsString(e)});
			}
		return removed;
	}

	@Override
	public List<Map<String, Object>> getShareUsers(String rOwner, String rsrcId) {
		JSONArray perms = getResourceShareInfo(rOwner, rsrcId);
		return populatePermission(perms);
	}

	@Override
	public boolean updateSharePermission(String userZUID, String rsrcId, String sharedUser, int shareType, String role) throws Exception {
		boolean status = false;
		try {
			status = ZohoFS.updatePermission(userZUID, rsrcId, "-1", sharedUser, shareType, role, true);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION ::: Update Permission :: rsrcId {0} :: to {1} :: Type {2} ::: ERROR :: {3} ", new Object[] {rsrcId,sharedUser,shareType,IOUtil.getExceptionAsString(e)});
		}
		return status;
	}
	/**
	 * Turns each permission entry into a map with ROLE, SHARED_USER, PRIMARY_EMAIL, DISPLAY_NAME,
	 * ENCRYPTED_USER_ID and USER_TYPE. Missing user data falls back to the raw shared_to value,
	 * and a missing display name falls back to the text before the first "@". The first failing
	 * entry ends the loop, and the maps built so far are returned.
	 */
	private List<Map<String, Object>> populatePermission(JSONArray permission) {
	 	List<Map<String, Object>> permissionList = new ArrayList<>();
		Map<String, Object> perMap = null;
		try{
			int perLen = permission.length();
			for (int index = 0; index < perLen; index++) {
				perMap = new HashMap<>();
				JSONObject per = (JSONObject)permission.get(index);
				String role = per.get("role").toString();
				String sharedUser = per.get("shared_to").toString();
				UserInfo userObj = AuthSettings.getUserClass().getUserInfo(sharedUser);
				perMap.put("ROLE", role);
		  		String userId = userObj.getOwnerId() != null ? userObj.getOwnerId():sharedUser;
		  		perMap.put("SHARED_USER", userId) ;
		  		String pMail = userObj.getPrimaryEmail() != null ? userObj.getPrimaryEmail(): sharedUser;
		  		perMap.put("PRIMARY_EMAIL", pMail) ;
		  		String dispName = userObj.getDisplayName() != null ? userObj.getDisplayName() : sharedUser.split("@")[0] ;
		  		perMap.put("DISPLAY_NAME",EncodingUtil.escapeHTMLContent(dispName));
		  		perMap.put("ENCRYPTED_USER_ID", ShowUserUtils.getEncryptedUserId(userId));
		  		perMap.put("USER_TYPE", per.get("shared_type").toString()) ;
		  		permissionList.add(perMap);
			}
		}catch (JSONException je) {
			logger.log(Level.SEVERE, "JSONException:::: {0} ", new String[] { IOUtil.getExceptionAsString(je) });
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception:::: {0} ", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return permissionList;
	}

	@Override
	public boolean hasSharePermission(String mailId, String resourceId) throws Exception {

	 	User user = IAMProxy.getInstance().getUserAPI().getUser(mailId);
	 	if(user == null) {

	 		String owner = getOwnerZID(resourceId);
	 		String permStr = ZohoFS.getResourcePermission(owner, resourceId,"-1", mailId);
		 			if(permStr != null && !permStr.isEmpty()) {
		 				JSONArray jr = new JSONArray(permStr);
  				JSONObject jobj = jr.getJSONObject(0);
		 				String role = jobj.get("role").toString();
  				int permission = ZohoFS.getRoleValue(role);
  					return ((permission & 4) == 4);
	 		}
	 		return false;
	 	}
	 	else {

 			ResourcePermissionInfo resPerInfo = ZohoFS.getAllPermissions(String.valueOf(user.getZUID()), resourceId);
		 		int sharePermission = resPerInfo.getAllPermissions();
		 		return ((sharePermission & 4) == 4);
		}
	 }

	/**
	 * Checks a single share type. Failures are logged and count as not published.
	 */
	private boolean isResourcePublished(String rsrcId, int sharedType) {
		boolean isPublished = false;
		try {
			List<Integer> shareTypes = new ArrayList<>();
			shareTypes.add(sharedType);
			isPublished = ZohoFS.isResourcePublished(rsrcId, shareTypes);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception : for rsrcId : {0}, type : {1} and exception : {2}", new String[] { rsrcId, String.valueOf(sharedType), IOUtil.getExceptionAsString(e) });
		}
		return isPublished;
	}

	@Override
	public String getOwnerZID(String resourceId) throws Exception {
		return ZohoFS.getOwnerZID(resourceId);
	}

	@Override
	 public String getCapabalitiy(String czuid, String resourceId) throws Exception {
		return ZohoFS.getCapabalitiy(czuid, resourceId);
	}

	@Override
	 public JSONObject getCapabilities(String zuid, String resourceId) throws Exception {
		JSONObject capabilitiesObj = new JSONObject(getCapabalitiy(zuid, resourceId));
		JSONObject capabilities = new JSONObject();
		capabilities.put("canAddMembers", capabilitiesObj.optBoolean("canAddMembers"));
		capabilities.put("canCancelCheckout", capabilitiesObj.optBoolean("canCancelCheckout"));
		capabilities.put("canCheckin", capabilitiesObj.optBoolean("canCheckin"));
		capabilities.put("canCheckout", capabilitiesObj.optBoolean("canCheckout"));
		capabilities.put("canCopy", capabilitiesObj.optBoolean("canCopy"));
		capabilities.put("canCreateComment", capabilitiesObj.optBoolean("canCreateComment"));
		capabilities.put("canCreateFiles", capabilitiesObj.optBoolean("canCreateFiles"));
		capabilities.put("canDelete", capabilitiesObj.optBoolean("canDelete"));
		capabilities.put("canDeleteComment", capabilitiesObj.optBoolean("canDeleteComment"));
		capabilities.put("canDiscardCheckout", capabilitiesObj.optBoolean("canDiscardCheckout"));
		capabilities.put("canDownload", capabilitiesObj.optBoolean("canDownload"));
		capabilities.put("canEdit", capabilitiesObj.optBoolean("canEdit"));
		capabilities.put("canEditComment", capabilitiesObj.optBoolean("canEditComment"));
		capabilities.put("canEmailattach", capabilitiesObj.optBoolean("canEmailattach"));
		capabilities.put("canFavourite", capabilitiesObj.optBoolean("canFavourite"));
		capabilities.put("canJoin", capabilitiesObj.optBoolean("canJoin"));
		capabilities.put("canLeave", capabilitiesObj.optBoolean("canLeave"));
		capabilities.put("canManage", capabilitiesObj.optBoolean("canManage"));
		capabilities.put("canMove", capabilitiesObj.optBoolean("canMove"));
		capabilities.put("canOrgPublish", capabilitiesObj.optBoolean("canOrgPublish"));
		capabilities.put("canPublish", capabilitiesObj.optBoolean("canPublish"));
		capabilities.put("canPublishFiles", capabilitiesObj.optBoolean("canPublishFiles"));
		capabilities.put("canRead", capabilitiesObj.optBoolean("canRead"));
		capabilities.put("canReadComment", capabilitiesObj.optBoolean("canReadComment"));
		capabilities.put("canReadFill", capabilitiesObj.optBoolean("canReadFill"));
		capabilities.put("canRemoveShare", capabilitiesObj.optBoolean("canRemoveShare"));
		capabilities.put("canRename", capabilitiesObj.optBoolean("canRename"));
		capabilities.put("canReplytoComment", capabilitiesObj.optBoolean("canReplytoComment"));
		capabilities.put("canRestore", capabilitiesObj.optBoolean("canRestore"));
		capabilities.put("canShare", capabilitiesObj.optBoolean("canShare"));
		capabilities.put("canShareFiles", capabilitiesObj.optBoolean("canShareFiles"));
		capabilities.put("canTrash", capabilitiesObj.optBoolean("canTrash"));
		capabilities.put("canTrashFiles", capabilitiesObj.optBoolean("canTrashFiles"));
		capabilities.put("canUploadFiles", capabilitiesObj.optBoolean("canUploadFiles"));
		capabilities.put("canZip", capabilitiesObj.optBoolean("canZip"));
		capabilities.put("isAdmin", capabilitiesObj.optBoolean("isAdmin"));

		return capabilities;
	}
	@Override
	 public String getCapabilityFromExternalSharelink(String resourceId, String cookieHeaders) throws Exception {
		return ZohoFS.getCapabilityFromExternalSharelink(resourceId, cookieHeaders);
	 }

	 @Override
	 public boolean canCreatePresentationInFolder(String czuid, String folderId) throws Exception {
		ResourcePermissionInfo allPermissions = ZohoFS.getAllPermissions(czuid, folderId);
		int maxPermission = allPermissions.getAllPermissions();

		if((maxPermission & 2) >= 2) {
			 return true;
		}
		return false;
	 }
	 @Override
	public int getMaxPermission(String role) throws Exception {
		List<String> roles = new ArrayList<>();
		roles.add(role);
		return ZohoFS.getMaxPermission(roles);
	}

	@Override
	public int getResourceProductType(String rsrcId) throws Exception {
		int productType = getZFSProductInfo(null, rsrcId).getProductType();
		return productType == ProductType.TEAMDRIVE.getType() ? 1 : 0;
	}

	private com.zoho.zfsng.client.ProductInfo getZFSProductInfo(String zuid, String rsrcId) throws Exception {
		return ZohoFS.getProductInfo(zuid, rsrcId);
	}

	/**
	 * The reverse mapping: 0 becomes ZOHODOCS, and every other value, not only 1, becomes
	 * TEAMDRIVE.
	 */
	public int getZFSProductType(int showConstant) {
		if( showConstant == 0) {
			return ProductType.ZOHODOCS.getType();
		}
		return ProductType.TEAMDRIVE.getType();
	}

	 @Override
	 public void sendSlideImage(String owner, String resourceId, InputStream imageStream, String rsrcVersionId, String imageFormat) throws Exception {
		ZohoFS.addOrUpdateExtractedImage(owner, resourceId, rsrcVersionId, imageStream, imageFormat);
		logger.log(Level.INFO, "Slide image updated in ZFS. Owner : {0}, rsrcId : {1} versionId : {2}", new String[] {owner, resourceId, rsrcVersionId});
	 }

	@Override
	public boolean getChangeOwnerResponse(String oldOwner, String resourceId, String newOwner) throws Exception
	{
		return ZohoFS.changeOwner(oldOwner, resourceId, newOwner);
	}

	@Override
	public boolean isExternalPublish(String rsrcId) throws Exception {
		return ZohoFS.isResourcePublished(rsrcId, ShareConstants.EXTERNAL_PUBLISH_TYPES);
	}

	@Override
	public String getPaymentPlanType(String rsrcId) throws Exception {
		if (getResourceProductType(rsrcId) == 1) {
			ZSUserInfo currentUser = AuthSettings.getUserInfoAPI().getCurrentUser();
			if (currentUser != null) {
				JSONObject jsonObject = getLicenseDetails(rsrcId, Long.parseLong(currentUser.getUserId()));
				logger.log(Level.INFO, "While getting PaymentPlanType jsonStrResponse = {0}", jsonObject.toString());
				return jsonObject.has("DISPLAY_PLAN_TYPE") ? jsonObject.get("DISPLAY_PLAN_TYPE").toString() : null;
			}
		}
		return null;
	}

	@Override
	public boolean hasCapability(String userZUID ,String resourcId,String action){
		boolean hasPerm = false;
	   	try {
		  	String capabilityStr = ZohoFS.getCapabalitiy(userZUID, resourcId);
		  	Map<String, Boolean> capabilty = JSONUtil.toMap(capabilityStr);
		hasPerm = capabilty.get(action);
	    	}
	   	catch (Exception e) {
		logger.log(Level.SEVERE, "Exception :: zuid : {0} rid : {1} :: {2}", new String[] { userZUID, resourcId,IOUtil.getExceptionAsString(e) });
	    	}
	    return hasPerm;
    	}

	/**
	 * Parses the user's org list for a product type. Failures give null rather than an empty
	 * array.
	 */
	private JSONArray getUserOrgsInfo(String zuid, int productType) {

		JSONArray userTeamsInfo = null;
		try	{
			userTeamsInfo = new JSONArray(ZohoFS.getUserOrgInfos(zuid, productType));
		}
		catch(Exception e)	{
			logger.log(Level.SEVERE, " Exception while getting user teams : {0}", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return userTeamsInfo;
	}

	@Override
	public List<JSONObject> getUserTeams(String zuid, int ptype) {

		JSONArray userTeamsInfoArr = getUserOrgsInfo(zuid, ptype) ;
		List<JSONObject> userTeamsInfo = null;
		try
		{
			if( userTeamsInfoArr != null && userTeamsInfoArr.length() > 0 )
			{
				userTeamsInfo = new ArrayList<JSONObject>();
				for (int index = 0; index < userTeamsInfoArr.length(); index++)
				{
					JSONObject attributes = (JSONObject) userTeamsInfoArr.get(index);
					String teamId = attributes.getString("RESOURCE_ID".toLowerCase());
					String teamName = attributes.getString("name");
					JSONObject licenseDetails = populateLicenseDetails(getLicenseDetails(teamId, Long.valueOf(zuid)));
					licenseDetails.put("teamName", teamName);
					userTeamsInfo.add(licenseDetails);
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while populating user org info : {0}", new String[] { IOUtil.getExceptionAsString(e) });
		}
		return userTeamsInfo;
	}
	/**
	 * Copies license fields into a LicenseVO. PERSONAL editions get expiry -1 instead of the
	 * billing date, and a display status of ACTIVE or EXTEND marks the license active. A missing
	 * key makes getString or getLong throw, which getUserTeams catches.
	 */
	private JSONObject populateLicenseDetails(JSONObject licenseDetails){
		LicenseVO licenseVO = new LicenseVO();
		licenseVO.setTeamUID(licenseDetails.getString("RESOURCE_ID"));
		licenseVO.setOwnerzuid(licenseDetails.getLong("purchased_by".toUpperCase()));
		licenseVO.setZsoid(licenseDetails.getLong("purchased_for".toUpperCase()));
		String subscriptionType = licenseDetails.getString("edition");
		if(subscriptionType.equals("PERSONAL")){
			licenseVO.setExpiryDate(-1L);
		}else {
			licenseVO.setExpiryDate(licenseDetails.getLong("billing_date".toUpperCase()));
		}
		String licenseStatus = licenseDetails.getString("DISPLAY_LICENSE_STATUS");
		licenseVO.setActive(licenseStatus.equals("ACTIVE") || licenseStatus.equals("EXTEND"));
		licenseVO.setSubscriptionType(licenseDetails.getString("edition"));
		return licenseVO.toJsonObj();
	}

	@Override
	public JSONObject getLicenseDetails(String rid, Long zuid) throws Exception
	{
		return ZohoFS.getLicenseAPIDetails(rid, zuid, "show", null);
	}

	/**
	 * Fetches the team id from the license details of the given resource.
	 * @param rsrcId - the resource whose license details are looked up
	 * @param zuid - the zuid of the user
	 * @return the RESOURCE_ID of the license details, or null if not available
	 */
	@Override
	public String getTeamIdFromLicenseDetails(String rsrcId,String zuid) {
		String teamId = null;
		// Any failure, including a zuid that is not a number, is logged and yields null.
		try {
			JSONObject licenseDetails = getLicenseDetails(rsrcId, Long.valueOf(zuid));
			teamId = (licenseDetails!= null && licenseDetails.has("RESOURCE_ID")) ? String.valueOf(licenseDetails.get("RESOURCE_ID")) : null;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while getting license details for rid : {0}, zuid : {1}, exception : {2}", new String[]{rsrcId, String.valueOf(zuid), IOUtil.getExceptionAsString(e)});
		}
		return teamId;
	}

	@Override
	public String getOrgId(String currentZUID, String rid) throws Exception
	{
	   String orgDetails = ZohoFS.getOrgDetails(currentZUID, rid);
		JSONObject orgInfo = orgDetails != null ? new JSONObject(orgDetails) : new JSONObject();
		String orgId = orgInfo.has("ORG_ID") ? String.valueOf(orgInfo.get("ORG_ID")) : null;
		return orgId;
	}

	@Override
	public String getTeamOrEnterpriseId(String workdriveZSOID) throws Exception {
		return ZohoFS.getOrgResourceId(workdriveZSOID);
	}

	@Override
	public String getCustomDomain(String resourceId) {
		return ZohoFS.getCustomDomain(resourceId);
	}

	@Override
	public String getCustomDomainForUser(String zuid) {
		return ZohoFS.getCustomDomainForUser(zuid);
	}

	@Override
	public boolean isCustomDomain(String rsrcId, String domain) {
		return ZohoFS.isCustomDomain(rsrcId, domain);
	}
	@Override
	public Map<String, ShowResourceInfo> getResourceInfoWithDescription(String ownerId, List<String> rsrcIds) throws Exception{
			String rsrcInfoStr = ZohoFS.getResourceInfoWithDescription(ownerId, rsrcIds);
			return populateResourceInfoJSON(rsrcInfoStr);
    }
	
	@Override 
	  public List<JSONObject> getAllSharedUsers(String zuid , String resourceId) throws Exception {
		  List<JSONObject> sharedUserList = new ArrayList<>();
	      JSONArray allSharedUsers = getResourceShareInfo(zuid, resourceId);
	      for(int i = 0; i < allSharedUsers.length(); i++) {
	    	 JSONObject sharedObj = allSharedUsers.getJSONObject(i);
	    	 sharedObj.getInt("shared_type");
	    	 String role = sharedObj.getString("role");
	    	try {
	          Long userZuid = Long.parseLong(sharedObj.get("shared_to").toString());
	    	  UserInfo userObj = AuthSettings.getUserClass().getUserInfo(userZuid);
	          String primaryEmail = userObj.getPrimaryEmail();
	          String displayName = userObj.getDisplayName();
	          JSONObject sharedUserInfo = new JSONObject();
	          sharedUserInfo.put("email_id", primaryEmail);
	          sharedUserInfo.put("name", displayName);
	          sharedUserInfo.put("user_id", userZuid.toString());
	          sharedUserInfo.put("role", role); 
	          sharedUserInfo.put("shared_type", sharedObj.getInt("shared_type"));
              sharedUserList.add(sharedUserInfo);
	    	}catch (Exception ex) {
	    		// entries that cannot be resolved to a user are skipped
	    	}
	      }
	  return sharedUserList;
} 
	
	@Override
	public boolean isPaidUser(ZSUserInfo userInfo, JSONObject productDetails, String customDomainName) {
		boolean paidUser = false;
		if(userInfo == null) {
			return paidUser;
		}
		productDetails = getCurrentProductDetails(productDetails,  userInfo);
		int productType = productDetails.optInt("type", -1);
		
		if(productType == 0) {
			try {
				com.zoho.zfsng.client.ProductInfo productInfo = ZohoFS.getProductInfo(productType);
				paidUser = productInfo.getOwnerId() != null || userInfo.getUserOrgId() != null;
			} catch (Exception e) {
				logger.log(Level.SEVERE, " Exception while getting productInfo for user : {0}, producttype : {1}, {2}", new String[] {userInfo.getUserId(), String.valueOf(productType), IOUtil.getExceptionAsString(e)});
			}
		}
		
		else if(productType == 1) {
			String wdspaceId = productDetails.optString("teamUID");
			try {
				List<LicenseVO> licenseDetails = TeamDriveUtil.getWDLicenseInfoForCurrentUser();
				for (LicenseVO licenseVO : licenseDetails) {
					if(licenseVO.getTeamUID().equals(wdspaceId) || licenseVO.isLastViewed()) {
						boolean isPersonalEdition = licenseVO.getSubscriptionType().equals(TeamDriveConstants.WDSubscription.PERSONAL.toString());
						boolean isTrialLicense = licenseVO.isTrialLicense();
						boolean isActiveLicense = licenseVO.isActive();
						boolean isRebrandingEnabled = customDomainName != null ;
						paidUser=  licenseVO.isPaidLicense() || isRebrandingEnabled ;
						logger.log(Level.INFO, " isPersonalEdition : {0}, isTrialLicense : {1}, isActiveLicense : {2}, rebrandindEnabled : {3}, corpUser : {4}",
							new String[] { String.valueOf(isPersonalEdition), String.valueOf(isTrialLicense), String.valueOf(isActiveLicense), String.valueOf(isRebrandingEnabled), String.valueOf(userInfo.isCorpUser()) });
						break;
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, " Exception while getting license Info for WD user : {0}");
			}
		}
		return paidUser;
	}
	
	/**
	 * Builds product details when none were given, from getProductInfo(userId), storing type as a
	 * string and teamUID only for type 1. Given details of type 1 that lack teamUID are completed
	 * from the type-1 product in place, so the caller's object is changed.
	 */
	private JSONObject getCurrentProductDetails(JSONObject productDetails, ZSUserInfo userInfo) {
		if(productDetails == null) {
			com.zoho.zfsng.client.ProductInfo productInfo = getProductInfo(userInfo.getUserId());
			productDetails = new JSONObject();
			int productType = productInfo.getProductType();
			productDetails.put("type", String.valueOf(productType));
			String wdspaceId = productType == 1 ? productInfo.getTeamId() : null;
			productDetails.put("teamUID", wdspaceId);
			productDetails.put("teamId", productInfo.getOwnerId());
		}
		else {
			if(productDetails.optInt("type", -1) == 1 && !productDetails.has("teamUID")) {
				com.zoho.zfsng.client.ProductInfo productInfo = getProductInfo(productDetails.getInt("type"));
				if(productInfo != null) {
					productDetails.put("teamUID", productInfo.getTeamId());
					productDetails.put("teamId", productInfo.getOwnerId());
				}
			}
		}
		return productDetails;
	}

	/**
	 * Failures give null, which callers must check before use.
	 */
	private com.zoho.zfsng.client.ProductInfo getProductInfo(int productType) {
			try
			{
					return ZohoFS.getProductInfo(productType);
			}
			catch (Exception e)
			{
					logger.log(Level.SEVERE, " Exception while getting zfs productInfo for productType : {0}, {1}", new String[] { IOUtil.getExceptionAsString(e) });
					return null;
			}
	}

	/**
	 * Each key of the reply is a resource id, and its value is a JSON string with that resource's
	 * info.
	 */
	private Map<String, ShowResourceInfo> populateResourceInfoJSON(String jsonStr) throws Exception{
		Map<String,ShowResourceInfo> infoMap = new HashMap<>();
		JSONObject infoObj = new JSONObject(jsonStr);
		Iterator<String> keys = infoObj.keys();
		while(keys.hasNext()) {
				String rsrcId = keys.next();
				String rsrcInfoStr = infoObj.getString(rsrcId);
				Map rsrcInfoMap = JSONUtil.toMap(rsrcInfoStr);
				ShowResourceInfo showRsrcInfo = ShowResourceInfoUtil.getResourceInfo(rsrcInfoMap);
				infoMap.put(rsrcId, showRsrcInfo);
		}
		return infoMap;
	}

	 @Override
	  public String deleteLibraryFiles(String[] fileIds,int pType) throws Exception {

	      JSONObject response = TeamDriveUtil.deleteLibraryFiles(fileIds,pType);
	      String requestStatus = "failure";

	      if(response.has("STATUS")) {
	        requestStatus = (String) response.get("STATUS");
	      }
	    return requestStatus ;
	  }

	@Override
  public void markPresentationAsFavourite(String userId, String resourceId) throws Exception
  {
    if (hasPermission(userId, resourceId, "canFavourite"))
    {
      logger.log(Level.INFO, " markPresentationAsFavourite called. zuid : {0}, rid : {1}", new String[] { userId, resourceId });
      ZohoFS.markAsFavourite(userId, resourceId);
      return;
    }
    throw new GraphicsSecurityException(3401, new String[0]);
  }

	@Override
  public void removePresentationFromFavourite(String userId, String resourceId) throws Exception {
    if (hasPermission(userId, resourceId, "canFavourite") && isFavouritesPresentation(userId, resourceId)) {
      logger.log(Level.INFO, " removePresentationFromFavourite called. zuid : {0}, rid : {1}", new String[] { userId, resourceId });
      ZohoFS.removeFavourite(userId, resourceId);
    }
    else {
      throw new GraphicsSecurityException(3401, new String[0]);
    }
  }

	@Override
	public boolean isDocsUser(String zuid) throws Exception {
		List<com.zoho.zfsng.client.ProductInfo> products = ZohoFS.getUserProducts(zuid);
		if(products != null) {
			for(com.zoho.zfsng.client.ProductInfo productInfo : products) {
				int prdType = productInfo.getProductType();
				if(prdType == 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isExternalShareUser(String ownerId, String zuid, String resourceId) throws Exception {
		try {
			JSONArray permissionArray = getResourceShareInfo(ownerId, resourceId);
			for(int i = 0; i < permissionArray.length(); i++) {
				JSONObject permissionObject = permissionArray.getJSONObject(i);
				if(permissionObject != null && permissionObject.has("shared_to") && permissionObject.get("shared_to").equals(zuid)) {
					int shared_to_type = Integer.parseInt((String)permissionObject.get("shared_to_type"));
					if(shared_to_type == 1) {
						return true;
					}
				}
			}
			return false;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while finding isExternalShareUser. OwnerId - {0}, zuid - {1}, rid - {2}, Exception - {3}", new String[]{ownerId, zuid, resourceId, IOUtil.getExceptionAsString(e)});
			return false;
		}
	}

	@Override
  public Map getLastViewedTeamDetails(String zuid) throws Exception {

	  long lastViewed = 16l;
	  String orgInfo = ZohoFS.getUserOrgInfos(zuid, 1);
	  JSONArray orgInfoArray = new JSONArray(orgInfo);

	 for(int itr=0 ; itr < orgInfoArray.length() ; itr++) {

		 JSONObject dataObj = orgInfoArray.getJSONObject(itr);
		 if (dataObj.has("user_property_bits") && dataObj.get("user_property_bits") != null) {
			 long propertyBit = Long.parseLong((String) dataObj.get("user_property_bits"));

			 if ((propertyBit & lastViewed) == lastViewed) {
				 String teamUID = (String) dataObj.get("resource_id");

				 JSONObject licenseDetails = TeamDriveUtil.getTeamLicenseDetails(teamUID);
				 if (licenseDetails != null && licenseDetails.has("display_status") && licenseDetails.get("display_status").equals("ACTIVE")) {
					 Map teamDetails = new HashMap<>();
					 teamDetails.put("product_type", 1);
					 teamDetails.put("teamId", String.valueOf(licenseDetails.get("purchased_for")));
					 return teamDetails;
				 }
			 }
		 }
	 }
	  return null;
  }

	private void validateWorkdriveResourceStatus(String resourceId) throws Exception {

		ResourceInfo resourceInfo = ZohoFS.getResourceDetail(resourceId);
		int resourceStatus = resourceInfo.getStatus();
		if(resourceStatus == 51) {
			logger.log(Level.SEVERE, "Resource - {0} is trashed.", resourceId);
			throw new GraphicsSecurityException(3927, new String[0]);
		}
		else if(resourceStatus == 61) {
			logger.log(Level.SEVERE, "Resource - {0} is deleted.", resourceId);
			throw new GraphicsSecurityException(3928, new String[0]);
		}
	}

	@Override
	public String getTeamName(UserInfo currentUserInfo, String rsrcId) throws Exception {

		String myTeamName = null;
		try {
			logger.log(Level.INFO, "Is the current user ({0}) OrgUser?: {1}",
				new String[] {currentUserInfo.getCreatorId(), String.valueOf(currentUserInfo.getIsOrgUser())});

			if(currentUserInfo.getIsOrgUser()){

				int resourceProductType = getResourceProductType(rsrcId);
				//Zoho Docs resource: the org's display name, else its domain name
				if(resourceProductType == 0) {
					Long zoid = Long.valueOf(currentUserInfo.getOwnerOrgId());
					Map<String, String> orgInfo = AuthSettings.getUserClass().getOrgInfo(zoid);
					if (orgInfo != null) {
						String orgname = orgInfo.get("orgDomainName");
						String dispName = orgInfo.get("orgDisplayName");
						if (dispName != null && dispName.length() > 0) {
							myTeamName = dispName;
						}
						else if (orgname != null && orgname.length() > 0) {
							myTeamName = orgname;
						}
					}
				}
				//logic for the teams from the workdrive product
				else if(resourceProductType == 1){
					String teamAlphaNumId = getTeamIdFromLicenseDetails(rsrcId, currentUserInfo.getCreatorId());
					myTeamName = TeamDriveUtil.getTeamName(teamAlphaNumId);
				}
				logger.log(Level.INFO, "Team Name is {0}. Resource Id: {1} Current User Id: {2}", new String[]{myTeamName, rsrcId, currentUserInfo.getCreatorId()});
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception occurred while getting team name. Resource Id: {0} Current User Id: {1} Exception: {2}",
				new String[]{rsrcId, currentUserInfo.getCreatorId(), IOUtil.getExceptionAsString(e)});
		}
		return myTeamName;
	}

	@Override
	public int convertWorkdriveRoleToShowRole(String workDriveRole) throws Exception {

		if("ROLE10".equals(workDriveRole)){
			return 128;
		} else if("ROLE9".equals(workDriveRole) || "ROLE3".equals(workDriveRole)){
			return 4;
		} else if ("ROLE4".equals(workDriveRole)){
			return  65536;
		} else if("ROLE17".equals(workDriveRole)){
			return  2;
		} else if("ROLE1".equals(workDriveRole) || "ROLE2".equals(workDriveRole)){
			return 1;
		} else {
			return 16;
		}
	}

	@Override
	public boolean isFavouritesPresentation(String zuid, String resourceId) {
		logger.log(Level.INFO, "isFavouritesPresentation called : {0}, rId : {1}", new String[] { zuid, resourceId });
		boolean isFavourites = false;
		if (zuid != null) {
			try {
				String isFavoriteResource = ZohoFS.isFavouritedResource(zuid, Collections.singletonList(resourceId));
				if (isFavoriteResource != null && !isFavoriteResource.isEmpty()) {
					JSONObject favouritesInfo = new JSONObject(isFavoriteResource);
					isFavourites = favouritesInfo.optBoolean(resourceId);
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while checking favourites presentation, zuid : {0}, rids : {1}, {2}", new String[] { zuid, resourceId, IOUtil.getExceptionAsString(e) });
			}
		}
		return isFavourites;
	}

	@Override
	public String getGuestName(String ownerId, String guestId) {
		String guestName = null;
		try {
			guestName = ZohoFS.getGuestName(ownerId, guestId);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting guest name for owner : {0}, authname : {1}, {2}", new String[] { ownerId, guestId, IOUtil.getExceptionAsString(e) });
		}
		return guestName;
	}

	@Override
	public boolean updateLastModifiedTime(String owner, String resourceId, String modifiedBy, long modifiedTime) throws Exception {
		return ZohoFS.updateLastModifiedTime(owner, resourceId, modifiedBy, modifiedTime);
	}
}
