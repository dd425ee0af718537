/* Stand-in for the team-drive service client: resources, content, versions, shares, locks, trash
 * and favourites are kept in the local store (see LocalDrive). Product infos (ProductInfo): type 0
 * a user's own space, 1 a team; owner = user or team id. The billing answer
 * (getLicenseAPIDetails) is always an unpaid plan. */
package com.zoho.zfsng.client;

import com.adventnet.iam.User;
import com.adventnet.wms.api.WmsApi;
import com.zoho.zfsng.exception.ZFSException;
import com.zoho.zfsng.proto.ResourceObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoFS {

	private static final Logger LOGGER = Logger.getLogger(ZohoFS.class.getName());

	// ---- product infos

	/** The space of a product for a user: its owner, else the user's own space or first team. */
	private static JSONObject library(String zuid, ProductInfo productInfo) throws ZFSException {
		int type = productInfo.getProductType();
		String space = productInfo.getOwnerId();
		if (type == 1) {
			if (space == null) {
				List<String> teams = LocalDrive.teamsOf(zuid);
				if (teams.isEmpty()) {
					throw new ZFSException("F904", "User " + zuid + " has no team");
				}
				space = teams.get(0);
			}
			if (!LocalDrive.isTeam(space)) {
				throw new ZFSException("F904", "No team " + space);
			}
		} else if (space == null) {
			space = zuid;
		}
		return LocalDrive.library(type, space);
	}

	public static ProductInfo getProductInfo(int productType) {
		return new ProductInfo(productType, null);
	}

	public static ProductInfo getProductInfo(String rid) throws ZFSException {
		JSONObject lib = LocalDrive.libraryOf(LocalDrive.require(rid));
		return new ProductInfo(lib.getInt("PRODUCT_TYPE"), lib.getString("SPACE_ID"));
	}

	public static ProductInfo getProductInfo(String zuid, String rid) throws ZFSException {
		return getProductInfo(rid);
	}

	/** The user's own space (type 0, no owner) and one product per team the user belongs to. */
	public static List<ProductInfo> getUserProducts(String zuid) throws ZFSException {
		List<ProductInfo> products = new ArrayList<>();
		products.add(new ProductInfo(0, null));
		for (String team : LocalDrive.teamsOf(zuid)) {
			products.add(new ProductInfo(1, team));
		}
		return products;
	}

	public static String getDefaultLibraryID(String zuid, ProductInfo productInfo) throws ZFSException {
		return library(zuid, productInfo).getString("RESOURCE_ID");
	}

	public static String getMyFolderId(String zuid, ProductInfo productInfo) throws ZFSException {
		return LocalDrive.folder(library(zuid, productInfo), "MYFOLDER", zuid).getString("RESOURCE_ID");
	}

	public static String getMyPicturesFolderId(String zuid, ProductInfo productInfo) throws ZFSException {
		return LocalDrive.folder(library(zuid, productInfo), "PICTURES", zuid).getString("RESOURCE_ID");
	}

	public static String getMyMediaFolderId(String zuid, ProductInfo productInfo) throws ZFSException {
		return LocalDrive.folder(library(zuid, productInfo), "MEDIA", zuid).getString("RESOURCE_ID");
	}

	public static String getMyFolderofZUIDSpace(String zuid) throws ZFSException {
		return LocalDrive.folder(LocalDrive.library(0, zuid), "MYFOLDER", zuid).getString("RESOURCE_ID");
	}

	public static List<String> getUserWorkSpaces(String zuid, int status) throws ZFSException {
		List<String> ids = new ArrayList<>();
		ids.add(LocalDrive.library(0, zuid).getString("RESOURCE_ID"));
		for (String team : LocalDrive.teamsOf(zuid)) {
			ids.add(LocalDrive.library(1, team).getString("RESOURCE_ID"));
		}
		return ids;
	}

	public static List<String> getLibraryIds(String spaceId, int libraryType, String zuid, int status) throws ZFSException {
		List<String> ids = new ArrayList<>();
		for (JSONObject rec : LocalDrive.all()) {
			if (rec.getInt("RESOURCE_TYPE") == LocalDrive.TYPE_LIBRARY && rec.getString("SPACE_ID").equals(spaceId) && rec.getInt("LIBRARY_TYPE") == libraryType
					&& (LocalDrive.permissions(zuid, rec) & LocalDrive.READ) != 0) {
				ids.add(rec.getString("RESOURCE_ID"));
			}
		}
		return ids;
	}

	public static String getLibraryInfo(String owner, String rid) throws ZFSException {
		JSONObject lib = LocalDrive.libraryOf(LocalDrive.require(rid));
		JSONObject info = new JSONObject();
		info.put("LIBRARY_ID", lib.getString("RESOURCE_ID"));
		info.put("LIBRARY_TYPE", lib.getInt("LIBRARY_TYPE"));
		info.put("PRODUCT_TYPE", lib.getInt("PRODUCT_TYPE"));
		info.put("SPACE_ID", lib.getString("SPACE_ID"));
		return info.toString();
	}

	public static boolean isNewUI(String rid) throws ZFSException {
		return LocalDrive.libraryOf(LocalDrive.require(rid)).getInt("PRODUCT_TYPE") == 1;
	}

	/** The local store offers no editions to set up. */
	public static boolean canSetupPersonalEdition(String rid) throws ZFSException {
		return false;
	}

	// ---- teams and orgs

	/** Teams of the user as [{resource_id, name, user_property_bits}]; the first team carries the
	 * last-viewed bit (16). Only product type 1 has teams. */
	public static String getUserOrgInfos(String zuid, int productType) throws ZFSException {
		JSONArray teams = new JSONArray();
		if (productType == 1) {
			for (String team : LocalDrive.teamsOf(zuid)) {
				JSONObject info = new JSONObject();
				info.put("resource_id", team);
				info.put("name", LocalDrive.setting("team." + team + ".name"));
				info.put("user_property_bits", teams.length() == 0 ? "16" : "0");
				teams.put(info);
			}
		}
		return teams.toString();
	}

	private static String orgOf(String zuid) {
		User user = LocalDrive.user(zuid);
		return user == null || user.getZOID() == -1 ? null : String.valueOf(user.getZOID());
	}

	/** {"ORG_ID", "ORG_NAME"} of the team or org the resource belongs to, or null when the user is
	 * not in it. */
	public static String getOrgDetails(String zuid, String rid) throws ZFSException {
		JSONObject lib = LocalDrive.libraryOf(LocalDrive.require(rid));
		String space = lib.getString("SPACE_ID");
		JSONObject org = new JSONObject();
		if (lib.getInt("PRODUCT_TYPE") == 1) {
			if (!LocalDrive.isTeamMember(space, zuid)) {
				return null;
			}
			org.put("ORG_ID", space);
			org.put("ORG_NAME", LocalDrive.setting("team." + space + ".name"));
			return org.toString();
		}
		String userOrg = orgOf(zuid);
		if (userOrg == null || !userOrg.equals(orgOf(space))) {
			return null;
		}
		org.put("ORG_ID", userOrg);
		return org.toString();
	}

	public static String getOrgDetailsByZsoid(String zsoid) throws ZFSException {
		if (!LocalDrive.isTeam(zsoid)) {
			throw new ZFSException("F904", "No team " + zsoid);
		}
		JSONObject org = new JSONObject();
		org.put("ORG_ID", zsoid);
		org.put("ORG_NAME", LocalDrive.setting("team." + zsoid + ".name"));
		org.put("MEMBERS", LocalDrive.setting("team." + zsoid + ".members"));
		org.put("ADMINS", LocalDrive.setting("team." + zsoid + ".admins"));
		return org.toString();
	}

	public static String getOrgResourceId(String zsoid) throws ZFSException {
		return LocalDrive.isTeam(zsoid) ? zsoid : null;
	}

	/** The billing answer: always a free (unpaid) personal plan. */
	public static JSONObject getLicenseAPIDetails(String rid, Long zuid, String service, String scope) throws ZFSException {
		JSONObject rec = LocalDrive.get(rid);
		String space = rec != null ? LocalDrive.libraryOf(rec).getString("SPACE_ID") : LocalDrive.isTeam(rid) ? rid : String.valueOf(zuid);
		JSONObject license = new JSONObject();
		license.put("RESOURCE_ID", space);
		license.put("PURCHASED_BY", zuid);
		license.put("PURCHASED_FOR", Long.parseLong(space));
		license.put("BILLING_DATE", -1L);
		license.put("edition", "PERSONAL");
		license.put("DISPLAY_PLAN_TYPE", "PERSONAL");
		license.put("DISPLAY_LICENSE_STATUS", "ACTIVE");
		license.put("DISPLAY_SERVICE_TYPE", "TEAMDRIVE");
		license.put("SERVICE", service);
		return license;
	}

	public static String getCustomDomain(String rid) {
		try {
			JSONObject rec = LocalDrive.get(rid);
			return rec == null ? null : LocalDrive.setting("customdomain." + LocalDrive.libraryOf(rec).getString("SPACE_ID"));
		} catch (ZFSException e) {
			LOGGER.log(Level.SEVERE, "Cannot read resource {0}: {1}", new Object[] { rid, e });
			return null;
		}
	}

	public static String getCustomDomainForUser(String zuid) {
		return LocalDrive.setting("customdomain." + zuid);
	}

	public static boolean isCustomDomain(String rid, String domain) {
		return domain != null && domain.equalsIgnoreCase(getCustomDomain(rid));
	}

	public static boolean isCustomDomainForUser(String zuid, String domain) {
		return domain != null && domain.equalsIgnoreCase(getCustomDomainForUser(zuid));
	}

	public static String getDFSClientType(String resourceSpace) {
		return LocalDrive.setting("dfs.client.type");
	}

	public static String getZDCStaticVersion(String serviceName) throws ZFSException {
		return LocalDrive.setting("zdc.static.version");
	}

	public static String getDocsExtendedDetails(String zuid) throws ZFSException {
		JSONObject details = new JSONObject();
		details.put("ZUID", zuid);
		details.put("ZID", zuid);
		details.put("CAN_USER_ACCESS_DOCS", true);
		return details.toString();
	}

	// ---- resources

	private static String addResource(ResourceObject.Resource resource, String parentId, String extn, InputStream content) throws ZFSException {
		JSONObject parent = LocalDrive.require(parentId);
		JSONObject lib = LocalDrive.libraryOf(parent);
		String rid = LocalDrive.newId();
		String owner = resource.getOwner().isEmpty() ? parent.getString("OWNER") : resource.getOwner();
		String creator = resource.getCreator().isEmpty() ? owner : resource.getCreator();
		// The program's own documents (service type 3) stay inactive until activated.
		int status = resource.getServiceType() == 3 ? LocalDrive.STATUS_INACTIVE : LocalDrive.STATUS_ACTIVE;
		JSONObject rec = LocalDrive.newRecord(rid, resource.getName(), owner, creator, resource.getResourceType(), status);
		rec.put("SERVICE_TYPE", resource.getServiceType());
		rec.put("EXTENSION", resource.getExtension());
		rec.put("PARENT_ID", parentId);
		rec.put("LIBRARY_ID", lib.getString("RESOURCE_ID"));
		rec.put("SPACE_ID", lib.getString("SPACE_ID"));
		if (resource.hasConversionStatus()) {
			rec.put("CONVERSIONSTATUS", resource.getConversionStatus());
		}
		if (content != null) {
			String fmt = LocalDrive.format(extn);
			LocalDrive.write(LocalDrive.contentFile(rid, "current." + fmt), content);
			rec.put("_content", new JSONObject().put(fmt, "current." + fmt));
		}
		LocalDrive.save(rec);
		return rid;
	}

	public static String addResource(ResourceObject.Resource resource, String parentId, int childIndex) throws ZFSException {
		return addResource(resource, parentId, null, null);
	}

	public static String addResource(ResourceObject.Resource resource, String parentId, int childIndex, String extn, byte[] content, boolean isLarge) throws ZFSException {
		return addResource(resource, parentId, extn, new ByteArrayInputStream(content));
	}

	public static String addResource(ResourceObject.Resource resource, String parentId, int childIndex, String extn, InputStream content, boolean isLarge) throws ZFSException {
		return addResource(resource, parentId, extn, content);
	}

	/** Null when there is no such resource. */
	public static ResourceInfo getResourceInfo(String rid) throws ZFSException {
		JSONObject rec = LocalDrive.get(rid);
		return rec == null ? null : new ResourceInfo(LocalDrive.publicData(rec));
	}

	public static ResourceInfo getResourceInfo(String owner, String rid) throws ZFSException {
		return getResourceInfo(rid);
	}

	public static ResourceInfo getResourceDetail(String rid) throws ZFSException {
		return getResourceInfo(rid);
	}

	private static ResourceObject.Resource toResource(JSONObject rec) {
		ResourceObject.Resource.Builder b = ResourceObject.Resource.newBuilder();
		b.setResourceId(rec.getString("RESOURCE_ID"));
		b.setName(rec.getString("NAME"));
		b.setOwner(rec.getString("OWNER"));
		b.setCreator(rec.getString("CREATOR"));
		b.setResourceType(rec.getInt("RESOURCE_TYPE"));
		b.setServiceType(rec.optInt("SERVICE_TYPE"));
		b.setExtension(rec.optString("EXTENSION"));
		b.setStatus(rec.getInt("STATUS"));
		if (rec.has("CONVERSIONSTATUS")) {
			b.setConversionStatus(rec.getInt("CONVERSIONSTATUS"));
		}
		return b.build();
	}

	public static ResourceObject.Resource getResource(String owner, String rid, int status) throws ZFSException {
		return toResource(LocalDrive.require(rid));
	}

	public static List<ResourceObject.Resource> getResourceList(String owner, List<String> rids) throws ZFSException {
		List<ResourceObject.Resource> list = new ArrayList<>();
		for (String rid : rids) {
			JSONObject rec = LocalDrive.get(rid);
			if (rec != null) {
				list.add(toResource(rec));
			}
		}
		return list;
	}

	/** {rid: "<resource JSON>"} for the resources that exist. */
	public static String getResourceInfoWithDescription(String owner, List<String> rids) throws ZFSException {
		JSONObject infos = new JSONObject();
		for (String rid : rids) {
			JSONObject rec = LocalDrive.get(rid);
			if (rec != null) {
				infos.put(rid, LocalDrive.publicJson(rec).toString());
			}
		}
		return infos.toString();
	}

	/** Maps every id to the resource with that id, or "" when the store has none. */
	public static String getResourceIdList(List<String> ids) throws ZFSException {
		JSONObject map = new JSONObject();
		for (String id : ids) {
			map.put(id, LocalDrive.get(id) == null ? "" : id);
		}
		return map.toString();
	}

	public static String getOwnerZID(String rid) throws ZFSException {
		return LocalDrive.require(rid).getString("OWNER");
	}

	public static String getResourceSpaceZID(String rid) throws ZFSException {
		return LocalDrive.require(rid).getString("SPACE_ID");
	}

	public static String getOrganizedSpaceid(String owner, String rid, String userZuid, boolean isOrganized) throws ZFSException {
		return LocalDrive.require(rid).getString("SPACE_ID");
	}

	private static boolean update(String rid, String by, java.util.function.Predicate<JSONObject> change) throws ZFSException {
		synchronized (LocalDrive.class) {
			JSONObject rec = LocalDrive.require(rid);
			if (!change.test(rec)) {
				return false;
			}
			if (by != null) {
				rec.put("MODIFIED_BY", by);
				rec.put("MODIFIED_TIME", System.currentTimeMillis());
			}
			LocalDrive.save(rec);
			return true;
		}
	}

	private static boolean setStatus(String rid, int from, int to) throws ZFSException {
		return update(rid, null, rec -> {
			if (rec.getInt("STATUS") != from) {
				return false;
			}
			rec.put("STATUS", to);
			rec.put("STATUS_CHANGE_TIME", System.currentTimeMillis());
			return true;
		});
	}

	/** Activates a resource that is not yet active. */
	public static boolean updateResourceStatus(String owner, String rid) throws ZFSException {
		return setStatus(rid, LocalDrive.STATUS_INACTIVE, LocalDrive.STATUS_ACTIVE);
	}

	public static boolean markDraftasComplete(String owner, String rid, String by) throws ZFSException {
		return setStatus(rid, LocalDrive.STATUS_DRAFT, LocalDrive.STATUS_ACTIVE);
	}

	public static boolean renameResource(String owner, String rid, String name, String modifiedBy) throws ZFSException {
		return renameResource(owner, rid, name, modifiedBy, true, null, -1);
	}

	public static boolean renameResource(String owner, String rid, String name, String modifiedBy, boolean doAudit, String newExtn, int newResourceType)
			throws ZFSException {
		boolean done = update(rid, modifiedBy, rec -> {
			rec.put("NAME", name);
			if (newExtn != null) {
				rec.put("EXTENSION", newExtn);
			}
			if (newResourceType > 0) {
				rec.put("RESOURCE_TYPE", newResourceType);
			}
			return true;
		});
		if (doAudit) {
			LocalDrive.audit(new JSONObject().put("action", "RENAME").put("rid", rid).put("by", modifiedBy).put("name", name));
		}
		return done;
	}

	/** Allowed while the resource is neither trashed, deleted nor locked. */
	public static boolean isRenameAllowed(String owner, String rid) throws ZFSException {
		JSONObject rec = LocalDrive.require(rid);
		int status = rec.getInt("STATUS");
		return status != LocalDrive.STATUS_TRASHED && status != LocalDrive.STATUS_DELETED && !rec.has("_lock");
	}

	public static boolean updateResourceDescription(String owner, String rid, String description) throws ZFSException {
		return update(rid, null, rec -> {
			rec.put("DESCRIPTION", description);
			return true;
		});
	}

	public static String getDescription(String owner, String rid) throws ZFSException {
		return LocalDrive.require(rid).optString("DESCRIPTION", null);
	}

	/** The additional-info JSON, or "NA" when none is set. */
	public static String getResourceAdditionalInfo(String owner, String rid) throws ZFSException {
		return LocalDrive.require(rid).optString("EXTRA_PROP", "NA");
	}

	public static boolean updateResourceAdditionalInfo(String owner, String rid, String name, String value) throws ZFSException {
		return update(rid, null, rec -> {
			String info = rec.optString("EXTRA_PROP", "NA");
			JSONObject json = "NA".equals(info) || info.isEmpty() ? new JSONObject() : new JSONObject(info);
			json.put(name, value);
			rec.put("EXTRA_PROP", json.toString());
			return true;
		});
	}

	public static String getCollabId(String owner, String rid) throws ZFSException {
		String info = getResourceAdditionalInfo(owner, rid);
		if ("NA".equals(info) || info.isEmpty()) {
			return null;
		}
		Object collabId = new JSONObject(info).opt("COLLAB_ID");
		return collabId == null ? null : String.valueOf(collabId);
	}

	public static boolean updateResourceConversionStatus(String owner, String rid, String versionId, String format, String action, int status, String message)
			throws ZFSException {
		return update(rid, null, rec -> {
			rec.put("CONVERSIONSTATUS", status);
			rec.put("_conversion", new JSONObject().put("version_id", versionId).put("format", format).put("action", action).put("message", message));
			return true;
		});
	}

	public static boolean updateLastModifiedTime(String owner, String rid, String modifiedBy) throws ZFSException {
		return updateLastModifiedTime(owner, rid, modifiedBy, System.currentTimeMillis());
	}

	public static boolean updateLastModifiedTime(String owner, String rid, String modifiedBy, long modifiedTime) throws ZFSException {
		return update(rid, null, rec -> {
			rec.put("MODIFIED_BY", modifiedBy);
			rec.put("MODIFIED_TIME", modifiedTime);
			return true;
		});
	}

	/** The store keeps no search index; the content change is recorded in the audit log. */
	public static boolean addIndexForContentChange(String owner, String rid) throws ZFSException {
		LocalDrive.require(rid);
		LocalDrive.audit(new JSONObject().put("action", "CONTENT_CHANGED").put("rid", rid).put("owner", owner));
		return true;
	}

	public static boolean changeOwner(String oldOwner, String rid, String newOwner) throws ZFSException {
		return update(rid, null, rec -> {
			if (!oldOwner.equals(rec.getString("OWNER"))) {
				return false;
			}
			rec.put("OWNER", newOwner);
			return true;
		});
	}

	public static boolean moveResource(String zid, List<String> rids, String fromFolderId, String toFolderId) throws ZFSException {
		JSONObject dest = LocalDrive.require(toFolderId);
		JSONObject lib = LocalDrive.libraryOf(dest);
		for (String rid : rids) {
			update(rid, zid, rec -> {
				rec.put("PARENT_ID", toFolderId);
				rec.put("LIBRARY_ID", lib.getString("RESOURCE_ID"));
				rec.put("SPACE_ID", lib.getString("SPACE_ID"));
				return true;
			});
		}
		return true;
	}

	// ---- trash

	public static boolean trashResource(String owner, List<String> rids) throws ZFSException {
		return trashResource(owner, rids, owner);
	}

	public static boolean trashResource(String owner, List<String> rids, String trashedBy) throws ZFSException {
		boolean all = true;
		for (String rid : rids) {
			all &= update(rid, null, rec -> {
				int status = rec.getInt("STATUS");
				if (status == LocalDrive.STATUS_DELETED || status == LocalDrive.STATUS_TRASHED) {
					return false;
				}
				rec.put("STATUS", LocalDrive.STATUS_TRASHED);
				rec.put("STATUS_CHANGE_TIME", System.currentTimeMillis());
				rec.put("_trashedBy", trashedBy);
				return true;
			});
		}
		return all;
	}

	public static boolean restoreResource(String owner, String rid) throws ZFSException {
		return update(rid, null, rec -> {
			int status = rec.getInt("STATUS");
			if (status != LocalDrive.STATUS_TRASHED && status != 52) {
				return false;
			}
			rec.put("STATUS", LocalDrive.STATUS_ACTIVE);
			rec.put("STATUS_CHANGE_TIME", System.currentTimeMillis());
			rec.remove("_trashedBy");
			return true;
		});
	}

	/** Marks the resource deleted and removes its content. */
	public static boolean deleteResource(String owner, String rid) throws ZFSException {
		boolean done = update(rid, null, rec -> {
			rec.put("STATUS", LocalDrive.STATUS_DELETED);
			rec.put("STATUS_CHANGE_TIME", System.currentTimeMillis());
			rec.remove("_content");
			rec.remove("_versions");
			rec.remove("_images");
			return true;
		});
		LocalDrive.deleteContent(rid);
		return done;
	}

	public static boolean deleteResource(String owner, List<String> rids) throws ZFSException {
		boolean all = true;
		for (String rid : rids) {
			all &= deleteResource(owner, rid);
		}
		return all;
	}

	public static boolean emptyTrash(String zid, String libraryId) throws ZFSException {
		for (JSONObject rec : LocalDrive.all()) {
			if (libraryId.equals(rec.optString("LIBRARY_ID")) && rec.getInt("STATUS") == LocalDrive.STATUS_TRASHED) {
				deleteResource(zid, rec.getString("RESOURCE_ID"));
			}
		}
		return true;
	}

	// ---- content and versions

	private static JSONObject obj(JSONObject rec, String key) {
		JSONObject o = rec.optJSONObject(key);
		if (o == null) {
			o = new JSONObject();
			rec.put(key, o);
		}
		return o;
	}

	private static JSONArray versions(JSONObject rec) {
		JSONArray v = rec.optJSONArray("_versions");
		if (v == null) {
			v = new JSONArray();
			rec.put("_versions", v);
		}
		return v;
	}

	private static boolean isTop(String idOrNumber) {
		return idOrNumber == null || idOrNumber.isEmpty() || "-1".equals(idOrNumber);
	}

	/** The latest version not deleted (of any kind, or major only), or null. */
	private static JSONObject topVersion(JSONObject rec, boolean withMinor) {
		JSONArray versions = versions(rec);
		for (int i = versions.length() - 1; i >= 0; i--) {
			JSONObject v = versions.getJSONObject(i);
			if (!v.getBoolean("deleted") && (withMinor || !v.getBoolean("is_minor"))) {
				return v;
			}
		}
		return null;
	}

	private static JSONObject findVersion(JSONObject rec, String key, String value, boolean withDeleted) {
		if (isTop(value)) {
			return topVersion(rec, true);
		}
		JSONArray versions = versions(rec);
		for (int i = 0; i < versions.length(); i++) {
			JSONObject v = versions.getJSONObject(i);
			if (value.equals(v.getString(key)) && (withDeleted || !v.getBoolean("deleted"))) {
				return v;
			}
		}
		return null;
	}

	private static JSONObject requireVersion(JSONObject rec, String versionId, boolean withDeleted) throws ZFSException {
		JSONObject v = findVersion(rec, "version_id", versionId, withDeleted);
		if (v == null) {
			throw new ZFSException("F904", "No version " + versionId + " of " + rec.getString("RESOURCE_ID"));
		}
		return v;
	}

	private static JSONObject publicVersion(JSONObject v) {
		JSONObject out = new JSONObject();
		for (String key : v.keySet()) {
			if (!key.startsWith("_")) {
				out.put(key, v.get(key));
			}
		}
		return out;
	}

	/** The content file of a format: of the version when one is named, else the current content,
	 * else that of the latest version. */
	private static File contentFile(JSONObject rec, JSONObject version, String format) throws ZFSException {
		String fmt = LocalDrive.format(format);
		String rid = rec.getString("RESOURCE_ID");
		String name = null;
		if (version != null) {
			name = obj(version, "_files").optString(fmt, null);
		}
		if (name == null && (version == null || version == topVersion(rec, true))) {
			name = obj(rec, "_content").optString(fmt, null);
		}
		if (name == null && version == null && topVersion(rec, true) != null) {
			name = obj(topVersion(rec, true), "_files").optString(fmt, null);
		}
		if (name == null) {
			throw new ZFSException("F904", "No " + fmt + " content for " + rid);
		}
		return LocalDrive.contentFile(rid, name);
	}

	private static InputStream readContent(String rid, String versionKey, String value, String format, boolean trashedOnly) throws ZFSException {
		JSONObject rec = LocalDrive.require(rid);
		int status = rec.getInt("STATUS");
		if (status == LocalDrive.STATUS_DELETED || (trashedOnly && status != LocalDrive.STATUS_TRASHED)) {
			throw new ZFSException("F904", "No content for " + rid + " with status " + status);
		}
		JSONObject version = null;
		if (!isTop(value)) {
			version = findVersion(rec, versionKey, value, false);
			if (version == null) {
				throw new ZFSException("F904", "No version " + value + " of " + rid);
			}
		}
		return LocalDrive.open(contentFile(rec, version, format));
	}

	public static InputStream getResourceContentAsStream(String owner, String rid, String versionNumber, String format) throws ZFSException {
		return readContent(rid, "version_number", versionNumber, format, false);
	}

	public static InputStream getResourceContentAsStreamForVersionId(String owner, String rid, String versionId, String format) throws ZFSException {
		return readContent(rid, "version_id", versionId, format, false);
	}

	public static InputStream getResourceContentAsStreamForTrashedResource(String owner, String rid, String versionNumber, String format) throws ZFSException {
		return readContent(rid, "version_number", versionNumber, format, true);
	}

	public static InputStream getImageResourceContentAsStream(String zid, String rid) throws ZFSException {
		return readContent(rid, "version_number", null, LocalDrive.require(rid).optString("EXTENSION"), false);
	}

	public static long getResourceSize(String owner, String rid, String format, String versionNumber) throws ZFSException {
		JSONObject rec = LocalDrive.require(rid);
		JSONObject version = isTop(versionNumber) ? null : findVersion(rec, "version_number", versionNumber, false);
		return contentFile(rec, version, format).length();
	}

	public static boolean updateResourceContent(String owner, String rid, String modifiedBy, String format, InputStream content, boolean isLarge) throws ZFSException {
		String fmt = LocalDrive.format(format);
		synchronized (LocalDrive.class) {
			LocalDrive.require(rid);
			LocalDrive.write(LocalDrive.contentFile(rid, "current." + fmt), content);
		}
		return update(rid, modifiedBy, rec -> {
			obj(rec, "_content").put(fmt, "current." + fmt);
			return true;
		});
	}

	private static JSONObject addVersion(String owner, String rid, List<String> authors, Long modifiedTime, boolean isMinor, String notes) throws ZFSException {
		synchronized (LocalDrive.class) {
			JSONObject rec = LocalDrive.require(rid);
			JSONArray versions = versions(rec);
			int major = 0, minor = 0;
			if (versions.length() > 0) {
				String[] last = versions.getJSONObject(versions.length() - 1).getString("version_number").split("\\.");
				major = Integer.parseInt(last[0]);
				minor = Integer.parseInt(last[1]);
			}
			String number = isMinor ? major + "." + (minor + 1) : (major + 1) + ".0";
			String versionId = LocalDrive.newId();
			JSONObject version = new JSONObject();
			version.put("version_id", versionId);
			version.put("version_number", number);
			version.put("authors", new JSONArray(authors));
			version.put("modified_time", modifiedTime == null ? System.currentTimeMillis() : modifiedTime);
			version.put("is_minor", isMinor);
			version.put("notes", notes == null ? "" : notes);
			version.put("deleted", false);
			JSONObject files = new JSONObject();
			JSONObject current = obj(rec, "_content");
			for (String fmt : current.keySet()) {
				File from = LocalDrive.contentFile(rid, current.getString(fmt));
				try (InputStream in = LocalDrive.open(from)) {
					LocalDrive.write(LocalDrive.contentFile(rid, versionId + "." + fmt), in);
				} catch (java.io.IOException e) {
					throw new ZFSException("F900", "Cannot copy " + from, e);
				}
				files.put(fmt, versionId + "." + fmt);
			}
			version.put("_files", files);
			versions.put(version);
			LocalDrive.save(rec);
			return version;
		}
	}

	/** Records a version of the current content; returns its id. */
	public static String makeVersion(String owner, String rid, List<String> authors, Long modifiedTime, boolean isMinor, String notes) throws ZFSException {
		return addVersion(owner, rid, authors, modifiedTime, isMinor, notes).getString("version_id");
	}

	/** As makeVersion; returns {"VERSION_ID", "VERSION_NUMBER"}. */
	public static String makeVersionForEditor(String owner, String rid, List<String> authors, Long modifiedTime, boolean isMinor, String notes) throws ZFSException {
		JSONObject version = addVersion(owner, rid, authors, modifiedTime, isMinor, notes);
		return new JSONObject().put("VERSION_ID", version.getString("version_id")).put("VERSION_NUMBER", version.getString("version_number")).toString();
	}

	private static boolean storeVersionContent(String rid, String versionId, InputStream content, String format, int contentType) throws ZFSException {
		String fmt = LocalDrive.format(format);
		synchronized (LocalDrive.class) {
			JSONObject rec = LocalDrive.require(rid);
			JSONObject version = requireVersion(rec, versionId, false);
			String name = version.getString("version_id") + "." + fmt;
			LocalDrive.write(LocalDrive.contentFile(rid, name), content);
			obj(version, "_files").put(fmt, name);
			if (contentType >= 0) {
				obj(version, "_types").put(fmt, contentType);
			}
			LocalDrive.save(rec);
			return true;
		}
	}

	public static boolean updateVersionContent(String owner, String rid, String versionId, byte[] content, String format, boolean isLarge) throws ZFSException {
		return storeVersionContent(rid, versionId, new ByteArrayInputStream(content), format, -1);
	}

	public static boolean updateVersionContent(String owner, String rid, String versionId, byte[] content, String format, boolean isLarge, int contentType)
			throws ZFSException {
		return storeVersionContent(rid, versionId, new ByteArrayInputStream(content), format, contentType);
	}

	public static boolean updateVersionContent(String owner, String rid, String versionId, InputStream content, String format, boolean isLarge) throws ZFSException {
		return storeVersionContent(rid, versionId, content, format, -1);
	}

	public static boolean updateVersionContent(String owner, String rid, String versionId, InputStream content, String format, boolean isLarge, int contentType)
			throws ZFSException {
		return storeVersionContent(rid, versionId, content, format, contentType);
	}

	/** Stores the image extracted from a version (the current content when no version is named). */
	public static boolean addOrUpdateExtractedImage(String owner, String rid, String versionId, InputStream image, String format) throws ZFSException {
		String key = isTop(versionId) ? "current" : versionId;
		String name = key + ".image." + LocalDrive.format(format);
		synchronized (LocalDrive.class) {
			JSONObject rec = LocalDrive.require(rid);
			LocalDrive.write(LocalDrive.contentFile(rid, name), image);
			obj(rec, "_images").put(key, name);
			LocalDrive.save(rec);
		}
		return true;
	}

	/** The latest version number, or null when the resource has no version. */
	public static String getTopVersion(String zid, String rid) throws ZFSException {
		return getTopVersion(zid, rid, true);
	}

	/** The latest version number of any kind (isMinor) or of a major version only. */
	public static String getTopVersion(String zid, String rid, boolean isMinor) throws ZFSException {
		JSONObject v = topVersion(LocalDrive.require(rid), isMinor);
		return v == null ? null : v.getString("version_number");
	}

	public static String getVersionIDForEditor(String zid, String rid, String versionNumber) throws ZFSException {
		JSONObject v = findVersion(LocalDrive.require(rid), "version_number", versionNumber, false);
		return v == null ? null : v.getString("version_id");
	}

	public static String getVersions(String owner, String rid) throws ZFSException {
		JSONArray out = new JSONArray();
		JSONArray versions = versions(LocalDrive.require(rid));
		for (int i = 0; i < versions.length(); i++) {
			if (!versions.getJSONObject(i).getBoolean("deleted")) {
				out.put(publicVersion(versions.getJSONObject(i)));
			}
		}
		return out.toString();
	}

	public static String getVersionInfoForId(String owner, String rid, String versionId) throws ZFSException {
		return new JSONArray().put(publicVersion(requireVersion(LocalDrive.require(rid), versionId, false))).toString();
	}

	public static String getVersionInfoForIdWithDeleted(String owner, String rid, String versionId) throws ZFSException {
		return new JSONArray().put(publicVersion(requireVersion(LocalDrive.require(rid), versionId, true))).toString();
	}

	public static boolean updateVersionNotes(String owner, String rid, String versionNumber, String notes) throws ZFSException {
		return update(rid, null, rec -> {
			JSONObject v = findVersion(rec, "version_number", versionNumber, false);
			if (v == null) {
				return false;
			}
			v.put("notes", notes);
			return true;
		});
	}

	/** Deletes a version and its files; the latest version only when includeTopVersion is set. */
	public static boolean deleteVersionWithRetensionWithId(String owner, String rid, String versionId, boolean includeTopVersion) throws ZFSException {
		synchronized (LocalDrive.class) {
			JSONObject rec = LocalDrive.require(rid);
			JSONObject v = requireVersion(rec, versionId, false);
			if (!includeTopVersion && v == topVersion(rec, true)) {
				return false;
			}
			JSONObject files = obj(v, "_files");
			for (String fmt : files.keySet()) {
				LocalDrive.contentFile(rid, files.getString(fmt)).delete();
			}
			v.put("_files", new JSONObject());
			v.put("deleted", true);
			LocalDrive.save(rec);
			return true;
		}
	}

	// ---- locks and favourites

	public static boolean lockResource(String owner, String rid, String zid, String version) throws ZFSException {
		return update(rid, null, rec -> {
			JSONObject lock = rec.optJSONObject("_lock");
			if (lock != null && !zid.equals(lock.getString("LOCKED_BY"))) {
				return false;
			}
			rec.put("_lock", new JSONObject().put("LOCKED_BY", zid).put("VERSION", version == null ? JSONObject.NULL : version).put("LOCKED_TIME",
					System.currentTimeMillis()));
			return true;
		});
	}

	/** Unlocks a resource locked by the user; true when it is not locked at all. */
	public static boolean unLockResource(String owner, String rid, String zid) throws ZFSException {
		JSONObject lock = LocalDrive.require(rid).optJSONObject("_lock");
		if (lock == null) {
			return true;
		}
		return update(rid, null, rec -> {
			if (!zid.equals(rec.getJSONObject("_lock").getString("LOCKED_BY"))) {
				return false;
			}
			rec.remove("_lock");
			return true;
		});
	}

	/** {"LOCKED_BY", "VERSION", "LOCKED_TIME"}, empty when the resource is not locked. */
	public static Map<String, Object> getLockedResourceInfo(String owner, String rid) throws ZFSException {
		JSONObject lock = LocalDrive.require(rid).optJSONObject("_lock");
		return lock == null ? new HashMap<>() : lock.toMap();
	}

	public static boolean markAsFavourite(String zuid, String rid) throws ZFSException {
		return update(rid, null, rec -> {
			JSONArray favs = rec.optJSONArray("_favs");
			if (favs == null) {
				favs = new JSONArray();
				rec.put("_favs", favs);
			}
			if (favs.toList().contains(zuid)) {
				return false;
			}
			favs.put(zuid);
			return true;
		});
	}

	public static boolean removeFavourite(String zuid, String rid) throws ZFSException {
		return update(rid, null, rec -> {
			JSONArray favs = rec.optJSONArray("_favs");
			int index = favs == null ? -1 : favs.toList().indexOf(zuid);
			if (index < 0) {
				return false;
			}
			favs.remove(index);
			return true;
		});
	}

	/** {rid: true/false} for the given resources. */
	public static String isFavouritedResource(String zuid, List<String> rids) throws ZFSException {
		JSONObject result = new JSONObject();
		for (String rid : rids) {
			JSONArray favs = LocalDrive.require(rid).optJSONArray("_favs");
			result.put(rid, favs != null && favs.toList().contains(zuid));
		}
		return result.toString();
	}

	// ---- permissions, shares and publishing

	public static int getRoleValue(String role) {
		return LocalDrive.roleValue(role);
	}

	public static int getMaxPermission(List<String> roles) {
		int bits = 0;
		for (String role : roles) {
			bits |= LocalDrive.roleValue(role);
		}
		return bits;
	}

	public static ResourcePermissionInfo getAllPermissions(String zuid, String rid) throws ZFSException {
		return new ResourcePermissionInfo(LocalDrive.permissions(zuid, LocalDrive.require(rid)));
	}

	public static String getCapabalitiy(String zuid, String rid) throws ZFSException {
		JSONObject rec = LocalDrive.require(rid);
		return LocalDrive.capabilities(LocalDrive.permissions(zuid, rec), rec.getInt("STATUS")).toString();
	}

	/** What a link share of the resource allows to anyone holding the link. */
	public static String getCapabilityFromExternalSharelink(String rid, String cookieHeaders) throws ZFSException {
		JSONObject rec = LocalDrive.require(rid);
		int bits = 0;
		JSONArray perms = LocalDrive.perms(rec);
		for (int i = 0; i < perms.length(); i++) {
			if (perms.getJSONObject(i).getInt("shared_type") == 2048) {
				bits |= perms.getJSONObject(i).getInt("permission");
			}
		}
		return LocalDrive.capabilities(bits, rec.getInt("STATUS")).toString();
	}

	private static JSONObject findRow(JSONObject rec, String sharedTo, int type) {
		JSONArray perms = LocalDrive.perms(rec);
		for (int i = 0; i < perms.length(); i++) {
			JSONObject row = perms.getJSONObject(i);
			if (row.getString("shared_to").equals(sharedTo) && row.getInt("shared_type") == type) {
				return row;
			}
		}
		return null;
	}

	private static void putRow(JSONObject rec, String sharedTo, int type, String role, String sharedBy, String additionalInfo) {
		JSONObject row = findRow(rec, sharedTo, type);
		if (row == null) {
			row = new JSONObject();
			row.put("shared_to", sharedTo);
			row.put("shared_type", type);
			row.put("shared_status", "1");
			row.put("shared_to_type", "0");
			row.put("shared_time", System.currentTimeMillis());
			row.put("additional_info", "NA");
			LocalDrive.perms(rec).put(row);
		}
		row.put("role", role);
		row.put("permission", LocalDrive.roleValue(role));
		row.put("shared_by", sharedBy);
		if (additionalInfo != null) {
			row.put("additional_info", additionalInfo);
		}
	}

	public static boolean shareResource(String owner, String rid, String versionId, String sharedTo, int shareType, String role, boolean notify) throws ZFSException {
		return update(rid, null, rec -> {
			putRow(rec, sharedTo, shareType, role, owner, null);
			return true;
		});
	}

	public static boolean shareResource(String owner, String rid, String versionId, List<String> sharedTo, int shareType, String role, boolean notify)
			throws ZFSException {
		return update(rid, null, rec -> {
			for (String to : sharedTo) {
				putRow(rec, to, shareType, role, owner, null);
			}
			return true;
		});
	}

	/** Changes the role of an existing share; false when there is none. */
	public static boolean updatePermission(String owner, String rid, String versionId, String sharedTo, int shareType, String role, boolean notify)
			throws ZFSException {
		return update(rid, null, rec -> {
			if (findRow(rec, sharedTo, shareType) == null) {
				return false;
			}
			putRow(rec, sharedTo, shareType, role, owner, null);
			return true;
		});
	}

	/** Sets a share (or publish) with its additional info, adding it when missing. */
	public static boolean updatePermission(String owner, String rid, String versionId, String sharedTo, int shareType, String role, boolean notify,
			String additionalInfo) throws ZFSException {
		return update(rid, null, rec -> {
			putRow(rec, sharedTo, shareType, role, owner, additionalInfo);
			return true;
		});
	}

	public static boolean deletePermission(String owner, String rid, String versionId, String sharedTo, int shareType) throws ZFSException {
		return update(rid, null, rec -> {
			JSONArray perms = LocalDrive.perms(rec);
			for (int i = 0; i < perms.length(); i++) {
				JSONObject row = perms.getJSONObject(i);
				if (row.getString("shared_to").equals(sharedTo) && row.getInt("shared_type") == shareType) {
					perms.remove(i);
					return true;
				}
			}
			return false;
		});
	}

	/** Publishes to everyone (type 32, shared to "public") or to the owner's org or team (8192). */
	public static boolean publishResource(String owner, String rid, int publishType, String role, String versionId, String additionalInfo) throws ZFSException {
		JSONObject lib = LocalDrive.libraryOf(LocalDrive.require(rid));
		String to;
		if (publishType == 32) {
			to = "public";
		} else if (publishType == 8192) {
			to = lib.getInt("PRODUCT_TYPE") == 1 ? lib.getString("SPACE_ID") : orgOf(owner);
		} else {
			return false;
		}
		if (to == null) {
			return false;
		}
		return update(rid, null, rec -> {
			putRow(rec, to, publishType, role, owner, additionalInfo);
			return true;
		});
	}

	public static boolean removePublish(String owner, String rid, int publishType, String versionId) throws ZFSException {
		return update(rid, null, rec -> {
			JSONArray perms = LocalDrive.perms(rec);
			boolean removed = false;
			for (int i = perms.length() - 1; i >= 0; i--) {
				if (perms.getJSONObject(i).getInt("shared_type") == publishType) {
					perms.remove(i);
					removed = true;
				}
			}
			return removed;
		});
	}

	public static boolean isResourcePublished(String rid, List<Integer> shareTypes) throws ZFSException {
		JSONArray perms = LocalDrive.perms(LocalDrive.require(rid));
		for (int i = 0; i < perms.length(); i++) {
			if (shareTypes.contains(perms.getJSONObject(i).getInt("shared_type"))) {
				return true;
			}
		}
		return false;
	}

	/** Whether a share names this user (public and link shares do not count). */
	public static boolean isResourceSharedToUser(String userId, String rid) throws ZFSException {
		JSONArray perms = LocalDrive.perms(LocalDrive.require(rid));
		for (int i = 0; i < perms.length(); i++) {
			JSONObject row = perms.getJSONObject(i);
			if (!"public".equals(row.getString("shared_to")) && row.getInt("shared_type") != 2048 && LocalDrive.isFor(row, userId)) {
				return true;
			}
		}
		return false;
	}

	/** The share rows naming sharedTo as a JSON array, or null when there is none. */
	public static String getResourcePermission(String owner, String rid, String versionId, String sharedTo) throws ZFSException {
		JSONArray rows = new JSONArray();
		JSONArray perms = LocalDrive.perms(LocalDrive.require(rid));
		for (int i = 0; i < perms.length(); i++) {
			if (perms.getJSONObject(i).getString("shared_to").equals(sharedTo)) {
				rows.put(perms.getJSONObject(i));
			}
		}
		return rows.length() == 0 ? null : rows.toString();
	}

	public static String getResourcePermissions(String zid, String rid, String versionId, int from, int count, boolean withDetails) throws ZFSException {
		JSONArray perms = LocalDrive.perms(LocalDrive.require(rid));
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, from); i < perms.length() && i < from + count; i++) {
			page.put(perms.getJSONObject(i));
		}
		return page.toString();
	}

	public static int getResourcePermissionsCount(String zid, String rid, String versionId) throws ZFSException {
		return LocalDrive.perms(LocalDrive.require(rid)).length();
	}

	// ---- listings

	private static boolean sharedTo(JSONObject rec, String zuid, Integer shareType) {
		JSONArray perms = LocalDrive.perms(rec);
		for (int i = 0; i < perms.length(); i++) {
			JSONObject row = perms.getJSONObject(i);
			if ((shareType == null || row.getInt("shared_type") == shareType) && row.getString("shared_to").equals(zuid)) {
				rec.put("SHARED_TIME", row.getLong("shared_time"));
				return true;
			}
		}
		return false;
	}

	/** Resources of the given types, service type (0: any), status (null: any) and scope (0: in the
	 * library or folder, 1: shared to the user, other: both) that the user may read. */
	private static List<JSONObject> select(String zuid, String folderId, List<Integer> types, int serviceType, Integer status, Integer scope, String libraryId)
			throws ZFSException {
		List<JSONObject> result = new ArrayList<>();
		for (JSONObject stored : LocalDrive.all()) {
			JSONObject rec = new JSONObject(stored.toMap());
			int type = rec.getInt("RESOURCE_TYPE");
			if (type == LocalDrive.TYPE_LIBRARY || (types != null && !types.isEmpty() && !types.contains(type)) || (serviceType > 0 && rec.optInt("SERVICE_TYPE") != serviceType)
					|| (status != null && status >= 0 && rec.getInt("STATUS") != status)) {
				continue;
			}
			boolean inPlace = (libraryId == null || libraryId.equals(rec.optString("LIBRARY_ID")))
					&& (folderId == null || "0".equals(folderId) || folderId.equals(rec.optString("PARENT_ID")));
			boolean shared = sharedTo(rec, zuid, null);
			boolean wanted = scope != null && scope == 0 ? inPlace : scope != null && scope == 1 ? shared : inPlace || shared;
			if (wanted && (LocalDrive.permissions(zuid, stored) & LocalDrive.READ) != 0) {
				result.add(rec);
			}
		}
		return result;
	}

	private static String page(List<JSONObject> list, String sortBy, boolean ascending, int from, int count) {
		if (sortBy != null) {
			String key = sortBy.toUpperCase();
			Comparator<JSONObject> order = Comparator.comparing(rec -> String.valueOf(rec.opt(key)));
			if (list.stream().allMatch(rec -> rec.opt(key) instanceof Number)) {
				order = Comparator.comparingLong(rec -> rec.getLong(key));
			}
			list.sort(ascending ? order : order.reversed());
		}
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, from); i < list.size() && (count < 0 || i < from + count); i++) {
			out.put(LocalDrive.publicJson(list.get(i)).put("SHARED_TIME", list.get(i).opt("SHARED_TIME")));
		}
		return out.toString();
	}

	public static String getResourceJsonsWithParent(String zuid, String folderId, List<Integer> types, int serviceType, int status, int scope, String libraryId,
			String sortBy, boolean ascending, int from, int count) throws ZFSException {
		return page(select(zuid, folderId, types, serviceType, status, scope, libraryId), sortBy, ascending, from, count);
	}

	/** As getResourceJsonsWithParent, each entry with SHARED_INFO: the shares naming the user. */
	public static String getResourceJsonsWithParentAndMySharedInfo(String zuid, String folderId, List<Integer> types, int serviceType, int status, int scope,
			String libraryId, String sortBy, boolean ascending, int from, int count) throws ZFSException {
		JSONArray list = new JSONArray(getResourceJsonsWithParent(zuid, folderId, types, serviceType, status, scope, libraryId, sortBy, ascending, from, count));
		for (int i = 0; i < list.length(); i++) {
			JSONObject entry = list.getJSONObject(i);
			JSONArray mine = new JSONArray();
			JSONArray perms = LocalDrive.perms(LocalDrive.require(entry.getString("RESOURCE_ID")));
			for (int j = 0; j < perms.length(); j++) {
				if (zuid != null && zuid.equals(perms.getJSONObject(j).getString("shared_to"))) {
					mine.put(perms.getJSONObject(j));
				}
			}
			entry.put("SHARED_INFO", mine);
		}
		return list.toString();
	}

	public static String getMyPictures(String spaceOwner, String zuid, List<Integer> types, String folderId, String libraryId, int serviceType, int status, int scope,
			String sortBy, boolean ascending, int from, int count) throws ZFSException {
		return getResourceJsonsWithParent(zuid, folderId, types, serviceType, status, scope, libraryId, sortBy, ascending, from, count);
	}

	public static int getResourceCount(String zuid, String folderId, List<Integer> types, int serviceType, Integer status, Integer scope, String libraryId)
			throws ZFSException {
		return select(zuid, folderId, types, serviceType, status, scope, libraryId).size();
	}

	/** Resources shared to zid (or "public") with the given share type. */
	public static String getSharedResources(String zid, int libraryType, int shareType, List<Integer> types, String sortBy, boolean ascending, int from, int count)
			throws ZFSException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject stored : LocalDrive.all()) {
			JSONObject rec = new JSONObject(stored.toMap());
			if ((types == null || types.isEmpty() || types.contains(rec.getInt("RESOURCE_TYPE"))) && rec.getInt("STATUS") == LocalDrive.STATUS_ACTIVE
					&& sharedTo(rec, zid, shareType)) {
				list.add(rec);
			}
		}
		return page(list, sortBy, ascending, from, count);
	}

	public static List<String> getSharedToMeFolderIdList(String zuid) throws ZFSException {
		List<String> ids = new ArrayList<>();
		for (JSONObject rec : LocalDrive.all()) {
			if (rec.getInt("RESOURCE_TYPE") == LocalDrive.TYPE_FOLDER && rec.getInt("STATUS") == LocalDrive.STATUS_ACTIVE && isResourceSharedToUser(zuid, rec.getString("RESOURCE_ID"))) {
				ids.add(rec.getString("RESOURCE_ID"));
			}
		}
		return ids;
	}

	// ---- activity

	public static void auditResourceOpenActivity(String rid, String userAgent, String refererUrl, String remoteIpAddress) {
		try {
			update(rid, null, rec -> {
				rec.put("LAST_OPENED_TIME", System.currentTimeMillis());
				return true;
			});
			LocalDrive.audit(new JSONObject().put("action", "OPEN").put("rid", rid).put("userAgent", userAgent).put("referer", refererUrl).put("ip", remoteIpAddress));
		} catch (ZFSException e) {
			LOGGER.log(Level.SEVERE, "Cannot record the opening of {0}: {1}", new Object[] { rid, e });
		}
	}

	public static void auditResourceDownloadActivity(String rid, String userAgent, String refererUrl, String remoteIpAddress, String performedBy, boolean isPublic) {
		LocalDrive.audit(new JSONObject().put("action", "DOWNLOAD").put("rid", rid).put("userAgent", userAgent).put("referer", refererUrl).put("ip", remoteIpAddress)
				.put("by", performedBy).put("public", isPublic));
	}

	public static boolean addOrgSharingInfo(String rid, String zid) throws ZFSException {
		LocalDrive.audit(new JSONObject().put("action", "ORG_SHARE_ACCESS").put("rid", LocalDrive.require(rid).getString("RESOURCE_ID")).put("by", zid));
		return true;
	}

	public static boolean addOrgUrlSharingInfo(String rid, String zid) throws ZFSException {
		LocalDrive.audit(new JSONObject().put("action", "ORG_URL_SHARE_ACCESS").put("rid", LocalDrive.require(rid).getString("RESOURCE_ID")).put("by", zid));
		return true;
	}

	public static boolean addUploadevent(String owner, String rid, String folderId, String versionId) throws ZFSException {
		LocalDrive.audit(new JSONObject().put("action", "UPLOAD").put("rid", LocalDrive.require(rid).getString("RESOURCE_ID")).put("owner", owner)
				.put("folder", folderId).put("version", versionId));
		return true;
	}

	public static AuditAPI getAuditAPI(String rid) {
		return new AuditAPI();
	}

	public static ThirdpartyAPI getThirdpartyAPI() {
		return new ThirdpartyAPI();
	}

	// ---- guests and caches

	/** The display name of a guest (an anonymous user of the messaging stand-in). */
	public static String getGuestName(String owner, String guestId) throws ZFSException {
		return WmsApi.getDisplayName(guestId);
	}

	public static String getGuestUserDetails(String rid, String guestId) throws ZFSException {
		String name = WmsApi.getDisplayName(guestId);
		return name == null ? null : new JSONObject().put("guest_id", guestId).put("display_name", name).put("rid", rid).toString();
	}

	/** The local store caches no documents of other drives, so there is nothing to remove. */
	public static boolean removeGDocCache(String gdocId) throws ZFSException {
		return false;
	}
}
